/*
 * Handles the entitlement login, logout and OAuth-start action URLs and sends the user to login
 * screens when the entitlement login state changes. The handler registers itself with
 * ActionUrlManager only while MainActivity is started. The URL patterns it advertises are rebuilt
 * from the kiosk configuration whenever that changes. Incoming URLs are matched against the
 * patterns on the IO dispatcher and passed to a login, logout or OAuth routine. Those routines may
 * follow a success_url by handing it back to ActionUrlManager.
 */
package com.raltalor.purple.android

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import app.deeplink.LinkPatterns
import dispatchers.DispatcherProvider
import analytics.events.KioskMenuEntitlementLoginFailedEvent
import analytics.events.KioskMenuEntitlementLoginSucceededEvent
import app.HomeDirections
import mu.KLogging as Logger
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.withContext

class EntitlementActionUrlHandler(
    private val mainActivity: MainActivity,
    private val actionUrlManager: ActionUrlManager,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val entitlementManager: EntitlementManager,
    private val kioskManager: KioskManager,
    private val trackingManager: TrackingManager,
    private val dispatcherProvider: DispatcherProvider
) : ActionUrlHandler {

    /**
     * Lazy, so the activity's navController is first read only when a navigation actually happens,
     * never during construction.
     */
    private val navController by lazy { mainActivity.navController }

    init {
        // Tying registration to onStart/onStop means ActionUrlManager only routes URLs here while
        // the activity is visible.
        mainActivity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    actionUrlManager.addActionUrlHandler(this@EntitlementActionUrlHandler)
                }

                override fun onStop(owner: LifecycleOwner) {
                    actionUrlManager.removeActionUrlHandler(this@EntitlementActionUrlHandler)
                }
            }
        )

        // Reacts to login state changes only while the activity is at least started, and sends the
        // user to the login screen that matches the new state.
        mainActivity.lifecycleScope.launchWhenStarted {
            entitlementManager.loginStateChanges.collect {
                logger.debug { "Entitlement Status changed: $it" }

                // A NONE reason marks the initial emitted state, not a real transition, so it must
                // not trigger navigation.
                if (it.reason == EntitlementManager.LoginStateChangeReason.NONE) {
                    logger.debug { "Ignore initial login state change" }
                    return@collect
                }
                // Invalid credentials count as logged out for the app-start login check.
                val isLoggedOut = it.loginState == EntitlementManager.LoginState.LOGGED_OUT ||
                    it.loginState == EntitlementManager.LoginState.LOGGED_IN_INVALID_CREDENTIALS
                val isLoginRequired = kioskConfigurationManager.isLoginRequired()
                val isAppStartLoginEnabled = kioskConfigurationManager.isAppStartLoginEnabled()
                val isOAuthEnabled = kioskConfigurationManager.isOAuthEnabled()

                // Example: the state becomes LOGGED_OUT, login is required, app-start login is on
                // and OAuth is off, so the APP_START_LOGIN screen opens. With OAuth on, nothing
                // happens here.
                if (isLoggedOut && isLoginRequired && isAppStartLoginEnabled && !isOAuthEnabled) {
                    NavigationHelper.navigate(
                        navController = navController,
                        context = mainActivity,
                        directions = HomeDirections.login(LoginMode.APP_START_LOGIN)
                    )
                } else if (it.loginState == EntitlementManager.LoginState.LOGGED_IN_INVALID_CREDENTIALS &&
                    it.reason == EntitlementManager.LoginStateChangeReason.AUTOMATIC
                ) {
                    // Reached only when the first branch did not apply. An automatic refresh that
                    // ended in invalid credentials asks the user to log in again.
                    NavigationHelper.navigate(
                        navController = navController,
                        context = mainActivity,
                        directions = HomeDirections.login(LoginMode.RELOGIN)
                    )
                }
            }
        }

        mainActivity.lifecycleScope.launchWhenStarted {
            kioskConfigurationManager.configFlow()
                // the initial value is built from the configuration at construction time
                .drop(1)
                .collect {
                    // Reassigning the StateFlow value lets ActionUrlManager see patterns added or
                    // removed by the new configuration.
                    supportedActionUrls.value = buildSupportedActionUrls()
                }
        }
    }

    /**
     * Requires the token and roles query parameters; a missing one throws inside runCatching and
     * is tracked as a failed login. Example: roles=" admin, editor" becomes ["admin", "editor"].
     */
    private suspend fun handleEntitlementLogin(actionUri: Uri): Boolean {
        val result = runCatching {
            val accessToken = actionUri.getQueryParameter("token")
                ?: throw IllegalArgumentException("access token is required")
            val refreshToken = actionUri.getQueryParameter("refresh_token")
            val loginName = actionUri.getQueryParameter("login_name")
            val rolesString = actionUri.getQueryParameter("roles")
                ?: throw IllegalArgumentException("roles are required")
            val roles = rolesString.splitToSequence(",").map { it.trim() }.toList()

            entitlementManager.loginWithTokens(
                accessToken = accessToken,
                refreshToken = refreshToken,
                loginName = loginName,
                roles = roles
            )
        }

        // The success URL is followed before the success event is tracked; a blank success_url is
        // ignored.
        if (result.isSuccess) {
            actionUri.getQueryParameter("success_url")?.let { successUrl ->
                if (successUrl.isNotBlank()) {
                    logger.debug { "Success url provided, calling handleActionUrl" }
                    actionUrlManager.handleActionUrl(ActionUrl(successUrl.toUri(), emptyMap()))
                }
            }
            trackingManager.trackAction(KioskMenuEntitlementLoginSucceededEvent())
        }
        if (result.isFailure) {
            trackingManager.trackAction(KioskMenuEntitlementLoginFailedEvent())
        }

        // Returns true even on failure, so the URL counts as handled by this handler either way.
        return true
    }

    private suspend fun handleEntitlementLogout(actionUri: Uri): Boolean {
        val successUrl = actionUri.getQueryParameter("success_url")
        // When no logout is in progress, the login prompt runs. The finally block makes sure the
        // success handling happens even if the prompt throws.
        if (!entitlementManager.isLoggingOut) {
            try {
                entitlementManager.promptLogin(mainActivity)
            } catch (e: Exception) {
                logger.warn(e) { "Error during logout: ${e.message}" }
            } finally {
                handleSuccessUrl(successUrl)
            }
            return true
        }
        // Already logging out with no success URL: there is nothing left to do.
        if (successUrl.isNullOrBlank()) {
            return true
        }

        // Locked content is deleted only if some handler accepted the success URL.
        // handleSuccessUrl(null) can then only open the app-start login screen.
        val result = actionUrlManager.handleActionUrl(ActionUrl(successUrl.toUri(), emptyMap()))
        if (result) {
            kioskManager.deleteLockedContent()
            handleSuccessUrl(null)
        }
        return true
    }

    /**
     * The app-start login screen takes priority over the success URL. The URL is used only when
     * that login flow is not required.
     */
    private fun handleSuccessUrl(successUrl: String?) {
        val isAppStartLoginEnabled = kioskConfigurationManager.isAppStartLoginEnabled()

        if (kioskConfigurationManager.isLoginRequired() && isAppStartLoginEnabled) {
            NavigationHelper.navigate(
                navController = navController,
                context = mainActivity,
                directions = HomeDirections.login(LoginMode.APP_START_LOGIN)
            )
        } else if (!successUrl.isNullOrBlank()) {
            // Uses the blocking variant because this method is not suspending.
            actionUrlManager.handleActionUrlBlocking(ActionUrl(successUrl.toUri(), emptyMap()))
        }
    }

    /**
     * Returns false when entitlement or OAuth is disabled, so the URL is reported as not handled.
     * Otherwise it returns true, whether the web-view login succeeds or fails.
     */
    private suspend fun handleOAuthEntitlementLogin(actionUrl: ActionUrl): Boolean {
        val entitlementEnabled = kioskConfigurationManager.isEntitlementEnabled()
        if (!entitlementEnabled || !kioskConfigurationManager.isOAuthEnabled()) {
            return false
        }
        val result = runCatching {
            entitlementManager.loginWithWebView(mainActivity)
        }
        if (result.isSuccess) {
            // Unlike the token login, a blank success_url here is still passed on to
            // ActionUrlManager.
            val successUrl = actionUrl.actionUri.getQueryParameter("success_url")
            successUrl?.let {
                logger.debug { "Success url provided, calling handleActionUrl" }
                actionUrlManager.handleActionUrl(ActionUrl(successUrl.toUri(), emptyMap()))
            }
        }
        val exception = result.exceptionOrNull()
        exception?.let {
            logger.error(it) { "Failed oauth login" }
        }

        return true
    }

    /**
     * Starts with the patterns for the configuration at construction; the collector in init keeps
     * it current.
     */
    override val supportedActionUrls = MutableStateFlow(buildSupportedActionUrls())

    /**
     * Example: entitlement on and OAuth off gives the login and logout patterns; entitlement off
     * gives an empty list.
     */
    private fun buildSupportedActionUrls(): List<Pattern> {
        val actionUrls = mutableListOf<Pattern>()
        val entitlementEnabled = kioskConfigurationManager.isEntitlementEnabled()
        if (entitlementEnabled) {
            actionUrls.add(LinkPatterns.loginPerformPattern)
            actionUrls.add(LinkPatterns.logoutPerformPattern)
            if (kioskConfigurationManager.isOAuthEnabled()) {
                actionUrls.add(LinkPatterns.oauthStartPattern)
            }
        }
        return actionUrls
    }

    /**
     * Matching uses the full URI string against all three patterns whatever the configuration, so
     * the OAuth branch checks the configuration itself. A URI matching none returns false.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean =
        withContext(dispatcherProvider.io) {
            val uri = actionUrl.actionUri
            val uriString = uri.toString()
            when {
                LinkPatterns.loginPerformPattern.matcher(uriString).matches() -> {
                    return@withContext handleEntitlementLogin(uri)
                }

                LinkPatterns.logoutPerformPattern.matcher(uriString).matches() -> {
                    return@withContext handleEntitlementLogout(uri)
                }

                LinkPatterns.oauthStartPattern.matcher(uriString).matches() -> {
                    return@withContext handleOAuthEntitlementLogin(actionUrl)
                }
            }
            return@withContext false
        }

    /**
     * The companion object supplies the logger used throughout the class.
     */
    companion object : Logger()
}
