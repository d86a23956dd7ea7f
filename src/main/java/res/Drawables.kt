/*
 * Names the settings icon's drawable id for the shell's code.
 */
package res

import com.raltalor.purple.android.R

/**
 * Drawables of the shell, under the names its code uses.
 */
object Drawables {
    const val settingsIcon = R.drawable.settings_icon
}
