/*
 * Names the style id of the web screens' alert dialog theme.
 */
package styles

import com.raltalor.purple.android.R

/** Styles of the web screens' dialogs. */
object DialogStyles {
    const val alertDialogTheme = R.style.Web_AlertDialogTheme
}
