/*
 * Mirrors IssueDao for preview issues. Its queries return DatabaseCatalogPreviewIssue, and
 * findByIdBlocking gives a non-suspending lookup.
 */
package app.catalog.db

import app.taltevik.Dao

abstract class PreviewIssueDao : Dao<PreviewIssueEntity> {

    abstract suspend fun getAll(): List<DatabaseCatalogPreviewIssue>

    abstract suspend fun findById(id: String): DatabaseCatalogPreviewIssue?

    abstract fun findByIdBlocking(id: String): DatabaseCatalogPreviewIssue?

    abstract suspend fun findAllByIds(ids: List<String>): List<DatabaseCatalogPreviewIssue>

    abstract suspend fun deleteById(id: String)
}
