/*
 * Keeps the app's entitlement session (access token, refresh token, login name, roles, login
 * state) in persistent storage and drives every way of logging in and out against the catalog
 * repository and the OAuth token service. Each login path sets LOGGING_IN, calls the backend, then
 * on success stores tokens and roles and sets LOGGED_IN, or on failure maps the error and rolls
 * the state back. Login state lives both in storage and in two state flows, and setLoginState is
 * the one place that keeps all three in step. OAuth login and front-channel logout open an
 * external browser and suspend until a registered action URL handler sees the redirect carrying
 * the expected state value, or until the flow counts as cancelled.
 */
package com.raltalor.purple.android.entitlement

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.orElse
import com.github.michaelbull.result.runCatching
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.catalog.graphql.EntitlementError
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.config.EntitlementConfig
import com.raltalor.purple.android.entitlement.EntitlementManager.EntitlementType
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginStateChangeReason
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import javax.inject.Provider as a_2
import mu.KLogging as c_2
import java.io.IOException
import java.util.UUID
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import metadata.MetadataManager
import app.catalog.model.EntitlementResult
import app.catalog.model.EntitlementResult as EntitlementData
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.HttpException
import app.storage.PersistentDataService
import utils.encodeBase64
import utils.encodeBase64Url
import com.github.michaelbull.result.getOrThrow
import utils.sha256

class PurpleEntitlementManager(
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val persistentDataService: PersistentDataService,
    private val trackingManager: TrackingManager,
    private val userManager: UserRoleStore,
    private val metadataManager: MetadataManager,
    private val actionUrlManager: ActionUrlManager,
    private val kioskManagerProvider: a_2<KioskManager>,
    private val catalogRepository: GraphQLCatalogRepository,
    private val entitlementAPI: TokenService
) : EntitlementManager, MetadataManager.MetadataListener {

    /**
     * Holds the redirect pieces, the storage keys and the tracking flag name; the companion also
     * supplies the logger used throughout the class.
     */
    companion object : c_2() {
        private const val OAUTH_REDIRECT_SCHEME = "purple"
        private const val OAUTH_REDIRECT_HOST = "entitlement"
        private const val OAUTH_REDIRECT_PATH = "/oauth/perform"
        private const val OAUTH_QUERY_PARAM_STATE = "state"
        private const val OAUTH_QUERY_PARAM_CODE = "code"
        private const val OAUTH_QUERY_PARAM_ERROR = "error"
        private const val OAUTH_CAPTURING_REG_EX = "$OAUTH_REDIRECT_SCHEME://$OAUTH_REDIRECT_HOST$OAUTH_REDIRECT_PATH(.*)"

        /**
         * Storage keys; the login state and its reason are stored as enum names and read back
         * through parse.
         */
        private const val PREF_ENTITLEMENT_ACCESS_TOKEN = "PREF_ENTITLEMENT_ACCESS_TOKEN"
        private const val PREF_ENTITLEMENT_REFRESH_TOKEN = "PREF_ENTITLEMENT_REFRESH_TOKEN"
        private const val PREF_ENTITLEMENT_USERNAME = "PREF_ENTITLEMENT_USERNAME"
        private const val PREF_ENTITLEMENT_LOGIN_STATE = "PREF_ENTITLEMENT_LOGIN_STATE"
        private const val PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON = "PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON"

        private const val TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN = "HAS_ENTITLEMENT_LOGIN"
    }

    /**
     * Both flows are seeded from storage at construction, so the state seen after a restart is
     * what loadLoginState normalises, not the raw stored value.
     */
    override val loginStateFlow = MutableStateFlow(loadLoginState())
    /**
     * Carries the state together with the reason for the last change; mapEntitlementError reads
     * its loginState to decide whether a failed call was part of a login attempt.
     */
    private val loginStateWithReasonFlow = MutableStateFlow(
        LoginStateChange(
            loginState = loadLoginState(),
            reason = loadLoginStateChangeReason()
        )
    )

    private var oauthRedirectUri = Uri.parse("$OAUTH_REDIRECT_SCHEME://$OAUTH_REDIRECT_HOST$OAUTH_REDIRECT_PATH")
        .buildUpon()
        .scheme(actionUrlManager.getDeepLinkScheme())
        .build()
        .toString()

    /**
     * Supplied to MetadataManager as a listener (registered in init); the mode falls back to the
     * default config's mode when no kiosk config or entitlement config is present.
     */
    override fun getMetadata(): Map<String, String?> {
        val entitlementMode = kioskConfigurationManager.getConfig()?.entitlementConfig?.mode
            ?: EntitlementConfig.Default.mode
        return mapOf(
            "entitlement_forced_login_enabled" to kioskConfigurationManager.isForcedLoginEnabled().toString(),
            "entitlement_mode" to entitlementMode,
            "entitlement_login" to loginName,
            "entitlement_token" to accessToken,
            "entitlement_refresh_token" to refreshToken
        )
    }

    /**
     * A null or blank token removes the stored one and also clears the tracking flag through
     * clearAccessToken, rather than storing an empty value.
     */
    fun updateAccessToken(accessToken: String?) {
        logger.debug { "updateAccessToken[accessToken=${accessToken?.let { "***" }}]" }
        if (accessToken.isNullOrBlank()) {
            clearAccessToken()
        } else {
            saveAccessToken(accessToken)
        }
    }

    fun updateLoginName(loginName: String?) {
        logger.debug { "updateLoginName[loginName=$loginName]" }
        // The trim removes every character up to and including the space, so "  " or "\t" counts
        // as empty and clears the stored name, while " ann " is stored untrimmed.
        if (loginName != null && loginName.trim { it <= ' ' }.isNotEmpty()) {
            saveUsername(loginName)
        } else {
            clearUsername()
        }
    }

    /**
     * Persists first so a restart sees the same state, then publishes to both flows; every state
     * change in this class goes through here to keep storage and flows consistent.
     */
    fun setLoginState(
        loginState: LoginState,
        loginStateChangeReason: LoginStateChangeReason
    ) {
        saveLoginState(loginState)
        saveLoginStateChangeReason(loginStateChangeReason)

        loginStateWithReasonFlow.value = LoginStateChange(
            loginState,
            loginStateChangeReason
        )
        loginStateFlow.value = loginState
    }

    /**
     * Same rule as updateAccessToken: null or blank deletes the stored refresh token, but the
     * tracking flag is left alone.
     */
    fun updateRefreshToken(refreshToken: String?) {
        logger.debug { "updateRefreshToken[accessToken=${refreshToken?.let { "***" }}]" }
        if (refreshToken.isNullOrBlank()) {
            clearRefreshToken()
        } else {
            saveRefreshToken(refreshToken)
        }
    }

    override val roles: List<String>
        get() = userManager.rolesFlow.value

    /**
     * Runs after the flow initialisers above, so the stored state is already loaded; the tracking
     * flag is seeded from whether a non-blank access token is stored.
     */
    init {
        trackingManager.setFlag(TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN, hasAccessToken)
        metadataManager.addListener(this)
    }

    /**
     * True only in the state set after the backend rejects the credentials; refreshAccessToken
     * uses it to stop refreshing with a token already known to be rejected.
     */
    private val isInvalidCredentials: Boolean
        get() {
            return loginStateFlow.value == LoginState.LOGGED_IN_INVALID_CREDENTIALS
        }

    /**
     * Reads storage on every access and turns a missing value into "", so callers test for blank
     * rather than null.
     */
    override val refreshToken: String
        get() = persistentDataService.getString(PREF_ENTITLEMENT_REFRESH_TOKEN, null).orEmpty()

    override val accessToken: String
        get() = persistentDataService.getString(PREF_ENTITLEMENT_ACCESS_TOKEN, null).orEmpty()

    override val loginName: String
        get() = persistentDataService.getString(PREF_ENTITLEMENT_USERNAME, null).orEmpty()

    override val loginStateChanges: StateFlow<LoginStateChange> = loginStateWithReasonFlow

    /**
     * Decided on each read from the kiosk configuration, so it can change without this object
     * being rebuilt.
     */
    override val entitlementType: EntitlementType
        get() = if (kioskConfigurationManager.isOAuthEnabled()) {
            EntitlementType.OAUTH
        } else {
            EntitlementType.NORMAL
        }

    override val isAuthenticated: Boolean
        get() = hasAccessToken

    /**
     * Both the login-required and the app-start-login settings must be on.
     */
    override fun getIsLoginStartEnabled(): Boolean =
        kioskConfigurationManager.isLoginRequired() && kioskConfigurationManager.isAppStartLoginEnabled()

    override val isLoggedIn: Boolean
        get() {
            return loginStateFlow.value == LoginState.LOGGED_IN
        }

    override val isLoggingOut: Boolean
        get() {
            return loginStateFlow.value == LoginState.LOGGING_OUT
        }

    /**
     * Removes locked content, tokens, name and roles, then ends in LOGGED_OUT with reason USER;
     * every logout path finishes here.
     */
    override suspend fun clearSession() {
        logger.debug { "clearSession" }
        kioskManagerProvider.get().deleteLockedContent()
        clearAccessToken()
        clearRefreshToken()
        clearUsername()
        userManager.setRoles(emptyList())
        setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
    }

    /**
     * Clearing the token always turns the tracking flag off, keeping the flag in line with the
     * hasAccessToken value set in init.
     */
    private fun clearAccessToken() {
        persistentDataService.remove(PREF_ENTITLEMENT_ACCESS_TOKEN)
        trackingManager.setFlag(TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN, false)
    }

    private fun clearUsername() {
        persistentDataService.remove(PREF_ENTITLEMENT_USERNAME)
    }

    private fun clearRefreshToken() {
        persistentDataService.remove(PREF_ENTITLEMENT_REFRESH_TOKEN)
    }

    /**
     * Normalises states that only make sense while a call is running: a stored LOGGING_IN becomes
     * LOGGED_OUT, and a stored LOGGING_OUT becomes LOGGED_IN if a token is still stored, else
     * LOGGED_OUT. With no stored state it infers one from the token and persists it.
     */
    private fun loadLoginState(): LoginState {
        val loginStateName = persistentDataService.getString(PREF_ENTITLEMENT_LOGIN_STATE, null)
        if (loginStateName == null) {
            val state = if (hasAccessToken) LoginState.LOGGED_IN else LoginState.LOGGED_OUT
            saveLoginState(state)
            return state
        }
        return when (val currentLoginState = LoginState.parse(loginStateName)) {
            LoginState.LOGGING_IN -> LoginState.LOGGED_OUT
            LoginState.LOGGING_OUT -> if (hasAccessToken) LoginState.LOGGED_IN else LoginState.LOGGED_OUT
            else -> return currentLoginState
        }
    }

    /**
     * A missing reason is stored as NONE so later reads find a value.
     */
    private fun loadLoginStateChangeReason(): LoginStateChangeReason {
        return persistentDataService.getString(PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON, null)
            ?.let { LoginStateChangeReason.parse(it) } ?: run {
            val reason = LoginStateChangeReason.NONE
            saveLoginStateChangeReason(reason)
            return reason
        }
    }

    private fun saveAccessToken(accessToken: String?) {
        logger.debug { "saveAccessToken[accessToken=${accessToken?.let { "***" }}]" }
        persistentDataService.putString(PREF_ENTITLEMENT_ACCESS_TOKEN, accessToken)
    }

    private fun saveUsername(loginName: String?) {
        persistentDataService.putString(PREF_ENTITLEMENT_USERNAME, loginName)
    }

    private fun saveLoginState(state: LoginState) {
        persistentDataService.putString(PREF_ENTITLEMENT_LOGIN_STATE, state.name)
    }

    private fun saveLoginStateChangeReason(reason: LoginStateChangeReason) {
        persistentDataService.putString(PREF_ENTITLEMENT_LOGIN_STATE_CHANGE_REASON, reason.name)
    }

    private fun saveRefreshToken(refreshToken: String?) {
        logger.debug { "saveRefreshToken[refreshToken=${refreshToken?.let { "***" }}]" }
        persistentDataService.putString(PREF_ENTITLEMENT_REFRESH_TOKEN, refreshToken)
    }

    override suspend fun autoLogin(): EntitlementResult = verifyLogin()

    /**
     * Checks the stored access token with the backend and stores the returned token and roles. On
     * an authentication error with a refresh token available it refreshes once and re-runs itself
     * with the new token; other errors pass straight through to mapEntitlementError.
     */
    override suspend fun verifyLogin(): EntitlementResult {
        // With no non-blank stored token no request is made and an empty result ("" token, null
        // refresh token, no roles) is returned.
        val accessToken = accessToken?.takeIf { it.isNotBlank() }
            ?: return EntitlementData("", null, emptyList())
        return runCatching { catalogRepository.verifyLogin(accessToken) }
            .onSuccess {
                saveAccessToken(it.accessToken)
                userManager.setRoles(it.roles)
            }
            .orElse { error ->
                if (error !is EntitlementError || !error.isAuthenticationError()) {
                    return@orElse Err(error)
                }
                logger.debug { "VerifyLogin failed with '${error.code.name}'" }
                if (refreshToken.isNullOrBlank()) {
                    return@orElse Err(error)
                }
                logger.warn { "Refresh token available, try to refresh accessToken" }
                // Retry with a refreshed access token; if refreshing fails, the original error is kept
                try {
                    // A refresh that throws, including the AUTHENTICATION_ERROR it throws when
                    // credentials are already invalid, makes the outer catch keep the original
                    // verification error.
                    refreshAccessToken()
                    // The re-run's own failure is caught here, so it is mapped a second time by
                    // the mapError below.
                    runCatching { verifyLogin() }
                } catch (e: Exception) {
                    Err(error)
                }
            }
            .mapError { mapEntitlementError(it, LoginStateChangeReason.AUTOMATIC) }
            .getOrThrow()
    }

    /**
     * Refuses when already LOGGED_IN; every other state, including invalid credentials, may log in
     * again.
     */
    override suspend fun loginWithCredentials(
        username: String,
        password: String
    ): EntitlementResult {
        if (isLoggedIn) {
            throw EntitlementError(EntitlementError.Code.ALREADY_LOGGED_IN)
        }
        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)

        return runCatching { catalogRepository.loginWithUsernameAndPassword(username, password) }
            .onSuccess { result ->
                saveAccessToken(result.accessToken)
                updateLoginName(username)
                // If the backend returns no refresh token, the stored one is written back, so an
                // earlier refresh token survives a fresh password login.
                updateRefreshToken(result.refreshToken ?: refreshToken)
                userManager.setRoles(result.roles)
                trackingManager.setFlag(TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN, true)
                setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
            }
            .mapError { error ->
                setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
                // Every failure has already reset the state to LOGGED_OUT; an IOException becomes
                // NETWORK and anything unknown is wrapped as UNKNOWN with the cause kept.
                when (error) {
                    is EntitlementError -> error
                    is IOException -> EntitlementError(EntitlementError.Code.NETWORK, cause = error)
                    else -> EntitlementError(EntitlementError.Code.UNKNOWN, cause = error)
                }
            }
            .getOrThrow()
    }

    /**
     * Same flow as the credential login, but no login name or refresh token is stored, and
     * failures go through mapEntitlementError.
     */
    override suspend fun loginWithExternalToken(externalToken: String): EntitlementResult {
        if (isLoggedIn) {
            throw EntitlementError(EntitlementError.Code.ALREADY_LOGGED_IN)
        }
        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)

        return runCatching {
            catalogRepository.loginWithExternalToken(externalToken)
        }.onSuccess { result ->
            saveAccessToken(result.accessToken)
            userManager.setRoles(result.roles)
            setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
            trackingManager.setFlag(TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN, true)
        }.mapError { mapEntitlementError(it, LoginStateChangeReason.USER) }
            .getOrThrow()
    }

    /**
     * The tokens, name and roles are stored before verifying because verifyLogin reads the access
     * and refresh tokens from storage. This path does not refuse when already logged in.
     */
    override suspend fun loginWithTokens(
        accessToken: String,
        refreshToken: String?,
        loginName: String?,
        roles: List<String>
    ): EntitlementResult {
        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)
        saveAccessToken(accessToken)
        updateRefreshToken(refreshToken)
        updateLoginName(loginName)
        userManager.setRoles(roles)

        // On failure the stored tokens remain; mapEntitlementError either sets
        // LOGGED_IN_INVALID_CREDENTIALS for an authentication error or LOGGED_OUT because the
        // state is still LOGGING_IN.
        return runCatching { verifyLogin() }
            .onSuccess { result ->
                saveAccessToken(result.accessToken)
                userManager.setRoles(result.roles)
                setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
                trackingManager.setFlag(TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN, true)
            }
            .mapError { mapEntitlementError(it, LoginStateChangeReason.USER) }
            .getOrThrow()
    }

    // Prefixes the stored tokens so that they become invalid, for testing
    override fun setSessionFlags(refreshFlag: Boolean, accessFlag: Boolean) {
        if (!accessFlag) {
            accessToken.takeIf { it.isNotEmpty() }?.let { updateAccessToken("devtest_$it") }
        }
        if (!refreshFlag) {
            refreshToken.takeIf { it.isNotEmpty() }?.let { updateRefreshToken("devtest_$it") }
        }
    }

    /**
     * Turns any failure into an EntitlementError and adjusts state. An authentication error always
     * sets LOGGED_IN_INVALID_CREDENTIALS; any other failure sets LOGGED_OUT only when a login was
     * in progress, so a failed background check leaves a logged-in user logged in.
     */
    private fun mapEntitlementError(error: Throwable, loginStateChangeReason: LoginStateChangeReason): EntitlementError {
        return if (error is EntitlementError) {
            if (error.isAuthenticationError()) {
                logger.warn { "Forbidden error during entitlement call, switch to invalid credentials state" }
                setLoginState(LoginState.LOGGED_IN_INVALID_CREDENTIALS, loginStateChangeReason)
            } else if (loginStateWithReasonFlow.value.loginState == LoginState.LOGGING_IN) {
                setLoginState(LoginState.LOGGED_OUT, loginStateChangeReason)
            }
            error
        } else {
            if (loginStateWithReasonFlow.value.loginState == LoginState.LOGGING_IN) {
                setLoginState(LoginState.LOGGED_OUT, loginStateChangeReason)
            }
            EntitlementError(EntitlementError.Code.UNKNOWN, "", error)
        }
    }

    /**
     * Runs an OAuth authorization-code login with a PKCE challenge in the external browser, then
     * exchanges the returned code at the token URL.
     */
    override suspend fun loginWithWebView(activity: ComponentActivity): EntitlementResult {
        if (isLoggedIn) {
            throw EntitlementError(EntitlementError.Code.ALREADY_LOGGED_IN)
        }

        // Requires the entitlement config to be the OAuth variant; otherwise it fails before the
        // login state is touched.
        val oauthConfiguration = kioskConfigurationManager.getEntitlementConfig() as? EntitlementConfig.OAuth
            ?: throw IllegalArgumentException("OAuth not available")

        // The random verifier stays in memory for the token request, and only its SHA-256 digest,
        // base64url-encoded, goes in the browser URL with method S256.
        val verifier = UUID.randomUUID().toString()
        val challenge = encodeBase64Url(sha256(verifier))

        val loginUrl = oauthConfiguration.authorizationUrl.toHttpUrl().newBuilder()
            .addQueryParameter("response_type", "code")
            .addQueryParameter("code_challenge", challenge)
            .addQueryParameter("code_challenge_method", "S256")
            .toString()
        setLoginState(LoginState.LOGGING_IN, LoginStateChangeReason.USER)
        return runCatching {
            // Suspends until the redirect with the matching state arrives; the callback puts the
            // state back to LOGGED_OUT when the flow is cancelled.
            val redirectUrl = handleOauth(activity, loginUrl) {
                setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
            }.actionUri

            // With no code in the redirect, the error parameter's value is turned into an error
            // code through findByName and thrown, so it reaches the mapError below as an
            // EntitlementError.
            val code = redirectUrl.getQueryParameter(OAUTH_QUERY_PARAM_CODE)
                ?: throw EntitlementError(
                    EntitlementError.Code.findByName(redirectUrl.getQueryParameter(OAUTH_QUERY_PARAM_ERROR))
                )

            // The exchange sends the code together with the original verifier and the same
            // redirect URI used in the authorization request.
            val oauthTokenResponse = entitlementAPI.requestToken(
                oauthConfiguration.tokenUrl,
                oauthConfiguration.clientId,
                "authorization_code",
                code,
                verifier,
                redirectUri = oauthRedirectUri
            )
            EntitlementData(
                oauthTokenResponse.accessToken,
                oauthTokenResponse.refreshToken,
                oauthTokenResponse.roles
            )
        }.onSuccess {
            saveAccessToken(it.accessToken)
            updateRefreshToken(it.refreshToken)
            userManager.setRoles(it.roles)
            setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
            trackingManager.setFlag(TRACKING_FLAG_HAS_ENTITLEMENT_LOGIN, true)
        }.mapError { error ->
            setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
            // A cancelled flow and EntitlementError pass through unchanged; an HTTP failure keeps
            // the response's error body text as the message.
            when (error) {
                is EntitlementError,
                is OAuthLoginCancelledException -> error
                is HttpException -> {
                    val errorMessageBody = error.response()?.errorBody()
                    EntitlementError(EntitlementError.Code.UNKNOWN, errorMessageBody?.string(), error)
                }
                is IOException -> EntitlementError(EntitlementError.Code.NETWORK, cause = error)
                else -> EntitlementError(EntitlementError.Code.UNKNOWN, cause = error)
            }
        }.getOrThrow()
    }

    /**
     * Opens the URL in the external browser and suspends until OAuthRedirectHandler resumes with
     * the redirect, or until the flow counts as cancelled. Every exit path removes the handler
     * again and calls onCancel on cancellation.
     */
    private suspend fun handleOauth(
        activity: ComponentActivity,
        oauthUrl: String,
        onCancel: () -> Unit
    ): ActionUrl {
        return suspendCancellableCoroutine { continuation ->
            if (kioskConfigurationManager.isOAuthEnabled().not()) {
                throw IllegalArgumentException("OAuth not available")
            }

            val pattern = Pattern.compile(OAUTH_CAPTURING_REG_EX)
            val oauthState = UUID.randomUUID().toString()
            // The random state is base64-encoded before use, and the handler and the later intent
            // check both compare against this encoded form.
            val stateQueryParam = encodeBase64(oauthState)
            val actionUrlHandler =
                OAuthRedirectHandler(
                    pattern,
                    stateQueryParam,
                    this@PurpleEntitlementManager,
                    continuation
                )

            var job: Job? = null
            // Coroutine cancellation undoes the registration and stops the lifecycle watcher,
            // which may still be null if it has not been launched yet.
            continuation.invokeOnCancellation {
                logger.info { "Cancel OAuth flow" }
                onCancel()
                actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                job?.cancel()
            }

            // Registered before the browser opens so a redirect arriving quickly is not missed.
            actionUrlManager.addActionUrlHandler(actionUrlHandler)
            val oauthUriWithRedirect = Uri.parse(oauthUrl)
                .buildUpon()
                .appendQueryParameter(OAUTH_QUERY_PARAM_STATE, stateQueryParam)
                .appendQueryParameter("redirect_uri", oauthRedirectUri)
                .build()
                .toString()
            val started = ActivityUtils.openExternalUrl(
                activity,
                oauthUriWithRedirect,
                Intent.FLAG_ACTIVITY_NEW_TASK,
                Intent.FLAG_ACTIVITY_NO_HISTORY
            )
            // If no browser could be started, the flow fails at once as cancelled.
            if (started) {
                activity.lifecycleScope.launch {
                    // Polls every 50 ms until the activity drops to CREATED, i.e. it has been
                    // stopped because the browser is in front.
                    do {
                        val currentState = activity.lifecycle.currentState
                        logger.trace { "Waiting for CREATED state, currently: $currentState" }
                        delay(50)
                    } while (currentState != Lifecycle.State.CREATED)
                    // Coming back to the activity without the expected state counts as a cancelled flow
                    job = activity.lifecycleScope.launchWhenStarted {
                        // Runs once the activity is started again; if the intent carries no
                        // redirect with our state and the continuation is still waiting, the user
                        // came back some other way and the flow is cancelled.
                        val data = activity.intent.data
                        if ((data == null || data.getQueryParameter(OAUTH_QUERY_PARAM_STATE) != stateQueryParam) &&
                            continuation.isActive
                        ) {
                            onCancel()
                            actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                            continuation.resumeWithException(OAuthLoginCancelledException())
                        }
                    }
                }
            } else {
                onCancel()
                actionUrlManager.removeActionUrlHandler(actionUrlHandler)
                continuation.resumeWithException(OAuthLoginCancelledException())
            }
        }
    }

    /**
     * Needs a non-blank refresh token and a state other than LOGGED_IN_INVALID_CREDENTIALS,
     * otherwise it fails with AUTHENTICATION_ERROR without any request.
     */
    override suspend fun refreshAccessToken() {
        val refreshToken = refreshToken
        if (refreshToken.isNullOrBlank() || isInvalidCredentials) {
            throw EntitlementError(EntitlementError.Code.AUTHENTICATION_ERROR)
        }
        runCatching { catalogRepository.refreshAccessToken(refreshToken) }
            .onSuccess {
                updateAccessToken(it.accessToken)
                // The stored refresh token is replaced only when the response carries a new one.
                it.refreshToken?.let { updateRefreshToken(it) }
            }
            .getOrElse { error ->
                if (error is EntitlementError && error.isAuthenticationError()) {
                    logger.warn { "Refresh token invalid" }
                    setLoginState(
                        LoginState.LOGGED_IN_INVALID_CREDENTIALS,
                        LoginStateChangeReason.AUTOMATIC
                    )
                }
                throw error
            }
    }

    /**
     * With no stored token only local data is reset, without going through clearSession, so locked
     * content is not deleted here. Otherwise an OAuth logout URL, when configured, selects the
     * browser logout, and the backend logout is used in every other case.
     */
    override suspend fun promptLogin(activity: ComponentActivity) {
        val token = accessToken
        if (token.isNullOrBlank()) {
            clearAccessToken()
            clearRefreshToken()
            clearUsername()
            userManager.setRoles(emptyList())
            setLoginState(LoginState.LOGGED_OUT, LoginStateChangeReason.USER)
            return
        }
        val oauthConfiguration = kioskConfigurationManager.getEntitlementConfig() as? EntitlementConfig.OAuth

        val logoutUrl = oauthConfiguration?.logoutUrl
        if (logoutUrl != null) {
            performFrontChannelLogout(activity, logoutUrl)
        } else {
            performBackChannelLogout(token)
        }
    }

    /**
     * Does nothing unless LOGGED_IN. The session is cleared only after the logout page redirects
     * back, and any cancellation or error returns the state to LOGGED_IN.
     */
    private suspend fun performFrontChannelLogout(activity: ComponentActivity, logoutUrl: String) {
        if (isLoggedIn.not()) return

        setLoginState(LoginState.LOGGING_OUT, LoginStateChangeReason.USER)
        runCatching {
            handleOauth(activity, logoutUrl) {
                setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
            }
        }.onSuccess { clearSession() }
            .mapError { error ->
                setLoginState(LoginState.LOGGED_IN, LoginStateChangeReason.USER)
                when (error) {
                    is EntitlementError,
                    is OAuthLoginCancelledException -> error
                    is HttpException -> {
                        val errorMessageBody = error.response()?.errorBody()
                        EntitlementError(EntitlementError.Code.UNKNOWN, errorMessageBody?.string(), error)
                    }
                    is IOException -> EntitlementError(EntitlementError.Code.NETWORK, cause = error)
                    else -> EntitlementError(EntitlementError.Code.UNKNOWN, cause = error)
                }
            }.getOrThrow()
    }

    /**
     * A blank token needs no backend call, so the session is just cleared locally.
     */
    override suspend fun logout() {
        if (accessToken.isBlank()) clearSession() else performBackChannelLogout(accessToken)
    }

    /**
     * The state is LOGGING_OUT during the call, and any error from the backend still propagates
     * after the local reset.
     */
    private suspend fun performBackChannelLogout(token: String) {
        setLoginState(LoginState.LOGGING_OUT, LoginStateChangeReason.USER)
        try {
            catalogRepository.logout(token, refreshToken)
        } finally {
            // Local data is reset even if the remote logout fails
            clearSession()
        }
    }

    /**
     * Reads storage on each access; an empty stored token counts as no token.
     */
    val hasAccessToken: Boolean
        get() = accessToken.isNullOrBlank().not()

    /**
     * Finishes a pending handleOauth once its redirect arrives, then unregisters itself.
     */
    private class OAuthRedirectHandler(
        private val pattern: Pattern,
        private val expectedState: String,
        private val manager: PurpleEntitlementManager,
        private val continuation: CancellableContinuation<ActionUrl>
    ) : ActionUrlHandler {

        // Registers the redirect pattern with ActionUrlManager so matching URLs are routed here.
        override val supportedActionUrls = MutableStateFlow(listOf(pattern))

        override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
            // Both the redirect pattern and the state value must match; a redirect with another
            // state returns false and leaves the flow waiting.
            return if (pattern.matcher(actionUrl.actionUri.toString()).matches() &&
                actionUrl.actionUri.getQueryParameter(OAUTH_QUERY_PARAM_STATE) == expectedState
            ) {
                // Removed before resuming so a repeated delivery of the redirect cannot resume the
                // continuation a second time.
                manager.actionUrlManager.removeActionUrlHandler(this)
                continuation.resume(actionUrl)
                true
            } else {
                false
            }
        }
    }
}
