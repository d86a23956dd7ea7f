/*
 * Works on packed ARGB ints. withAlpha clamps alpha to 0..1 and scales it to 0..255 before
 * replacing the channel, so 0.5 gives (0.5 × 255).toInt() = 127 and 1.7 gives 255. parseColor
 * turns text into a colour, and optimizeTaskHeader reuses withAlpha.
 */
package graphics

import android.graphics.Color

/**
 * Colour helpers of the shell.
 */
object ColorUtils {
    /**
     * [color] with its alpha set to [alpha] (0 transparent … 1 opaque).
     */
    fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))

    /**
     * The colour written as [color] (`#RRGGBB`, `#AARRGGBB` or a colour name), or 0 when there is
     * none or it can't be read.
     */
    fun parseColor(color: String?): Int =
        if (color.isNullOrBlank()) 0 else try {
            // Surrounding whitespace is trimmed first, so " #FF0000 " parses as opaque red.
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            0
        }
}

/**
 * The colour as a task header takes it: the recents screen needs an opaque colour, so the alpha
 * is set to [alpha] (1 for opaque).
 */
fun Int.optimizeTaskHeader(alpha: Float): Int = ColorUtils.withAlpha(this, alpha)
