package color

import android.graphics.Color

/**
 * The colour int of a colour string such as "#RRGGBB" or "#AARRGGBB".
 */
fun parseColor(color: String): Int = Color.parseColor(color)
