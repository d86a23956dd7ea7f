/*
 * Shows an error alert with a title, a kiosk access denied message, and one OK button that only
 * dismisses it. Nothing is injected.
 */
package com.raltalor.purple.android.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent

class KioskAccessDeniedDialogFragment : ComponentInjectedFragment() {
    companion object {
        private val TAG: String = KioskAccessDeniedDialogFragment::class.java.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), R.style.Theme_Purple_Dialog_Alert)
            .setTitle(R.string.error_title)
            .setMessage(R.string.kiosk_mode_access_denied)
            .setPositiveButton(R.string.general_ok, null)
            .create()
    }

    /**
     * Left empty because the fragment has no injected fields.
     */
    override fun inject(component: FragmentComponent) {
    }
}
