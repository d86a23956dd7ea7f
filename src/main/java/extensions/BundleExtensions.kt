/*
 * Checks that both key sets are equal, then walks the first bundle's keys comparing the values.
 */
package extensions

import android.os.Bundle

/** Whether both bundles hold the same keys with equal values, nested bundles compared the same way. */
fun Bundle.isContentEqualTo(other: Bundle): Boolean {
    if (keySet() != other.keySet()) return false
    return keySet().all { key ->
        @Suppress("DEPRECATION")
        val value = get(key)
        @Suppress("DEPRECATION")
        val otherValue = other.get(key)
        // Only a pair of bundles recurses. Any other values use equals, so arrays compare by
        // reference rather than by content.
        if (value is Bundle && otherValue is Bundle) value.isContentEqualTo(otherValue) else value == otherValue
    }
}
