/*
 * create runs only when the tag is free. When a fragment of any type already holds that tag, no
 * dialog is built at all.
 */
package dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog that [create] builds under [tag], unless one is already shown under that tag.
 */
fun showDialogIfNotShown(fragmentManager: FragmentManager, tag: String, create: () -> DialogFragment) {
    if (fragmentManager.findFragmentByTag(tag) == null) {
        create().show(fragmentManager, tag)
    }
}
