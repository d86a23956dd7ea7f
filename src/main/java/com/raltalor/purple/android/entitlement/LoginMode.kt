package com.raltalor.purple.android.entitlement

/**
 * Describes how a login attempt was started: by the user, at app start, or as a repeated login.
 */
enum class LoginMode {
    /**
     * Login triggered manually by the user.
     */
    MANUAL_LOGIN,

    /**
     * Login at an app start.
     */
    APP_START_LOGIN,

    /**
     * A repeated login.
     */
    RELOGIN
}
