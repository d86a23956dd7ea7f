/*
 * Each bridge method runs its work in the base class's scope and reports to the page through its
 * callback id. Parameters arrive as JSON and are parsed and checked first, so a failed check ends
 * the call before AccountService is reached. mapErrors turns the account's login-state exceptions
 * into JavascriptApiException codes the page can tell apart.
 */
package com.raltalor.purple.android.ui.web.account

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.account.AccountService
import app.account.params.AccountLoginParams
import app.account.params.AssignLocalPurchasesParams
import com.raltalor.purple.android.account.AlreadyLoggedInException
import com.raltalor.purple.android.account.NotLoggedInException
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider

/** The `_account` bridge: the user account's login, logout, data and local purchases. */
class AccountJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val accountService: AccountService
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * Only AlreadyLoggedInException and NotLoggedInException are mapped, to ALREADY_LOGGED_IN and
     * NOT_LOGGED_IN with the original message and cause; any other exception passes through
     * unchanged.
     */
    private suspend fun <T> mapErrors(block: suspend () -> T): T = try {
        block()
    } catch (e: AlreadyLoggedInException) {
        throw JavascriptApiException("ALREADY_LOGGED_IN", e.message, e)
    } catch (e: NotLoggedInException) {
        throw JavascriptApiException("NOT_LOGGED_IN", e.message, e)
    }

    @JavascriptInterface
    fun getUserData(callbackId: String) {
        scope.launchCallback(callbackId) { accountService.userData }
    }

    @JavascriptInterface
    fun login(callbackId: String, json: String?) {
        scope.launchCallbackWithoutResult(callbackId) {
            // Missing JSON, missing params or a blank token fail here, so loginWithToken never
            // sees an empty token.
            val token = json.parseAs<AccountLoginParams>().requireParams().token.requireNonBlank { "No valid token provided" }
            mapErrors { accountService.loginWithToken(token) }
        }
    }

    @JavascriptInterface
    fun logout(callbackId: String) {
        scope.launchCallbackWithoutResult(callbackId) { mapErrors { accountService.logout() } }
    }

    @JavascriptInterface
    fun assignLocalPurchases(callbackId: String, json: String?) {
        scope.launchCallbackWithoutResult(callbackId) {
            // mode only has to be non-null; its value goes to the service as is.
            val mode = json.parseAs<AssignLocalPurchasesParams>().requireParams().mode.requireNonNull { "No valid mode provided" }
            mapErrors { accountService.assignLocalPurchases(mode) }
        }
    }
}
