/*
 * Gives entry rows selection and their entry's target URL, leaving the view type and checked state
 * to subclasses.
 */
package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.MenuEntry

/**
 * A row that stands for an entry of the menu: it can be selected, and it is matched with the
 * store's active entry by its target URL.
 */
abstract class EntryMenuItem(open val entry: MenuEntry) : MenuItem() {

    override val isSelectable: Boolean
        get() = true

    override val targetUrl: String?
        get() = entry.targetUrl
}
