/*
 * Shows a one-button warning that this is a pre-release version. The button has no listener, so
 * pressing it only closes the dialog and leaves the host activity running.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.ComponentInjectedFragment

class PreReleaseVersionWarningDialogFragment : ComponentInjectedFragment() {
    companion object {
        val TAG = PreReleaseVersionWarningDialogFragment::class.java.simpleName

        fun newInstance() = PreReleaseVersionWarningDialogFragment()

        fun getTag() = TAG
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This uses the same dialog theme as the other splash dialogs.
        val builder = AlertDialog.Builder(requireActivity(), R.style.Purple_AlertDialogTheme)
            .setMessage(R.string.pre_release_version_warning_message)
            .setPositiveButton(R.string.action_ok, null)
        return builder.create()
    }

    override fun inject(component: FragmentComponent) {
    }
}
