/*
 * Builds an alert with the shared error title, the app not found message, and one OK button. Its
 * listener is null, so tapping it only closes the alert. The fragment has no dependencies.
 */
package com.raltalor.purple.android.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent

/**
 * [DialogFragment] shown when no phone app was found.
 */
class NoPhoneAppFoundDialogFragment : ComponentInjectedFragment() {
    companion object {
        private val TAG = NoPhoneAppFoundDialogFragment::class.java.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), R.style.Theme_Purple_Dialog_Alert)
            .setTitle(R.string.error_title)
            .setMessage(R.string.app_not_found_text)
            .setPositiveButton(R.string.general_ok, null)
            .create()
    }

    /**
     * Empty because there is nothing to inject; the override is still required by
     * ComponentInjectedFragment.
     */
    override fun inject(component: FragmentComponent) {
    }
}
