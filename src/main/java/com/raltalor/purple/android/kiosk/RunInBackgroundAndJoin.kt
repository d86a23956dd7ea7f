package com.raltalor.purple.android.kiosk

import kotlinx.coroutines.CoroutineScope

// Runs the block in the given scope and discards its result.
internal class RunInBackgroundAndJoin(
    private val block: suspend CoroutineScope.() -> Any?,
) {
    /**
     * Like RunInBackgroundAndAwait but returns Unit; the block still runs in the caller's
     * coroutine and exceptions propagate.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.block()
    }
}
