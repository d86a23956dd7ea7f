/*
 * Factory contract that builds a WorkManager ListenableWorker subtype from context and parameters.
 */
package com.raltalor.purple.android.catalog

import android.content.Context
import androidx.work.WorkerParameters

interface WorkerCreator<T : androidx.work.ListenableWorker> {
    fun createWorker(context: Context, workerParams: WorkerParameters): T
}
