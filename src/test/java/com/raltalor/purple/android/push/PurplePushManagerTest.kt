/*
 * Builds a PurplePushManager from real services and feeds it three messages at different points:
 * before the notification permission, after it but before any listener, and after a listener is
 * registered. Only push configuration is forced on, and the metadata is empty. Each message
 * carries its own deep link. The list the listener fills therefore shows which messages got
 * through and in what order.
 */
package com.raltalor.purple.android.push

import android.app.Application
import androidx.preference.PreferenceManager
import app.storage.SharedPreferencesDataService
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.runBlocking
import metadata.MetadataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permissions.PermissionManager

/**
 * A push message reaches the push listeners once notifications are permitted; one that arrives
 * before any listener is registered is handed to the first, one that arrives without the
 * permission is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurplePushManagerTest {

    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun aPushMessageReachesTheListenersOncePermitted() {
        // Delegates everything to the real configuration except isPushConfigured, which answers
        // true so init treats push as set up.
        val configuration = object : AppConfigurationManager by PurpleAppConfigurationManager(application) {
            override fun isPushConfigured() = true
        }
        // Metadata with no entries and no-op listener hooks; the manager needs one, but this test
        // reads nothing from it.
        val metadata = object : MetadataManager {
            override fun getMetadata() = emptyMap<String, String?>()
            override fun addListener(listener: MetadataManager.MetadataListener) {}
            override fun removeListener(listener: MetadataManager.MetadataListener) {}
        }
        val manager = PurplePushManager(
            DefaultFirebaseService(application), configuration,
            SharedPreferencesDataService(application.resources, PreferenceManager.getDefaultSharedPreferences(application)),
            metadata, PermissionManager(application), DefaultDispatcherProvider()
        )
        // init is a suspend function and has to finish before any message arrives.
        runBlocking { manager.init() }
        val message = mapOf(PushManager.KEY_TYPE to PushManager.PUSH_TYPE_MESSAGE, PushManager.KEY_MESSAGE to "New issue")
        val received = mutableListOf<String?>()
        val listener = object : PushManager.PushListener {
            override fun onPushReceived(message: PushMessage) {
                // Records only the deep link, which is enough to tell the three messages apart.
                received += message.data[PushManager.KEY_DEEP_LINK]
            }

            override fun onNewToken(token: String) {}
        }

        // Sent before POST_NOTIFICATIONS is granted, so this message (issue/1) must never show up
        // in the list.
        manager.onMessageReceived(PushMessage("sender", message + (PushManager.KEY_DEEP_LINK to "purple://kiosk/issue/1"), null))
        shadowOf(application).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // Permitted now but with no listener yet, so this message (issue/2) has to be held and
        // handed over on registration.
        manager.onMessageReceived(PushMessage("sender", message + (PushManager.KEY_DEEP_LINK to "purple://kiosk/issue/2"), null))
        manager.registerPushListener(listener)
        manager.onMessageReceived(PushMessage("sender", message + (PushManager.KEY_DEEP_LINK to "purple://kiosk/issue/3"), null))

        // Expected order: issue/2 is delivered on registration, then issue/3 arrives directly, and
        // issue/1 is absent.
        assertEquals(listOf("purple://kiosk/issue/2", "purple://kiosk/issue/3"), received)
    }
}
