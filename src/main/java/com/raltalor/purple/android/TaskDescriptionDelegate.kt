/*
 * Registers itself as a lifecycle observer of the given activity and, when the activity is
 * created, sets the task description shown in the recents screen: the app name, the branded task
 * icon and a header color passed through optimizeTaskHeader. On API 28 and later the icon is
 * passed as a resource id. Older versions need a decoded bitmap given through the deprecated
 * constructor.
 */
package com.raltalor.purple.android

import android.app.ActivityManager
import android.graphics.BitmapFactory
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import core.R
import graphics.optimizeTaskHeader

/**
 * Delegate class sets the activity description which is displayed in the recents menu.
 *
 * @property activity that needs a task description
 */
class TaskDescriptionDelegate(private val activity: ComponentActivity) : DefaultLifecycleObserver {

    init {
        // An observer added after creation still receives onCreate, because the lifecycle replays
        // events up to its current state.
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        val headerBgColor =
            ContextCompat.getColor(activity, branding.R.color.task_header_background).optimizeTaskHeader(1.0F)
        val title = activity.getString(R.string.app_name)

        val description = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager.TaskDescription(title, branding.R.drawable.task_icon, headerBgColor)
        } else {
            @Suppress("DEPRECATION")
            ActivityManager.TaskDescription(
                title,
                BitmapFactory.decodeResource(activity.resources, branding.R.drawable.task_icon),
                headerBgColor,
            )
        }
        activity.setTaskDescription(description)
    }
}
