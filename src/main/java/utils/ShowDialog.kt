/*
 * Guards against stacking duplicate dialogs; create is called only when the tag is free.
 */
package utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog made by [create] under [tag], unless a fragment with that tag is already
 * there.
 */
fun FragmentManager.showDialog(tag: String, create: () -> DialogFragment) {
    if (findFragmentByTag(tag) == null) {
        create().show(this, tag)
    }
}
