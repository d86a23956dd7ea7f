/*
 * Function object returning a constant message saying no issueId was provided.
 */
package com.raltalor.purple.android.ui.web.catalog

internal object DeleteIssueMissingIssueIdMessage : () -> String {
    override fun invoke(): String = "No issueId provided"
}
