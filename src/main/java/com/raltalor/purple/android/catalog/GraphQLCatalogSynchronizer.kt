/*
 * Brings the locally stored catalog of issues, previews and bookmarks in line with the remote
 * GraphQL catalog. A sync first runs a one-time migration guarded by a stored flag, then refreshes
 * purchases, and on a full sync compares local content ids against the remote content returned for
 * them. Local items absent remotely are deleted, issues without resources are removed, and issues
 * whose purchase data changed are rewritten. The sync ends by notifying the repository and storing
 * the finish time in persistent data.
 */
package com.raltalor.purple.android.catalog

import android.app.Application
import app.catalog.graphql2.IssueSyncConnectionFields
import app.storage.PersistentDataService
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.catalog.graphql.toPreviewId
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import catalog.CatalogIssueKeys
import mu.KLogging as Logging
import kotlinx.coroutines.runBlocking
import purplekit.R
import java.util.concurrent.TimeUnit

/**
 * Synchronizes the local catalog with the remote catalog.
 */
class GraphQLCatalogSynchronizer @JvmOverloads constructor(
    private val application: Application,
    private val graphQLCatalogRepository: GraphQLCatalogRepository,
    private val purchasesManager: PurchaseManager,
    private val kioskManager: KioskManager,
    private val issueContentManager: IssueContentManager,
    private val issueCleanupManager: IssueCleanupManager,
    private val catalogDatabase: CatalogDatabase,
    private val persistentDataService: PersistentDataService,
    private val bookmarkManager: BookmarkStore,
    private val catalogMigrationHelper: CatalogMigrationHelper = CatalogMigrationHelper(
        application, issueContentManager, catalogDatabase
    )
) : CatalogSyncer {

    /**
     * The companion supplies the `logger` used by the debug messages below.
     */
    companion object : Logging()

    /**
     * Start the catalog synchronization.
     *
     * @param fullSync if `true`, a full [CatalogDatabase] synchronization will be done, otherwise only the catalog
     * migration and a purchase refresh will be done.
     */
    override suspend fun sync(fullSync: Boolean) {
        /**
         * The migration runs before the purchase refresh, and both run even when only a partial
         * sync is requested.
         */
        logger.debug { "Starting synchronization of Catalog" }
        performCatalogMigration()
        refreshPurchases()

        /**
         * A partial sync stops here, so no local issue, preview or bookmark is touched.
         */
        if (!fullSync) {
            return
        }

        syncLocalIssues()
    }

    private suspend fun refreshPurchases() {
        purchasesManager.update()
    }

    private suspend fun performCatalogMigration() {
        // The flag is written only after doMigration returns, so a migration that throws leaves it
        // false and is retried on the next sync.
        val didCatalogMigration = persistentDataService.getBoolean("catalog_migration_done", false)
        if (!didCatalogMigration) {
            catalogMigrationHelper.doMigration()
            persistentDataService.putBoolean("catalog_migration_done", true)
            persistentDataService.putLong("catalog_migration_timestamp", System.currentTimeMillis())
            // The stored version string joins both resource strings with an underscore.
            val appVersion = application.getString(R.string.purplekit_version)
            val publicationKitVersion = application.getString(R.string.purplekit_scm_version)
            persistentDataService.putString(
                "catalog_migration_pk_version",
                "${appVersion}_$publicationKitVersion"
            )
        }
    }

    /**
     * Fetches remote content page by page for the given ids. An empty id set returns at once
     * without any request.
     */
    private suspend fun getRemoteContents(contentIds: Set<String>): List<IssueSyncConnectionFields.Content> {
        if (contentIds.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<IssueSyncConnectionFields.Content>()
        var cursor: String? = null
        // The first request passes a null cursor. Each later request passes the endCursor of the
        // previous page, until a page reports no next page.
        do {
            val issueSyncConnectionFields =
                graphQLCatalogRepository.getIssueSyncDetails(contentIds, cursor).issueSyncConnectionFields

            // Null edges and edges without content are dropped rather than failing the page.
            val resultEdges = issueSyncConnectionFields.edges.mapNotNull {
                it?.content
            }

            result.addAll(resultEdges)

            val pageInfo = issueSyncConnectionFields.pageInfo.pageInfoFields
            if (pageInfo.hasNextPage) {
                cursor = pageInfo.endCursor
            } else {
                break
            }


        } while (true)

        return result
    }

    /**
     * Reconciles local issues, previews and bookmark content with the remote content fetched for
     * their combined ids.
     */
    private suspend fun syncLocalIssues() {
        val localIssues = graphQLCatalogRepository.getCatalogIssues()
        val localPreviews = graphQLCatalogRepository.getCatalogPreviews()
        // associateBy keeps the last element for a repeated id, so duplicate local ids map to a
        // single entry.
        val localIssuesById = localIssues.associateBy { it.id }
        val localPreviewsById = localPreviews.associateBy { it.id }
        val localIssueIds: List<String> = localIssues.map { it.id }
        val localPreviewIds: List<String> = localPreviews.map { it.id }

        // bookmarks without an issue id are skipped
        val localBookmarkContentIds: List<String> =
            bookmarkManager.getAllBookmarkList().mapNotNull { it.issueId }

        // The set removes ids shared by several sources, so each id is requested once.
        val localContentIds = (localIssueIds + localPreviewIds + localBookmarkContentIds).toSet()

        val remoteContents = getRemoteContents(localContentIds)

        val remoteIssueIds: List<String> = remoteContents.map {
            it.id
        }

        // Only remote content whose issue carries a previewContentLength yields a preview id,
        // derived from the content id with toPreviewId.
        val remotePreviewIds: List<String> = remoteContents.mapNotNull {
            val preview = it.onIssue?.previewContentLength ?: return@mapNotNull null
            it.id.toPreviewId()
        }

        // remove local only issues (no more existing remotely)
        val remoteMissingIssues = (localIssueIds - remoteIssueIds).mapNotNull {
            localIssuesById[it]
        }
        remoteMissingIssues.forEach { issue ->
            if (!issueCleanupManager.isIssueCleanable(issue.id)) {
                logger.debug { "Skip deleting local only issue because it is currently opened: $issue" }
            } else {
                logger.debug { "Deleting local only issue: $issue" }
                // The issue is removed through the kiosk manager first and then from the catalog
                // repository.
                kioskManager.deleteIssue(issue, true)
                graphQLCatalogRepository.deleteIssue(issue.id)
            }
        }

        // remove local only preview issues (no more existing remotely)
        val remoteMissingPreviews = (localPreviewIds - remotePreviewIds).mapNotNull {
            localPreviewsById[it]
        }
        remoteMissingPreviews.forEach { preview ->
            if (!issueCleanupManager.isIssueCleanable(preview.id)) {
                logger.debug { "Skip deleting local only preview issue because it is currently opened: $preview" }
            } else {
                logger.debug { "Deleting local only preview issue: $preview" }
                kioskManager.deleteIssue(preview, true)
                graphQLCatalogRepository.deletePreview(preview.id)
            }
        }

        // remove local only bookmark content ids (no more existing remotely)
        val remoteMissingBookmarkIssueIds =
            (localBookmarkContentIds - localIssueIds - localPreviewIds - remoteIssueIds - remotePreviewIds)
        remoteMissingBookmarkIssueIds.forEach { contentId ->
            logger.debug { "Deleting local only bookmark for content: $contentId" }
            // runBlocking waits for each bookmark deletion to finish before the next one starts.
            runBlocking {
                bookmarkManager.deleteBookmarksForIssue(contentId)
            }
        }

        // Only remote contents that are issues continue. Remote issues with no local counterpart
        // are skipped in both loops below.
        val remoteIssues = remoteContents.mapNotNull {
            it.onIssue
        }

        // delete issues without resources, update issues whose purchase state has changed
        remoteIssues.forEach { remoteIssue ->
            val localIssue = localIssuesById[remoteIssue.id] ?: return@forEach
            // An issue counts as entitled only when it has at least one resource. An unentitled
            // local issue is deleted here without the cleanability check used above.
            val isEntitled = remoteIssue.issueResources.resources.isNotEmpty()
            if (!isEntitled) {
                kioskManager.deleteIssue(localIssue, true)
                graphQLCatalogRepository.deleteIssue(localIssue.id)
            } else {
                // Each purchasedBy raw value is matched to a CatalogPurchaseOption by enum name.
                // Unmatched values are dropped and the set removes duplicates.
                val purchaseOptions = remoteIssue.purchaseData.purchasedBy.mapNotNull { purchase ->
                    CatalogPurchaseOption.values().firstOrNull { testPurchase ->
                        purchase.rawValue == testPurchase.name
                    }
                }.toSet()
                val isPurchasable = remoteIssue.access != Access.FREE
                // The issue is written back only when purchase options, purchased state or
                // purchasability differ, so unchanged issues cause no repository write.
                if (localIssue.purchasedBy != purchaseOptions
                    || localIssue.isPurchased != remoteIssue.purchaseData.purchased
                    || localIssue.isPurchasable != isPurchasable
                ) {
                    // copy keeps every other field of the local issue unchanged.
                    val updatedIssue = localIssue.copy(
                        isPurchasable = isPurchasable,
                        isPurchased = remoteIssue.purchaseData.purchased,
                        purchasedBy = purchaseOptions
                    )
                    graphQLCatalogRepository.updateIssue(updatedIssue)
                }
            }
        }

        // Computes the current time in milliseconds minus 172,800,000, which is two days.
        val localIssuesToDeleteBefore2DaysSinceLastChange =
            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)

        remoteIssues.forEach { remoteIssue ->
            val localIssue = localIssuesById[remoteIssue.id] ?: return@forEach
            // The install state is looked up by a cache key built from the publication id and the
            // issue id, at the remote issue's version.
            val installState =
                issueContentManager.getContentState(
                    CatalogIssueKeys.cacheKey(remoteIssue.publication.id, remoteIssue.id),
                    remoteIssue.version
                ).installState
            if (installState == IssueInstallState.NOT_INSTALLED) {
                val issueSize = issueCleanupManager.getIssueSize(localIssue)
                if (issueSize < localIssuesToDeleteBefore2DaysSinceLastChange) {
                    // the issue is not installed and unused for 2 days, therefore it is deleted
                    graphQLCatalogRepository.deleteIssue(localIssue.id)
                }
            }
        }

        // finally update sync state
        graphQLCatalogRepository.onSyncFinished()
        // The last sync time is stored only when every step above completes. An exception earlier
        // in the sync leaves the previous value in place.
        persistentDataService.putLong("catalog_last_sync", System.currentTimeMillis())

    }

}
