/*
 * Gives the shell's code names for three colour resource ids.
 */
package res

import com.raltalor.purple.android.R

/**
 * Colours of the shell, under the names its code uses.
 */
object ColorRes {
    const val navigationIcon = R.color.navigationIcon
    const val toolbarBackground = R.color.toolbarBackground
    const val progress_tint = R.color.progress_tint
}
