/*
 * Runs queued initialization phases one after another on a background coroutine and publishes
 * progress as a StateFlow of Status. Callers add phases while the status is Pending, then call
 * start, which counts the pending tasks, walks the phase queue in insertion order and ends in Done
 * or Error. Each phase reports task start, failure and finish back to a private
 * InitializationState, which keeps the timings and counters and is the only writer of the status
 * flow. After an Error, retry resumes with the phases still queued.
 */
package com.raltalor.purple.android.core.startup

import app.startup.StartupTask as InitializationTask
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mu.KLogging as Logger

/**
 * Takes care of initializing objects in several @see [InitializationPhase]s.
 */
class AppInitializationManager(
    dispatcherProvider: DispatcherProvider
) {

    /**
     * Moves from Pending to Initializing, then to Done or Error; retry goes from Error back to
     * Initializing.
     */
    sealed class Status {

        object Pending : Status()

        /**
         * Progress is a whole percentage of tasks finished across all phases; phase and task stay
         * null until the first phase or task begins.
         */
        data class Initializing(
            val phase: InitializationPhase? = null,
            val task: InitializationTask? = null,
            val progress: Int = 0,
        ) : Status()

        /**
         * Wall-clock milliseconds measured from onStart.
         */
        data class Done(val duration: Long) : Status()

        data class Error(val throwable: Throwable) : Status()

    }

    /**
     * Phases still to run. The head is removed only after it completes, so a phase that throws
     * stays queued for retry.
     */
    private val phases = ArrayDeque<InitializationPhase>()

    /**
     * Keyed by getIdentifier. A later phase with the same identifier replaces the map entry, while
     * both phases stay in the queue.
     */
    private val phasesByIdentifier = mutableMapOf<String, InitializationPhase>()

    private val state = InitializationState()

    /**
     * A supervisor job keeps the scope usable after one launched child fails, so retry can launch
     * again.
     */
    private val job: CompletableJob = SupervisorJob()

    private val scope: CoroutineScope = createCoroutineScope(job, dispatcherProvider.io)

    val status: StateFlow<Status> = state.status

    /**
     * Runs the head phase, drops it, then recurses until the queue is empty, so the recursion
     * depth equals the number of phases left. An exception from runTasks or a callback escapes
     * before removeFirst, which leaves that phase at the head.
     */
    private suspend fun enterNextPhase() {
        val phase = phases.firstOrNull() ?: return
        state.onPhaseEntered(phase)
        phase.runTasks(
            onTaskStarted = state::onTaskStarted,
            onTaskFailed = state::onTaskFailed,
            onTaskFinished = state::onTaskFinished
        )
        state.onPhaseFinished(phase)
        phases.removeFirst()
        enterNextPhase()
    }

    /**
     * Throws IllegalStateException once start has moved the status away from Pending.
     */
    fun addPhase(initializationPhase: InitializationPhase) {
        check(status.value is Status.Pending) {
            "Can only add phases before starting"
        }
        phases.add(initializationPhase)
        phasesByIdentifier[initializationPhase.getIdentifier()] = initializationPhase
    }

    fun addPhases(initializationPhases: List<InitializationPhase>) {
        for (phase in initializationPhases) {
            addPhase(phase)
        }
    }

    /**
     * Does not recount tasks, so progress continues from the counters left by the failed run.
     */
    fun retry() {
        check(status.value is Status.Error) {
            "Can retry when in ERROR state"
        }
        scope.launch {
            try {
                state.onRetry()
                enterNextPhase()
                state.onFinish()
            } catch (e: Exception) {
                state.onError(e)
            }
        }
    }

    /**
     * Returns at once; the work runs on the io dispatcher, and its outcome is seen only through
     * status.
     */
    fun start() {
        check(status.value is Status.Pending) {
            "Can only start when in PENDING state"
        }
        scope.launch {
            try {
                // Must come first, because it switches status to Initializing, which the casts in
                // onPhaseEntered and the task callbacks require.
                state.onStart(phases)
                enterNextPhase()
                state.onFinish()
            } catch (e: Exception) {
                state.onError(e)
            }
        }
    }

    private class InitializationState {

        private var error: Throwable? = null

        private var startTime = 0L

        private var phaseStartTime = 0L

        private var taskStartTime = 0L

        private var totalTaskCount: Int = 0

        private var pendingTaskCount: Int = 0

        val status = MutableStateFlow<Status>(Status.Pending)

        fun onError(e: Throwable) {
            logger.error { "Error during app initialization: ${e.message}" }
            status.value = Status.Error(e)
            error = e
        }

        fun onFinish() {
            val duration = System.currentTimeMillis() - startTime
            logger.info { "App initialization finished, duration: ${duration}ms" }
            status.value = Status.Done(duration)
        }

        fun onPhaseEntered(phase: InitializationPhase) {
            logger.debug { "\t[${phase.getIdentifier()}] Entered phase (${phase.getTotalTaskCount()} tasks)" }
            phaseStartTime = System.currentTimeMillis()
            status.value = (status.value as Status.Initializing).copy(phase = phase, task = null)
        }

        fun onPhaseFinished(phase: InitializationPhase) {
            val duration = System.currentTimeMillis() - phaseStartTime
            logger.debug { "\t[${phase.getIdentifier()}] Phase finished, duration: ${duration}ms" }
        }

        fun onRetry() {
            logger.info { "Retry app initialization" }
            status.value = Status.Initializing()
        }

        fun onStart(phases: ArrayDeque<InitializationPhase>) {
            logger.info { "Start app initialization" }
            // Sums getPendingTaskCount over every queued phase; this total is the denominator for
            // progress.
            totalTaskCount = phases.sumBy { it.getPendingTaskCount() }
            pendingTaskCount = totalTaskCount
            status.value = Status.Initializing()
            startTime = System.currentTimeMillis()
        }

        fun onTaskFailed(task: InitializationTask, e: Throwable) {
            logger.debug { "\t\t[${task.identifier}] Task failed: ${e.message}" }
        }

        fun onTaskFinished(task: InitializationTask) {
            pendingTaskCount--
            val progress = ((totalTaskCount - pendingTaskCount) * 100) / totalTaskCount
            status.value = (status.value as Status.Initializing).copy(progress = progress)
            // Measured from the most recent onTaskStarted call, since a single field holds the
            // task start time.
            val duration = System.currentTimeMillis() - taskStartTime
            logger.debug { "\t\t[${task.identifier}] Task finished, duration: ${duration}ms, progress: $progress%" }
        }

        fun onTaskStarted(task: InitializationTask) {
            logger.debug { "\t\t[${task.identifier}] Task started" }
            taskStartTime = System.currentTimeMillis()
            status.value = (status.value as Status.Initializing).copy(task = task)
        }

    }

    private companion object : Logger()

}
