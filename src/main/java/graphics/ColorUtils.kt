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
}

/**
 * The colour as a task header takes it: the recents screen needs an opaque colour, so the alpha
 * is set to [alpha] (1 for opaque).
 */
fun Int.optimizeTaskHeader(alpha: Float): Int = ColorUtils.withAlpha(this, alpha)
