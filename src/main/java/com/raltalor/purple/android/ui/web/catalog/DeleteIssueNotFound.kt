package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.DeleteIssueResult

/** Returns a [DeleteError][DeleteIssueResult.DeleteError] with [DeleteIssueError.NOT_FOUND] for [issueId]. */
internal fun deleteIssueNotFound(issueId: String) = DeleteIssueResult.DeleteError(
    packageId = issueId,
    error = DeleteIssueError.NOT_FOUND
)
