package messages

import com.raltalor.purple.android.R

/**
 * Error message strings, under the names their callers use.
 */
object ErrorMessages {
    /** Takes the name of the file that could not be opened. */
    const val error_error_file_open_message = R.string.error_file_open_message
}
