/*
 * Screen and fragment helpers: a tablet check on the smallest screen width, and a replace
 * transaction that can go on the back stack.
 */
package util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Whether the device has a tablet's screen (its smaller side at least 600dp).
 */
val Context.isTablet: Boolean
    get() = resources.configuration.smallestScreenWidthDp >= 600

/**
 * Puts [fragment] into [containerId] in place of what is there; with [allowPopUp] the change goes
 * on the back stack under [name], so back (or popping [name]) removes it again.
 */
fun FragmentManager.replace(fragment: Fragment, containerId: Int, allowPopUp: Boolean, name: String?) {
    val transaction = beginTransaction().replace(containerId, fragment)
    // Without allowPopUp the replacement is not recorded, so back cannot bring the previous
    // fragment back.
    if (allowPopUp) transaction.addToBackStack(name)
    // commit runs asynchronously and throws if called after the host has saved its state.
    transaction.commit()
}
