/*
 * Walks a view tree depth-first and tints each progress bar it finds through the shared widget
 * helper.
 */
package ui

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import widget.tintProgress

/**
 * View helpers of the reader.
 */
object ViewUtils {
    /**
     * Colours every progress bar in [view] and its children with the colour resource [colorRes].
     */
    fun applyTint(view: View, @ColorRes colorRes: Int) {
        // Any other leaf view is skipped; only ViewGroups are descended into, child by child.
        if (view is ProgressBar) {
            tintProgress(view, colorRes)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTint(view.getChildAt(i), colorRes)
            }
        }
    }
}
