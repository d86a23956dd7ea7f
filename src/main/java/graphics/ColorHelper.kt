package graphics

import android.graphics.Color

/**
 * Arithmetic on packed ARGB colour ints.
 */
object ColorHelper {
    /**
     * Multiplies the red, green and blue channels by [factor] (each kept within 0..255); alpha
     * stays as it is. A factor below 1 darkens the colour.
     */
    fun scaleColor(color: Int, factor: Float): Int = Color.argb(
        Color.alpha(color),
        (Color.red(color) * factor).toInt().coerceIn(0, 255),
        (Color.green(color) * factor).toInt().coerceIn(0, 255),
        (Color.blue(color) * factor).toInt().coerceIn(0, 255)
    )
}
