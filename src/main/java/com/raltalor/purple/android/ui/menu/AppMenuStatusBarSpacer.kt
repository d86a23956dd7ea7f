/*
 * Reserves a view exactly as tall as the status bar, keeping whatever width the parent offers.
 */
package com.raltalor.purple.android.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil

class AppMenuStatusBarSpacer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val statusBarHeight: Int
        get() {
            val resources = context.resources
            // A result of 0 means the platform exposes no such dimension, which sends the code to
            // the fallback.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val result = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                // fall back to the default status bar height of 24dp
                val heightInDp = 24
                // Rounded up, so density 2.75 gives 66 px and 1.5 gives 36 px.
                val heightInPx = ceil(heightInDp * resources.displayMetrics.density).toInt()
                heightInPx
            }
            return result
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Looked up again on every measure pass.
        val statusBarHeight = statusBarHeight
        val height = MeasureSpec.makeMeasureSpec(statusBarHeight, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }
}
