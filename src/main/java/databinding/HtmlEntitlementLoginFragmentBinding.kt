/*
 * Binds an inflated html_entitlement_login_fragment view. The login web view and the progress
 * container are looked up by id beneath the root, and the progress container is typed as a plain
 * View.
 */
package databinding

import android.view.View
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.PurpleWebView

/**
 * View binding of res/layout/html_entitlement_login_fragment.xml.
 */
class HtmlEntitlementLoginFragmentBinding private constructor(
    val root: View,
    val webView: PurpleWebView,
    val containerProgress: View,
) {
    companion object {
        fun bind(view: View): HtmlEntitlementLoginFragmentBinding =
            HtmlEntitlementLoginFragmentBinding(view, view.findViewById(R.id.webView), view.findViewById(R.id.containerProgress))
    }
}
