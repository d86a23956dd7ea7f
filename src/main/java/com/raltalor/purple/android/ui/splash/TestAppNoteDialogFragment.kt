/*
 * Shows a one-button note about the test app. The button has no listener, so it only closes the
 * dialog, and the fragment needs no arguments or injected fields.
 */
package com.raltalor.purple.android.ui.splash

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.ComponentInjectedFragment

class TestAppNoteDialogFragment : ComponentInjectedFragment() {
    companion object {
        val TAG = TestAppNoteDialogFragment::class.java.simpleName

        fun newInstance() = TestAppNoteDialogFragment()

        fun getTag() = TAG
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This uses the same dialog theme as the other splash dialogs.
        val builder = AlertDialog.Builder(requireActivity(), R.style.Purple_AlertDialogTheme)
            .setMessage(R.string.test_app_note_message)
            .setPositiveButton(R.string.action_ok, null)
        return builder.create()
    }

    override fun inject(component: FragmentComponent) {
    }
}
