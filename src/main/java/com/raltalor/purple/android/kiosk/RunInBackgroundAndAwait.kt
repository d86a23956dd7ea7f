package com.raltalor.purple.android.kiosk

import kotlinx.coroutines.CoroutineScope

// Runs the block in the given scope and returns its result.
internal class RunInBackgroundAndAwait(
    private val block: suspend CoroutineScope.() -> Any?,
) {
    /**
     * The block runs directly in the caller's coroutine with the scope as receiver; nothing is
     * launched, so this suspends until the block finishes.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = scope.block()
}
