/*
 * Holds one dialog style resource id as a compile-time constant.
 */
package theme

import com.raltalor.purple.android.R

/** Styles of the web screens' dialogs. */
object StyleKeys {
    const val alertDialogTheme = R.style.Web_AlertDialogTheme
}
