/*
 * Singleton row that begins every menu list, and its viewType 2 picks the spacer holder.
 */
package com.raltalor.purple.android.ui.menu

object StatusBarSpacerMenuItem : MenuItem() {

    override val typeName: String
        get() = StatusBarSpacerMenuItem::class.java.simpleName

    override val viewType: Int
        get() = 2
}
