/*
 * Re-exports one layout resource id as a compile-time constant under a snake_case name.
 */
package layouts

import com.raltalor.purple.android.R

/**
 * Layouts of the shell, under the names their callers use.
 */
object LayoutIds {
    const val html_entitlement_login_fragment = R.layout.html_entitlement_login_fragment
}
