/*
 * Keeps a weak reference to the last resumed activity, set on resume and cleared on pause.
 * currentActivity therefore returns null while no activity is resumed, and the tracker never keeps
 * an activity from being garbage collected.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the activity that is currently resumed, for jobs that need one (purchases, opening
 * content). Built without arguments; setApplication starts the tracking.
 */
class PurpleActivityTracker : Application.ActivityLifecycleCallbacks {

    private var current: WeakReference<Activity>? = null

    fun setApplication(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun currentActivity(): Activity? = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check keeps the pause of an activity other than the tracked one from
        // clearing the tracked reference.
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
