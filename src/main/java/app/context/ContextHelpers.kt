package app.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Traverses the context hierarchy to return the containing activity.
 */
tailrec fun Context.findActivity(): Activity =
        when (this) {
            is Activity -> this
            is ContextWrapper -> baseContext.findActivity()
            else -> throw IllegalArgumentException("Not an activity context")
        }

/**
 * Looks up a theme dimension as pixels.
 */
fun Context.getThemeDimensionPixels(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // Passing true resolves references, so an attribute pointing at a dimension resource yields
    // that dimension. If the attribute is missing from the theme, the value stays empty.
    theme.resolveAttribute(attr, value, true)
    // The dimension is converted with the display metrics, then truncated toward zero rather than
    // rounded.
    return value.getDimension(resources.displayMetrics).toInt()
}
