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
}
