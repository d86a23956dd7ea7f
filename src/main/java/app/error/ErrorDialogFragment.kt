/*
 * Shows an error dialog about a file that could not be opened. newInstance stores the event's file
 * in the fragment arguments, onCreate reads it back into file, and onCreateDialog puts it into the
 * message. onCreateDialog needs file to be set already, so it relies on onCreate running first.
 */
package app.error

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.ui.ComponentInjectedFragment
import errors.ErrorReporter.ErrorEvent
import mu.KLogging as Logger
import messages.ErrorMessages
import strings.CommonStrings
import theme.Styles

internal class ErrorDialogFragment : ComponentInjectedFragment() {
  lateinit var file: String

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The OK button has no listener, so tapping it only closes the dialog.
    return AlertDialog.Builder(requireActivity(), Styles.Default_Dialog)
        .setTitle(CommonStrings.error_error_file_open_title)
        .setMessage(
            getString(
                ErrorMessages.error_error_file_open_message, file))
        .setPositiveButton(CommonStrings.ok, null)
        .create();
  }

  override fun inject(component: FragmentComponent) {  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Reading from the arguments lets the value come back when the fragment is recreated. The `!!`
    // throws if there is no "file" string, so build the fragment through newInstance.
    file = requireArguments().getString("file")!!
  }

  companion object : Logger() {
    fun newInstance(errorEvent: ErrorEvent): ErrorDialogFragment {
      val fragment = ErrorDialogFragment()
      val bundle = Bundle()
      bundle.putString("file", errorEvent.file)
      fragment.arguments = bundle
      return fragment
    }
  }
}
