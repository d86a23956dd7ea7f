/*
 * Turns account, login, purchase, subscription-code and app-start events into a single queued
 * catalog synchronization job, and deletes issues from local content, the catalog and soft
 * bookmarks. onCreate must run first: it registers this object as the content manager's progress
 * listener and starts collecting the merged event flow in a scope on the IO dispatcher. Resume
 * events ask for a full sync only when the last one is over 24 hours old, while every other event
 * asks for one. deleteIssue is shared by deleteLockedContent and by onIssueStateChanged, which
 * also reports download failures and completed installs to tracking.
 */
package com.raltalor.purple.android.kiosk

import android.app.Application

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import app.di.IssueState
import app.di.IssueStateListener

import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.catalog.CatalogSynchronizationWorker
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import com.raltalor.purple.android.tracking.TrackingManager

import download.DownloadIds
import kiosk.DownloadableIssue

import mu.KLogging as Logger

import lifecycle.AppLifecycleService

import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan

import dispatchers.DispatcherProvider

import app.account.AccountService

import app.storage.PersistentDataService

import analytics.events.KioskIssueDeletedEvent
import analytics.events.KioskIssueDownloadFailedEvent
import analytics.events.KioskIssueDownloadedEvent
import analytics.events.KioskIssuePreviewDownloadedEvent

import app.content.download.ContentItemLookup

import app.catalog.db.DatabaseCatalogIssue

/**
 * Default implementation of [KioskManager] that listens to various events/triggers and fully or
 * partially synchronizes the catalog as a reaction to these triggers.
 */
class DefaultKioskManager(
    private val accountService: AccountService,
    private val purchasesManager: PurchaseManager,
    private val subscriptionCodesManager: SubscriptionCodeManager,
    private val graphQLCatalogRepository: GraphQLCatalogRepository,
    private val appLifecycleService: AppLifecycleService,
    private val application: Application,
    private val issueContentManager: IssueContentManager,
    private val entitlementManager: EntitlementManager,
    private val softBookmarkManager: SoftBookmarkStore,
    private val downloadableIssueService: ContentItemLookup,
    private val trackingManager: TrackingManager,
    private val dispatcherProvider: DispatcherProvider,
    private val persistentDataService: PersistentDataService
) : KioskManager, IssueStateListener {

    /**
     * Single supervisor job keeping the reactive listeners alive.
     * Leaving this job active will keep Kiosk active (subscribed to event in case new events occur)
     */
    private val supervisorJob = SupervisorJob()

    /**
     * CoroutineScope for any Kiosk background actions
     */
    private val coroutineScope = createCoroutineScope(supervisorJob, dispatcherProvider.io)

    /**
     * Catalog synchronization should be scheduled once every 24 hours if Kiosk is resumed
     * @return True if it's time to schedule catalog synchronization
     */
    private fun isCatalogSyncDue(): Boolean {
        // A missing "catalog_last_sync" value falls back to 0, so a sync that has never been
        // recorded always counts as due. This method only reads the key and never writes it.
        val lastCatalogFullSync = persistentDataService.getLong("catalog_last_sync", 0L)
        // diff is the cutoff instant 24 hours before now. For example, a last sync 30 hours ago is
        // below the cutoff, so the sync is due, while one 2 hours ago is not.
        val diff = System.currentTimeMillis() - 24.hours.inWholeMilliseconds
        return lastCatalogFullSync < diff
    }

    /**
     * Whenever relevant event occurs, we should launch catalog synchronization worker
     */
    private fun startListeningForCatalogChanges() {
        // For login, the scan emits its seed pair (LOGGED_OUT, LOGGED_OUT) first, and the filter
        // drops it. After that, each new state is paired with the one before it: LOGGING_IN then
        // LOGGED_IN yields (LOGGED_OUT, LOGGING_IN), which is dropped, then (LOGGING_IN,
        // LOGGED_IN), which passes. Because catch sits after merge, an exception from any source
        // is logged and ends collection of all five sources.
        merge(
            // account changes
            accountService.accountStates.map { KioskEvent.AccountChanged },
            // completed login or logout: skip the current state and pair each state with its predecessor
            entitlementManager.loginStateFlow
                .drop(1)
                .scan(EntitlementManager.LoginState.LOGGED_OUT to EntitlementManager.LoginState.LOGGED_OUT) { (_, previous), current ->
                    previous to current
                }
                .filter { (oldState, newState) ->
                    (oldState == EntitlementManager.LoginState.LOGGING_OUT && newState == EntitlementManager.LoginState.LOGGED_OUT) ||
                            (oldState == EntitlementManager.LoginState.LOGGING_IN && newState == EntitlementManager.LoginState.LOGGED_IN)
                }
                .distinctUntilChanged()
                .map { KioskEvent.EntitlementChanged },
            // any purchase event
            purchasesManager.events.map { KioskEvent.PurchasesChanged },
            // subscription code events
            subscriptionCodesManager.changes.map { KioskEvent.SubscriptionCodesChanged },
            // app cold start or returning back to foreground
            appLifecycleService.state.filter { it == AppLifecycleState.Started }
                .map { KioskEvent.Resume(isCatalogSyncDue()) }
        )
            .onEach(::enqueueCatalogSync)
            .catch { t -> logger.error(t) { "Error during catalog change events: ${t.message}" } }
            .launchIn(coroutineScope)
    }

    /**
     * Only Resume carries a fullSync flag, and every other event maps to true. So Resume(false)
     * enqueues a partial sync, and PurchasesChanged enqueues a full one.
     */
    private fun enqueueCatalogSync(kioskEvent: KioskEvent) {
        val catalogChanged = (kioskEvent as? KioskEvent.Resume)?.fullSync ?: true
        val inputData = Data.Builder()
            .putBoolean("full_sync", catalogChanged)
            .build()
        // The worker waits until a network connection is available before it runs.
        val workerBuilder = OneTimeWorkRequestBuilder<CatalogSynchronizationWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(inputData)
        // Under the unique name, APPEND_OR_REPLACE chains the new request after pending work of
        // that name. If that earlier work failed or was cancelled, it is replaced instead, so a
        // failed sync does not block later ones.
        WorkManager.getInstance(application).enqueueUniqueWork(
            "catalogSynchronization",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            workerBuilder.build()
        )
    }

    /**
     * Issues are deleted one after another in catalog order. Each is deleted non-silently, so
     * every DatabaseCatalogIssue among them also produces a deletion tracking event.
     */
    override suspend fun deleteLockedContent() {
        val catalogIssues = graphQLCatalogRepository.getCatalogIssues()
        catalogIssues
            .filter { it.isDeleteOnLogout }
            .forEach {
                deleteIssue(it, silent = false)
            }
    }

    /**
     * Called back by issueContentManager after onCreate registers this object. The work is
     * launched in the Kiosk scope so the callback returns at once. An id with no matching issue is
     * ignored.
     */
    override fun onIssueStateChanged(contentId: String, oldState: IssueState, newState: IssueState) {
        val issueId = DownloadIds.wrap(contentId)
        coroutineScope.launch {
            val downloadableIssue = downloadableIssueService.findByIssueId(issueId) ?: return@launch

            // A failure is tracked only when the download was running before. A move to FAILED
            // from any other download state is not reported.
            if (oldState.downloadState == IssueDownloadState.DOWNLOADING &&
                newState.downloadState == IssueDownloadState.FAILED
            ) {
                trackingManager.trackAction(KioskIssueDownloadFailedEvent(downloadableIssue))
            } else if (oldState.installState != IssueInstallState.COMPLETELY_INSTALLED
                && newState.installState == IssueInstallState.COMPLETELY_INSTALLED
            ) {
                // Previews get their own event. A full issue is tracked only when it is a
                // DatabaseCatalogIssue, and other issue types produce no event here.
                if (downloadableIssue.isPreview) {
                    trackingManager.trackAction(KioskIssuePreviewDownloadedEvent(downloadableIssue))
                } else if (downloadableIssue is DatabaseCatalogIssue) {
                    trackingManager.trackAction(KioskIssueDownloadedEvent(downloadableIssue))
                    // Once the full issue is completely installed, its preview is removed without
                    // a deletion event. A null previewIssue makes deleteIssue return immediately.
                    deleteIssue(downloadableIssue.previewIssue, silent = true)
                }
            }
        }
    }

    override suspend fun deleteIssue(issue: DownloadableIssue?, silent: Boolean) {
        // A null issue is a no-op, which lets callers pass optional previews directly.
        if (issue == null) {
            return
        }

        // The download is paused and the content deleted before the catalog rows are removed, so
        // the issue is still there while the local content is dealt with.
        issueContentManager.pauseIssueDownload(issue, silent)
        issueContentManager.deleteIssue(issue)

        // The issue row and the preview row are both removed using the same issue id.
        graphQLCatalogRepository.deleteIssue(issue.id)
        graphQLCatalogRepository.deletePreviewIssue(issue.id)

        // Soft bookmarks are keyed by cacheKey, not by id.
        val issueCacheKey = issue.cacheKey
        softBookmarkManager.removeSoftBookmark(issueCacheKey)

        // The last opened content id is cleared only when it points at the deleted issue, so no
        // stale entry is left to reopen.
        if (softBookmarkManager.getLastContentId() == issueCacheKey) {
            softBookmarkManager.clearLastContentId()
        }
        // Silent deletions, such as preview cleanup, and issues that are not DatabaseCatalogIssue
        // never produce a deletion event.
        if (!silent && issue is DatabaseCatalogIssue) {
            trackingManager.trackAction(KioskIssueDeletedEvent(issue))
        }
    }

    /**
     * Each call registers the listener and launches a further collector over the merged events.
     */
    override fun onCreate() {
        issueContentManager.setProgressListener(this)
        startListeningForCatalogChanges()
    }

    /**
     * Only Resume carries data; the other events are payload-free singletons that all map to a
     * full sync.
     */
    sealed class KioskEvent {
        object AccountChanged : KioskEvent()
        data class Resume(val fullSync: Boolean) : KioskEvent()
        object PurchasesChanged : KioskEvent()
        object EntitlementChanged : KioskEvent()
        object SubscriptionCodesChanged : KioskEvent()
    }

    /**
     * Supplies the logger used when the event flow fails.
     */
    companion object : Logger()
}
