package util

import android.content.Context
import android.util.TypedValue

/**
 * Converts a length in dp to whole pixels on this context's display.
 */
fun Float.dpToPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics).toInt()
