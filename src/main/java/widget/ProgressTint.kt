/*
 * Resolves a colour resource against the bar's own context and applies it as a flat tint.
 */
package widget

import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Colours a progress bar's indicator with the colour resource [colorRes].
 */
fun tintProgress(progressBar: ProgressBar, @ColorRes colorRes: Int) {
    val color = ContextCompat.getColor(progressBar.context, colorRes)
    // Both tint lists are set, so the colour shows whether the bar is indeterminate or shows
    // determinate progress.
    progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    progressBar.progressTintList = ColorStateList.valueOf(color)
}
