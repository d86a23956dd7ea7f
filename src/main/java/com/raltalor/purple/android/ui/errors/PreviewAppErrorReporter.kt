package com.raltalor.purple.android.ui.errors

import errors.ErrorReporter
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription

/**
 * [ErrorReporter] used by preview apps.
 *
 * Errors reported while nobody is subscribed are kept in a backlog, which is emitted to every new
 * subscriber.
 */
class PreviewAppErrorReporter : ErrorReporter {

    private val backlog = CopyOnWriteArrayList<ErrorReporter.ErrorEvent>()

    // buffer of one, so that reportError can emit without suspending
    private val errorFlow = MutableSharedFlow<ErrorReporter.ErrorEvent>(extraBufferCapacity = 1)

    override val errors: Flow<ErrorReporter.ErrorEvent>
        get() = errorFlow
            .onSubscription {
                // The backlog is never cleared, so each new collector replays every error stored
                // while nobody listened.
                backlog.forEach { emit(it) }
            }

    override fun report(error: ErrorReporter.ErrorEvent) {
        logger.debug { "reportError[error=$error]" }
        // Only reported errors are routed by subscriber count: with no collector the error goes to
        // the backlog, otherwise it is emitted live.
        if (errorFlow.subscriptionCount.value > 0) {
            logger.debug { "reportError -> publish" }
            errorFlow.tryEmit(error)
        } else {
            logger.debug { "reportError -> backlog" }
            backlog.add(error)
        }
    }

    companion object : mu.KLogging()
}
