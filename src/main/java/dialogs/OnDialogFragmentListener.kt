/*
 * Declared as a fun interface, so a caller may pass a lambda that takes the dismissed fragment and
 * its int type.
 */
package dialogs

import androidx.fragment.app.DialogFragment

/**
 * Told by a dialog fragment, when it goes away, which dialog it was; implemented by the fragment
 * or activity that showed it.
 */
fun interface OnDialogFragmentListener {
    fun onDialogFragmentDismiss(dialogFragment: DialogFragment, type: Int)
}
