/*
 * A startup step held as a singleton object; its empty work completes at once.
 */
package tasks

import app.startup.StartupTask

/**
 * Marks the end of the preloading in the local phase; it has nothing of its own to load.
 */
object PreloadTask : StartupTask(identifier = "Preload") {

    override suspend fun performInitialization() {}
}
