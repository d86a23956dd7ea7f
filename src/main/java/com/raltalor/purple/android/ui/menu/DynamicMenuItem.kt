/*
 * Wraps a dynamic menu entry as a list item with a mutable checked flag, seeded from the
 * constructor; equality, hash and text form all combine the entry with that flag, so setChecked
 * changes how the item compares.
 */
package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.MenuEntry.DynamicEntry

class DynamicMenuItem(override val entry: DynamicEntry, isChecked: Boolean = false) : EntryMenuItem(entry) {

    override val viewType: Int
        get() = DynamicMenuItemHolder.viewType

    private var checked: Boolean = isChecked

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DynamicMenuItem) {
            return false
        }
        if (entry != other.entry) {
            return false
        }
        return isChecked() == other.isChecked()
    }

    override fun hashCode(): Int {
        var result = entry.hashCode()
        // With an entry hash of 10, a checked item hashes to 311 and an unchecked one to 310.
        result = 31 * result + (if (isChecked()) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DynamicMenuItem(entry=$entry, isChecked=${this.isChecked()})"
    }
}
