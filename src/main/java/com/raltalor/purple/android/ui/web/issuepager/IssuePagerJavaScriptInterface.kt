package com.raltalor.purple.android.ui.web.issuepager

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import mu.KLogging as Logger
import pager.PagerInfo
import pager.PagerIssue
import pager.PagerPublication
import pager.PagerState
import app.storytelling.MultiIssuePager

/**
 * [BaseJavaScriptInterface] implementation for an issue pager.
 *
 * @param webView The [WebView] to which hook the interface.
 * @param dispatcherProvider The [DispatcherProvider] to use to provide coroutine dispatchers.
 * @param multiIssuePager The [MultiIssuePager] to which this interface is linked to.
 * @param retryListener Called after [retryLoad] is called by the hosting web page.
 */
class IssuePagerJavaScriptInterface : BaseJavaScriptInterface {

    constructor(
        webView: WebView,
        dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
        multiIssuePager: MultiIssuePager,
        retryListener: () -> Unit = {}
    ) : super(webView, dispatcherProvider) {
        this.multiIssuePager = multiIssuePager
        this.retryListener = retryListener
        // This works because property initializers such as job run before a secondary
        // constructor's body, even though job is declared below.
        this.ownScope = createCoroutineScope(job, dispatcherProvider.main)
    }

    /**
     * The [MultiIssuePager] to which this interface is linked to.
     */
    private val multiIssuePager: MultiIssuePager

    /**
     * The parent job of [ownScope]. Its children can be cancelled using [cancelJob].
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * The [CoroutineScope] owned by this interface, cancelled in [destroy].
     */
    private val ownScope: CoroutineScope

    /**
     * Called after [retryLoad] is called by the hosting web page.
     */
    private val retryListener: () -> Unit

    /**
     * Cancel the children of [job].
     */
    private fun cancelJob() {
        job.cancelChildren()
    }

    /**
     * Create the [PagerInfo] instance from [multiIssuePager].
     *
     * @return The created [PagerInfo] instance from [multiIssuePager].
     */
    private fun createInfo(): PagerInfo {
        // One PagerIssue per page, in page order. No pages gives an empty issues list.
        val issues = multiIssuePager.pages.map {
            PagerIssue(
                it.id,
                it.name,
                it.alias,
                it.publicationDate,
                it.externalId,
                PagerPublication(
                    it.publication.id,
                    it.publication.name
                )
            )
        }
        val state = PagerState(
            multiIssuePager.displayMode,
            multiIssuePager.isInteractive
        )
        val pagerInfo = PagerInfo(
            0,
            0,
            issues,
            state
        )
        return pagerInfo
    }

    override fun destroy() {
        super.destroy()
        cancelJob()
        // Cancelling the children first stops running work before the scope itself is cancelled.
        ownScope.cancel()
    }

    @JavascriptInterface
    fun getInfo(callbackId: String) {
        // The result is produced in the inherited scope, not ownScope, so cancelJob does not stop
        // it. The page receives it under callbackId.
        scope.runCallback(callbackId) {
            createInfo()
        }
    }

    @JavascriptInterface
    fun retryLoad() {
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // listener is moved to the main thread here.
        scope.launch(Dispatchers.Main) {
            retryListener.invoke()
        }
    }

    internal companion object : Logger()
}
