/*
 * Exposes a single WorkManager instance to callers.
 */
package com.raltalor.purple.android.content.manager

import androidx.work.WorkManager

/**
 * Hands out the WorkManager that schedules the content downloads.
 */
interface WorkManagerHolder {
    val workManager: WorkManager
}
