/*
 * Builds a non-dismissable alert that asks the user what to do about newly found external storage.
 * The negative button blocks on IssueContentManager.getStorage() and saves the returned storage's
 * id under the storage preference key. The positive button hands a settings-opening action URL to
 * ActionUrlManager. The three managers are filled in by inject(), so they must be set before
 * either button runs.
 */
package com.raltalor.purple.android.ui

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import mu.KLogging

/**
 * [DialogFragment] shown when an external storage was found.
 *
 * Declining stores the internal storage in the settings, accepting opens the settings.
 */
class ExternalStorageFoundDialogFragment : ComponentInjectedFragment() {
    companion object : KLogging() {

        /**
         * Exposes the private TAG, the class's simple name, so callers can tag or look up this
         * dialog.
         */
        val dialogTag: String get() = TAG

        fun newInstance() = ExternalStorageFoundDialogFragment()

        private val TAG: String = ExternalStorageFoundDialogFragment::class.java.simpleName
    }

    @Inject lateinit var actionUrlManager: ActionUrlManager

    @Inject lateinit var issueContentManager: IssueContentManager

    @Inject lateinit var settingsManager: SettingsManager

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.Theme_Purple_Dialog_Alert)
            .setTitle(R.string.app_name)
            .setMessage(R.string.storage_found_dialog_message)
            .setCancelable(false)
            .setNegativeButton(R.string.general_no) { _, _ ->
                val internalStorage = runBlocking {
                    // runBlocking holds the click handler's thread until getStorage() returns.
                    issueContentManager.getStorage()
                }
                // If getStorage() returns null, no setting is written.
                internalStorage?.let { settingsManager.saveStorageId(R.string.pref_key_storage, it.id) }
            }
            .setPositiveButton(R.string.storage_found_dialog_action_button_text) { _, _ ->
                val uri = Uri.parse("purple://app/settings/open")
                actionUrlManager.handleActionUrlBlocking(ActionUrl(uri, emptyMap()))
            }.create()
        // Together with setCancelable(false), this leaves the two buttons as the only way to close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
