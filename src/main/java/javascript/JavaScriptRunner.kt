/*
 * The script's result is always dropped, because null is passed as the callback.
 */
package javascript

import android.os.Looper
import android.webkit.WebView

/** Runs a script in a web view's page, on the web view's thread. */
object JavaScriptRunner {
    @JvmStatic
    fun run(webView: WebView, script: String) {
        // A web view without a handler, such as one not yet attached, is matched against the main
        // looper. From any other thread the call is posted and runs after run has returned.
        if (Looper.myLooper() == webView.handler?.looper ?: Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null)
        } else {
            webView.post { webView.evaluateJavascript(script, null) }
        }
    }
}
