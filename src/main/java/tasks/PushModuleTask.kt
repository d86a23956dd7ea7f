/*
 * A startup task that pulls the push manager from its provider only when initialization runs, then
 * registers the injected listener with it.
 */
package tasks

import app.startup.StartupTask
import com.raltalor.purple.android.push.PushManager
import javax.inject.Provider

/**
 * Registers the app's push listener, which is then handed the messages held back until now.
 */
class PushModuleTask(
    private val pushManagerProvider: Provider<PushManager>,
    private val pushListener: PushManager.PushListener
) : StartupTask(identifier = "PushModule") {

    override suspend fun performInitialization() {
        pushManagerProvider.get().registerPushListener(pushListener)
    }
}
