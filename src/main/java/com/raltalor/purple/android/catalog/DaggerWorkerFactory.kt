/*
 * Builds WorkManager workers by matching the requested worker class name against a map of worker
 * classes to providers, then asking the matched provider's creator to construct the worker; when
 * nothing matches, createWorker returns null.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider
import mu.KLogging as Logger

class DaggerWorkerFactory(
    private val workerFactories: Map<Class<out ListenableWorker>, Provider<WorkerCreator<*>>>
) : WorkerFactory() {

    companion object : Logger()

    @Suppress("TooGenericExceptionCaught") // Ignoring ClassNotFoundException in forName
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        /**
         * Takes the first key that is the named class or a subclass of it; the name is resolved
         * again for every entry, and a failed lookup counts as no match.
         */
        val entry = workerFactories.entries.firstOrNull {
            try {
                Class.forName(workerClassName).isAssignableFrom(it.key)
            } catch (e: Exception) {
                logger.debug { "Could not find class '$workerClassName'" }
                false
            }
        }
        return entry?.value?.get()?.createWorker(appContext, workerParameters)
    }
}
