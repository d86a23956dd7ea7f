/*
 * Binds an inflated fragment_html_onboarding view; the web view is looked up by id under the given
 * root, and the root is kept as it is, without a cast.
 */
package databinding

import android.view.View
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.PurpleWebView

/**
 * View binding of res/layout/fragment_html_onboarding.xml.
 */
class FragmentHtmlOnboardingBinding private constructor(val root: View, val webView: PurpleWebView) {
    companion object {
        fun bind(view: View): FragmentHtmlOnboardingBinding =
            FragmentHtmlOnboardingBinding(view, view.findViewById(R.id.webView))
    }
}
