/*
 * One interface for asking for the main, IO and default dispatchers instead of the Dispatchers
 * object. createDispatcher defaults to a single thread, which runs its tasks one at a time.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Supplies the coroutine dispatchers that the app's managers run on, so that tests can swap them.
 */
interface DispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher

    /** A dispatcher of its own, on [threads] threads named after [name]. */
    fun createDispatcher(name: String, threads: Int = 1): CoroutineDispatcher
}
