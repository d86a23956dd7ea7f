/*
 * Names the app name's string resource id for the shell's code.
 */
package strings

import com.raltalor.purple.android.R

/**
 * Strings of the shell, under the names their callers use.
 */
object StringIds {
    const val PURPLE_KIOSK_NAME = R.string.app_name
}
