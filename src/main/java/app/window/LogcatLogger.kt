@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.window

import android.util.Log
import androidx.window.core.Logger as Logger2

/**
 * A [Logger2] that logs messages to the standard Android logcat.
 */
internal object LogcatLogger : Logger2 {
    /**
     * Writes at debug priority, so devices that filter out debug output drop these messages.
     */
    override fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
