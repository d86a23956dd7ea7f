/*
 * Declares lookups of stored content rows by issue id or preview issue id, plus list deletion.
 */
package app.catalog.db

import app.taltevik.Dao

abstract class IssueContentDao : Dao<IssueContentEntity> {
    abstract fun findByIssueId(issueId: String): List<IssueContentEntity>
    abstract fun findByPreviewIssueId(previewIssueId: String): List<IssueContentEntity>
    abstract fun delete(contents: List<IssueContentEntity>): Int
}
