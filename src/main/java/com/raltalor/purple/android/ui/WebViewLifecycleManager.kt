/*
 * Follows the app's foreground and background state while the activity's lifecycle scope lives,
 * and applies each change to web view timers.
 */
package com.raltalor.purple.android.ui

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.activity.ComponentActivity
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.AppLifecycleService

/**
 * Pauses the web views' timers (JavaScript, layout) of the activity while the app is in the
 * background and resumes them when it comes back.
 */
class WebViewLifecycleManager(
    private val activity: ComponentActivity,
    private val appLifecycleService: AppLifecycleService,
    private val dispatcherProvider: DispatcherProvider,
) {
    init {
        // Collection runs in the activity's lifecycleScope, so it ends when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            // The current state is the start state; only changes after it pause or resume.
            appLifecycleService.state.drop(1).collect { state ->
                withContext(dispatcherProvider.main) {
                    // A throwaway WebView is enough because pauseTimers and resumeTimers act on
                    // every web view of the process, not just this instance; it is destroyed right
                    // after.
                    val webView = WebView(activity)
                    // Any state other than Stopped resumes the timers.
                    if (state == AppLifecycleState.Stopped) webView.pauseTimers() else webView.resumeTimers()
                    webView.destroy()
                }
            }
        }
    }
}
