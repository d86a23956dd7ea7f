/*
 * Binds a menu entry row in two phases. Text and checked state are set at once. The icon is loaded
 * off the main thread and the badge count is followed through coroutines launched in the holder's
 * scope. Both coroutines start on every bind.
 */
package com.raltalor.purple.android.ui.menu

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.LayoutRes
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.resources.ResourceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging
import util.resolveLocalFile

/**
 * Holder for a menu entry from app_menu.xml: its label, its icon (the active icon while checked)
 * from the app's resources, and the badge count the menu store gives for its target URL.
 */
internal class DynamicMenuItemHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val appMenuManager: MenuStore,
    private val appResourcesManager: ResourceStore,
    private val itemClickListener: View.OnClickListener
) : MenuItemHolder<DynamicMenuItem>(layoutInflater.inflate(LayoutRes.appMenuItem, parent, false)) {

    /**
     * Unchecked cast: the inflated layout's root must be an AppMenuItemView, or construction
     * throws ClassCastException.
     */
    private val menuItemView = itemView as AppMenuItemView

    fun bindDynamicItem(item: DynamicMenuItem) {
        super.bind(item)
        val entry = item.entry
        itemView.setOnClickListener(itemClickListener)
        menuItemView.currentMenuItem = item
        menuItemView.setText(entry.label)
        menuItemView.setCheckable(true)
        menuItemView.setChecked(item.isChecked())
        // A holder can be bound again to another item, so the previous icon and badge are cleared
        // before the new ones load.
        menuItemView.resetIcon()
        menuItemView.clearBadge()
        // A checked item with a null activeIconUrl falls back to iconUrl, and an unchecked one
        // always uses iconUrl; a null or blank result loads nothing and keeps the reset icon.
        val iconUrl = if (item.isChecked()) entry.activeIconUrl ?: entry.iconUrl else entry.iconUrl
        if (!iconUrl.isNullOrBlank()) {
            scope.launch {
                try {
                    val icon = withContext(Dispatchers.IO) {
                        // Resolving the resource file and decoding run on Dispatchers.IO; a file
                        // that can't be resolved or an image that can't be decoded yields null
                        // rather than an exception.
                        resolveLocalFile(itemView.context, appResourcesManager.getFile(iconUrl))?.path?.let(Drawable::createFromPath)
                    }
                    // Back on the scope's dispatcher to touch the view; a null icon leaves the
                    // reset one.
                    icon?.let { menuItemView.setIcon(it) }
                } catch (e: Exception) {
                    // Other failures are logged and not rethrown, so the row just keeps its reset
                    // icon.
                    logger.error(e) { "Error loading menu icon: ${e.message}" }
                }
            }
        }
        entry.targetUrl?.let { targetUrl ->
            scope.launch {
                // Collects for as long as the flow and the scope live, and each count replaces the
                // badge shown.
                appMenuManager.getBadgeCountForTargetUrl(targetUrl).collect { menuItemView.setBadge(it) }
            }
        }
    }

    companion object : KLogging() {
        /**
         * The view type for this holder's rows, kept in the companion so it can be read without an
         * instance.
         */
        const val viewType = 1

        /**
         * Unlike the constructor, takes a non-null parent, so inflation always gets the parent's
         * layout params.
         */
        fun create(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            appMenuManager: MenuStore,
            appResourcesManager: ResourceStore,
            itemClickListener: View.OnClickListener
        ): DynamicMenuItemHolder = DynamicMenuItemHolder(layoutInflater, parent, appMenuManager, appResourcesManager, itemClickListener)
    }
}
