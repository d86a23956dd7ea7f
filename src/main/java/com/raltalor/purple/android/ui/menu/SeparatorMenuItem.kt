/*
 * Singleton separator row, and its viewType 3 selects SeparatorMenuItemHolder.
 */
package com.raltalor.purple.android.ui.menu

object SeparatorMenuItem : MenuItem() {

    override val typeName: String
        get() = SeparatorMenuItem::class.java.simpleName

    override val viewType: Int
        get() = 3
}
