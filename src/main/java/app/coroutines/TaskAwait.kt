/*
 * Suspends until a Google Play services Task finishes, then returns its result, rethrows its
 * exception, or signals cancellation. A task that is already complete is resolved without
 * suspending.
 */
package app.coroutines

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.Task

suspend fun <T> Task<T>.await(): T? {
    if (isComplete) {
        val e = exception
        return when {
            // The exception is checked before isCanceled in both branches, so a failed task
            // reports its error rather than a cancellation.
            e != null -> throw e
            isCanceled -> throw CancellationException("Task $this was cancelled normally.")
            else -> result
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener {
            val exception = exception
            if (exception == null) {
                if (isCanceled) cont.cancel() else cont.resume(result)
            } else {
                cont.resumeWithException(exception)
            }
        }
    }
}
