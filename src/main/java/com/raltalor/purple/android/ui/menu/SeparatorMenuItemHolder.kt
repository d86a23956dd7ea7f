/*
 * Holder for the separator row, with no binding beyond the base class. The companion inflates its
 * view so the view exists before the ViewHolder constructor runs, and create is what the adapter
 * calls for viewType 3.
 */
package com.raltalor.purple.android.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mu.KLogging as PLogger
import app.res.LayoutRes

internal class SeparatorMenuItemHolder(layoutInflater: LayoutInflater, parent: ViewGroup?) :
    MenuItemHolder<SeparatorMenuItem>(inflateView(layoutInflater, parent)) {

    companion object Factory : PLogger() {

        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): SeparatorMenuItemHolder {
            return SeparatorMenuItemHolder(layoutInflater, parent)
        }

        private fun inflateView(layoutInflater: LayoutInflater, parent: ViewGroup?): View {
            // Passing false for attachToRoot leaves attaching the view to RecyclerView.
            return layoutInflater.inflate(LayoutRes.separator, parent, false)
        }
    }
}
