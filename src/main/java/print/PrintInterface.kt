/*
 * Lets the page print itself: the call runs under its callback id, names the job and hands the web
 * view's print adapter to the system PrintManager.
 */
package print

import android.content.Context
import android.print.PrintManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext

/** The `_print` bridge: prints the page through the system's print service. */
class PrintInterface @JvmOverloads constructor(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    @JavascriptInterface
    fun print(callbackId: String) {
        scope.launchCallbackWithoutResult(callbackId) {
            // The WebView and its print adapter must be used on the main thread, while bridge
            // calls arrive on another thread.
            withContext(dispatcherProvider.main) {
                // A null or blank page title falls back to the package name, so the job always has
                // a name.
                val jobName = webView.title.takeUnless { it.isNullOrBlank() } ?: webView.context.packageName
                val printManager = webView.context.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), null)
            }
        }
    }
}
