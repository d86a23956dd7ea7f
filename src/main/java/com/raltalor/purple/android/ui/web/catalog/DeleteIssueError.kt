package com.raltalor.purple.android.ui.web.catalog

/**
 * Reasons a delete can fail; anything unrecognised falls under UNKNOWN.
 */
internal enum class DeleteIssueError {
    NOT_FOUND,
    UNKNOWN
}
