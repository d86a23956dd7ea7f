/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the injected PurplePushManager.
 * Incoming messages are wrapped in a PushMessage, and refreshed tokens are passed through
 * unchanged. Injection runs in onCreate, and the application must implement
 * HasPurpleApplicationComponent, otherwise the cast fails.
 */
package com.raltalor.purple.android.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.raltalor.purple.android.HasPurpleApplicationComponent
import javax.inject.Inject
import mu.KLogging as Logger

class FcmIntentService : FirebaseMessagingService() {

    @Inject
    lateinit var pushManager: PurplePushManager

    companion object : Logger() {

    }

    override fun onCreate() {
        super.onCreate()
        (application as HasPurpleApplicationComponent).purpleApplicationComponent.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Companion.logger.debug { "onMessageReceived[message=$remoteMessage]" }
        // notification is null for messages without a notification payload; a missing body becomes
        // "" while the title may stay null.
        val notification = remoteMessage.notification?.let { notification ->
            PushMessage.Notification(
                notification.title,
                notification.body ?: ""
            )
        }

        // The raw RemoteMessage travels along with the extracted sender, data map and
        // notification.
        val pushMessage = PushMessage(remoteMessage.from, remoteMessage.data, notification, remoteMessage)
        pushManager.onMessageReceived(pushMessage)
    }

    override fun onNewToken(token: String) {
        Companion.logger.debug { "onTokenRefresh" }
        pushManager.onTokenRefreshed(token)
    }
}
