/*
 * Holder for the top placeholder row, with no binding beyond the base class. The companion
 * inflates the placeholder layout, unattached, before the ViewHolder constructor needs it, and
 * create is what the adapter calls for this row's viewType.
 */
package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mu.KLogging as PLogger
import app.res.LayoutRes

internal class TopPlaceholderMenuItemHolder(layoutInflater: LayoutInflater, parent: ViewGroup?) :
    MenuItemHolder<TopPlaceholderMenuItem>(inflateView(layoutInflater, parent)) {

    companion object Factory : PLogger() {

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): TopPlaceholderMenuItemHolder {
            return TopPlaceholderMenuItemHolder(layoutInflater, parent)
        }

        private fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            return layoutInflater.inflate(LayoutRes.topPlaceholder, parent, false)
        }
    }
}
