/*
 * Combines the configured onboarding URL with a stored flag, read with the default true.
 * disableOnboarding clears the flag, and nothing in this class sets it back.
 */
package onboarding

import app.storage.PersistentDataService
import com.raltalor.purple.android.config.ConfigurationManager

/**
 * Decides whether the onboarding opens at the app start: while an onboarding URL is configured and
 * the user has not asked (on the onboarding page) not to see it again.
 */
class OnboardingManager(
    private val configurationManager: ConfigurationManager,
    private val persistentDataService: PersistentDataService,
) {

    /**
     * Example: a configured URL and no stored flag give true; a blank URL gives false whatever the
     * flag holds.
     */
    fun shouldShowOnboarding(): Boolean =
        configurationManager.onboardingUrl.isNotBlank() && persistentDataService.getBoolean(KEY_SHOW_ONBOARDING, true)

    fun disableOnboarding() {
        persistentDataService.putBoolean(KEY_SHOW_ONBOARDING, false)
    }

    private companion object {
        const val KEY_SHOW_ONBOARDING = "show_onboarding"
    }
}
