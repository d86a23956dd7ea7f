package com.raltalor.purple.android.ui.web.appbrowser

import com.raltalor.purple.android.ui.web.DisplayMode

/** The display configuration that `_appBrowser.getDisplayConfig` answers with. */
data class DisplayConfig(
    val displayMode: DisplayMode,
    val fullscreen: Boolean,
    val showNavigation: Boolean,
    val showToolbar: Boolean
)
