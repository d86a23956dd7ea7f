/*
 * Confirmation dialog shown before deleting content from one storage. newInstance puts the Storage
 * into the arguments, and onCreate reads it back into fromStorage. The positive button opens
 * DeleteContentProgressDialogFragment for that storage through the activity's fragment manager and
 * then dismisses this dialog. The negative button only closes it. Dependencies come from the
 * FragmentComponent in inject.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import appres.R
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import mu.KLogging as Logger
import utils.showDialog

class DeleteContentDialogFragment : ComponentInjectedFragment() {

    lateinit var fromStorage: Storage

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when there are no arguments, and requireNotNull throws when the
        // storage is missing, so the fragment must be built through newInstance.
        fromStorage = requireNotNull(requireArguments().getParcelable(ARG_FROM))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(
            requireActivity(),
            themeres.R.style.MaterialThemeOverlay_AppCompat_Dialog_Alert
        )
            .setTitle(R.string.settings_delete_content_confirm_dialog_title)
            .setMessage(R.string.settings_delete_content_confirm_dialog_message)
            .setNegativeButton(R.string.settings_delete_content_confirm_dialog_no, null)
            .setPositiveButton(R.string.settings_delete_content_confirm_dialog_yes) { di, _ ->
                activity?.apply {
                    // showDialog is keyed by the progress dialog's TAG, and the lambda builds a
                    // new instance for fromStorage.
                    supportFragmentManager.showDialog(DeleteContentProgressDialogFragment.TAG) {
                        DeleteContentProgressDialogFragment.newInstance(fromStorage)
                    }
                    // Dismissal sits inside activity?.apply, so nothing happens when the fragment
                    // has no activity.
                    di.dismiss()
                }
            }
            .create()
    }

    companion object : Logger() {

        private const val ARG_FROM = "from"

        /**
         * JvmField exposes TAG to Java as a plain static field.
         */
        @JvmField
        val TAG: String = DeleteContentDialogFragment::class.java.simpleName

        fun newInstance(fromPath: Storage): DeleteContentDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(ARG_FROM, fromPath)
            return DeleteContentDialogFragment().apply {
                arguments = bundle
            }
        }
    }
}
