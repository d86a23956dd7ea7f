/*
 * Asks the user to confirm moving content from one Storage to another and, on confirmation, opens
 * MoveContentProgressDialogFragment with the same two storages. newInstance puts both storages
 * into the arguments as Parcelables. onCreate reads them back before onCreateDialog builds the
 * buttons that use them.
 */
package com.raltalor.purple.android.ui.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.content.manager.database.Storage
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import mu.KLogging as Logger
import res.R
import utils.showDialog

class MoveContentDialogFragment : ComponentInjectedFragment() {

    companion object : Logger() {
        @JvmField
        val TAG = MoveContentDialogFragment::class.java.simpleName

        /**
         * Because the storages travel in the arguments bundle, the framework can rebuild this
         * fragment after recreation.
         */
        fun newInstance(fromPath: Storage, toPath: Storage) = MoveContentDialogFragment().also {
            val arguments = Bundle()
            arguments.putParcelable("from", fromPath)
            arguments.putParcelable("to", toPath)
            it.arguments = arguments
        }
    }

    lateinit var fromStorage: Storage

    lateinit var toStorage: Storage

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity(), R.style.Alert_Dark)
            .setTitle(R.string.move_content_title)
            .setMessage(R.string.move_content_message)
            .setNegativeButton(R.string.move_content_cancel, null)
            .setPositiveButton(R.string.move_content_confirm) { dialogInterface, _ ->
                activity?.let {
                    it.supportFragmentManager.showDialog(
                        MoveContentProgressDialogFragment.TAG
                    ) {
                        // The progress dialog receives the storages this dialog was created with.
                        MoveContentProgressDialogFragment.newInstance(fromStorage, toStorage)
                    }
                    dialogInterface.dismiss()
                }
            }
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException when an entry is missing, and
        // requireArguments throws IllegalStateException when there are no arguments, so the
        // fragment must be created through newInstance.
        fromStorage = requireNotNull(requireArguments().getParcelable<Storage>("from"))
        toStorage = requireNotNull(requireArguments().getParcelable<Storage>("to"))
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

}
