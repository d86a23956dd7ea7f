/*
 * Lists the two failure kinds for pausing a download: not found or unknown.
 */
package com.raltalor.purple.android.ui.web.catalog

enum class PauseDownloadError {
    NOT_FOUND,
    UNKNOWN
}
