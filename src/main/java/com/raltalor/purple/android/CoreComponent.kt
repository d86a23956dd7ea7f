/*
 * Builds a dispatcher provider and a coroutine scope anew on every call; nothing is kept between
 * calls.
 */
package com.raltalor.purple.android

import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The core module: the dispatchers and the application-wide coroutine scope.
 */
class CoreComponent {

    fun dispatcherProvider(): DispatcherProvider = DefaultDispatcherProvider()

    /**
     * Every call passes a new SupervisorJob, so scopes from separate calls never share a job.
     */
    fun coroutineScope() = createCoroutineScope(SupervisorJob(), Dispatchers.Default)
}
