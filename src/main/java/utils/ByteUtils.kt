/*
 * Formats byte counts as short, human-readable strings.
 */
package utils

import java.util.Locale

/**
 * Byte counts as text for the storage settings.
 */
object ByteUtils {

    /**
     * Powers of 1024 with one decimal, for example 1536 gives "1.5 KB" and 3145728 gives
     * "3.0 MB"; values below 1024 print as whole bytes.
     */
    fun formatBytes(bytes: Long): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        // For example, 1023 prints as "1023 B"; negative counts also take this branch.
        if (bytes < 1024) {
            return "$bytes B"
        }
        var value = bytes / 1024.0
        var unit = 0
        // Scaling stops at TB, so larger values print as thousands of TB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // The default locale picks the decimal separator, so a German locale prints "1,5 KB".
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit])
    }
}
