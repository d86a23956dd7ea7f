/*
 * Declares issue queries, which return DatabaseCatalogIssue rather than IssueEntity. Most suspend,
 * and findByIdBlocking is the non-suspending lookup for callers outside coroutines.
 */
package app.catalog.db

import app.taltevik.Dao

abstract class IssueDao : Dao<IssueEntity> {

    abstract suspend fun getAll(): List<DatabaseCatalogIssue>

    /**
     * The nullable result covers an id with no stored issue.
     */
    abstract suspend fun findById(id: String): DatabaseCatalogIssue?

    abstract fun findByIdBlocking(id: String): DatabaseCatalogIssue?

    abstract suspend fun findAllByIds(ids: List<String>): List<DatabaseCatalogIssue>

    /**
     * Alias and externalId are optional on IssueEntity, so these lookups may match nothing.
     */
    abstract suspend fun findByExternalId(externalId: String): DatabaseCatalogIssue?

    abstract suspend fun findByAlias(alias: String): DatabaseCatalogIssue?

    abstract suspend fun deleteById(id: String)

}
