/*
 * Base for one named startup step whose suspending work runs in performInitialization.
 */
package app.startup

abstract class StartupTask(
    val identifier: String,
    private val description: String = ""
) {
    abstract suspend fun performInitialization()
}
