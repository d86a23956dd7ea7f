/*
 * Shows a one-button notice that there is not enough free space to move content. It takes no
 * arguments and has nothing injected, so creating it with newInstance and showing it is all it
 * needs.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import mu.KLogging as Logger
import res.R

class MoveContentNotEnoughFreeSpaceDialogFragment : ComponentInjectedFragment() {

    companion object : Logger() {

        private val TAG = MoveContentNotEnoughFreeSpaceDialogFragment::class.java.simpleName

        /**
         * Exposes the private TAG for callers to use as the fragment tag.
         */
        fun getTagName() = TAG

        fun newInstance() = MoveContentNotEnoughFreeSpaceDialogFragment().also {
            val arguments = Bundle()
            it.arguments = arguments
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The OK button has no listener, so pressing it only closes the dialog.
        return AlertDialog.Builder(requireActivity(), R.style.Alert_Dark)
            .setTitle(R.string.move_content_not_enough_free_space_title)
            .setMessage(R.string.move_content_not_enough_free_space_message)
            .setPositiveButton(R.string.move_content_not_enough_free_space_ok, null)
            .create()
    }

    override fun inject(component: FragmentComponent) {
        // no dependency injection needed here
    }
}
