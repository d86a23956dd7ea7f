/*
 * Shows a fixed message that the app is not supported on this platform. Its single button finishes
 * the host activity, which takes the dialog down with it. The dialog takes no arguments and no
 * injected fields.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.ComponentInjectedFragment

class AppNotSuitableForPlatformDialogFragment : ComponentInjectedFragment() {
    companion object {
        val TAG = AppNotSuitableForPlatformDialogFragment::class.java.simpleName

        fun newInstance() = AppNotSuitableForPlatformDialogFragment()

        fun getTag() = TAG
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.Purple_AlertDialogTheme)
            .setMessage(getString(R.string.app_not_supported_message))
            .setPositiveButton(R.string.action_ok) { dialog, which -> onOkClick(dialog, which) }
        return builder.create()
    }

    private fun onOkClick(dialog: DialogInterface, which: Int) {
        // This is the only button, so the dialog offers no retry or way to stay in the app.
        requireActivity().finish()
    }

    override fun inject(component: FragmentComponent) {
    }
}
