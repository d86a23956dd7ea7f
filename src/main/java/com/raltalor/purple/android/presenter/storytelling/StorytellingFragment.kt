package com.raltalor.purple.android.presenter.storytelling

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.TalteVikUtils
import com.raltalor.purple.android.ui.web.metadata.MetadataJavascriptInterface
import com.raltalor.purple.storytellingengine.android.Navigator
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import com.raltalor.purple.storytellingengine.android.StorytellingEngineFragment
import com.raltalor.purple.storytellingengine.android.StorytellingLog
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction
import dispatchers.DefaultDispatcherProvider
import graphics.ColorUtils
import kotlinx.coroutines.delay
import metadata.MetadataManager
import model.PageModel
import org.slf4j.LoggerFactory
import presenter.EligibilityInfo
import presenter.StorytellingHost
import resources.R
import theme.R as ThemeR
import ui.ViewUtils
import app.util.UriUtils
import util.BundleUtils
import util.ContentFitStrategies
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fragment embedding a storytelling engine. Can be configured to show a preview banner and a
 * loading indicator.
 */
abstract class StorytellingFragment : StorytellingEngineFragment<StorytellingFragment.StorytellingArguments>() {
    companion object {
        private fun showLogMessages(
            fragment: StorytellingFragment,
            messages: List<StorytellingLog.LogMessage?>
        ) {
            fragment.showLogDialog(messages)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun hideView(
            view: View,
            unused: View
        ) {
            view.visibility = View.GONE
        }

        @Suppress("UNUSED_PARAMETER")
        private fun forwardPreviewClick(
            fragment: StorytellingFragment,
            purchased: Boolean,
            unused: View
        ) {
            val target = fragment.parentFragment
            if (target is StorytellingHost) {
                target.onPreviewBannerActionClicked(purchased)
            }
        }

        private fun createMetadataInterface(
            fragment: StorytellingFragment,
            content: Content,
            configArguments: StorytellingArguments,
            webView: WebView
        ): MetadataJavascriptInterface {
            val metadataManager = fragment.getMetadataProvider()
            val mji = MetadataJavascriptInterface(webView, DefaultDispatcherProvider(), metadataManager)
            mji.putMetadata("page_id", content.id)
            mji.putMetadata("page_alias", content.alias)
            mji.putMetadata(
                "page_title",
                TalteVikUtils.pickLocalizedText(content.titles)
            )
            // Page index is passed as text, since every metadata value is put as a string.
            mji.putMetadata("page_index", content.pageIndex.toString())
            mji.putMetadata(
                "page_filename",
                Uri.parse(content.targetUrl).lastPathSegment
            )
            val metadata = configArguments.contentMetadata
            for (metadataKey in metadata.keySet()) {
                // The double-bang throws if a key in the metadata bundle is null.
                mji.putMetadata(metadataKey!!, metadata.getString(metadataKey))
            }
            return mji
        }

        private fun StorytellingFragment.showLogDialog(messages: List<StorytellingLog.LogMessage?>) {
            AlertDialog.Builder(requireContext(), ThemeR.style.AlertDialogTheme)
                .setMessage(getString(R.string.fragment_storytelling_log_message, messages.mapNotNull { it?.message }.joinToString("\n- ")))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        private val LOG = LoggerFactory.getLogger(StorytellingFragment::class.java)
    }

    class StorytellingArguments : StorytellingEngineFragment.Arguments {
        companion object {
            private const val ARGUMENT_CONTENT = "ARGUMENT_CONTENT"
            private const val ARGUMENT_LOADING_INDICATOR = "ARGUMENT_LOADING_INDICATOR"
            private const val ARGUMENT_BACKGROUND_COLOR = "ARGUMENT_BACKGROUND_COLOR"
            private const val ARGUMENT_PREVIEW_CONTENT = "ARGUMENT_PREVIEW_CONTENT"
            private const val ARGUMENT_CONTENT_METADATA = "ARGUMENT_CONTENT_METADATA"
            private const val ARGUMENT_PURCHASED_CONTENT = "ARGUMENT_PURCHASED_CONTENT"
        }

        var content: Content? = null
            private set
        var loadingIndicator = true
            private set
        var backgroundColor: Int = 0
        var previewContent = false
        var purchased = false
        val contentMetadata = Bundle()

        constructor()

        constructor(bundle: Bundle) : super(bundle) {
            content = bundle.getParcelable(
                ARGUMENT_CONTENT
            )
            // Without a default, a bundle lacking this key yields false, while a fresh instance
            // defaults to true.
            loadingIndicator = bundle.getBoolean(
                ARGUMENT_LOADING_INDICATOR
            )
            backgroundColor = bundle.getInt(
                ARGUMENT_BACKGROUND_COLOR,
                0
            )
            previewContent = bundle.getBoolean(
                ARGUMENT_PREVIEW_CONTENT,
                false
            )
            // The metadata bundle is cleared before copying so that no keys remain from the
            // defaults.
            contentMetadata.clear()
            contentMetadata.putAll(bundle.getBundle(ARGUMENT_CONTENT_METADATA))
            purchased = bundle.getBoolean(
                ARGUMENT_PURCHASED_CONTENT,
                false
            )
        }

        override fun toBundle(): Bundle {
            val bundle = super.toBundle()
            bundle.putParcelable(
                ARGUMENT_CONTENT,
                content
            )
            bundle.putBoolean(
                ARGUMENT_LOADING_INDICATOR,
                loadingIndicator
            )
            bundle.putInt(
                ARGUMENT_BACKGROUND_COLOR,
                backgroundColor
            )
            bundle.putBoolean(
                ARGUMENT_PREVIEW_CONTENT,
                previewContent
            )
            bundle.putBundle(
                ARGUMENT_CONTENT_METADATA,
                contentMetadata
            )
            bundle.putBoolean(
                ARGUMENT_PURCHASED_CONTENT,
                purchased
            )
            return bundle
        }

        fun withContent(content: Content?): StorytellingArguments {
            this.content = content
            return this
        }

        fun setContentMetadata(contentMetadata: Bundle) {
            this.contentMetadata.clear()
            this.contentMetadata.putAll(contentMetadata)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StorytellingFragment.StorytellingArguments) return false
            if (loadingIndicator != other.loadingIndicator) return false
            if (previewContent != other.previewContent) return false
            if (purchased != other.purchased) return false
            if (backgroundColor != other.backgroundColor) return false
            // Content is compared before the metadata bundles, so that the bundle comparison runs
            // only when everything else matches.
            return if (content != other.content) false else BundleUtils.areEqual(
                contentMetadata,
                other.contentMetadata
            )
        }

        override fun hashCode(): Int {
            var result = content?.hashCode() ?: 0
            result = 31 * result + (if (loadingIndicator) 1 else 0)
            result = 31 * result + (if (previewContent) 1 else 0)
            // This hashes the bundle object, not its entries, so two equal arguments can hash
            // differently.
            result = 31 * result + contentMetadata.hashCode()
            result = 31 * result + (if (purchased) 1 else 0)
            result = 31 * result + backgroundColor
            return result
        }
    }

    private var previewView: View? = null

    private var backgroundView: View? = null

    private var suppressSaveState = false

    private val started = AtomicBoolean()

    private fun addPreviewBanner(
        inflater: LayoutInflater,
        rootView: ViewGroup
    ) {
        // Purchased content turns the banner into a post-download notice. Otherwise it offers to
        // open the article.
        val purchaseContent = getConfigArguments().purchased
        val view = inflater.inflate(
            R.layout.delivery_dialog_library_preview_banner, rootView, false
        )
        view.findViewById<TextView>(R.id.product_title).setText(
            if (purchaseContent) R.string.finished_download_title else R.string.preview_issue
        )
        val cancelButton = view.findViewById<Button>(R.id.cancel_button)
        // Cancel only hides the banner view, and it stays in the hierarchy.
        cancelButton.setOnClickListener { unused -> hideView(view, unused) }
        cancelButton.setText(
            if (purchaseContent) R.string.fragment_storytelling_preview_banner_got_it else R.string.fragment_storytelling_preview_banner_cancel
        )
        val secondButton =
            view.findViewById<Button>(R.id.primary_buy_button_int)
        secondButton.setText(
            if (purchaseContent) R.string.profile_button else R.string.fragment_storytelling_preview_banner_open_article
        )
        secondButton.setOnClickListener { unused -> forwardPreviewClick(this, purchaseContent, unused) }
        rootView.addView(view)
        previewView = view
    }

    override fun onError(
        filename: String,
        e: Throwable
    ) {
        super.onError(filename, e)
        val fragment = parentFragment
        if (fragment is StorytellingHost) {
            fragment.onContentLoadFailed()
        }
    }

    override fun onResume() {
        super.onResume()
        val content = getConfigArguments().content!!
        // The banner is shown here only for preview content, and only if it was created in
        // onCreateView.
        if (content.isPreviewContent) {
            previewView?.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // While suppressed, nothing from the superclass is written into the saved state.
        if (!suppressSaveState) {
            super.onSaveInstanceState(outState)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyTint(view, R.color.primary_color_1)
    }

    override fun createConfig(): StorytellingEngine {
        val configBuilder = createConfigBuilder().newBuilder()
        val configArguments = getConfigArguments()
        val content = requireNotNull(configArguments.content)
        // A blank or missing fit strategy leaves the builder's default in place.
        if (!content.contentsFitStrategy.isNullOrBlank()) {
            configBuilder.setContentFitStrategy(ContentFitStrategies.parseStrategy(content.contentsFitStrategy))
        }
        configBuilder.setConfigResource(R.raw.storytelling_config)
        // The metadata interface is built lazily for each web view, using the content captured at
        // config time.
        configBuilder.addJavascriptInterface("_metadata") { webView ->
            StorytellingFragment.createMetadataInterface(
                this,
                content,
                configArguments,
                webView
            )
        }
        configBuilder.setDragIndicatorViewId(R.id.fragment_content_drag_indicator)
        return configBuilder.build()
    }

    override fun getContentUrl(): String {
        val content = getConfigArguments().content!!
        return UriUtils.normalize(content.targetUrl)
    }

    override fun onEngineViewCreated() {
        super.onEngineViewCreated()
        // The banner is raised above the engine view, which is added after it.
        previewView?.bringToFront()
        val target = parentFragment
        if (target is EligibilityInfo) {
            target.attachStorytellingFragment(this)
        }
    }

    override fun onEngineViewDestroyed() {
        super.onEngineViewDestroyed()
        // The reference is dropped so the destroyed view is not kept. onReady then relies on a new
        // view being set.
        backgroundView = null
    }

    override fun saveEngineState(outState: Bundle) {
        // engine state is not saved
    }

    override fun onAction(action: StorytellingAction) {
        if (action.shouldPropagate()) {
            val target = parentFragment
            if (target is StorytellingHost) {
                target.onStorytellingAction(action)
            }
        }
        super.onAction(action)
    }

    override fun isLoadingIndicatorEnabled(): Boolean {
        return getConfigArguments().loadingIndicator
    }

    override fun onStart(storytellingEngine: Navigator) {
        LOG.info("onStart[storytellingEngine={}]", storytellingEngine)
        super.onStart(storytellingEngine)
        val logEnabled = !resources.getBoolean(R.bool.storytelling_log_disabled)
        val test = "test".equals(resources.getString(R.string.store_settings_is_test_clicked), ignoreCase = true)
        // compareAndSet makes the log dialog appear at most once per fragment instance, even when
        // onStart repeats.
        if (started.compareAndSet(false, true) && test && logEnabled) {
            val storytellingLog = storytellingEngine.log
            lifecycleScope.launch {
                // The wait of 2000 ms gives the engine time to collect log messages before they
                // are read.
                delay(2000)
                val messages = storytellingLog.getMessages()
                if (messages.isNotEmpty()) {
                    StorytellingFragment.showLogMessages(this@StorytellingFragment, messages)
                }
            }
        }
    }

    override fun onLoaded(
        filename: String,
        storytellingEngine: Navigator
    ) {
        super.onLoaded(filename, storytellingEngine)
        val fragment = parentFragment
        if (fragment is StorytellingHost) {
            fragment.onContentLoaded()
        }
    }

    override fun onReady(storytellingEngine: Navigator) {
        super.onReady(storytellingEngine)
        // The root controller must exist once the engine is ready. Its model is assumed to be a
        // PageModel.
        val viewController = storytellingEngine.rootController!!
        val background = (viewController.model as PageModel).background
        if (background != null) {
            val parsedColor = ColorUtils.parseColor(background.color)
            // A parsed colour of 0 is treated as "no colour" and keeps the background set from the
            // arguments.
            if (parsedColor != 0) {
                backgroundView!!.setBackgroundColor(parsedColor)
            }
        }
        hideLoadingIndicator()
        val target = parentFragment
        if (target is StorytellingHost) {
            target.onContentReady()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        val configArguments = getConfigArguments()
        val content = configArguments.content!!
        // The banner needs both the content to be a preview and the arguments to request preview
        // display.
        if (content.isPreviewContent && configArguments.previewContent) {
            addPreviewBanner(inflater, rootView)
        }
        val backgroundView = rootView.findViewById<View>(
            R.id.fragment_storytelling_background_view
        )
        backgroundView.setBackgroundColor(configArguments.backgroundColor)
        this.backgroundView = backgroundView
        return rootView
    }

    /**
     * When set, the instance state is not saved.
     */
    fun setSuppressSaveState(value: Boolean) {
        suppressSaveState = value
    }

    /**
     * Returns the content shown by this fragment.
     */
    fun getContent(): Content? {
        return getConfigArguments().content
    }

    /**
     * Each call creates a base config. createConfig derives a new builder from it.
     */
    protected abstract fun createConfigBuilder(): StorytellingEngine

    protected abstract fun getMetadataProvider(): MetadataManager

    /**
     * The arguments are rebuilt from the fragment's bundle each time they are parsed.
     */
    override fun createConfigArguments(arguments: Bundle): StorytellingArguments {
        return StorytellingArguments(arguments)
    }

}
