/*
 * Declares suspending WorkManager operations that cancel work by id, query work info and enqueue
 * uniquely named one-time work. DefaultWorkManagerAdapter implements each one by awaiting
 * WorkManager's result.
 */
package com.raltalor.purple.android.content.manager.downloads

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import java.util.UUID

/**
 * This interface wraps WorkManager.
 */
interface WorkManagerAdapter {
    suspend fun cancelWorkById(id: UUID)
    suspend fun getWorkInfos(workQuery: WorkQuery): List<WorkInfo>
    suspend fun enqueueUniqueWork(uniqueWorkName: String, existingWorkPolicy: ExistingWorkPolicy, work: OneTimeWorkRequest)
}
