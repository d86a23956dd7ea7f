/*
 * Shows a progress dialog whose title and message are string resource ids kept in the fragment
 * arguments. newInstance writes them and onCreateDialog reads them, so creating the fragment any
 * other way makes requireArguments throw.
 */
package dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import fragments.FragmentCompanion
import dialog.BaseDialogFragment
import ui.R

class ProgressDialogFragment : BaseDialogFragment() {

    companion object : FragmentCompanion() {

        /**
         * Derived from the class name, so renaming the class changes the tag.
         */
        @JvmField
        val TAG: String = ProgressDialogFragment::class.java.simpleName
        private const val ARG_ID = "ARG_ID"
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"

        /**
         * The title and message are string resource ids, resolved with getString only when the
         * dialog is created.
         */
        fun newInstance(id: String, title: Int, message: Int): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val args = Bundle().apply {
                putString(ARG_ID, id)
                putInt(ARG_TITLE, title)
                putInt(ARG_MESSAGE, message)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val message: String
        get() = getString(requireArguments().getInt(ARG_MESSAGE))

    private val title: String
        get() = getString(requireArguments().getInt(ARG_TITLE))

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.UiKitAlertDialogTheme)
            .setTitle(title)

        // The layout is inflated with the builder's theme so its views match the dialog. The null
        // root is why InflateParams is suppressed.
        val v = LayoutInflater.from(ContextThemeWrapper(requireContext(), R.style.UiKitAlertDialogTheme)).inflate(R.layout.dialog_progress, null)
        v.findViewById<TextView>(R.id.progress_dialog_message).text = message

        return builder.setView(v)
            .setNegativeButton(common.R.string.button_cancel) { dialog, id -> onNegativeClick(dialog, id) }
            .create()
    }

    /**
     * Cancelling rather than dismissing also runs any cancel listener before the dialog closes.
     */
    private fun onNegativeClick(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }

}
