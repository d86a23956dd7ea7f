/*
 * Feeds a RecyclerView menu from an AppMenu: setData flattens the menu into MenuItem rows,
 * getItemViewType maps each row to a view type, onCreateViewHolder builds the matching holder and
 * onBindViewHolder casts the row back to the type that holder expects. A rebuilt list starts with
 * a status bar spacer, then header images or a top placeholder, then one row per entry, then
 * footer images. Clicks are not acted on here but emitted as Action.Select on actionsFlow. The
 * adapter does not call select on click, and select tracks the single checked row in selectedItem.
 */
package com.raltalor.purple.android.ui.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.menu.AppMenu
import com.raltalor.purple.android.menu.ImageNavigationItem
import com.raltalor.purple.android.menu.MenuEntry
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.resources.ResourceStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class AppMenuAdapter(
    context: Context,
    private val appMenuManager: MenuStore,
    private val appResourcesManager: ResourceStore
) : RecyclerView.Adapter<MenuItemHolder<*>>() {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The one row shown checked, or null. setData may swap it for the matching row of a new list,
     * and select and clearSelection uncheck it.
     */
    private var selectedItem: MenuItem? = null

    /**
     * Rows in display order, so indexes here are adapter positions. The list is replaced only
     * inside setData.
     */
    private val items = mutableListOf<MenuItem>()

    /**
     * One listener shared by every holder it is passed to, so all their clicks go through
     * onItemClick.
     */
    private val clickListener = View.OnClickListener { v -> onItemClick(v) }

    /**
     * Replay is zero, so a Select emitted while nobody collects is dropped. The one-slot buffer
     * lets tryEmit succeed without suspending when a collector lags by one click, and a second
     * pending click then fails and is lost.
     */
    private val actions = MutableSharedFlow<Action>(extraBufferCapacity = 1)

    /**
     * Unchecks the current row and redraws it at its position. It does nothing when no row is
     * selected.
     */
    fun clearSelection() {
        selectedItem?.apply {
            setChecked(false)
            selectedItem = null
            notifyItemChanged(items.indexOf(this))
        }
    }

    /**
     * Each row supplies its own view type, which must match one of the branches in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder<*> {
        return when (viewType) {
            StatusBarSpacerMenuItem.viewType -> {
                StatusBarSpacerMenuItemHolder.create(layoutInflater, parent)
            }

            SeparatorMenuItem.viewType -> {
                SeparatorMenuItemHolder.create(layoutInflater, parent)
            }

            TopPlaceholderMenuItem.viewType -> {
                TopPlaceholderMenuItemHolder.create(layoutInflater, parent)
            }

            DynamicMenuItemHolder.viewType -> {
                DynamicMenuItemHolder.create(layoutInflater, parent, appMenuManager, appResourcesManager, clickListener)
            }

            // 5 is the viewType that SettingsMenuItem returns.
            5 -> {
                SettingsMenuItemHolder.create(layoutInflater, parent, clickListener)
            }

            ImageMenuItemHolder.viewType -> {
                ImageMenuItemHolder.create(layoutInflater, parent, appResourcesManager)
            }

            else -> {
                // A row whose viewType has no branch here fails at once with
                // IllegalStateException.
                error("Unknown viewType: $viewType")
            }
        }
    }

    /**
     * Each cast relies on getItemViewType having routed this position to the holder built for that
     * row type.
     */
    override fun onBindViewHolder(holder: MenuItemHolder<*>, position: Int) {
        when (holder) {
            is DynamicMenuItemHolder -> holder.bindDynamicItem(items[position] as DynamicMenuItem)
            is StatusBarSpacerMenuItemHolder -> holder.bind(items[position] as StatusBarSpacerMenuItem)
            is SeparatorMenuItemHolder -> holder.bind(items[position] as SeparatorMenuItem)
            is ImageMenuItemHolder -> holder.bindImageItem(items[position] as ImageMenuItem)
            is TopPlaceholderMenuItemHolder -> holder.bind(items[position] as TopPlaceholderMenuItem)
            is SettingsMenuItemHolder -> holder.bindSettingsItem(items[position] as SettingsMenuItem)
        }
    }

    /**
     * Cancels coroutines the holder launched for its last row, so that work does not outlive the
     * row once the view returns to the pool.
     */
    override fun onViewRecycled(holder: MenuItemHolder<*>) {
        holder.cancelJob()
    }

    /**
     * Builds the new row list, diffs it against the current one and dispatches only the changes.
     * For example, a header holding two images gives spacer, image, image, then the entries, while
     * a header with no image gives spacer, placeholder.
     */
    fun setData(appMenu: AppMenu) {
        val menuEntries = appMenu.entries

        val newItems = mutableListOf<MenuItem>().apply {
            add(StatusBarSpacerMenuItem)

            // handle header
            var isImageSet = false
            appMenu.header?.let { container ->
                container.items.forEach {
                    if (it is ImageNavigationItem) {
                        // The spacer was added first, so the list is never empty here and no header
                        // image gets the extra status bar padding.
                        add(ImageMenuItem(model = it, addTopPadding = isEmpty()))
                        isImageSet = true
                    }
                }
                if (!isImageSet) {
                    // The placeholder follows the spacer, as on the no-header path.
                    add(TopPlaceholderMenuItem)
                }
            } ?: add(TopPlaceholderMenuItem)

            // handle entries
            menuEntries.map { menuEntry ->
                when (menuEntry) {
                    is MenuEntry.DynamicEntry -> {
                        DynamicMenuItem(menuEntry)
                    }

                    is MenuEntry.SettingsEntry -> {
                        SettingsMenuItem(menuEntry)
                    }
                }
            }.let { entries ->
                // reuse selected state of last item
                val lastSelectedItem = selectedItem as? EntryMenuItem
                // New rows are new objects, so the selection is carried over by targetUrl. A new
                // row with the same targetUrl as the old selected row copies its checked flag and
                // becomes selectedItem, so later select and clearSelection calls find it in the
                // new list. If several rows share that URL, the last one wins. If none does,
                // selectedItem stays the old row. A selection that is not an EntryMenuItem is not
                // carried over.
                lastSelectedItem?.let { lastSelected ->
                    entries.forEach { entry ->
                        if (entry.entry.targetUrl == lastSelected.entry.targetUrl) {
                            entry.setChecked(lastSelected.isChecked())
                            selectedItem = entry
                        }
                    }
                }
                // add entries
                addAll(entries)
            }

            // Footer images go last and are built without passing addTopPadding.
            appMenu.footer?.let { container ->
                container.items.forEach {
                    if (it is ImageNavigationItem) {
                        add(ImageMenuItem(model = it))
                    }
                }
            }
        }

        // The old list is items and the new list is newItems. Rows count as the same when equal,
        // which for SettingsMenuItem includes the checked flag, and each singleton row always
        // matches itself.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size

            override fun getNewListSize(): Int = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = items[oldItemPosition]
                val newItem = newItems[newItemPosition]
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = items[oldItemPosition]
                val newItem = newItems[newItemPosition]
                // Contents are judged by typeName only, so rows already found equal are never
                // redrawn for content.
                return oldItem.typeName == newItem.typeName
            }
        }
        // calculateDiff reads items as the old list, so it must run before the swap below.
        // Dispatching after the swap lets the RecyclerView read the new rows at the positions it
        // is told about.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A read-only view of actions. Each click arrives as Select carrying the row read from the
     * clicked view.
     */
    val actionsFlow: SharedFlow<Action> get() = actions.asSharedFlow()

    /**
     * Returns the live backing list, not a copy, so its contents change on the next setData.
     */
    fun getItems(): List<MenuItem> = items

    /**
     * Moves the check mark. Selecting the current row again, or a row whose isSelectable is false,
     * does nothing. select(null) unchecks the current row and leaves none selected. Both the old
     * and the new row are redrawn.
     */
    fun select(item: MenuItem?) {
        if (selectedItem == item || item?.isSelectable == false) return
        selectedItem?.let {
            it.setChecked(false)
            notifyItemChanged(items.indexOf(it))
        }
        item?.let {
            it.setChecked(true)
            notifyItemChanged(items.indexOf(it))
        }

        selectedItem = item
    }

    /**
     * The clicked view must be an AppMenuItemView for this cast to hold. A view whose
     * currentMenuItem is null emits nothing.
     */
    private fun onItemClick(view: View) {
        (view as AppMenuItemView).currentMenuItem?.let {
            actions.tryEmit(Action.Select(it))
        }
    }

    /**
     * Sealed, so collectors can handle every action in an exhaustive when.
     */
    sealed class Action {
        data class Select(val appMenuItem: MenuItem) : Action()
    }
}
