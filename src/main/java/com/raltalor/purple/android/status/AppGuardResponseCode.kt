/*
 * The outcomes an AppGuardResponse can carry; only OK comes with a config.
 */
package com.raltalor.purple.android.status

/**
 * The outcome of the app status check.
 */
enum class AppGuardResponseCode {
    OK,
    FORBIDDEN,
    UPDATE_REQUIRED,

    /** The stored status was fetched for another locale. */
    LOCALE_CHANGED,
    OFFLINE,

    /** Online, but no status could be had. */
    UNKNOWN,
}
