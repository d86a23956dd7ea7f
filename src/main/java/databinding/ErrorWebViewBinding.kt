/*
 * Inflates error_web_view, whose root element is a PurpleWebView, and exposes that single view as
 * both root and webView.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.PurpleWebView

/**
 * View binding of res/layout/error_web_view.xml (the error page of one page).
 */
class ErrorWebViewBinding private constructor(val root: PurpleWebView, val webView: PurpleWebView) {
    companion object {
        /**
         * Inflating against parent without attaching still applies parent's layout params. The
         * view is then added by hand only if attachToParent is set, and with a null parent it
         * stays unattached.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ErrorWebViewBinding {
            val view = inflater.inflate(R.layout.error_web_view, parent, false) as PurpleWebView
            if (attachToParent) parent?.addView(view)
            return ErrorWebViewBinding(view, view)
        }
    }
}
