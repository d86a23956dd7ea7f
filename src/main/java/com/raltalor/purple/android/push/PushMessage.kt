package com.raltalor.purple.android.push

/**
 * Represents a push message that can be received by [PushManager.PushListener].
 *
 * The [PushMessage] represents an actual push message with an optional [notification].
 *
 * @property from the sender of the push message
 * @property data custom data of the push message
 * @property notification Push notification
 */
data class PushMessage(
        val from: String?,
        val data: Map<String, String>,
        val notification: Notification?,
        val rawMessage: Any? = null
) {
    /**
     * Only the title may be null; a notification always carries a body.
     */
    data class Notification(
            val title: String?,
            val body: String
    )
}
