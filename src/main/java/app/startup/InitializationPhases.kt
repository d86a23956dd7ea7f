/*
 * createPhase builds a phase with the given identifier and runs the block on it, where addTask
 * registers tasks.
 */
package app.startup

import com.raltalor.purple.android.core.startup.InitializationPhase

fun createPhase(
    identifier: String,
    initializePhase: InitializationPhase.() -> Unit
): InitializationPhase {
    return InitializationPhase(identifier).apply(initializePhase)
}

fun InitializationPhase.addTask(task: StartupTask) {
        registerTask(task)
}
