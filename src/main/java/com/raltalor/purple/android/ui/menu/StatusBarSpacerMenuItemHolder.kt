/*
 * Holder for the status bar spacer row, with no binding beyond the base class. The companion
 * inflates the spacer layout, unattached, before the ViewHolder constructor needs it, and create
 * is what the adapter calls for viewType 2.
 */
package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mu.KLogging as PLogger
import app.res.LayoutRes

internal class StatusBarSpacerMenuItemHolder(layoutInflater: LayoutInflater, parent: ViewGroup?) :
    MenuItemHolder<StatusBarSpacerMenuItem>(inflateView(layoutInflater, parent)) {

    companion object Factory : PLogger() {

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): StatusBarSpacerMenuItemHolder {
            return StatusBarSpacerMenuItemHolder(layoutInflater, parent)
        }

        private fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(LayoutRes.statusBarSpacer, parent, false)
        }
    }
}
