package com.raltalor.purple.android.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import javax.inject.Inject
import mu.KLogging
import preferences.PreferenceKeys
import app.ResourceKeys
import theme.R

/**
 * Shows a dialog if the user has no default storage available and allows to navigate to the settings.
 */
class DefaultStorageMissingDialogFragment : ComponentInjectedFragment() {

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var settingsManager: SettingsManager

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * Dialog shown when no default storage is available; one button dismisses, the other opens
     * settings via an action URL.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogStyle)
            .setTitle(ResourceKeys.default_storage_missing_title)
            .setMessage(ResourceKeys.default_storage_missing_message)
            // The positive button stores the choice itself, since the hosting fragment replaces the dialog's
            // cancel listener; a dialog that can't be cancelled by back or touch gets no other cancel.
            .setPositiveButton(ResourceKeys.default_storage_missing_positive) { dialog, _ ->
                settingsManager.putBoolean(getString(PreferenceKeys.DEFAULT_STORAGE_MISSING_DIALOG_SHOWN), true)
                dialog.cancel()
            }
            .setNegativeButton(ResourceKeys.default_storage_missing_open_settings) { dialog, _ ->
                val actionUrl = ActionUrl("purple://app/settings/open".toUri(), emptyMap())
                // Blocks until the action URL is handled, then dismisses the dialog.
                actionUrlManager.handleActionUrlBlocking(actionUrl)
                dialog.dismiss()
            }
            .setOnCancelListener { settingsManager.putBoolean(getString(PreferenceKeys.DEFAULT_STORAGE_MISSING_DIALOG_SHOWN), true) }
        // Not cancelable by back press or outside touch, so a choice must be made by button.
        return builder.create().apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    companion object : KLogging() {
        val dialogTag: String = DefaultStorageMissingDialogFragment::class.java.simpleName
        fun newInstance() = DefaultStorageMissingDialogFragment()
    }
}
