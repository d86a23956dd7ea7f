/*
 * Base for preference screens that hands action-bar handling to an ActionBarDelegate built from
 * this fragment. onCreate creates the delegate and registers its back-stack listener, so every
 * later callback here relies on onCreate having run first. The delegate is refreshed on resume and
 * on every configuration change, and its listener is removed in onDestroy. Subclasses get a list
 * view painted with the backgroundColor resource and an ActionBarConfig built from a single true
 * argument.
 */
package com.raltalor.purple.android.ui.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceFragmentCompat
import appres.R
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.ActionBarDelegate

abstract class BaseSettingsFragment : PreferenceFragmentCompat(), ActionBarDelegate.ActionBarDelegateHost {

    private lateinit var actionBarDelegate: ActionBarDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment is passed twice because it is both the owning fragment and the
        // ActionBarDelegateHost.
        actionBarDelegate = ActionBarDelegate(this, this)
        actionBarDelegate.registerBackStackListener(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        actionBarDelegate.refreshActionBarOnResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        actionBarDelegate.refreshActionBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.backgroundColor))
        }
    }

    override fun onDestroy() {
        // Removed before super.onDestroy, pairing with the registration made in onCreate.
        actionBarDelegate.removeBackStackListener()
        super.onDestroy()
    }

    override fun getActionBarConfig(): ActionBarConfig {
        return ActionBarConfig(
                true)
    }
}
