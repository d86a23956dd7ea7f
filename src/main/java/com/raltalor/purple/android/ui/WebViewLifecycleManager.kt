package com.raltalor.purple.android.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import lifecycle.AppLifecycleService
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.launch

/**
 * Pauses the web views' timers (JavaScript timers, layout, parsing; process-wide) while the app is
 * in the background and resumes them when it comes back. The screens tell their own web views
 * about pause and resume. The activity is MainActivity.
 */
class WebViewLifecycleManager(
    private val activity: ComponentActivity,
    private val appLifecycleService: AppLifecycleService,
    private val dispatcherProvider: DispatcherProvider
) {
    init {
        activity.lifecycleScope.launch(dispatcherProvider.main) {
            appLifecycleService.state.collect { state ->
                val webView = findWebView(activity.window.decorView) ?: return@collect
                when (state) {
                    AppLifecycleState.Started -> webView.resumeTimers()
                    AppLifecycleState.Stopped -> webView.pauseTimers()
                }
            }
        }
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findWebView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
