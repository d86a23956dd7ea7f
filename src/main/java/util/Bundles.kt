package util

import android.os.Bundle

/**
 * Whether two bundles hold the same keys with equal values (nested bundles compared the same way);
 * a null bundle equals only another null or an empty one.
 */
fun bundlesEqual(first: Bundle?, second: Bundle?): Boolean {
    val a = first ?: Bundle.EMPTY
    val b = second ?: Bundle.EMPTY
    if (a.keySet() != b.keySet()) return false
    return a.keySet().all { key ->
        @Suppress("DEPRECATION")
        val x = a.get(key)
        @Suppress("DEPRECATION")
        val y = b.get(key)
        if (x is Bundle && y is Bundle) bundlesEqual(x, y) else x == y
    }
}
