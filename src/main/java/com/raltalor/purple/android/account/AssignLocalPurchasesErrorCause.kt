package com.raltalor.purple.android.account

enum class AssignLocalPurchasesErrorCause {
    /**
     * The provided token was not accepted as an account token.
     */
    INVALID_ACCOUNT_TOKEN,

    /**
     * The provided account token is not supported for assigning local purchases.
     */
    UNSUPPORTED_ACCOUNT_TOKEN,

    /**
     * Used for a missing error code or an unrecognised one from the server.
     */
    UNKNOWN
}
