package com.raltalor.purple.android.catalog.graphql

import app.catalog.db.DatabaseCatalogIssue
import app.catalog.db.DatabaseCatalogIssueContent
import app.catalog.db.DatabaseCatalogPreviewIssue
import app.catalog.db.DatabaseCatalogPublication
import app.catalog.db.IssueContentEntity
import app.catalog.db.IssueEntity
import app.catalog.db.PreviewIssueEntity
import app.catalog.db.PublicationEntity
import app.catalog.model.CatalogIssueState
import app.catalog.model.CatalogService
import app.catalog.model.StringFilter
import com.apollographql.apollo3.ApolloClient
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import catalog.CatalogIssueKeys
import mu.KLogging as Logger
import kotlinx.coroutines.CoroutineScope

internal class GraphQLCatalogRepository
constructor(
    private val apolloClient: ApolloClient,
    private val noCacheApolloClient: ApolloClient,
    private val queryProvider: CatalogService,
    private val catalogDatabase: CatalogDatabase,
    private val entitlementManager: Lazy<EntitlementManager>,
    private val issueContentManager: Lazy<IssueContentManager>,
    private val appCoroutineScope: CoroutineScope
) {

    // DAOs are fetched from the database on first use, not when the repository is built.
    private val issueDao by lazy {
        catalogDatabase.issueDao()
    }

    private val issueContentDao by lazy {
        catalogDatabase.issueContentDao()
    }

    private val previewIssueDao by lazy {
        catalogDatabase.previewIssueDao()
    }

    // Rows are written in dependency order, first the publication, then the issue, then its
    // contents, so each row lands after the row it names by publicationId or issueId.
    private fun storeIssue(databaseCatalog: GraphQLCatalogRepository, issue: DatabaseCatalogIssue) {
        databaseCatalog.insertPublication(issue.publication)
        databaseCatalog.insertIssueEntity(issue)

        databaseCatalog.issueContentDao.findByIssueId(issue.id).filter {
            issue.issueContents.none { content ->
                content.id == it.id
            }
        }.let { outdatedIssueContentEntities ->
            databaseCatalog.issueContentDao.insertAll(
                outdatedIssueContentEntities
            )
        }

        issue.issueContents.forEach {
            databaseCatalog.insertIssueContent(it)
        }
    }

    // Issues are stored one at a time in list order. An empty list writes nothing.
    private fun storeIssues(issues: List<DatabaseCatalogIssue>, databaseCatalog: GraphQLCatalogRepository) {
        for (issue in issues) {
            storeIssue(databaseCatalog, issue)
        }
    }

    private fun insertIssueEntity(issue: DatabaseCatalogIssue) {
        IssueEntity(
            id = issue.id,
            version = issue.version,
            displayName = issue.displayName,
            alias = issue.alias,
            externalId = issue.externalId,
            type = issue.type,
            contentLength = issue.contentLength,
            publicationDate = issue.publicationDate,
            productId = issue.productId,
            isPurchasable = issue.isPurchasable,
            isPurchased = issue.isPurchased,
            purchasedBy = issue.purchasedBy,
            isComingSoon = issue.isComingSoon,
            deleteOnLogout = issue.deleteOnLogout,
            isForceContentPageShareEnabled = issue.forceContentPageShareEnabled,
            isContentShareIconDisabled = issue.contentShareIconDisabled,
            properties = issue.properties.toSet(),
            publicationId = issue.publicationId
        ).apply {
            issueDao.insert(this)
        }
    }

    private fun insertIssueContent(content: DatabaseCatalogIssueContent) {
        IssueContentEntity(
            id = content.id,
            url = content.url,
            contentLength = content.contentLength,
            type = content.type,
            issueId = content.issueId,
            previewIssueId = content.previewIssueId
        ).apply {
            issueContentDao.insert(this)
        }
    }

    private fun insertPreviewIssueEntity(
        previewIssue: DatabaseCatalogPreviewIssue
    ) {
        PreviewIssueEntity(
            id = previewIssue.id,
            version = previewIssue.version,
            contentLength = previewIssue.contentLength,
            publicationId = previewIssue.publicationId,
            issueId = previewIssue.issueId,
        ).apply {
            previewIssueDao.insert(this)
        }
    }

    private fun insertPublication(publication: DatabaseCatalogPublication) {
        PublicationEntity(
            id = publication.id,
            name = publication.name,
            type = publication.type,
            isTocPageLabelsEnabled = publication.tocPageLabelsEnabled,
            tocStyle = publication.tocStyle,
            properties = publication.properties.toSet(),
        ).apply {
            catalogDatabase.publicationDao().insert(this)
        }
    }

    // Same order as storeIssue, with the preview issue row added between the issue and the
    // contents, since contents also carry previewIssueId.
    private fun GraphQLCatalogRepository.storePreviewIssue(previewIssue: DatabaseCatalogPreviewIssue) {
        insertPublication(previewIssue.issue.publication)
        insertIssueEntity(previewIssue.issue)
        insertPreviewIssueEntity(previewIssue)

        issueContentDao.findByPreviewIssueId(previewIssue.id).filter {
            previewIssue.issueContents.none { content ->
                content.id == it.id
            }
        }.let { outdatedIssueContentEntities ->
            issueContentDao.insertAll(
                outdatedIssueContentEntities
            )
        }

        previewIssue.issueContents.forEach {
            insertIssueContent(it)
        }
    }

    private fun storePreviewIssues(
        previewIssues: List<DatabaseCatalogPreviewIssue>,
        databaseCatalog: GraphQLCatalogRepository
    ) {
        for (previewIssue in previewIssues) {
            databaseCatalog.storePreviewIssue(previewIssue)
        }
    }

    // Only the values filter is set; equalTo and contains stay null. For example, listOf("a", "b")
    // matches any field equal to "a" or "b".
    private fun List<String>.toStringFilter(): StringFilter =
        StringFilter(equalTo = null, contains = null, values = this)

    // Accessing the Lazy value here resolves the content manager on the first state lookup only.
    private suspend fun getIssueState(
        publicationId: String,
        issueId: String,
        version: Int
    ): CatalogIssueState {
        // The content key combines publication and issue ids, and the version is passed on its
        // own. Different versions of one issue therefore share the same key.
        val state = issueContentManager.value.getContentState(
            CatalogIssueKeys.cacheKey(
                publicationId,
                issueId
            ),
            version,
        )
        return state.toIssueState(issueId)
    }

    companion object : Logger()
}
