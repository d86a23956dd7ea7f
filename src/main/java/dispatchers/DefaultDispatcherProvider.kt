/*
 * Serves the standard coroutine dispatchers and builds a separate fixed thread pool each time
 * createDispatcher is called.
 */
package dispatchers

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

class DefaultDispatcherProvider : DispatcherProvider {
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default

    override fun createDispatcher(name: String, threads: Int): CoroutineDispatcher {
        val count = AtomicInteger()
        // Each pool has its own counter, so with name "sync" and 2 threads the threads are called
        // sync-1 and sync-2. They are daemon threads, so they do not keep the JVM running.
        return Executors.newFixedThreadPool(threads) { runnable ->
            Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
        }.asCoroutineDispatcher()
    }
}
