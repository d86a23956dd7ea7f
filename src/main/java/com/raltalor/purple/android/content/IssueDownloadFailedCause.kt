/*
 * Causes recorded for a failed issue download, including an UNKNOWN case.
 */
package com.raltalor.purple.android.content

enum class IssueDownloadFailedCause {
    NETWORK,
    INSUFFICIENT_SPACE,
    PAYMENT_REQUIRED,
    NOT_FOUND,
    UNKNOWN
}
