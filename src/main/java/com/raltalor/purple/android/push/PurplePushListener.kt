/*
 * Shows push messages as system notifications that open MainActivity, optionally with a deep link.
 * Construction creates the notification channel if it is missing, and showNotification posts to
 * that same channel id. onPushReceived chooses the text from the notification body, or from the
 * "msg" entry of data-only messages of type "1", then reads the optional "deep_link" entry. Token
 * refreshes are ignored.
 */
package com.raltalor.purple.android.push

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.raltalor.purple.android.MainActivity
import mu.KLogging as Logger
import resources.R

class PurplePushListener(private val application: Application) : PushManager.PushListener {
    companion object : Logger()

    init {
        val channelId = application.getString(R.string.push_notification_channel)
        val nm = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        /**
         * The channel is created only when absent, so building another listener keeps an existing
         * channel and its user settings.
         */
        if (nm.getNotificationChannel(channelId) == null) {
            val channel =
                NotificationChannel(channelId, application.getString(R.string.push_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            nm.createNotificationChannel(channel)
        }
    }

    /**
     * Lint's notification permission check is suppressed for the notify call below.
     */
    @SuppressLint("MissingPermission")
    private fun showNotification(title: String?, msg: String, deepLink: Uri?) {
        val channelId = application.getString(R.string.push_notification_channel)
        val soundUri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(application, channelId)
            .setContentTitle(title ?: application.getString(R.string.app_name))
            .setContentText(msg)
            .setSmallIcon(R.drawable.notification_icon)
            .setSound(soundUri)
            .setAutoCancel(true)
            .setColor(androidx.core.content.ContextCompat.getColor(application, theme.R.color.notification_color))
            .setColorized(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(msg))

        val intent = Intent(application, MainActivity::class.java)
        // The deep link becomes the intent data, so MainActivity receives it on launch.
        deepLink?.let { link -> intent.data = link }
        // The text's hash is both the notification id and the request code, so a second message
        // with the same text replaces the first, as do different texts whose hashes collide.
        val id = msg.hashCode()
        val pendingIntent =
            PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentIntent(pendingIntent)
        val notificationManager = NotificationManagerCompat.from(application)
        notificationManager.notify(id, builder.build())
    }

    override fun onNewToken(token: String) {
    }

    override fun onPushReceived(pushMessage: PushMessage) {
        val data = pushMessage.data
        val notification = pushMessage.notification
        val title = notification?.title
        // Without a notification payload, messages of type "1" carry their text in "msg"
        val msg = notification?.body ?: if (data["type"] == "1") {
            data["msg"]
        } else {
            null
        }
        // For example, a data-only message with type "2", or type "1" without "msg", is logged and
        // dropped.
        if (msg == null) {
            Companion.logger.warn { "Invalid push message, no message provided" }
            return
        }

        val deepLink = data["deep_link"]
        // Uri.parse does not validate the string; without "deep_link" the intent carries no data.
        val uri: Uri? = if (deepLink == null) null else Uri.parse(deepLink)
        showNotification(title, msg, uri)
    }
}
