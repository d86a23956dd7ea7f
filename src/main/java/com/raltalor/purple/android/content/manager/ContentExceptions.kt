/*
 * Reduces a failure that arrives wrapped for a thread or proxy hand-off to the exception that
 * actually describes it.
 */
package com.raltalor.purple.android.content.manager

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.UndeclaredThrowableException
import java.util.concurrent.CompletionException
import java.util.concurrent.ExecutionException

/**
 * Peels the exceptions that only carry another one across threads or proxies, giving the failure
 * itself.
 */
object ContentExceptions {
    fun unwrap(throwable: Throwable): Throwable {
        var current = throwable
        while (current is ExecutionException || current is CompletionException ||
            current is InvocationTargetException || current is UndeclaredThrowableException
        ) {
            // A wrapper without a cause is returned as it is. For example, an ExecutionException
            // wrapping an InvocationTargetException wrapping an IOException yields the
            // IOException.
            current = current.cause ?: break
        }
        return current
    }
}

/**
 * Extension form of the same call.
 */
fun Throwable.unwrap(): Throwable = ContentExceptions.unwrap(this)
