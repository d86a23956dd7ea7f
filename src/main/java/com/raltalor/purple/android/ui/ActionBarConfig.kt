package com.raltalor.purple.android.ui

/**
 * How a screen wants the action bar, the status bar and the app menu while it is shown; read by
 * [ActionBarDelegate] each time the screen becomes visible.
 *
 * @param interactive Whether the content of the screen takes input (read by content screens).
 */
data class ActionBarConfig(
    val showActionBar: Boolean = true,
    val overlayActionBar: Boolean = false,
    val showActionBarLogo: Boolean = false,
    val centeredActionBarLogo: Boolean = false,
    val actionBarTitle: String? = null,
    val showStatusBar: Boolean = true,
    val lockAppMenu: Boolean = false,
    val showActionBarBackButton: Boolean = false,
    val interactive: Boolean = true
)
