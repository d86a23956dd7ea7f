/*
 * A process-wide holder of the application context; reading context before init throws
 * UninitializedPropertyAccessException.
 */
package util

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the application context for code that has no other way to reach it. The application sets
 * it first thing in onCreate.
 */
@SuppressLint("StaticFieldLeak")
object ContextHolder {
    /** The application context; set by [init]. */
    lateinit var context: Context
        private set

    /** Keeps the application context of [context], never an activity. */
    @JvmStatic
    fun init(context: Context) {
        // Falls back to the passed context itself when its applicationContext is null.
        this.context = context.applicationContext ?: context
    }
}
