/*
 * Holds the onboarding URL, read once from configuration and then cached, and turns the close
 * result into a setting: a false showAgain disables onboarding, while true changes nothing.
 */
package com.raltalor.purple.android.ui.onboarding

import androidx.lifecycle.ViewModel
import com.raltalor.purple.android.config.ConfigurationManager
import mu.KLogging as c_2
import onboarding.OnboardingManager

class HtmlOnboardingFragmentViewModel(
    private val configurationManager: ConfigurationManager,
    private val onboardingManager: OnboardingManager
) : ViewModel() {

    val onboardingUrl: String by lazy {
        configurationManager.onboardingUrl
    }

    fun updateShowAgain(showAgain: Boolean) {
        if (!showAgain) {
            onboardingManager.disableOnboarding()
        }
    }

    companion object : c_2()
}
