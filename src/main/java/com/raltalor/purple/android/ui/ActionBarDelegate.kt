/*
 * Re-applies the host's ActionBarConfig to the fragment's activity when the child back stack
 * empties, on resume, or on an explicit refresh. The delegate listens to the fragment's child
 * fragment manager between registerBackStackListener and removeBackStackListener. The config
 * drives action bar and status bar calls if the activity is a PurpleActivity, and menu calls if it
 * is a MenuView.
 */
package com.raltalor.purple.android.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.raltalor.purple.android.PurpleActivity
import com.raltalor.purple.android.menu.MenuView
import mu.KLogging

/**
 * The ActionBarDelegate is a back stack listener that will refresh the action bar when returning from a child fragment
 * to this fragment.
 *
 * @param fragment The fragment that will be observed
 * @param actionBarDelegateHost Provides the action bar configuration
 */
class ActionBarDelegate(private val fragment: Fragment, private val actionBarDelegateHost: ActionBarDelegateHost) : FragmentManager.OnBackStackChangedListener {

    companion object : KLogging()

    /**
     * The holding fragment should implement this to specify the ActionBarConfig
     */
    interface ActionBarDelegateHost {
        /**
         * Fragment's action bar configuration;
         */
        fun getActionBarConfig(): ActionBarConfig? = null
    }

    fun refreshActionBar() {
        updateActionBar()
    }

    override fun onBackStackChanged() {
        // This runs only when no child entries remain, for example after the last child is popped;
        // changes that leave entries on the stack do nothing.
        if (fragment.childFragmentManager.backStackEntryCount == 0) {
            updateActionBar()
        }
    }

    fun refreshActionBarOnResume() {
        updateActionBar()
    }

    /**
     * savedInstanceState is not read; the listener is added on every call.
     */
    fun registerBackStackListener(savedInstanceState: Bundle?) {
        fragment.childFragmentManager.addOnBackStackChangedListener(this)
    }

    /**
     * Pair this with registration, since the child manager keeps a reference to this delegate
     * until it is removed.
     */
    fun removeBackStackListener() {
        fragment.childFragmentManager.removeOnBackStackChangedListener(this)
    }

    private fun updateActionBar() {
        // A null config from the host leaves the activity unchanged.
        actionBarDelegateHost.getActionBarConfig()?.let { actionBarConfig ->
            logger.debug { "Got config: $actionBarConfig" }
            if (fragment.activity is PurpleActivity) {
                (fragment.activity as PurpleActivity).apply {
                    // Overlay and logo are set before the bar is shown, and the title after. The
                    // logo call gets the negation of centeredActionBarLogo: a centered logo passes
                    // false.
                    if (actionBarConfig.showActionBar) {
                        setActionBarOverlay(actionBarConfig.overlayActionBar)
                        setActionBarLogo(actionBarConfig.showActionBarLogo, !actionBarConfig.centeredActionBarLogo)
                        showActionBar()
                        setActionBarTitle(actionBarConfig.actionBarTitle)
                    } else {
                        hideActionBar()
                    }
                    if (actionBarConfig.showStatusBar) {
                        showStatusBar()
                    } else {
                        hideStatusBar()
                    }
                }
            }
            // This is checked separately, so an activity that is both types gets both sets of
            // calls.
            if (fragment.activity is MenuView) {
                (fragment.activity as MenuView).apply {
                    // A locked menu calls hide(); showActionBarBackButton chooses dismiss() over
                    // refresh().
                    if (actionBarConfig.lockAppMenu) {
                        hide()
                    } else {
                        show()
                    }
                    if (actionBarConfig.showActionBarBackButton) {
                        dismiss()
                    } else {
                        refresh()
                    }
                }
            }
        }
    }
}
