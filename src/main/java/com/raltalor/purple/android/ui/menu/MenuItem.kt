/*
 * Defaults every row to unselectable, unchecked and without a target, so only subclasses that
 * override these take part in selection.
 */
package com.raltalor.purple.android.ui.menu

/**
 * A row of the app menu list. Rows that stand for a menu entry are [EntryMenuItem]s; the others
 * (spacer, placeholder, separator, images) can't be selected or checked.
 */
abstract class MenuItem {

    /**
     * Defaults to the runtime class's simple name, so each subclass reports its own name.
     */
    open val typeName: String
        get() = javaClass.simpleName

    abstract val viewType: Int

    open val isSelectable: Boolean
        get() = false

    /** The target URL of the row's menu entry, null for rows without an entry. */
    open val targetUrl: String?
        get() = null

    open fun isChecked(): Boolean = false

    /**
     * Does nothing by default, so checking a row that can't be checked is ignored.
     */
    open fun setChecked(checked: Boolean) {}
}
