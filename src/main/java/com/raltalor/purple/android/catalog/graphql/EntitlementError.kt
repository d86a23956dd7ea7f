/*
 * Defines a runtime exception that carries an entitlement error Code, each paired with a numeric
 * value. When no message is given, the exception falls back to the code's name.
 */
package com.raltalor.purple.android.catalog.graphql

public class EntitlementError(
    public val code: Code,
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message ?: code.name, cause) {

    public fun isAuthenticationError(): Boolean {
        return code == Code.AUTHENTICATION_ERROR
    }

    @Suppress("EnumEntryName", "EnumNaming")
    public enum class Code(public val code: Int) {
        UNKNOWN(1),
        WRONG_PASSWORD_OR_USERNAME(2),
        USER_DEACTIVATED(3),
        AUTHENTICATION_ERROR(4),
        WRONG_PASSWORD(5),
        INSTALLATION_LIMIT_EXCEEDED(6),
        SYSTEM_ERROR_IN_REMOTE_SYSTEM(7),
        PARAMETER_ERROR_IN_REMOTE_SYSTEM(8),
        NETWORK(-1),
        ALREADY_LOGGED_IN(-2);

        public companion object {
            /**
             * Matches enum names exactly and case-sensitively. "WRONG_PASSWORD" gives
             * WRONG_PASSWORD, but "wrong_password" or any unknown text gives UNKNOWN.
             */
            public fun findByName(code: String): Code {
                return values().firstOrNull { it.name == code } ?: UNKNOWN
            }
        }
    }
}
