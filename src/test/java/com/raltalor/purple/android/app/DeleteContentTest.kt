/*
 * Installs the issue packages into a temporary directory and starts the app past the onboarding on
 * the kiosk home. It then downloads issue-1, walks from the settings action URL through the nested
 * screen to the delete screen, and presses its button and the confirmation dialog's positive
 * button. Last, it waits until the content manager reports no content ids. The directory is
 * created for each test instance and removed only after the app has stopped.
 */
package com.raltalor.purple.android.app

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.presenter.IssuePackages
import com.raltalor.purple.android.ui.settings.DeleteContentDialogFragment
import com.raltalor.purple.android.ui.settings.DeleteContentPreferenceFragment
import com.raltalor.purple.android.ui.settings.SettingsFragment
import com.raltalor.purple.android.ui.web.WebFragment
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The settings' delete screen deletes the downloaded issues of a storage through the content manager. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DeleteContentTest {

    /**
     * JUnit makes a new instance for every test, so each run gets its own empty directory;
     * tearDown deletes it.
     */
    private val files: File = Files.createTempDirectory("delete").toFile()
    /**
     * Onboarding is switched off, so the first screen reached is the kiosk home's WebFragment.
     */
    private val app = RunningApp(IssuePackages.catalog(), files.toPath(), mapOf("show_onboarding" to false))

    @After
    fun tearDown() {
        // Stops the app before its backing directory is removed, so nothing is left reading files
        // that are being deleted.
        app.stop()
        files.deleteRecursively()
    }

    @Test
    fun theDeleteScreenDeletesTheDownloadedIssuesOfTheChosenStorage() {
        // The packages must be on disk before the launch and the download that reads them.
        IssuePackages.write(files)
        val activity = app.launch().get()
        app.awaitScreen<WebFragment>(activity)
        app.download("issue-1")
        val issues = app.application.purpleApplicationComponent.issueContentManager
        // This precondition of exactly one downloaded issue is what makes the empty list at the
        // end show a real deletion.
        assertEquals(1, app.io { issues.getContentIds() }.size)

        // The assertion requires the settings action URL to be accepted; the screen itself appears
        // asynchronously and is awaited on the next line.
        assertTrue(activity.actionUrlManager.handleActionUrlAsync("purple://app/settings/open".toActionUrl()))
        app.awaitScreen<SettingsFragment>(activity).findPreference<Preference>("nested_screen")!!.performClick()
        val screen = app.awaitScreen<DeleteContentPreferenceFragment>(activity)
        // Measures the list at an exact 1080 by 1920 size and lays it out, so that RecyclerView
        // binds its rows; it is called again inside the wait because the storage rows arrive
        // later.
        fun layout() = screen.listView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        layout()
        val button = screen.requireView().findViewById<Button>(R.id.button_delete_content)
        // enabled once the storage list (laid out again as it arrives; the screen waits 250 ms on
        // the main looper's clock for storage events to settle) shows the storage with its issue
        app.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); layout(); button.isEnabled }
        // The condition is asserted again, so a wait that ends without the button being enabled
        // fails here.
        assertTrue(button.isEnabled)
        button.performClick()
        // The confirmation dialog is added through the fragment manager asynchronously, so its tag
        // is awaited before the fragment is cast.
        app.idleUntil { activity.supportFragmentManager.findFragmentByTag(DeleteContentDialogFragment.TAG) != null }
        val confirm = activity.supportFragmentManager.findFragmentByTag(DeleteContentDialogFragment.TAG) as DialogFragment
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The deletion runs asynchronously, so the ids are polled until empty and then compared
        // with an empty list.
        app.idleUntil { app.io { issues.getContentIds() }.isEmpty() }
        assertEquals(emptyList<String>(), app.io { issues.getContentIds() })
    }
}
