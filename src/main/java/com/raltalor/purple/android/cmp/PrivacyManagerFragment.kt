/*
 * Shows the consent platform's privacy settings inside this fragment. Once the view exists, it
 * collects the state flow from showPrivacySettings while the view lifecycle is started. It places
 * any supplied view into the bound container and navigates back when the flow reports Closed or an
 * error. The binding is held only between onCustomViewCreated and onCustomViewDestroyed.
 */
package com.raltalor.purple.android.cmp

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import javax.inject.Inject
import androidx.navigation.fragment.NavHostFragment
import app.res.IdRes
import app.res.LayoutRes
import databinding.FragmentPrivacyManagerBinding

/**
 * fragment that shows the privacy settings of the consent management platform
 */
class PrivacyManagerFragment : TrackedFragment(LayoutRes.fragment_privacy_manager) {

    /**
     * Set by inject, so it must not be read before that call has run.
     */
    @Inject
    lateinit var consentManagementPlatform: ConsentManagementPlatform

    private var binding: FragmentPrivacyManagerBinding? = null

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCustomViewCreated(view, savedInstanceState)
        binding = FragmentPrivacyManagerBinding.bind(view)

        // Collection pauses while the view is stopped and ends with the view lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            consentManagementPlatform
                .showPrivacySettings(requireActivity(), IdRes.consent_container)
                .collect { state ->
                    when (state) {
                        is ConsentScreenState.ShowError -> {
                            CrashReportManager.logException("Error showing privacy manager", state.exception)
                            // An error leaves the screen instead of showing an empty container.
                            NavHostFragment.findNavController(this@PrivacyManagerFragment).navigateUp()
                        }
                        // Hidden and Loading change nothing on screen.
                        ConsentScreenState.Hidden,
                        ConsentScreenState.Loading -> {}
                        is ConsentScreenState.ShowView -> {
                            // Relies on binding having been set in onCustomViewCreated before this
                            // coroutine started.
                            binding!!.container.run {
                                // Clearing first means a later ShowView replaces the previous view
                                // instead of stacking beside it.
                                removeAllViews()
                                addView(state.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            }
                        }
                        ConsentScreenState.Closed -> {
                            // With DefaultConsentManagementPlatform this happens at once, because
                            // its flow emits only Closed.
                            NavHostFragment.findNavController(this@PrivacyManagerFragment).navigateUp()
                        }
                    }
                }
        }
    }

    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        binding = null
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun getActionBarConfig(): ActionBarConfig {
        return ActionBarConfig(showActionBar = false, lockAppMenu = true, showStatusBar = true)
    }

}
