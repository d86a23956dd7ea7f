/*
 * Holder for the settings row, built on the shared menu item layout. bindSettingsItem cancels
 * earlier row work through the base bind and wires the adapter's shared click listener. It stores
 * the row on the view so the adapter can read it back on click, then shows a fixed settings label
 * and icon, checked as the row is.
 */
package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mu.KLogging as PLogger
import res.Drawables
import app.res.LayoutRes
import app.ResourceKeys

internal class SettingsMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val itemClickListener: View.OnClickListener
) :
    MenuItemHolder<SettingsMenuItem>(inflateView(layoutInflater, parent)) {

    /**
     * The layout root must be an AppMenuItemView, or construction throws ClassCastException.
     */
    private val menuItemView = itemView as AppMenuItemView

    fun bindSettingsItem(item: SettingsMenuItem) {
        super.bind(item)

        itemView.setOnClickListener(itemClickListener)
        menuItemView.currentMenuItem = item
        menuItemView.setText(ResourceKeys.settings)
        menuItemView.setIcon(Drawables.settingsIcon)

        menuItemView.setCheckable(true)
        menuItemView.setChecked(item.isChecked())
    }

    companion object Factory : PLogger() {

        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            itemClickListener: View.OnClickListener
        ): SettingsMenuItemHolder {
            return SettingsMenuItemHolder(layoutInflater, parent, itemClickListener)
        }

        private fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(LayoutRes.appMenuItem, parent, false)
        }
    }
}
