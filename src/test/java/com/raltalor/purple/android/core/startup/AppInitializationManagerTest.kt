/*
 * Builds two startup phases of Step tasks, runs them with AppInitializationManager, and watches
 * its status flow. A failing task ends the run with Error carrying its exception. retry then
 * resumes at that task instead of rerunning earlier ones. Each Step records its identifier before
 * it may throw, so the list shows which tasks ran and in what order.
 */
package com.raltalor.purple.android.core.startup

import app.startup.StartupTask
import app.startup.addTask
import app.startup.createPhase
import dispatchers.DefaultDispatcherProvider
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Startup as PurpleApplication sets it up: phases built with createPhase/addTask, run by the
 * initialization manager.
 */
class AppInitializationManagerTest {

    private val ran = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Turned off before retry so the same failing task succeeds on its second run.
     */
    private var failing = true

    private inner class Step(name: String, private val fails: Boolean = false) : StartupTask(name) {
        override suspend fun performInitialization() {
            ran.add(identifier)
            if (fails && failing) throw IllegalStateException("$identifier failed")
        }
    }

    @Test
    fun phasesRunTheirTasksInOrderStopAtAFailingOneAndRetryResumesThere() {
        val manager = AppInitializationManager(DefaultDispatcherProvider())
        manager.addPhases(
            listOf(
                createPhase("local") {
                    addTask(Step("a"))
                    addTask(Step("b"))
                },
                createPhase("remote") {
                    addTask(Step("c"))
                    addTask(Step("d", fails = true))
                    addTask(Step("e"))
                },
            )
        )

        manager.start()
        val error = await(manager) { it is AppInitializationManager.Status.Error } as AppInitializationManager.Status.Error
        assertEquals("d failed", error.throwable.message)
        assertEquals(listOf("a", "b", "c", "d"), ran)

        failing = false
        manager.retry()
        await(manager) { it is AppInitializationManager.Status.Done }
        // d appears twice and a to c only once, so the retry started at the failed task.
        assertEquals(listOf("a", "b", "c", "d", "d", "e"), ran)
    }

    private fun await(manager: AppInitializationManager, until: (AppInitializationManager.Status) -> Boolean) =
        runBlocking { withTimeout(10_000) { manager.status.first(until) } }
}
