/*
 * Builds the kiosk context through PurpleKioskContextFactory, with fakes for everything except an
 * activity tracker bound to the application. The tracker lets openContent find the resumed
 * activity, so it fails until an activity that is a ContentOpener has been resumed. refresh must
 * start the kiosk manager exactly once, and the notices are read from the context as the app ships
 * them.
 */
package com.raltalor.purple.android.kiosk

import android.app.Activity
import android.os.Bundle
import app.di.ContentOpener
import app.di.PurpleActivityTracker
import app.di.PurpleKioskContextFactory
import com.raltalor.purple.android.catalog.DaggerWorkerFactory
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.fake

/**
 * The kiosk context as the app builds it: it starts the kiosk manager, opens content in the
 * resumed activity (none there: not opened) and reads the kiosk's notices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KioskContextTest {

    /**
     * The activity is also a ContentOpener. It records every params it receives, and openContent
     * returns the result of add, which is always true.
     */
    class OpeningActivity : Activity(), ContentOpener {
        val opened = mutableListOf<OpenContentParams>()
        override suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle): Boolean = opened.add(params)
    }

    @Test
    fun theKioskStartsOpensContentInTheResumedActivityAndHasItsNotices() {
        val application = RuntimeEnvironment.getApplication()
        // The tracker observes the application's activities, which is how the context learns which
        // activity is resumed.
        val tracker = PurpleActivityTracker().apply { setApplication(application) }
        val started = mutableListOf<String>()
        // Only the KioskManager fake records anything: the names of the methods called on it. The
        // other fakes answer null to every call.
        val kioskContext: KioskContext = PurpleKioskContextFactory.provideKioskContext(
            application, fake { _, _ -> null }, DefaultDispatcherProvider(), DaggerWorkerFactory(emptyMap()), fake { _, _ -> null },
            fake<KioskManager> { name, _ -> started.add(name) }, fake { _, _ -> null }, fake { _, _ -> null }, fake { _, _ -> null }, tracker, fake { _, _ -> null }
        )
        val params = OpenContentParams("issue-1", "Daily 1", false, tracking = OpenContentParams.TrackingConfig("kiosk"))

        runBlocking { kioskContext.refresh() }
        // refresh calls onCreate on the kiosk manager, and nothing else.
        assertEquals(listOf("onCreate"), started)

        // No activity is resumed yet, so the content is not opened and the call returns false.
        assertFalse(runBlocking { kioskContext.openContent(params, Bundle.EMPTY) })
        // setup drives the activity to resumed, so the tracker now hands it to the context.
        val activity = Robolectric.buildActivity(OpeningActivity::class.java).setup().get()
        assertTrue(runBlocking { kioskContext.openContent(params, Bundle.EMPTY) })
        assertSame(params, activity.opened.single())

        // The notices keep this order, and the link is looked up by notice name.
        assertEquals(listOf("LicensesDialog", "Install Referrer Library"), kioskContext.notices.map { it.name })
        assertEquals("http://psdev.de/LicensesDialog", kioskContext.noticeLinks["LicensesDialog"])
    }
}
