/*
 * Singleton row placed after the spacer when no header image is set; its viewType is 6.
 */
package com.raltalor.purple.android.ui.menu

object TopPlaceholderMenuItem : MenuItem() {

    override val typeName: String
        get() = TopPlaceholderMenuItem::class.java.simpleName

    override val viewType: Int
        get() = 6
}
