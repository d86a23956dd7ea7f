/*
 * Registers itself for the application's activity callbacks when it is built, then passes each
 * callback on to every added Listener. It also counts started activities. The step from 0 to 1 on
 * a start raises applicationEnteredForeground before the start itself is passed on. The step from
 * 1 to 0 on a stop raises applicationEnteredBackground after the stop is passed on.
 */
package com.raltalor.purple.android.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the application's activity callbacks on to its listeners, and tells them when the app
 * comes to the foreground (the first activity started) or goes to the background (the last one
 * stopped).
 */
class ApplicationLifeCycleHelper(application: Application) : Application.ActivityLifecycleCallbacks {

    interface Listener : Application.ActivityLifecycleCallbacks {
        fun applicationEnteredForeground()

        fun applicationEnteredBackground()
    }

    /**
     * Copy-on-write, so a listener added during a callback does not disturb the loop that is
     * running.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    private var startedActivities = 0

    init {
        // Only activities started after this point are counted.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: Listener) {
        listeners += listener
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so going from 0 to 1 raises foreground, but
        // going from 1 to 2 does not.
        if (startedActivities++ == 0) listeners.forEach { it.applicationEnteredForeground() }
        listeners.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        listeners.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        listeners.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        listeners.forEach { it.onActivityStopped(activity) }
        // The guard keeps a stop that had no counted start from pushing the count below 0 or
        // raising background.
        if (startedActivities > 0 && --startedActivities == 0) listeners.forEach { it.applicationEnteredBackground() }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        listeners.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        listeners.forEach { it.onActivityDestroyed(activity) }
    }
}
