/*
 * Shows storytelling content inside an issue pager, adding a loading overlay and an error page
 * rendered in a WebView. The parent IssuePagerFragment injects all dependencies in onAttach,
 * before anything else touches them. When loading fails, an error WebView is inflated once and
 * reused, and it gets a JavaScript retry bridge. The page it loads carries an error code taken
 * from the unwrapped exception. releaseViews tears that WebView down and clears the binding, so
 * the next error builds a fresh one.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.R
import com.raltalor.purple.android.commons.network.NetworkException
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.content.InvalidRequestException
import com.raltalor.purple.android.content.NotEnoughFreeSpaceException
import com.raltalor.purple.android.content.manager.ContentExceptions
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.BackPressHandler
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import com.raltalor.purple.storytellingengine.android.StorytellingEngineFragment
import com.raltalor.purple.storytellingengine.android.StorytellingParserException
import databinding.ErrorWebViewBinding
import mu.KLogging as c_2
import androidx.navigation.fragment.NavHostFragment
import metadata.MetadataManager
import app.storytelling.MultiIssuePager
import pager.PagerController
import widget.tintProgress
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PresenterStorytellingFragment : StorytellingFragment() {

    companion object : c_2() {

        fun newInstance(
            arguments: StorytellingEngineFragment.Arguments
        ): PresenterStorytellingFragment {
            // The engine arguments travel in the fragment's argument bundle, so they survive the
            // fragment being recreated.
            return PresenterStorytellingFragment().apply {
                this.arguments = arguments.toBundle()
            }
        }
    }

    /**
     * Set in onCreateView from the inflated overlay, and null before then.
     */
    private var loadingContainer: View? = null
    /**
     * This and the other lateinit fields are filled by injectPresenter in onAttach, and reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var kioskContext: KioskContext

    lateinit var appResourcesManager: ResourceStore

    lateinit var pagerController: PagerController

    lateinit var baseStorytellingConfig: StorytellingEngine

    private var errorBinding: ErrorWebViewBinding? = null

    override fun getMetadataProvider(): MetadataManager = metadataManager

    // Falls back to the bundled error page if the configured one is not available
    private val errorUrl: String by lazy {
        // Evaluated on the first error and then cached, and it needs appResourcesManager to be
        // injected by then. Only the URI path is checked, so a configured URL whose path is not in
        // the store is replaced by the bundled asset page.
        val baseUrl = resources.getString(R.string.app_content_error_url)
        val uri = Uri.parse(baseUrl)
        if (!appResourcesManager.exists(uri.path.orEmpty())) {
            "file:///android_asset/errors/content.html"
        } else baseUrl
    }

    lateinit var metadataManager: MetadataManager

    lateinit var purpleWebViewContext: PurpleWebViewContext

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast needs the base fragment's root to be a ViewGroup, because the overlay is
        // attached to it below.
        val view = super.onCreateView(
            inflater,
            container,
            savedInstanceState
        ) as ViewGroup
        // attachToRoot is true, so the overlay is added on top of the engine's view and is not
        // returned.
        inflater.inflate(R.layout.storytelling_loading_overlay, view, true)
        loadingContainer = view.findViewById(R.id.loading_container)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bar = loadingContainer?.findViewById<ProgressBar>(R.id.progress_bar)
        // The bar is tinted only when the overlay holds one, but progressBar is assigned even when
        // it is null.
        if (bar != null) tintProgress(bar, R.color.progress_tint)
        progressBar = bar
    }

    /**
     * A single instance is kept so that the listener added in showLoadError can be removed with
     * the same reference in releaseViews.
     */
    private val backNavigation = BackPressHandler { NavHostFragment.findNavController(this).popBackStack() }

    override fun onAttach(context: Context) {
        // Injection has to run before super.onAttach so the fields are ready for the base class's
        // lifecycle. The cast throws if the parent is of another type.
        val parent = parentFragment as IssuePagerFragment
        parent.component.injectPresenter(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        val currentContent = getContent()
        val parent = parentFragment
        // onAttach already requires this parent, and page views are tracked only when content has
        // been loaded.
        if (parent is IssuePagerFragment && currentContent != null) {
            parent.trackPageViewed(currentContent)
        }
    }

    override fun releaseViews() {
        super.releaseViews()
        // The listener and the JavaScript bridge are detached before destroy. Clearing the binding
        // makes the next showLoadError inflate and wire a new WebView.
        errorBinding?.also { errorBinding ->
            errorBinding.webView.run {
                removeListener(backNavigation)
                removeJavascriptInterface("_issuePager")
                destroy()
            }
        }
        errorBinding = null
    }

    override fun hideLoading() {
        loadingContainer?.visibility = View.GONE
    }

    override fun showLoading() {
        // The overlay appears only when the base class allows it, while hideLoading always hides
        // it.
        if (shouldShowLoading()) {
            loadingContainer?.visibility = View.VISIBLE
        }
    }

    override fun showLoadError(filename: String, e: Throwable) {
        super.showLoadError(filename, e)
        // Without an error container, only the base class's error handling runs.
        val errorFrame = errorContainer ?: return
        // An existing binding is reused on repeated errors, so the bridge and listener are
        // registered only once per WebView.
        val binding = errorBinding ?: ErrorWebViewBinding.inflate(layoutInflater, errorFrame, true).also {
            val webView = it.webView
            webView.initWebView(purpleWebViewContext)
            webView.addListener(backNavigation)
            var f: Fragment? = parentFragment
            // Walks up the parent chain to the nearest MultiIssuePager. If there is none, the !!
            // below throws a NullPointerException.
            while (f != null && f !is MultiIssuePager) {
                f = f.parentFragment
            }
            val issuePager = f!! as MultiIssuePager
            webView.addJavascriptInterface(
                IssuePagerJavaScriptInterface(
                    webView,
                    multiIssuePager = issuePager
                ) {
                    // The retry callback hides the error frame, reloads the content and then
                    // notifies onRetry, in that order.
                    errorFrame.visibility = View.GONE
                    loadContent()
                    onRetry()
                },
                "_issuePager"
            )
            errorBinding = it
        }
        // Wrapper exceptions are unwrapped before the cause is classified. For example, an
        // UnknownHostException inside a wrapper still maps to NETWORK, and an unlisted type maps
        // to UNKNOWN.
        val cause = ContentExceptions.unwrap(e)
        val errorCode = when {
            cause is SocketTimeoutException || cause is NetworkException ||
                    cause is UnknownHostException || cause is OfflineException -> "NETWORK"

            cause is NotEnoughFreeSpaceException -> "INSUFFICIENT_SPACE"

            cause is InvalidRequestException -> "CONTENT_NOT_AVAILABLE"

            cause is StorytellingParserException -> "CONTENT_CORRUPT"

            else -> "UNKNOWN"
        }
        binding.webView.loadUrl(
            Uri.parse(errorUrl)
                .buildUpon()
                .appendQueryParameter("errorCode", errorCode)
                .build()
                .toString()
        )
        errorFrame.visibility = View.VISIBLE
    }

    /**
     * The injected engine configuration is returned unchanged.
     */
    override fun createConfigBuilder(): StorytellingEngine = baseStorytellingConfig
}
