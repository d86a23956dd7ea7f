package com.raltalor.purple.android.entitlement

import androidx.activity.ComponentActivity
import kotlinx.coroutines.flow.StateFlow

/**
 * Interface that encapsulates the login and authorization.
 */
interface EntitlementManager {

    /**
     * The kind of an entitlement manager.
     */
    enum class EntitlementType {
        /**
         * Kinds of entitlement manager: NORMAL and OAUTH; callers read this through
         * entitlementType.
         */
        NORMAL,
        OAUTH
    }

    /**
     * Represents the states this app can report regarding the users log in state.
     */
    enum class LoginState {
        /**
         * There is no user logged in.
         */
        LOGGED_OUT,

        /**
         * There is no user logged in but we are in the intermediate state of trying to authenticate a user.
         */
        LOGGING_IN,

        /**
         * There is a user logged in.
         */
        LOGGED_IN,

        /**
         * There is a user logged in but his credentials are invalid.
         */
        LOGGED_IN_INVALID_CREDENTIALS,

        /**
         * We are in the intermediate state of trying to log out a user.
         */
        LOGGING_OUT;

        /**
         * Lets persisted state names be read back; any name that no longer matches an entry yields
         * LOGGED_OUT rather than an error.
         */
        companion object {

            /**
             * Parses the given [state], falling back to [LOGGED_OUT] if it is unknown.
             */
            @JvmStatic
            fun parse(state: String): LoginState =
                try {
                    // valueOf matches case-sensitively, so "logged_in" or an empty string does not
                    // parse and falls through to the catch.
                    valueOf(state)
                } catch (e: Exception) {
                    // Any failure, including an unknown or empty name, is treated as no user
                    // logged in.
                    LOGGED_OUT
                }
        }
    }

    /**
     * A description of the reason for a login state change.
     */
    enum class LoginStateChangeReason {
        /**
         * The reason is not part of this enum.
         */
        NONE,

        /**
         * The state change was triggered by the user.
         */
        USER,

        /**
         * The state change was performed automatically.
         */
        AUTOMATIC;

        /**
         * Same lenient parsing as LoginState.parse, with NONE as the fallback.
         */
        companion object {

            /**
             * Parses the given [state], falling back to [NONE] if it is unknown.
             */
            @JvmStatic
            fun parse(state: String): LoginStateChangeReason =
                try {
                    // Exact, case-sensitive match against the entry names; "USER" parses, "user"
                    // does not.
                    valueOf(state)
                } catch (e: Exception) {
                    // An unknown reason maps to NONE, which is documented as covering reasons
                    // outside this enum.
                    NONE
                }
        }
    }

    /**
     * The kind of this entitlement manager.
     */
    val entitlementType: EntitlementType

    /**
     * The current state of the login.
     * See [LoginState] for a description of the states.
     */
    val loginStateFlow: StateFlow<LoginState>

    /**
     * A flow of [LoginStateChange]s describing the login state and the reason of its latest change.
     */
    val loginStateChanges: StateFlow<LoginStateChange>

    /**
     * Whether the user is authenticated.
     */
    val isAuthenticated: Boolean

    /**
     * Whether the current login state (see [loginStateFlow]) is that of a logged-in user.
     */
    val isLoggedIn: Boolean

    /**
     * Whether the current login state (see [loginStateFlow]) is that of a logout under way.
     */
    val isLoggingOut: Boolean

    /**
     * The user's login name.
     */
    val loginName: String

    /**
     * The user's access token.
     */
    val accessToken: String

    /**
     * The user's refresh token.
     */
    val refreshToken: String

    /**
     * The users role list
     */
    val roles: List<String>

    /**
     * Prompts the user to log in.
     */
    suspend fun promptLogin(activity: ComponentActivity)

    /**
     * Logs the user in with the provided credentials.
     *
     * @param username The user name.
     * @param password The password.
     */
    suspend fun loginWithCredentials(username: String, password: String): LoginResult

    /**
     * The current user gets directly logged in with the provided credentials.
     *
     * @param accessToken The user's access token
     * @param refreshToken The user's refresh token
     */
    suspend fun loginWithTokens(
        accessToken: String,
        refreshToken: String?,
        loginName: String?,
        roles: List<String>
    ): LoginResult

    /**
     * Tries to log in a user with the provided [externalToken].
     */
    suspend fun loginWithExternalToken(externalToken: String): LoginResult

    /**
     * Tries to log in the user.
     *
     * @return A result that encapsulates login success.
     */
    suspend fun autoLogin(): LoginResult

    /**
     * Initiates the login process from the given activity.
     */
    suspend fun loginWithWebView(activity: ComponentActivity): LoginResult

    /**
     * Logs out the user.
     */
    suspend fun logout()

    /**
     * Clears the current session.
     */
    suspend fun clearSession()

    /**
     * Gets a new access token with the refresh token.
     */
    suspend fun refreshAccessToken()

    /**
     * Checks the current access token with the server.
     */
    suspend fun verifyLogin(): LoginResult

    /**
     * Whether the login opens at the app start: the kiosk requires a login and has the app start
     * login enabled.
     */
    fun getIsLoginStartEnabled(): Boolean

    /**
     * Sets the session flags: a false [refreshFlag] or [accessFlag] invalidates that token.
     */
    fun setSessionFlags(
        refreshFlag: Boolean,
        accessFlag: Boolean
    )
}
