package com.raltalor.purple.android.ui.web

import app.account.AccountService
import app.content.download.ContentItemLookup
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import metadata.MetadataManager

/**
 * The app's services that a [PurpleWebView] hands to its JavaScript bridges and request handlers
 * ([PurpleWebView.initWebView]).
 */
class PurpleWebViewContext(
    val accountService: AccountService,
    val actionUrlManager: ActionUrlManager,
    val resourceStore: ResourceStore,
    val bookmarkManager: BookmarkStore,
    val connectivityService: ConnectivityService,
    val consentPlatform: ConsentManagementPlatform,
    val dispatcherProvider: DispatcherProvider,
    val contentStorage: ContentItemLookup,
    val entitlementManager: EntitlementManager,
    val catalogManager: GraphQLCatalogRepository,
    val catalogSettings: IssueCleanupManager,
    val issueContentManager: IssueContentManager,
    val contentManager: KioskContext,
    val kioskManager: KioskManager,
    val purchaseManager: PurchaseManager,
    val metadataProvider: MetadataManager,
    val subscriptionCodeManager: SubscriptionCodeManager,
    val trackingManager: TrackingManager,
    val sharingManager: SharingManager,
    /** The app's scope, in which a state is stored even after the page is gone. */
    val stateManager: CoroutineScope
)
