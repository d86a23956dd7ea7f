/*
 * Converts database catalog issues into IssueEntry and LocalPreviewIssue values, copying the
 * stored fields and attaching a state that the caller supplies.
 */
package app.params

import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogPreviewIssue
import app.catalog.model.CatalogIssueState

/**
 * The stored name becomes shortTitle, and publicationId becomes publisherId.
 */
fun DatabaseCatalogIssue.toLocalIssue(state: CatalogIssueState) : IssueEntry {
    return IssueEntry(
        id = id,
        version = version,
        shortTitle = name,
        publisherId = publicationId,
        state = state
    )
}

fun DatabaseCatalogPreviewIssue.toPreviewLocalIssue(previewIssueState: CatalogIssueState) : LocalPreviewIssue {
    return LocalPreviewIssue(
        id = id,
        version = version,
        publicationId = publicationId,
        issueId = issueId,
        previewIssueState = previewIssueState
    )
}
