/*
 * Lets JavaScript in a WebView read the user's login state and tokens, log in, log out and
 * invalidate tokens through EntitlementManager. Each @JavascriptInterface method takes a
 * callbackId from the page and puts its work in a coroutine on the inherited scope, via
 * launchCallback when a value is returned or launchCallbackWithoutResult when it is not. Login
 * results and user queries are returned as UserData built from the manager's tokens, roles and
 * login name. EntitlementError failures become JavascriptApiException with a string code from
 * mapErrorCode. The only shared state is the EntitlementManager.
 */
package com.raltalor.purple.android.ui.web.entitlement

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.context.findActivity
import com.raltalor.purple.android.catalog.graphql.EntitlementError
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.OAuthLoginCancelledException
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavascriptApiException
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KLogging
import model.LoginRequest
import model.SessionFlags
import model.UserData

/**
 * The webView and dispatcherProvider go to BaseJavaScriptInterface, which supplies the scope and
 * the webView used below. The dispatcherProvider defaults to DefaultDispatcherProvider when none
 * is passed.
 */
class EntitlementJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val entitlementManager: EntitlementManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun getUserData(callbackId: String) {
        scope.launchCallback(callbackId) {
            // The tokens, name, roles and login state are read at the moment the coroutine runs,
            // so the page gets a snapshot that later logins or logouts do not update.
            UserData(
                refreshToken = entitlementManager.refreshToken,
                accessToken = entitlementManager.accessToken,
                username = entitlementManager.loginName,
                roles = entitlementManager.roles,
                loginState = when (entitlementManager.loginStateFlow.value) {
                    // Transitional states report the state they started from, so the page only
                    // ever sees LOGGED_OUT, LOGGED_IN or RELOGIN_REQUIRED. For example, LOGGING_IN
                    // is still reported as LOGGED_OUT.
                    LoginState.LOGGED_OUT -> "LOGGED_OUT"
                    LoginState.LOGGING_IN -> "LOGGED_OUT"
                    LoginState.LOGGED_IN -> "LOGGED_IN"
                    LoginState.LOGGING_OUT -> "LOGGED_IN"
                    LoginState.LOGGED_IN_INVALID_CREDENTIALS -> "RELOGIN_REQUIRED"
                }
            )
        }
    }

    /**
     * Invalidates tokens according to the SessionFlags parameters.
     * See SessionFlags class for more information on the parameters
     */
    @JavascriptInterface
    fun invalidateTokens(callbackId: String, json: String?) {
        scope.launchCallbackWithoutResult(callbackId) {
            // When parseAs yields null, default SessionFlags are used, so the call still reaches
            // setSessionFlags.
            val sessionFlags = json.parseAs<SessionFlags>() ?: SessionFlags()
            entitlementManager.setSessionFlags(
                accessFlag = sessionFlags.accessFlag,
                refreshFlag = sessionFlags.refreshFlag
            )
        }
    }

    /**
     * Logs in with an external token if one is given, otherwise with username and password
     * or via OAuth, depending on the entitlement type.
     */
    @JavascriptInterface
    fun login(callbackId: String, json: String?) {
        scope.launchCallback(callbackId) {
            // When parseAs yields null, an all-null request is used instead. It skips the token
            // branch and is decided by the entitlement type alone.
            val request = json.parseAs<LoginRequest>() ?: LoginRequest(null, null, null)
            when {
                // Branch order matters: a non-blank token always wins. A request with both a token
                // and a username logs in by token, whatever the entitlement type.
                !request.token.isNullOrBlank() -> {
                    try {
                        entitlementManager.loginWithExternalToken(request.token).run {
                            UserData(
                                refreshToken = refreshToken,
                                accessToken = accessToken,
                                username = entitlementManager.loginName,
                                roles = roles,
                                loginState = "LOGGED_IN"
                            )
                        }
                    } catch (e: EntitlementError) {
                        throw JavascriptApiException(
                            mapErrorCode(e.code),
                            e.message ?: e.code.name,
                            e
                        )
                    }
                }
                // NORMAL login requires a non-blank username. A null password is sent as an empty
                // string.
                entitlementManager.entitlementType == EntitlementManager.EntitlementType.NORMAL -> {
                    val username = request.username
                    val password = request.password
                    if (username.isNullOrBlank()) {
                        throw IllegalArgumentException("No valid username provided")
                    }
                    try {
                        entitlementManager.loginWithCredentials(
                            username,
                            password.orEmpty()
                        ).run {
                            // Unlike the other branches, username here is the one from the
                            // request, not entitlementManager.loginName.
                            UserData(
                                refreshToken = refreshToken,
                                accessToken = accessToken,
                                username = username,
                                roles = roles,
                                loginState = "LOGGED_IN"
                            )
                        }
                    } catch (e: EntitlementError) {
                        throw JavascriptApiException(
                            mapErrorCode(e.code),
                            e.message ?: e.code.name,
                            e
                        )
                    }
                }
                entitlementManager.entitlementType == EntitlementManager.EntitlementType.OAUTH -> {
                    // loginWithWebView is given the ComponentActivity found from the WebView's
                    // context.
                    val activity = webView.context.findActivity() as ComponentActivity
                    try {
                        // The web-view login runs on the main thread because it is given an
                        // activity to work with.
                        withContext(Dispatchers.Main) {
                            entitlementManager.loginWithWebView(activity).run {
                                UserData(
                                    refreshToken = refreshToken,
                                    accessToken = accessToken,
                                    username = entitlementManager.loginName,
                                    roles = roles,
                                    loginState = "LOGGED_IN"
                                )
                            }
                        }
                    } catch (e: OAuthLoginCancelledException) {
                        // Cancellation is caught before EntitlementError, so the page gets
                        // CANCELLED rather than a mapped error code.
                        throw JavascriptApiException("CANCELLED", e.message, e)
                    } catch (e: EntitlementError) {
                        throw JavascriptApiException(
                            mapErrorCode(e.code),
                            e.message ?: e.code.name,
                            e
                        )
                    }
                }
                else -> {
                    // Reached only when there is no token and the entitlement type is neither
                    // NORMAL nor OAUTH.
                    throw IllegalArgumentException("No valid params provided")
                }
            }
        }
    }

    @JavascriptInterface
    fun logout(callbackId: String) {
        scope.launchCallbackWithoutResult(callbackId) {
            when {
                // Logout is attempted only when the manager reports an authenticated session.
                // Otherwise the page gets NOT_LOGGED_IN.
                entitlementManager.isAuthenticated -> {
                    try {
                        entitlementManager.logout()
                    } catch (e: OAuthLoginCancelledException) {
                        // A cancelled logout is reported to the page as CANCELLED.
                        throw JavascriptApiException("CANCELLED", e.message, e)
                    } catch (e: Exception) {
                        // Any other failure is only logged and not rethrown, so the callback
                        // finishes without an error even though logout failed.
                        logger.error(e) { "Error during logout: ${e.message}" }
                    }
                }
                else -> throw JavascriptApiException("NOT_LOGGED_IN")
            }
        }
    }

    /**
     * Several backend codes collapse into one page-facing code. For example, WRONG_PASSWORD,
     * WRONG_PASSWORD_OR_USERNAME and AUTHENTICATION_ERROR all become INVALID_CREDENTIALS. Because
     * the when has no else, adding a new Code value will not compile until it is mapped here.
     */
    private fun mapErrorCode(code: EntitlementError.Code) = when (code) {
        EntitlementError.Code.UNKNOWN -> "UNKNOWN"
        EntitlementError.Code.USER_DEACTIVATED -> "USER_DEACTIVATED"
        EntitlementError.Code.WRONG_PASSWORD_OR_USERNAME,
        EntitlementError.Code.AUTHENTICATION_ERROR,
        EntitlementError.Code.WRONG_PASSWORD -> "INVALID_CREDENTIALS"
        EntitlementError.Code.INSTALLATION_LIMIT_EXCEEDED -> "INSTALLATION_LIMIT_EXCEEDED"
        EntitlementError.Code.SYSTEM_ERROR_IN_REMOTE_SYSTEM,
        EntitlementError.Code.PARAMETER_ERROR_IN_REMOTE_SYSTEM -> "CONFIGURATION_ERROR"
        EntitlementError.Code.NETWORK -> "NETWORK"
        EntitlementError.Code.ALREADY_LOGGED_IN -> "ALREADY_LOGGED_IN"
    }

    /**
     * The KLogging companion supplies the logger used by logout.
     */
    companion object : KLogging()
}
