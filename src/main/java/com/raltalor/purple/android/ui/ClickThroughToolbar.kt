/*
 * A MaterialToolbar that can stop consuming touches on its own background. With click-through on,
 * onTouchEvent returns false, so the touch goes on to the views beneath. Child buttons still get
 * their touches first through normal dispatch.
 */
package com.raltalor.purple.android.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.appbar.MaterialToolbar

/**
 * The activity's toolbar. With click-through set, touches on the toolbar itself (not on its
 * buttons) reach the content below it.
 */
class ClickThroughToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle,
) : MaterialToolbar(context, attrs, defStyleAttr) {

    /**
     * Off by default, so the toolbar consumes touches like any toolbar.
     */
    private var clickThrough = false

    fun setClickThrough(clickThrough: Boolean) {
        this.clickThrough = clickThrough
    }

    /**
     * Returning false reports the touch as unhandled.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = if (clickThrough) false else super.onTouchEvent(ev)
}
