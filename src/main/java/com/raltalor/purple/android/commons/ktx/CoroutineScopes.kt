package com.raltalor.purple.android.commons.ktx

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.plus

/**
 * A scope whose coroutines run on [dispatcher] and are cancelled with [job].
 */
fun createCoroutineScope(job: Job, dispatcher: CoroutineDispatcher): CoroutineScope =
    CoroutineScope(job + dispatcher)

/**
 * This scope, with its coroutines named [name].
 */
fun CoroutineScope.withName(name: String): CoroutineScope = this + CoroutineName(name)

/**
 * Runs [block] as a coroutine of [scope] and waits for its result, so that it is cancelled with
 * the scope rather than with the caller.
 */
suspend fun <T> runInScope(scope: CoroutineScope, block: suspend CoroutineScope.() -> T): T =
    scope.async(block = block).await()
