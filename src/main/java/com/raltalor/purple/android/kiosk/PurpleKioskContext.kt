package com.raltalor.purple.android.kiosk

import android.app.Application
import android.os.Bundle
import app.di.ContentOpener
import app.di.PurpleActivityTracker
import app.locale.DeviceIdManager
import app.storage.SecureDataService
import com.raltalor.purple.android.catalog.DaggerWorkerFactory
import com.raltalor.purple.android.entitlement.EntitlementManager
import configuration.KioskConfigurationManager
import de.psdev.licensesdialog.model.Notice
import dispatchers.DispatcherProvider
import kiosk.R

/**
 * The app's kiosk context: starts the kiosk, opens content in the current activity and holds the
 * kiosk's open source notices (raw resource open_source_notices).
 */
class PurpleKioskContext(
    application: Application,
    deviceIdManager: DeviceIdManager,
    dispatcherProvider: DispatcherProvider,
    workerFactory: DaggerWorkerFactory,
    storage: SecureDataService,
    private val kioskManager: KioskManager,
    entitlementManager: EntitlementManager,
    kioskConfigurationManager: KioskConfigurationManager,
    issueContentManager: IssueContentManager,
    private val activityTracker: PurpleActivityTracker,
    issueCleanupManager: IssueCleanupManager
) : KioskContext(application) {

    override val notices: List<Notice> by lazy {
        loadNoticesFromResource(application.resources, R.raw.open_source_notices)
    }

    override val noticeLinks: Map<String, String>
        get() = notices.associate { it.name to it.url }

    /**
     * Starts the kiosk manager, which then keeps the catalog in sync.
     */
    override suspend fun refresh() {
        kioskManager.onCreate()
    }

    /**
     * Opens the content in the resumed activity; false when none is there that opens content.
     */
    override suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle): Boolean =
        (activityTracker.currentActivity() as? ContentOpener)?.openContent(params, optionalExtras) ?: false
}
