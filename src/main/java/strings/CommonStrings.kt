/*
 * Names two shared string resource ids for their callers.
 */
package strings

import com.raltalor.purple.android.R

/**
 * Strings shared by several screens, under the names their callers use.
 */
object CommonStrings {
    const val error_error_file_open_title = R.string.error_file_open_title
    const val ok = R.string.general_ok
}
