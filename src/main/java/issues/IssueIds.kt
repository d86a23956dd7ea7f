package issues

import catalog.CatalogIssueKeys

/**
 * The issue id of a content id.
 */
fun getIssueId(contentId: String): String = CatalogIssueKeys.forIssue(contentId)
