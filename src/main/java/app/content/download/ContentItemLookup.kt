/*
 * Suspending lookups of downloadable issues by external id, issue id, a list of issue ids or
 * alias; single lookups return a nullable issue.
 */
package app.content.download

import kiosk.DownloadableIssue

interface ContentItemLookup {
    suspend fun findItemByExternalId(externalId: String): DownloadableIssue?
    suspend fun findByExternalId(externalId: String): DownloadableIssue?
    suspend fun findByIssueId(issueId: String): DownloadableIssue?
    suspend fun findByIssueIds(issueIds: List<String>): List<DownloadableIssue>?
    suspend fun findByAlias(alias: String): DownloadableIssue?
    suspend fun findItemByAlias(alias: String): DownloadableIssue?
}
