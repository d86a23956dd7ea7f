/*
 * Turns the foreground and background reports of ApplicationLifeCycleHelper into a StateFlow of
 * AppLifecycleState. The constructor registers with a new helper. Only
 * applicationEnteredForeground and applicationEnteredBackground write the state, and the
 * per-activity callbacks are empty.
 */
package com.raltalor.purple.android.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.raltalor.purple.android.tracking.ApplicationLifeCycleHelper
import com.raltalor.purple.android.tracking.TrackingManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import lifecycle.AppLifecycleService

/**
 * Follows the app going to the foreground and the background through the activities' callbacks.
 */
class DefaultAppLifecycleService(
    application: Application,
    private val trackingManager: TrackingManager,
) : AppLifecycleService, ApplicationLifeCycleHelper.Listener {

    /**
     * Starts as Stopped, so collectors read Stopped until the helper first reports the foreground;
     * setting the value it already holds emits nothing new.
     */
    override val state = MutableStateFlow(AppLifecycleState.Stopped)

    init {
        ApplicationLifeCycleHelper(application).addListener(this)
    }

    override fun applicationEnteredForeground() {
        state.value = AppLifecycleState.Started
    }

    override fun applicationEnteredBackground() {
        state.value = AppLifecycleState.Stopped
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
