/*
 * Shows a required-update dialog whose download button opens an update link and then finishes the
 * host activity. newInstance stores an optional URL under UPDATE_URL in the fragment arguments,
 * and onCreate copies it into updateUrl. The click handler then either opens that URL with
 * ACTION_VIEW or uses the Play Store intent from the injected AppStatusManager.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import javax.inject.Inject

class AppUpdateDialogFragment : ComponentInjectedFragment() {
    companion object {
        val TAG = AppUpdateDialogFragment::class.java.simpleName

        fun newInstance(updateUrl: String?): AppUpdateDialogFragment {
            val fragment = AppUpdateDialogFragment()
            val arguments = Bundle()
            // A null URL is stored as a null value, which the fallback in onOkClick then treats
            // the same as no URL.
            arguments.putString("UPDATE_URL", updateUrl)
            fragment.arguments = arguments
            return fragment
        }

        fun getTag() = TAG
    }

    @Inject
    lateinit var appStatusManager: AppStatusManager

    @Inject
    lateinit var appConfigurationManager: AppConfigurationManager

    private var updateUrl: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.Purple_AlertDialogTheme)
            .setMessage(getString(R.string.app_update_required_message))
            .setPositiveButton(R.string.action_download) { dialog, which -> onOkClick(dialog, which) }
        return builder.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was built without
        // newInstance and has no arguments. Reading from arguments, not saved state, means
        // updateUrl comes back after the fragment is recreated.
        updateUrl = requireArguments().getString("UPDATE_URL")
    }

    private fun onOkClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Falls back to the status manager's Play Store intent when no update URL was passed
        // TextUtils.isEmpty covers both null and "", so either falls back to the status manager
        // intent.
        val updateIntent: Intent =
            if (TextUtils.isEmpty(updateUrl)) {
                appStatusManager.createPlayStoreIntent()
            } else {
                // Uri.parse does not check the text, and if no activity handles the resulting
                // intent, startActivity throws ActivityNotFoundException.
                Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
            }
        startActivity(updateIntent)
        // The activity finishes right after the intent is launched, so the app closes whether or
        // not the user completes the update.
        requireActivity().finish()
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }
}
