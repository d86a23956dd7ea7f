/*
 * Checks that a tracking service added through manifest meta-data receives actions from the home
 * page only while consent is given. A shadowed package manager adds the meta-data entry. A
 * temporary files directory holds an app-resources zip whose tracking config enables ISSUE_SHARED
 * for the "recording" key. The test sends trackAction calls through the page bridge and flips
 * consent with the settings switch. It expects the second of three actions to be dropped. Each
 * settings round trip opens the settings screen, taps the switch and presses back, and only then
 * does the next bridge call look up the home web view again.
 */
package com.raltalor.purple.android.app

import analytics.events.AnalyticsEvent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.tracking.AttributeConfig
import com.raltalor.purple.android.tracking.EventConfig
import com.raltalor.purple.android.tracking.TrackingService
import com.raltalor.purple.android.tracking.TrackingServiceContext
import com.raltalor.purple.android.ui.settings.SettingsFragment
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.WebFragment
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowApplicationPackageManager
import purchases.PurchaseEvent
import views.ViewEvent

/**
 * Tracking in the running app: the tracking service that the manifest's meta-data names gets an
 * action that the page tracks (with the tracking config of the app resources from the server) only
 * while the user consents, through the settings screen's tracking switch.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [ScriptRecordingWebView::class, TrackingJobTest.ManifestWithTrackingService::class])
class TrackingJobTest {

    /** The app's manifest with one more meta-data entry, naming [RecordingService]. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    class ManifestWithTrackingService : ShadowApplicationPackageManager() {
        @Implementation
        override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo =
            super.getApplicationInfo(packageName, flags).apply {
                // The existing meta-data is copied into a new Bundle, or an empty Bundle when
                // there is none. The added entry uses RecordingService's class name as its key and
                // TrackingService's class name as its value.
                metaData = Bundle(metaData ?: Bundle()).apply { putString(RecordingService::class.java.name, TrackingService::class.java.name) }
            }
    }

    /**
     * Records only the event names passed to trackAction. Views, purchases and attribute calls are
     * accepted and ignored.
     */
    class RecordingService(context: TrackingServiceContext) : TrackingService(context) {
        /**
         * A thread-safe list, so the test thread can read names that are appended from whichever
         * thread calls trackAction.
         */
        val actions = CopyOnWriteArrayList<String>()
        /**
         * Matches the top-level "recording" key in the tracking_config.json written below.
         */
        override val configKey = "recording"
        override val vendorId = "recording-vendor"
        override fun trackAction(event: AnalyticsEvent, config: EventConfig) { actions += event.eventName }
        override fun trackView(event: ViewEvent, config: EventConfig) {}
        override fun trackPurchase(event: PurchaseEvent, config: EventConfig) {}
        override fun setAttribute(key: String, config: AttributeConfig, value: String) {}
        override fun setAttribute(key: String, config: AttributeConfig, value: Boolean) {}
        override fun removeAttribute(key: String, config: AttributeConfig) {}
    }

    /**
     * Writes resources/app-resources.zip with a single entry, default/tracking_config.json. Its
     * config turns events on by default and lists ISSUE_SHARED.
     */
    private val files = Files.createTempDirectory("files").also { dir ->
        val zip = dir.resolve("resources/app-resources.zip").also { Files.createDirectories(it.parent) }
        // Closing the stream through `use` also finishes the zip's central directory. Without it
        // the archive would be unreadable.
        ZipOutputStream(Files.newOutputStream(zip)).use { out ->
            out.putNextEntry(ZipEntry("default/tracking_config.json"))
            out.write("""{"recording": {"eventsEnabledByDefault": true, "events": {"ISSUE_SHARED": {}}}}""".toByteArray())
        }
    }
    /**
     * The prepared directory goes to RunningApp together with the settings that skip onboarding.
     */
    private val app = RunningApp(files = files, settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() {
        // The app is stopped before its files directory is deleted.
        app.stop()
        files.toFile().deleteRecursively()
    }

    @Test
    fun aTrackedActionReachesTheManifestsTrackingServiceOnlyWhileConsentIsGiven() {
        val activity = app.launch().get()
        // `single()` fails unless exactly one tracking service is configured. The cast fails
        // unless that service is the RecordingService.
        val service = app.awaitScreen<WebFragment>(activity).purpleWebViewContext.trackingManager.services.single() as RecordingService

        // The arguments are the bridge object, the method, a call id and the JSON payload. The
        // event key is ISSUE_SHARED and one optional parameter is added.
        homeBridge(activity).call("_tracking", "trackAction", "t1", """{"key":"ISSUE_SHARED","optionalParams":{"issue":"issue-1"}}""")
        // The action reaches the service asynchronously, so the loopers run until something is
        // recorded.
        app.idleUntil { service.actions.isNotEmpty() }
        assertEquals(listOf("ISSUE_SHARED"), service.actions)

        // the user switches usage statistics off with the settings screen's switch, and on again
        tapTrackingSwitch(activity, checked = true)
        app.idleUntil { !service.isEnabled }
        // The call id t2 is sent while consent is withdrawn, so it must not appear in the recorded
        // actions.
        homeBridge(activity).call("_tracking", "trackAction", "t2", """{"key":"ISSUE_SHARED"}""")
        tapTrackingSwitch(activity, checked = false)
        app.idleUntil { service.isEnabled }
        homeBridge(activity).call("_tracking", "trackAction", "t3", """{"key":"ISSUE_SHARED"}""")
        // Expects exactly two entries, from t1 and t3. The t2 action was dropped.
        assertEquals(listOf("ISSUE_SHARED", "ISSUE_SHARED"), service.actions)
    }

    /**
     * The home fragment is looked up again on each call, so after a settings round trip the bridge
     * targets whichever WebFragment is shown.
     */
    private fun homeBridge(activity: MainActivity) =
        JobsBridge(app, app.awaitScreen<WebFragment>(activity).requireView().findViewById<PurpleWebView>(R.id.webView))

    /** Opens the settings, taps their first row, the tracking switch shown [checked], and goes back home. */
    private fun tapTrackingSwitch(activity: MainActivity, checked: Boolean) {
        // handleActionUrlAsync returns whether the action URL was accepted. The assertion fails if
        // the settings URL is rejected.
        assertTrue(activity.actionUrlManager.handleActionUrlAsync("purple://app/settings/open".toActionUrl()))
        val list = app.awaitScreen<SettingsFragment>(activity).listView
        app.idleUntil { list.adapter != null }
        // Measuring and laying out the list at a fixed 800 by 2000 makes it create its row views.
        // Without layout, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        // Checks the switch's current state before the tap, so a wrong starting consent fails here
        // rather than later.
        assertEquals(checked, list.getChildAt(0).findViewById<SwitchCompat>(androidx.preference.R.id.switchWidget).isChecked)
        list.getChildAt(0).performClick()
        // Going back returns to the home screen for the next bridge call.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
