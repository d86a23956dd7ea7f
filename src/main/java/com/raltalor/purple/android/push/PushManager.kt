package com.raltalor.purple.android.push

import androidx.annotation.Keep

/**
 * Manager class responsible for registering and unregistering for push.
 */
@Keep
interface PushManager {
    /**
     * Initialize [PushManager]
     */
    suspend fun init()

    /**
     * Register for pushes.
     */
    suspend fun registerForPushes()

    /**
     * Entry point for an incoming push message. Implementations decide whether it is delivered to
     * registered listeners.
     */
    fun onMessageReceived(remoteMessage: PushMessage)

    /**
     * Registers a [PushListener] to get notified when a push message was received.
     *
     * @param pushListener the [PushListener] to register
     */
    fun registerPushListener(pushListener: PushListener)

    /**
     * Unregisters a [PushListener].
     *
     * The unregistered [PushManager.PushListener] will not be notified anymore about new push notifications.
     *
     * @param pushListener the [PushListener] to unregister
     */
    fun unregisterPushListener(pushListener: PushListener)

    /**
     * Listener for new push message events.
     */
    interface PushListener {

        /**
         * Will be called once a new push message was received.
         *
         * @param message of the received push message.
         */
        fun onPushReceived(message: PushMessage)

        /**
         * Will be called everytime a new token was obtained from Firebase.
         *
         * @param token the new registration token
         */
        fun onNewToken(token: String)
    }

    /**
     * Keys and values expected in PushMessage.data.
     */
    companion object {

        /**
         * Expected payload constant for push message.
         */
        const val KEY_MESSAGE = "msg"

        /**
         * Expected payload constant for a deep link.
         */
        const val KEY_DEEP_LINK = "deep_link"

        /**
         * Expected payload constant for type.
         */
        const val KEY_TYPE = "type"

        /**
         * Expected payload value for an actual push message.
         */
        const val PUSH_TYPE_MESSAGE = "1"
    }
}
