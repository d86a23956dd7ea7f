/*
 * Lists the two failure kinds for deleting an issue: not found or unknown.
 */
package com.raltalor.purple.android.ui.web.catalog

enum class DeleteIssueError {
    NOT_FOUND,
    UNKNOWN
}
