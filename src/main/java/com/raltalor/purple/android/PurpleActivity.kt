package com.raltalor.purple.android

import androidx.appcompat.widget.Toolbar
import app.di.ContentOpener

/**
 * Host contract that content screens use to drive the title, toolbar, bottom bar, loading
 * indicator and menu.
 */
interface PurpleActivity : ContentOpener {

    fun setTitle(title: String)

    fun setBackVisible(visible: Boolean)

    fun showLoading()

    fun hideLoading()

    fun setBarsVisible(isToolbarVisible: Boolean, isBottomBarVisible: Boolean)

    fun getToolbar(): Toolbar?

    fun refreshMenu()

    fun onStorageChanged()

    fun setActionBarOverlay(overlay: Boolean)

    /**
     * Shows or hides the logo in the toolbar, at the start or in the centre.
     */
    fun setActionBarLogo(show: Boolean, alignStart: Boolean)

    fun showActionBar()

    fun hideActionBar()

    fun setActionBarTitle(title: String?)

    fun showStatusBar()

    fun hideStatusBar()

    fun updateToolbar(visible: Boolean, alignStart: Boolean)

    fun setToolbarTitle(title: String?)

    fun resetActionBar()

    fun enterImmersiveMode()

    fun exitImmersiveMode()

    /**
     * With click-through the toolbar is transparent and lets touches reach the content below it.
     */
    fun setClickThrough(clickThrough: Boolean)
}
