/*
 * Wraps a logo image in a scrim-insets frame so the menu header can swap, clear, resize and offset
 * the logo. The logo child is looked up once inflation finishes, and every logo method depends on
 * that lookup having run first.
 */
package com.raltalor.purple.android.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import app.res.IdRes
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.raltalor.purple.android.commons.view.DynamicImageView
import mu.KLogging as CompanionBase

@SuppressLint("RestrictedApi")
class AppMenuImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ScrimInsetsFrameLayout(context, attrs, defStyle) {

    /**
     * Assigned in onFinishInflate; clearImage, setImage and setLogoMargins throw if called before
     * then.
     */
    lateinit var logoView: DynamicImageView

    fun clearImage() {
        logoView.setImageDrawable(null)
    }

    /**
     * @param[leftMargin] left margin in pixels
     * @param[top] top padding in pixels
     * @param[rightMargin] right margin in pixels
     * @param[bottom] bottom padding in pixels
     */
    fun setLogoMargins(leftMargin: Int, top: Int, rightMargin: Int, bottom: Int) {
        // Left and right padding are kept and only top and bottom padding are replaced, while
        // horizontal spacing goes to the logo's own margins.
        setPadding(paddingLeft, top, paddingRight, bottom)

        val layoutParams = logoView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = leftMargin
        layoutParams.rightMargin = rightMargin
        logoView.layoutParams = layoutParams
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        logoView = findViewById(IdRes.img_logo)
    }

    fun setImage(drawable: Drawable) {
        logoView.setImageDrawable(drawable)
    }

    fun setImageHeight(height: Int) {
        val layoutParams = layoutParams
        // Negative heights are clamped, so -12 becomes 0.
        layoutParams.height = Math.max(0, height)
        this.layoutParams = layoutParams
    }

    companion object : CompanionBase()
}
