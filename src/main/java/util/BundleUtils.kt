/*
 * Deep comparison of two bundles by key set, then value by value.
 */
package util

import android.os.Bundle

/**
 * Compares bundles by their entries, nested bundles included.
 */
object BundleUtils {
    @JvmStatic
    fun areEqual(first: Bundle?, second: Bundle?): Boolean {
        // Two nulls are equal; a null never equals a bundle, not even an empty one.
        if (first == null || second == null) return first === second
        if (first.keySet() != second.keySet()) return false
        return first.keySet().all { key ->
            @Suppress("DEPRECATION")
            val a = first.get(key)
            @Suppress("DEPRECATION")
            val b = second.get(key)
            // Nested bundles recurse because Bundle does not override equals; all other values use
            // their own equals.
            if (a is Bundle && b is Bundle) areEqual(a, b) else a == b
        }
    }
}
