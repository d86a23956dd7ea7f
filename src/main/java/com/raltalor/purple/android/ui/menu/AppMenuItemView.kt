/*
 * Builds one app menu row from an inflated text view and badge view, with an optional tinted icon
 * drawn at the text's start. Checked state is copied to both child views and, when the row is
 * checkable, merged into the row's own drawable state. Icons get fixed square bounds from a
 * dimension resource, and a transparent placeholder of the same size stands in when there is no
 * icon.
 */
package com.raltalor.purple.android.ui.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import app.res.ColorRes
import app.res.IdRes
import app.res.LayoutRes
import com.google.android.material.internal.ForegroundLinearLayout
import kotlin.LazyThreadSafetyMode
import app.res.DimenRes

@SuppressLint("RestrictedApi")
class AppMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ForegroundLinearLayout(context, attrs, defStyle) {

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }

    private val iconSize: Int by lazy(LazyThreadSafetyMode.NONE) {
        context.resources.getDimensionPixelSize(DimenRes.menu_item_icon_size)
    }

    private val itemIconTint: ColorStateList? by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColorStateList(context, ColorRes.appmenu_item_icon_tint)
    }

    private var checkable = false

    /**
     * Declared above the init block so its delegate already exists when resetIcon runs during
     * construction.
     */
    private val emptyIcon: Drawable by lazy(LazyThreadSafetyMode.NONE) {
        ColorDrawable(Color.TRANSPARENT).also {
            it.setImageBounds()
        }
    }

    private val checkedTextView: CheckedTextView

    private val badgeTextView: CheckedTextView

    init {
        // The text layout is inflated before the badge layout, so the badge follows the text in
        // this linear layout.
        LayoutInflater.from(context).inflate(LayoutRes.appmenu_item_text, this, true)
        checkedTextView = findViewById(IdRes.purple_appmenu_item_text)

        LayoutInflater.from(context).inflate(LayoutRes.appmenu_item_badge, this, true)
        badgeTextView = findViewById(IdRes.purple_appmenu_item_badge)

        resetIcon()
    }

    var currentMenuItem: MenuItem? = null

    fun getText(): CharSequence {
        return checkedTextView.text
    }

    fun getBadge(): CharSequence {
        return badgeTextView.text
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        // If the resource resolves to no drawable, the current icon stays.
        ContextCompat.getDrawable(context, iconRes)?.let { setIcon(it) }
    }

    fun setIcon(icon: Drawable) {
        // Mutating the wrapped drawable keeps the tint from leaking into other users of the same
        // drawable.
        val wrappedDrawable = DrawableCompat.wrap(icon).mutate()
        DrawableCompat.setTintList(wrappedDrawable, itemIconTint)
        // Needed because the relative compound setter draws at the drawable's existing bounds
        // rather than its intrinsic size.
        wrappedDrawable.setImageBounds()

        refreshDrawableState()
        TextViewCompat.setCompoundDrawablesRelative(checkedTextView, wrappedDrawable, null, null, null)
    }

    fun setText(text: String?) {
        checkedTextView.text = text
    }

    fun setText(@StringRes textRes: Int) {
        checkedTextView.setText(textRes)
    }

    fun resetIcon() {
        TextViewCompat.setCompoundDrawablesRelative(
            checkedTextView,
            emptyIcon,
            null,
            null,
            null
        )
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so the checked state can be merged without overflowing the
        // array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checkable && checkedTextView.isChecked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE)
        }
        return drawableState
    }

    fun setBadge(value: Int) {
        if (value > 0) {
            // For example 7 shows "7" and 150 shows "99+".
            badgeTextView.text = if (value > 99) "99+" else "$value"
            badgeTextView.visibility = View.VISIBLE
        } else {
            // Zero or negative values hide the badge but keep its old text, unlike clearBadge.
            badgeTextView.visibility = View.GONE
        }
    }

    fun clearBadge() {
        badgeTextView.text = ""
        badgeTextView.visibility = View.GONE
    }

    fun setCheckable(value: Boolean) {
        refreshDrawableState()
        checkable = value
    }

    fun setChecked(checked: Boolean) {
        refreshDrawableState()
        // Both children get the state so text and badge can style themselves from it.
        checkedTextView.isChecked = checked
        badgeTextView.isChecked = checked
    }

    private fun Drawable.setImageBounds() {
        setBounds(0, 0, iconSize, iconSize)
    }
}
