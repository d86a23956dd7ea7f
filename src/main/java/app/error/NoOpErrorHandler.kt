/*
 * Error reporter that drops every reported event and whose errors flow completes without emitting.
 */
package app.error

import errors.ErrorReporter as ErrorHandler
import errors.ErrorReporter.ErrorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal object NoOpErrorHandler: ErrorHandler {
  override val errors: Flow<ErrorEvent>
    get() = emptyFlow()

  override fun report(errorEvent: ErrorEvent) {}
}
