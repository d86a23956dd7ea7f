/*
 * A startup task that resolves the push manager lazily through its provider and calls its init
 * when initialization runs.
 */
package tasks

import app.startup.StartupTask
import com.raltalor.purple.android.push.PushManager
import javax.inject.Provider

/**
 * Sets up push: the push manager reads its token and registers where push is allowed.
 */
class PushTask(
    private val pushManagerProvider: Provider<PushManager>
) : StartupTask(identifier = "Push") {

    override suspend fun performInitialization() {
        pushManagerProvider.get().init()
    }
}
