/*
 * Menu row for the settings entry, carrying a mutable checked flag. Equality and hash include that
 * flag, so the same entry checked and unchecked counts as two different rows.
 */
package com.raltalor.purple.android.ui.menu

import com.raltalor.purple.android.menu.MenuEntry

class SettingsMenuItem(
    override val entry: MenuEntry.SettingsEntry,
    isChecked: Boolean = false
) : EntryMenuItem(entry) {

    override val viewType: Int
        get() = 5

    private var _isChecked: Boolean = isChecked

    override fun isChecked(): Boolean = _isChecked

    override fun setChecked(value: Boolean) {
        _isChecked = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsMenuItem) return false
        if (entry != other.entry) return false
        if (isChecked() != other.isChecked()) return false
        return true
    }

    /**
     * For example, an entry hash of 7 gives 7*31+1 = 218 when checked and 217 when unchecked.
     */
    override fun hashCode(): Int = entry.hashCode() * 31 + if (isChecked()) 1 else 0

    override fun toString(): String {
        return "SettingsMenuItem(entry=${entry}, isChecked=${isChecked()})"
    }
}
