/*
 * Resolves a theme attribute and converts its packed dimension into pixels for the current
 * display.
 */
package theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * The pixel size of a dimension attribute of the context's theme, 0 when the theme lacks it.
 */
fun getThemeDimensionPixels(context: Context, @AttrRes attr: Int): Int {
    val value = TypedValue()
    // With resolveRefs set to true, references are followed, so value.data holds the final
    // dimension.
    if (!context.theme.resolveAttribute(attr, value, true)) return 0
    return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
}
