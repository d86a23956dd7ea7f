/*
 * Covers the whole text, from 0 to its length, with one StyleSpan. Its exclusive ends keep text
 * inserted at either end outside the style.
 */
package spans

import android.text.Spannable
import android.text.style.StyleSpan

/**
 * Sets a text style (a Typeface style such as Typeface.BOLD) over the whole text.
 */
fun Spannable.applySpan(style: Int) {
    setSpan(StyleSpan(style), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}
