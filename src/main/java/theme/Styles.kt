/*
 * Aliases one dialog style resource id as a compile-time constant.
 */
package theme

import com.raltalor.purple.android.R

/**
 * Styles of the shell, under the names their callers use.
 */
object Styles {
    const val Default_Dialog = R.style.Theme_Purple_Dialog_Alert
}
