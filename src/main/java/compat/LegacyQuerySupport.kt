/*
 * True on API levels below 24 (Build.VERSION_CODES.N), read from the running device on every call.
 */
package compat

import android.os.Build

/**
 * Whether content queries come from a platform before Android 7.0, whose callers ask for a
 * file's name with no projection.
 */
object LegacyQuerySupport {
    fun isLegacy(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
}
