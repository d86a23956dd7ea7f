/*
 * Reads issue, content and table-of-contents options from a fragment argument Bundle once at
 * construction, failing fast when a required key is missing. Its factory methods then turn those
 * values and supplied dependencies into what a storytelling engine needs: the content's download
 * status, a content source wrapping it, a pager configuration merging app resource flags with the
 * arguments, and the engine itself. The result of createIssueContentProvider fits the input of
 * createContentProvider, whose result matches the engine's contentProvider parameter.
 * createStorytellingEngine registers named JavaScript interface lambdas that receive a web view,
 * plus a chain of request handlers, before building.
 */
package app.storytelling

import android.app.Application
import android.content.res.Resources
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.R
import app.di.ContentFileSource
import catalog.CatalogIssueKeys
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.web.AndroidAssetsRequestHandler
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.BookmarkJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.CatalogJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.ContentJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.DynamicResourcesRequestHandler
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.IssueContentRequestHandler
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactoryFactory
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.PurpleWebViewJavaScriptInterface
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory
import com.raltalor.purple.android.ui.web.WebViewRequestHandlerAdapter
import com.raltalor.purple.android.ui.web.bookmark.BookmarkResourcesRequestHandler
import com.raltalor.purple.storytellingengine.android.StorytellingEngine
import commons.R as CommonsR
import app.content.ContentProviderInterface
import dispatchers.DispatcherProvider
import app.content.download.ContentFiles
import app.content.download.ContentItemLookup
import util.ContentFitStrategies

/**
 * All required Bundle keys are checked in the constructor, so an existing instance implies they
 * were present.
 */
class StorytellingEngineProvider(arguments: Bundle) {

    /**
     * checkNotNull throws IllegalStateException if the Bundle lacks this key, so construction
     * fails before any factory method runs; issueId is only forwarded into the pager
     * configuration.
     */
    private val issueId: String = checkNotNull(
        arguments.getString("ARG_ISSUE_ID")
    )

    /**
     * Required like issueId; contentId is the key for the download status, the source of the
     * engine's catalog issue key and an argument of the _issue interface.
     */
    private val contentId: String = checkNotNull(
        arguments.getString("ARG_CONTENT_ID")
    )

    /**
     * Required; only passed into the pager configuration.
     */
    private val contentName: String = checkNotNull(
        arguments.getString("ARG_CONTENT_NAME")
    )

    /**
     * A missing bundle entry throws here; the same value goes to the pager configuration and to
     * the _issue interface.
     */
    private val talteVik: TalteVik = checkNotNull(
        arguments.getParcelable("ARG_CONTENT_BUNDLE")
    )

    /**
     * Defaults to false when absent; passed to the configuration alongside the resource-driven
     * showTocButton rather than combined with it.
     */
    private val disableTocButton: Boolean = arguments.getBoolean("ARG_DISABLE_TOC_BUTTON", false)

    /**
     * The stored int is used as an ordinal into TocStyle.values(); an absent key gives 0, the
     * first constant, and an out-of-range value throws ArrayIndexOutOfBoundsException at
     * construction. For example, a stored 1 selects the second declared style.
     */
    private val tocStyle = TocStyle.values()[arguments.getInt("ARG_TOC_STYLE")]

    /**
     * Like the next two flags, this reads false when the key is absent.
     */
    private val tocPageLabelsEnabled = arguments.getBoolean("ARG_TOC_PAGE_LABELS_ENABLED")

    private val previewEnabled = arguments.getBoolean("ARG_PREVIEW")

    /**
     * Can only narrow the share icon: it hides an icon the resources enable but never shows one
     * they disable.
     */
    private val contentShareIconDisabled = arguments.getBoolean("ARG_CONTENT_SHARE_ICON_DISABLED")

    /**
     * Looks up the download status by contentId, not issueId; the returned ContentFiles is what
     * createContentProvider takes.
     */
    fun createIssueContentProvider(issueContentManager: IssueContentManager): ContentFiles {
        return issueContentManager.getDownloadStatus(contentId)
    }

    fun createContentProvider(
        contentProvider: ContentFiles
    ): ContentProviderInterface {
        // Wraps the files in a ContentFileSource so the engine sees them through
        // ContentProviderInterface.
        return ContentFileSource(contentProvider)
    }

    /**
     * Merges app resource flags with the Bundle values into one IssuePagerConfiguration; the
     * application is read only for its resources.
     */
    fun createStorytellingConfig(
        application: Application
    ): IssuePagerConfiguration {
        // These flags come from the application's resources, so their values follow the resource
        // configuration in effect at the time of the call.
        val resources = application.resources
        val showTitle = resources.getBoolean(R.bool.show_title)
        val showThumbnails = resources.getBoolean(R.bool.show_preview_images)
        val showPageNumbers = resources.getBoolean(R.bool.show_page_numbers)
        // Worked case: resource true and argument true gives false; resource false gives false
        // whatever the argument says.
        val showShareIcon = resources.getBoolean(R.bool.show_share_icon) && !contentShareIconDisabled
        val showTocButton = resources.getBoolean(R.bool.show_toc_button)

        // Arguments are positional, so their order must match the IssuePagerConfiguration
        // constructor; swapping two Boolean entries would still compile but mix up the flags.
        return IssuePagerConfiguration(
            issueId,
            contentId,
            contentName,
            talteVik,
            showTitle,
            showPageNumbers,
            showShareIcon,
            showTocButton,
            showThumbnails,
            disableTocButton,
            tocStyle,
            tocPageLabelsEnabled,
            previewEnabled
        )
    }

    /**
     * Takes the content fit strategy and the debug flag from resources, registers one JavaScript
     * interface per name and four request handlers, then builds; the application is used only by
     * the asset and bookmark handlers.
     */
    fun createStorytellingEngine(
        application: Application,
        contentProvider: ContentProviderInterface,
        dispatcherProvider: DispatcherProvider,
        resources: Resources,
        appResourcesManager: ResourceStore,
        issueContentManager: IssueContentManager,
        downloadableIssueService: ContentItemLookup,
        appJavaScriptInterfaceFactory: AppJavaScriptInterfaceFactory,
        bookmarkJavaScriptInterfaceFactory: BookmarkJavaScriptInterfaceFactory,
        catalogCatalogJavaScriptInterfaceFactory: CatalogJavaScriptInterfaceFactory,
        consentJavaScriptInterfaceFactory: ConsentJavaScriptInterfaceFactory,
        contentJavaScriptInterfaceFactory: ContentJavaScriptInterfaceFactory,
        entitlementJavaScriptInterfaceFactory: EntitlementJavaScriptInterfaceFactory,
        issueJavaScriptInterfaceFactoryFactory: IssueJavaScriptInterfaceFactoryFactory,
        issuePagerJavaScriptInterfaceFactory: IssuePagerJavaScriptInterfaceFactory,
        mediaJavaScriptInterfaceFactory: MediaJavaScriptInterfaceFactory,
        shareJavaScriptInterfaceFactory: ShareJavaScriptInterfaceFactory,
        stateJavaScriptInterfaceFactory: StateJavaScriptInterfaceFactory,
        storeJavaScriptInterfaceFactory: StoreJavaScriptInterfaceFactory,
        trackingJavaScriptInterfaceFactory: TrackingJavaScriptInterfaceFactory,
        issuePagerFragment: IssuePagerFragment
    ): StorytellingEngine {

        // setup the storytelling engine builder
        val storytellingEngineBuilder = StorytellingEngine.StorytellingEngineBuilder().apply {
            // The engine's issue key is derived from contentId through CatalogIssueKeys, not from
            // the issueId argument.
            setIssueId(CatalogIssueKeys.forIssue(contentId))
            setContentProvider(contentProvider)

            // content fit strategy configured in the app resources
            val strategyName = resources.getString(R.string.content_fit_strategy)
            // Parsed here but applied with setContentFitStrategy only after all interfaces are
            // registered.
            val contentFitStrategy = ContentFitStrategies.parseStrategy(strategyName)

            // JavaScript interfaces exposed to the page web views
            addJavaScriptInterface("_app", { webView ->
                appJavaScriptInterfaceFactory.create(webView, true)
            })

            // The bookmark interface also receives the issue pager fragment, as _issue and _purple
            // do.
            addJavaScriptInterface(
                "_bookmark",
                { webView ->
                    bookmarkJavaScriptInterfaceFactory.create(webView, issuePagerFragment)
                }
            )

            addJavaScriptInterface(
                "_catalog",
                { webView ->
                    catalogCatalogJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_consent",
                { webView ->
                    consentJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_content",
                { webView ->
                    contentJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_entitlement",
                { webView ->
                    entitlementJavaScriptInterfaceFactory.create(webView)
                }
            )

            // Ties the web view to this content's id and bundle as well as to the fragment.
            addJavaScriptInterface(
                "_issue",
                { webView ->
                    issueJavaScriptInterfaceFactoryFactory.create(
                        webView,
                        contentId,
                        talteVik,
                        issuePagerFragment
                    )
                }
            )

            // The parent lookup runs when the lambda is invoked, not when it is registered, so the
            // fragment hierarchy at that moment decides the result.
            addJavaScriptInterface(
                "_issuePager",
                { webView ->
                    var next: Fragment? = issuePagerFragment.parentFragment
                    // Walks up parent fragments until one implements MultiIssuePager; the pager
                    // fragment itself is never tested because the walk starts at its parent.
                    // Example: pager fragment inside a plain fragment inside a MultiIssuePager
                    // host stops after one step past the direct parent.
                    while (next != null && next !is MultiIssuePager) {
                        next = next.parentFragment
                    }
                    val actualMultiIssuePager = next as? MultiIssuePager
                    // If no ancestor implements MultiIssuePager the loop ends on null and this
                    // throws IllegalStateException with the message below, so the _issuePager
                    // interface cannot be created.
                    checkNotNull(actualMultiIssuePager) {
                        "Not used in parent fragment of type MultiIssuePager"
                    }
                    issuePagerJavaScriptInterfaceFactory.create(webView, actualMultiIssuePager)
                }
            )

            addJavaScriptInterface(
                "_media",
                { webView ->
                    mediaJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_share",
                { webView ->
                    shareJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_state",
                { webView ->
                    stateJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_store",
                { webView ->
                    storeJavaScriptInterfaceFactory.create(webView)
                }
            )

            addJavaScriptInterface(
                "_tracking",
                { webView ->
                    trackingJavaScriptInterfaceFactory.create(webView)
                }
            )

            // Constructed directly rather than through a factory, with the dispatcher provider and
            // the fragment.
            addJavaScriptInterface(
                "_purple",
                { webView ->
                    PurpleWebViewJavaScriptInterface(webView, dispatcherProvider, issuePagerFragment)
                }
            )

            // The debug flag below comes from the commons module's resources, not the app's.
            setContentFitStrategy(contentFitStrategy)

            // set debugging for web
            setDebuggable(resources.getBoolean(CommonsR.bool.debug_web))

            // handle requests for static and dynamic assets
            addRequestHandler(WebViewRequestHandlerAdapter(AndroidAssetsRequestHandler(application)))
            // Handlers are added in this order: packaged assets, dynamic resources from the
            // ResourceStore, bookmark resources, then issue content; each is wrapped in
            // WebViewRequestHandlerAdapter to fit the builder.
            addRequestHandler(WebViewRequestHandlerAdapter(DynamicResourcesRequestHandler(appResourcesManager)))
            addRequestHandler(WebViewRequestHandlerAdapter(BookmarkResourcesRequestHandler(application)))
            // handle requests for purple content
            addRequestHandler(
                WebViewRequestHandlerAdapter(
                    IssueContentRequestHandler(
                        downloadableIssueService,
                        issueContentManager
                    )
                )
            )
        }

        // Each call configures a new builder, so repeated calls register all interfaces and
        // handlers again for a separate engine.
        return storytellingEngineBuilder.build()
    }
}
