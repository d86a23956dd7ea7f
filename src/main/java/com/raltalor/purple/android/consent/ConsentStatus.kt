package com.raltalor.purple.android.consent

/**
 * Represents the consent status for a specific vendor.
 */
enum class ConsentStatus {

    /**
     * Consent has been granted for the vendor.
     */
    GRANTED,

    /**
     * Consent has not been granted for the vendor.
     */
    NOT_GRANTED,

    /**
     * The consent status for the vendor is unknown.
     */
    UNKNOWN
}
