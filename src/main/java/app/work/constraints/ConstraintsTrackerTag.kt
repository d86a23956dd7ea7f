/*
 * Holds one WorkManager log tag, built once with Logger.tagWithPrefix and exposed read-only as
 * tag.
 */
package app.work.constraints

import androidx.work.Logger

object ConstraintsTrackerTag {

    private val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

    val tag: String
        get() = TAG
}
