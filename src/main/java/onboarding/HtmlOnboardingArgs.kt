/*
 * Carries the onboarding screen's one navigation argument through a Bundle under the key
 * manualMode.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the onboarding screen: [isManualOpen] is false when it opens at the app start.
 */
data class HtmlOnboardingArgs(
    val isManualOpen: Boolean = true
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("manualMode", this.isManualOpen)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HtmlOnboardingArgs {
            bundle.setClassLoader(HtmlOnboardingArgs::class.java.classLoader)
            // A bundle without manualMode gives true, like the constructor default, so only an
            // explicit false marks an open at app start.
            return HtmlOnboardingArgs(if (bundle.containsKey("manualMode")) bundle.getBoolean("manualMode") else true)
        }
    }
}
