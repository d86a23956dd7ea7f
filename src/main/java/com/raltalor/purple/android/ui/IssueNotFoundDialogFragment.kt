/*
 * Shows a title-only alert saying an issue wasn't found, with one OK button. The listener is null,
 * so tapping OK only dismisses the alert.
 */
package com.raltalor.purple.android.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import mu.KLogging

class IssueNotFoundDialogFragment : ComponentInjectedFragment() {
    companion object : KLogging() {
        private val TAG = IssueNotFoundDialogFragment::class.java.simpleName
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), R.style.Theme_Purple_Dialog_Alert)
            .setTitle(R.string.issue_not_found_message)
            .setPositiveButton(R.string.general_ok, null)
            .create()
    }

    /**
     * The fragment needs no dependencies, so injection is skipped.
     */
    override fun inject(component: FragmentComponent) {}
}
