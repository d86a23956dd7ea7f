package com.raltalor.purple.android.content.manager

import androidx.core.os.OperationCanceledException
import com.raltalor.xar.HttpException
import com.raltalor.xar.XarException
import mu.KotlinLogging as e_2
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException
import kotlinx.coroutines.delay

private val logger = e_2.logger("Retry")

/**
 * Retries [block] up to [times] times, starting with a delay of [initialDelay] between consecutive attempts
 * and multiplying this delay with [factor] after each attempt, capped at [maxDelay].
 * Only [IOException]s are retried, except HTTP client errors and unknown hosts.
 * Throws any exception occurring in the last attempt.
 */
public suspend fun <T> retry(
    times: Int = Int.MAX_VALUE,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    factor: Double = 2.0,
    block: suspend () -> T,
): T {
    var currentDelay = initialDelay
    // Runs times - 1 guarded attempts; the final attempt below is unguarded so its exception
    // propagates. With times = 1 the block runs once without retrying.
    repeat(times - 1) { attempt ->
        @Suppress("SwallowedException")
        try {
            return block()
        } catch (e: InterruptedException) {
            throw e
        } catch (e: InterruptedIOException) {
            throw e
        } catch (e: OperationCanceledException) {
            throw e
        } catch (e: IOException) {
            var throwable: Throwable = e
            // Unwraps XarException chains to reach the underlying cause, so an HTTP or host error
            // wrapped by the xar library is still recognised.
            while (throwable.cause != null && throwable is XarException) {
                throwable = throwable.cause!!
            }
            if (throwable is HttpException) {
                // HTTP 4xx responses are client errors that a retry will not fix, so they are
                // rethrown immediately.
                if (throwable.response.code in 400..499) {
                    throw e
                }
            } else if (throwable is UnknownHostException) {
                throw e
            }
            logger.warn { "Error during attempt $attempt: $e, retrying..." }
        }
        delay(currentDelay)
        // With the defaults the delays are 100, 200, 400, 800, then 1000 ms for every later
        // attempt.
        currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
    }
    return block()
}
