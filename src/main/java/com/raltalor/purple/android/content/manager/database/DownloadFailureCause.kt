/*
 * Names why a package download failed; UNKNOWN covers any other cause.
 */
package com.raltalor.purple.android.content.manager.database

enum class DownloadFailureCause {
    NETWORK,
    INSUFFICIENT_SPACE,
    PAYMENT_REQUIRED,
    NOT_FOUND,
    UNKNOWN
}
