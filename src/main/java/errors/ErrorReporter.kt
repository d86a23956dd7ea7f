/*
 * report puts an ErrorEvent in, and the errors flow hands events out to whoever shows them.
 */
package errors

import kotlinx.coroutines.flow.Flow

/**
 * Collects the errors met while reading the app's resource files, for the app to show them.
 */
interface ErrorReporter {
    val errors: Flow<ErrorEvent>

    fun report(errorEvent: ErrorEvent)

    /**
     * A resource [file] that could not be used. Its id is the file name, so repeated errors on one
     * file count as one.
     */
    data class ErrorEvent(val file: String, val exception: Throwable? = null) {
        // Generated data class equality still compares exception as well as file, so two events
        // with the same id can be unequal.
        val id: String
            get() = file
    }
}
