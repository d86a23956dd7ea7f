package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.DeleteIssueResult
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface.IssueLookupResult

/**
 * Removes the issue from the kiosk and deletes it from the app's catalog, returning
 * the [Deleted][CatalogJavaScriptInterface.DeleteIssueResult.Deleted] result for the JavaScript layer.
 */
internal suspend fun CatalogJavaScriptInterface.deleteIssueDeleted(found: IssueLookupResult.Found, issueId: String) =
    DeleteIssueResult.Deleted(
        packageId = issueId.also {
            // Removes from the kiosk before deleting the catalog entry; if removal throws, the
            // catalog entry stays and no Deleted result is built.
            kioskManager().deleteIssue(found.issue, silent = false)
            // Runs inside also, so packageId is always the given issueId regardless of what these
            // calls return.
            catalogRepository().deleteIssue(issueId)
        }
    )
