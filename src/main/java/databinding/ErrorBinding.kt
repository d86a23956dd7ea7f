/*
 * Inflates the error layout, whose root element is the web view itself, so root and webView are
 * one instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.PurpleWebView

/**
 * View binding of res/layout/error.xml (the content loader's error page).
 */
class ErrorBinding private constructor(val root: PurpleWebView, val webView: PurpleWebView) {
    companion object {
        /**
         * The inflater is told never to attach; the view is added to parent afterwards only when
         * attachToParent is true and parent is not null.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ErrorBinding {
            val view = inflater.inflate(R.layout.error, parent, false) as PurpleWebView
            if (attachToParent) parent?.addView(view)
            return ErrorBinding(view, view)
        }
    }
}
