/*
 * Shows a dialog saying the user has no access to the app. OK closes the host activity. When
 * AppInitializationManager's status is an Error, a second button dismisses the dialog and calls
 * retry() on that manager. onCreateDialog reads the status only once, so the set of buttons is
 * fixed when the dialog is built and does not follow later status changes.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import javax.inject.Inject

class AppAccessPermissionDeniedDialogFragment : ComponentInjectedFragment() {
    companion object {
        val TAG = AppAccessPermissionDeniedDialogFragment::class.java.simpleName

        fun newInstance() = AppAccessPermissionDeniedDialogFragment()

        fun getTag() = TAG
    }

    @Inject
    lateinit var appInitializationManager: AppInitializationManager

    /**
     * This reads appInitializationManager, a lateinit field, so inject() must have run first or
     * the read throws UninitializedPropertyAccessException.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.Purple_AlertDialogTheme)
            .setMessage(R.string.no_access_to_the_app_message)
            .setPositiveButton(android.R.string.ok) { dialog, which -> onOkClick(dialog, which) }
        // Only offer a retry when initialization ended in an error
        if (appInitializationManager.status.value is AppInitializationManager.Status.Error) {
            builder.setNegativeButton(R.string.action_settings) { dialog, which ->
                onSettingsClick(
                    dialog,
                    which
                )
            }
        }
        return builder.create()
    }

    private fun onOkClick(dialog: DialogInterface, which: Int) {
        // Finishing the activity takes down the whole screen the dialog sits on, not just the
        // dialog.
        dialog.dismiss()
        requireActivity().finish()
    }

    private fun onSettingsClick(dialog: DialogInterface, which: Int) {
        dismiss()
        appInitializationManager.retry()
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }
}
