/*
 * The bridge hands each closeOnboarding call from the page, with showAgain unchanged, to the
 * KioskComponent it was built with.
 */
package onboarding

import android.webkit.JavascriptInterface

/** The screen that shows the onboarding page and leaves it when the page is done. */
interface KioskComponent {
    fun closeOnboarding(showAgain: Boolean)
}

/**
 * The `_onboarding` bridge of the onboarding page: `closeOnboarding(showAgain)` ends the
 * onboarding; showAgain false keeps it from showing on the next start.
 */
class OnboardingJavascriptInterface(private val component: KioskComponent) {

    /**
     * Without this annotation the page's script cannot call the method.
     */
    @JavascriptInterface
    fun closeOnboarding(showAgain: Boolean) {
        component.closeOnboarding(showAgain)
    }
}
