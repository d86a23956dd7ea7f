package com.raltalor.purple.android.core.startup

import app.startup.StartupTask
import kotlinx.coroutines.withTimeout
import mu.KLogging as Logger
import kotlin.time.Duration.Companion.seconds

/**
 * A named phase of the app initialization whose tasks are run one after another.
 */
class InitializationPhase(private val identifier: String) {

    /**
     * Keeps every registered task for the total count, while pendingTasks shrinks as tasks finish.
     */
    private val allTasks = ArrayDeque<StartupTask>()
    private val pendingTasks = ArrayDeque<StartupTask>()

    /**
     * Adds a new [StartupTask] which gets executed for this phase.
     */
    fun addTask(initializationTask: StartupTask) {
        allTasks.add(initializationTask)
        pendingTasks.add(initializationTask)
    }

    /**
     * Starts all pending tasks.
     */
    suspend fun runTasks(
        onTaskStarted: (task: StartupTask) -> Unit,
        onTaskFailed: (task: StartupTask, throwable: Throwable) -> Unit,
        onTaskFinished: (task: StartupTask) -> Unit
    ) {
        startNextTask(onTaskStarted, onTaskFailed, onTaskFinished)
    }

    /**
     * Starts the next pending [StartupTask] with a timeout of 60 seconds and
     * continues with the following one once it has finished.
     */
    private suspend fun startNextTask(
        onTaskStarted: (task: StartupTask) -> Unit,
        onTaskFailed: (task: StartupTask, throwable: Throwable) -> Unit,
        onTaskFinished: (task: StartupTask) -> Unit
    ) {
        // Returns when nothing is pending, which ends the chain of calls.
        val initializationTask = pendingTasks.firstOrNull() ?: return
        onTaskStarted(initializationTask)
        try {
            // Each task gets its own 60 second limit; a timeout is caught below as an exception
            // like any other failure.
            withTimeout(60.seconds) {
                initializationTask.performInitialization()
            }
        } catch (e: Exception) {
            onTaskFailed(initializationTask, e)
            // Rethrown so the remaining tasks of this phase are not run; the failed task stays
            // first in pendingTasks.
            throw e
        }
        // Removed only after success, so a failed task is still counted as pending.
        pendingTasks.removeFirst()
        onTaskFinished(initializationTask)
        startNextTask(onTaskStarted, onTaskFailed, onTaskFinished)
    }

    fun getIdentifier(): String {
        return identifier
    }

    fun getPendingTaskCount(): Int {
        return pendingTasks.size
    }

    fun getTotalTaskCount(): Int {
        return allTasks.size
    }

    fun registerTask(initializationTask: StartupTask) {
        addTask(initializationTask)
    }

    companion object : Logger()
}
