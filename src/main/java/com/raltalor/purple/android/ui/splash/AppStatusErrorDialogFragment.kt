/*
 * Maps a startup status code, passed as a navigation argument, to an error message. The dialog has
 * one button, which dismisses it and asks the injected AppInitializationManager to retry. The code
 * reaches args through navArgs(), which builds it from the fragment's arguments with
 * AppStatusErrorDialogFragmentArgs.fromBundle.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.status.AppGuardResponseCode
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import javax.inject.Inject

class AppStatusErrorDialogFragment : ComponentInjectedFragment() {
    /**
     * This is lazy: the bundle is only parsed on the first read in onCreateDialog, so a missing or
     * null response_code surfaces there as IllegalArgumentException.
     */
    private val args: AppStatusErrorDialogFragmentArgs by navArgs()

    @Inject
    lateinit var appInitializationManager: AppInitializationManager

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(requireActivity(), R.style.Purple_AlertDialogTheme)
        val message = when (args.responseCode) {
            AppGuardResponseCode.OFFLINE -> R.string.error_network
            AppGuardResponseCode.LOCALE_CHANGED -> R.string.locale_not_supported_message
            AppGuardResponseCode.UNKNOWN -> R.string.error_unknown
            // The when has no else branch, so each new response code must be placed in one of its
            // branches. These three codes have no message and make onCreateDialog throw.
            AppGuardResponseCode.OK,
            AppGuardResponseCode.UPDATE_REQUIRED,
            AppGuardResponseCode.FORBIDDEN -> throw IllegalStateException()
        }
        val dialog = dialogBuilder
            .setMessage(message)
            .setPositiveButton(R.string.action_settings) { dialog, which -> onPositiveButtonClick(dialog, which) }
            .create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun onPositiveButtonClick(dialog: DialogInterface, which: Int) {
        dismiss()
        // Retry runs after dismiss(), which is called first on every click.
        appInitializationManager.retry()
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }
}
