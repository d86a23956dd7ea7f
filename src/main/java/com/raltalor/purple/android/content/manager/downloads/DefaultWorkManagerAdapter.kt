/*
 * Implements the adapter by forwarding each call to WorkManager and suspending until the returned
 * future or operation result finishes. Callers therefore see completion as the coroutine resuming,
 * and failure as a thrown exception.
 */
package com.raltalor.purple.android.content.manager.downloads

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.raltalor.purple.android.content.manager.WorkManagerHolder
import java.util.UUID
import kotlinx.coroutines.guava.await

class DefaultWorkManagerAdapter(private val workManagerHolder: WorkManagerHolder) : WorkManagerAdapter {
    /**
     * Read from the holder only on first use, so constructing the adapter does not touch
     * WorkManager.
     */
    private val workManagerLazy = lazy {
        workManagerHolder.workManager
    }

    private val workManager: WorkManager
        get() = workManagerLazy.value

    override suspend fun cancelWorkById(id: UUID) {
        workManager.cancelWorkById(id).result.await()
    }

    override suspend fun getWorkInfos(workQuery: WorkQuery): List<WorkInfo> {
        return workManager.getWorkInfos(workQuery).await()
    }

    override suspend fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, work: OneTimeWorkRequest) {
        workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, work).result.await()
    }
}
