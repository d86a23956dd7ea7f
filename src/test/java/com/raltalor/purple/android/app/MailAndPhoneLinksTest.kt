/*
 * Passes mailto and tel action URLs to the activity's action URL manager and checks the intents it
 * starts. Each wait peeks at the next started activity, and reading nextStartedActivity removes
 * it, so every step sees only the intent of its own link.
 */
package com.raltalor.purple.android.app

import android.content.Intent
import android.net.Uri
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** mailto and tel action URLs reach MainActivity's PurpleAppActionUrlHandler, which opens the mail and phone apps. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MailAndPhoneLinksTest {

    /**
     * Onboarding is off, so the launch reaches the kiosk home.
     */
    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun mailAndPhoneLinksOpenTheMailAndDialApps() {
        val activity = app.launch().get()
        app.awaitScreen<WebFragment>(activity)
        // The activity's shadow records the started intents in order.
        val started = shadowOf(activity)

        // The URL holds a backslash followed by n, which the handler turns into a real line break
        // in the mail text.
        activity.actionUrlManager.handleActionUrlAsync("mailto:info@example.com?subject=Hello&body=one\\ntwo".toActionUrl())
        app.idleUntil { started.peekNextStartedActivity() != null }
        // Taking the intent removes it, so the next wait can only end at the next link's intent.
        val mail = started.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("info@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("one\ntwo", mail.getStringExtra(Intent.EXTRA_TEXT))

        // A header list that ends in "&" still opens the mail app.
        activity.actionUrlManager.handleActionUrlAsync("mailto:info@example.com?subject=Hello&".toActionUrl())
        app.idleUntil { started.peekNextStartedActivity() != null }
        // A trailing "&" leaves an empty header entry that does not stop the subject from being
        // read.
        assertEquals("Hello", started.nextStartedActivity?.getStringExtra(Intent.EXTRA_SUBJECT))

        // A tel link starts the dialer with the same URI rather than placing a call.
        activity.actionUrlManager.handleActionUrlAsync("tel:+49301234567".toActionUrl())
        app.idleUntil { started.peekNextStartedActivity() != null }
        val dial = started.nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:+49301234567"), dial.data)
    }
}
