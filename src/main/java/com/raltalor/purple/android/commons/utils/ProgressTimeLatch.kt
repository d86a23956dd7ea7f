/*
 * Debounces a progress indicator through viewRefreshingToggle. Turning refreshing on shows the
 * indicator only after delayMs. Turning it off keeps the indicator visible until it has been shown
 * for at least minShowTime. Both delayed actions are posted to a main-looper Handler, and
 * shownAtMillis records when the show actually ran.
 */
package com.raltalor.purple.android.commons.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import mu.KLogging as c_2

class ProgressTimeLatch(
    private val delayMs: Long = 750L,
    private val minShowTime: Long = 500L,
    private val viewRefreshingToggle: (Boolean) -> Unit,
) {

    companion object : c_2()

    private val handler = Handler(Looper.getMainLooper())

    private var shownAtMillis: Long = 0
    private var refreshing: Boolean = false

    private val showRunnable = Runnable { show() }

    private fun show() {
        viewRefreshingToggle(true)
        shownAtMillis = SystemClock.uptimeMillis()
    }

    private val hideRunnable = Runnable { hide() }

    private fun hide() {
        viewRefreshingToggle(false)
        shownAtMillis = 0
    }

    fun setRefreshing(value: Boolean) {
        logger.warn {
            "refreshing = $value from $refreshing"
        }
        // Repeating the current value does nothing, so no pending show or hide is reset.
        if (refreshing != value) {
            refreshing = value
            // Both pending actions are cancelled first, so only the latest request can fire.
            handler.removeCallbacks(showRunnable)
            handler.removeCallbacks(hideRunnable)
            if (value) {
                handler.postDelayed(showRunnable, delayMs)
            } else if (shownAtMillis >= 0) {
                // For example, if the indicator was shown at 1000 and is turned off at 1200 with
                // minShowTime 500, then diff is 200 and the hide is posted 300 ms later.
                val diff = SystemClock.uptimeMillis() - shownAtMillis
                if (diff < minShowTime) {
                    // The progress spinner has been shown for not long enough
                    handler.postDelayed(hideRunnable, minShowTime - diff)
                } else {
                    // The progress spinner has been shown for a long-enough
                    // time so hide it
                    hide()
                }
            } else {
                // Show never went through, so hide
                hide()
            }
        }
    }
}
