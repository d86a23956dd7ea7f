package com.raltalor.purple.android.ui.web.catalog

/**
 * Error status for a start download error.
 * */
enum class StartDownloadError {
    /**
     * Ordered by cause; UNKNOWN covers failures matching no other constant.
     */
    NETWORK,
    INSUFFICIENT_SPACE,
    PAYMENT_REQUIRED,
    NOT_FOUND,
    UNKNOWN
}
