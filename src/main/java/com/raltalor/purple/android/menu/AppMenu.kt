/*
 * Plain menu model: an optional header and footer around a list of entries.
 */
package com.raltalor.purple.android.menu

public data class AppMenu(
    val header: NavigationContainer? = null,
    val entries: List<MenuEntry> = emptyList(),
    val footer: NavigationContainer? = null
)
