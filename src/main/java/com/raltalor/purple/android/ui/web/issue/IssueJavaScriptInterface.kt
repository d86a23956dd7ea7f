/*
 * Lets JavaScript in a WebView read issue data and open files, through methods marked with
 * JavascriptInterface. Each method takes a callbackId and runs its work through the inherited
 * scope with runCallback or runAction. getBaseUrl builds a URL from the content id, getPages reads
 * talteVik's index, and getToc reads its default navigation. openFile checks a parsed parameter
 * object, builds an STOpenFileAction, and passes it to the issue pager fragment on the main
 * dispatcher.
 */
package com.raltalor.purple.android.ui.web.issue

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.commons.bundle.TalteVikUtils
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenFileAction
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.withContext
import mu.KLogging as Logger
import model.BaseUrlResult
import model.OpenFileParams
import model.PagesResult
import model.TocResult
import model.toPageInfo
import model.toTocEntry

class IssueJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val contentId: String,
    private val talteVik: TalteVik,
    private val issuePagerFragment: IssuePagerFragment
) : BaseJavaScriptInterface(
    webView = webView,
    dispatcherProvider = dispatcherProvider
) {

    companion object : Logger()

    @JavascriptInterface
    fun getBaseUrl(callbackId: String) {
        scope.runCallback(callbackId) {
            val baseUrl = Uri.Builder()
                .scheme("stcontent")
                .authority(contentId)
                .path("/")
                .build()
                .toString()

            BaseUrlResult(baseUrl)
        }
    }

    @JavascriptInterface
    fun getPages(callbackId: String) {
        scope.runCallback(callbackId) {
            // Gives one page entry per index content, in the index's order.
            val pages =
                talteVik.index.contents.map { talteVikIndexContent ->
                    talteVikIndexContent.toPageInfo()
                }

            PagesResult(pages)
        }
    }

    @JavascriptInterface
    fun getToc(callbackId: String) {
        scope.runCallback(callbackId) {
            // A missing default navigation or null nodes yields an empty TOC instead of an error.
            val navigationNodes = TalteVikUtils.getDefaultNavigation(talteVik)?.navigationNodes
            val toc = navigationNodes?.map { navigationNode ->
                navigationNode.toTocEntry()
            } ?: emptyList()
            TocResult(toc)
        }
    }

    @JavascriptInterface
    fun openFile(callbackId: String, data: String?) {
        scope.runAction(callbackId) {
            // A null or unparsable payload fails here with IllegalArgumentException.
            val params = JavaScriptApiUtil.parseAs<OpenFileParams>(data)
                ?: throw IllegalArgumentException("No valid params provided")

            val url = params.url
            // Rejects a null, empty or whitespace-only url, such as "  ".
            if (url.isNullOrBlank()) {
                throw IllegalArgumentException("No valid url provided")
            }

            if (params.target != null) {
                // Names are compared exactly and case-sensitively against the enum constants
                // before parse is called, so "internal" fails where "INTERNAL" passes.
                if (STOpenFileAction.Target.values().none { it.name == params.target }) {
                    throw IllegalArgumentException("No valid target provided")
                }
            }
            if (params.mode != null) {
                if (STOpenFileAction.Mode.values().none { it.name == params.mode }) {
                    throw IllegalArgumentException("No valid mode provided")
                }
            }

            // When a field is absent, the target is INTERNAL, the mode is MODAL, animated is true,
            // and sticky, dismissable and prefetched are false.
            val openFileAction = STOpenFileAction().apply {
                setUrl(url)
                setTarget(params.target?.let { STOpenFileAction.Target.parse(it) } ?: STOpenFileAction.Target.INTERNAL)
                setMode(params.mode?.let { STOpenFileAction.Mode.parse(it) } ?: STOpenFileAction.Mode.MODAL)
                setSticky(params.isSticky ?: false)
                setAnimated(params.isAnimated ?: true)
                setDismissable(params.isDismissable ?: false)
                setPrefetched(params.isPrefetched ?: false)
            }

            // The fragment is called on the main thread, since JavaScript interface
            // methods run off the main thread.
            withContext(dispatcherProvider.main) {
                issuePagerFragment.onStorytellingAction(openFileAction)
            }
        }
    }
}
