/*
 * Checks that ActivityUtils.openExternalUrl starts an ACTION_VIEW intent carrying the URL and any
 * extra flags, and that it returns false instead of throwing when nothing can handle the URL.
 * Robolectric records each started intent on the activity's shadow, so the intent can be read back
 * without launching anything.
 */
package com.raltalor.purple.android.commons.utils

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityUtilsTest {

    @Test
    fun openExternalUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityUtils.openExternalUrl(activity, "https://example.org/a", Intent.FLAG_ACTIVITY_NEW_TASK))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.org/a", started.dataString)
        // Only the NEW_TASK bit is tested, so other flags set on the intent do not break the
        // check.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // No app that can view the URL: the ActivityNotFoundException becomes false.
        shadowOf(activity.application).checkActivities(true)
        assertFalse(ActivityUtils.openExternalUrl(activity, "https://example.org/b"))
    }
}
