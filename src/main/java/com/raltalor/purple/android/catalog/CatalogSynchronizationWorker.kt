/*
 * Runs one catalog synchronization as a WorkManager job and reports success or failure; unexpected
 * errors are sent to crash reporting, while cancellations and network errors are not.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.network.NetworkException
import java.util.concurrent.CancellationException

class CatalogSynchronizationWorker(
    private val context: Context,
    private val workerParams: WorkerParameters,
    private val catalogSynchronizer: CatalogSyncer
) : CoroutineWorker(context, workerParams) {

    companion object {
        const val FULL_SYNC = "full_sync"
    }

    override suspend fun doWork(): Result = try {
        // A request without this input key runs a full sync, since the default is true.
        val fullSync = inputData.getBoolean(FULL_SYNC, true)
        catalogSynchronizer.sync(fullSync)
        Result.success()
    } catch (e: Exception) {
        // cancellations and network errors are expected and not reported
        if (e !is CancellationException && e !is NetworkException) {
            CrashReportManager.logException("Error during catalog synchronization: ${e.message}", e)
        }
        // Every caught exception ends in failure, never a retry, including the unreported ones.
        Result.failure()
    }
}
