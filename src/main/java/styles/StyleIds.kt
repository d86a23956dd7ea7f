/*
 * Names the no-background dialog style for the shell's code.
 */
package styles

import com.raltalor.purple.android.R

/**
 * Styles of the shell, under the names their callers use.
 */
object StyleIds {
    const val Theme_Purple_Dialog_NoBackground = R.style.Theme_Purple_Dialog_NoBackground
}
