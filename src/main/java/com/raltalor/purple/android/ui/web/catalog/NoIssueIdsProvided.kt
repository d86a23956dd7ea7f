package com.raltalor.purple.android.ui.web.catalog

/** Lazy message supplier for when `deleteIssues` gets no issue IDs. */
internal object NoIssueIdsProvided : () -> String {
    /**
     * Built only when invoked, so the message is created only when actually used.
     */
    override fun invoke() = "No issueIds provided"
}
