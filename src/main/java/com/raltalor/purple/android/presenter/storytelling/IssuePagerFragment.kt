/*
 * Shows one issue as a horizontal pager of page fragments, with a table of contents that can be
 * toggled and share actions. onAttach builds the injector from the nearest ContentLoaderFragment
 * ancestor and injects the fields, so it must run before the view model or any page reads them.
 * The view model owns the page list and the current position. Swipes, TOC taps, page action URLs
 * and file actions all go through viewModel.onPageSelected, and the pager follows the currentPage
 * flow. Views are held only between onViewCreated and onDestroyView, and action URLs are handled
 * only between onStart and onStop.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import analytics.events.PresenterContentPageOpenedEvent
import analytics.events.PresenterContentPreviewTocOpenedEvent
import analytics.events.PresenterContentTocOpenedEvent
import app.content.download.ContentFiles
import app.deeplink.LinkPatterns
import app.presenter.PresenterContext
import app.share.ShareIntents
import app.storytelling.GenericViewModelFactory
import app.storytelling.IssuePagerConfiguration
import app.storytelling.PageContentSource
import app.storytelling.PresenterProvider
import app.storytelling.StorytellingEngineProvider
import app.storytelling.StorytellingPresenter
import app.util.UriUtils
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.NavigationNode
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import com.raltalor.purple.android.presenter.ContentPresenter
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import com.raltalor.purple.android.presenter.storytelling.toc.TocAdapter
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.storytellingengine.android.StorytellingState
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenFileAction
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction
import kiosk.DownloadableIssue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging
import presenter.EligibilityInfo
import presenter.StorytellingHost
import resources.R
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Provider

/**
 * The reader of one issue: its pages side by side in a pager, its table of contents, and a
 * multi-page share dialog. Each page is a [PresenterStorytellingFragment], injected from this
 * fragment's [component]. While it is shown, it handles the reader's own action URLs.
 */
class IssuePagerFragment : Fragment(), PageContentSource, PresenterProvider, StorytellingHost, EligibilityInfo, ActionUrlHandler {

    companion object : KLogging() {
        private const val ARG_ISSUE_ID = "ARG_ISSUE_ID"
        private const val ARG_CONTENT_ID = "ARG_CONTENT_ID"
        private const val ARG_CONTENT_NAME = "ARG_CONTENT_NAME"
        private const val ARG_CONTENT_BUNDLE = "ARG_CONTENT_BUNDLE"
        private const val ARG_DISABLE_TOC_BUTTON = "ARG_DISABLE_TOC_BUTTON"
        private const val ARG_TOC_STYLE = "ARG_TOC_STYLE"
        private const val ARG_TOC_PAGE_LABELS_ENABLED = "ARG_TOC_PAGE_LABELS_ENABLED"
        private const val ARG_PREVIEW = "ARG_PREVIEW"
        private const val ARG_PURCHASED = "ARG_PURCHASED"

        fun tag(): String = IssuePagerFragment::class.java.name

        /**
         * The pager of a loaded issue. The page to start on comes from the open request
         * ([OpenContentParams.initialPage]), which the view model reads.
         */
        @Suppress("UNUSED_PARAMETER")
        fun createFromTalteVik(
            issue: DownloadableIssue,
            talteVik: TalteVik,
            disableTocButton: Boolean,
            tocStyle: TocStyle,
            tocPreview: Boolean,
            isPurchased: Boolean,
            initialPage: OpenContentParams.InitialPageInfo?
        ): IssuePagerFragment = IssuePagerFragment().apply {
            // The arguments survive the fragment being recreated, and the whole bundle is handed
            // to StorytellingEngineProvider in onAttach.
            arguments = Bundle().apply {
                putString(ARG_ISSUE_ID, issue.id)
                putString(ARG_CONTENT_ID, issue.contentId)
                putString(ARG_CONTENT_NAME, issue.name)
                putParcelable(ARG_CONTENT_BUNDLE, talteVik)
                putBoolean(ARG_DISABLE_TOC_BUTTON, disableTocButton)
                // Stored as the enum ordinal, so a reader must map it back by ordinal; reordering
                // TocStyle would change what saved arguments mean.
                putInt(ARG_TOC_STYLE, tocStyle.ordinal)
                putBoolean(ARG_TOC_PAGE_LABELS_ENABLED, tocPreview)
                putBoolean(ARG_PREVIEW, issue.isPreview)
                putBoolean(ARG_PURCHASED, isPurchased)
            }
        }
    }

    @Inject
    lateinit var storytellingFragmentFactory: StorytellingPresenter

    @Inject
    lateinit var presenterContext: PresenterContext

    @Inject
    lateinit var purpleContentProviderProvider: Provider<ContentFiles>

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var issuePagerConfiguration: IssuePagerConfiguration

    @Inject
    lateinit var viewModelFactory: GenericViewModelFactory<IssuePagerFragmentViewModel>

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var sharingManager: SharingManager

    @Inject
    lateinit var purchasesManager: PurchaseManager

    @Inject
    lateinit var openContentParams: OpenContentParams

    /**
     * Reading it before onAttach throws UninitializedPropertyAccessException; getFragmentInjector
     * hands out this same instance.
     */
    lateinit var component: FragmentInjector
        private set

    /**
     * Scoped to this fragment by ViewModelProvider, so it outlives view recreation; first use must
     * come after onAttach because viewModelFactory is injected there.
     */
    private val viewModel: IssuePagerFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[IssuePagerFragmentViewModel::class.java]
    }

    private var pager: ViewPager2? = null

    /**
     * Null outside the view's lifetime, and toggleToc and onTocEntryClicked then do nothing to the
     * list.
     */
    private var tocList: RecyclerView? = null

    override fun onAttach(context: Context) {
        // The injector is a child of the content loader's component, so the page fragments and
        // the share dialog find their dependencies through this fragment.
        var parent = parentFragment
        // Walks up through any depth of nesting to the nearest ContentLoaderFragment, skipping
        // parents of other types.
        while (parent != null && parent !is ContentLoaderFragment) parent = parent.parentFragment
        // With no such ancestor, for example when added straight to an activity, this throws
        // IllegalStateException.
        val loader = checkNotNull(parent as? ContentLoaderFragment) { "IssuePagerFragment needs a ContentLoaderFragment parent" }
        component = loader.contentLoaderComponent.createInjectorBuilder()
            .setFragmentModule(StorytellingEngineProvider(requireArguments()))
            .setIssuePager(this)
            .build()
        // Injection comes before super.onAttach, so every injected field is set before any later
        // callback, including child fragment restoration, reads it.
        component.injectIssuePager(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_issue_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val configuration = issuePagerConfiguration
        val purchased = requireArguments().getBoolean(ARG_PURCHASED)
        val pager = view.findViewById<ViewPager2>(R.id.issue_pager_pages)
        // FragmentStateAdapter keeps pages in the child fragment manager and may destroy and
        // recreate them as they scroll out of range, so createFragment must build each page from
        // its position alone.
        pager.adapter = object : FragmentStateAdapter(this) {
            // Read on every call, so the count is viewModel.pages as it stands when the pager
            // asks.
            override fun getItemCount(): Int = viewModel.pages.size

            override fun createFragment(position: Int): Fragment {
                val arguments = StorytellingFragment.StorytellingArguments().withContent(viewModel.pages[position])
                arguments.previewContent = configuration.previewEnabled
                arguments.purchased = purchased
                return storytellingFragmentFactory.createStorytellingFragment(arguments)
            }
        }
        // Positioned before the callback is registered, so restoring the saved page is not
        // reported back as a new selection; false jumps without animation.
        pager.setCurrentItem(viewModel.currentPage.value, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.onPageSelected(position)
            }
        })
        // The view model's position is pushed into the pager. The check skips a position the pager
        // already shows, such as one from its own swipe, so no redundant setCurrentItem runs.
        // Collection stops with the view.
        viewModel.currentPage.onEach { if (pager.currentItem != it) pager.setCurrentItem(it, false) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        this.pager = pager

        val tocList = view.findViewById<RecyclerView>(R.id.issue_pager_toc)
        tocList.layoutManager = LinearLayoutManager(requireContext())
        // The ContentFiles instance is taken from the provider once, here; a tapped entry goes to
        // onTocEntryClicked.
        tocList.adapter = TocAdapter(
            configuration.tocEntries,
            purpleContentProviderProvider.get(),
            configuration.tocConfiguration,
            ::onTocEntryClicked
        )
        this.tocList = tocList

        view.findViewById<View>(R.id.issue_pager_toc_button).apply {
            // Both flags must agree. For example, showTocButton true with disableTocButton true
            // hides the button.
            visibility = if (configuration.showTocButton && !configuration.disableTocButton) View.VISIBLE else View.GONE
            setOnClickListener { toggleToc() }
        }
        view.findViewById<View>(R.id.issue_pager_share_button).apply {
            visibility = if (configuration.showShareIcon) View.VISIBLE else View.GONE
            setOnClickListener { showShareDialog() }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so action URLs reach this reader only while it is
        // visible; onStop removes it before super.onStop.
        actionUrlManager.addActionUrlHandler(this)
    }

    override fun onStop() {
        actionUrlManager.removeActionUrlHandler(this)
        super.onStop()
    }

    override fun onDestroyView() {
        pager = null
        tocList = null
        super.onDestroyView()
    }

    private fun toggleToc() {
        val tocList = tocList ?: return
        // Opening is decided by the current visibility, so one button both opens and closes the
        // list.
        val show = tocList.visibility != View.VISIBLE
        tocList.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            // Only opening is tracked. The event needs the issue, and when loadIssue returns null
            // no event is sent.
            lifecycleScope.launch {
                val issue = viewModel.loadIssue() ?: return@launch
                val configuration = issuePagerConfiguration
                trackingManager.trackAction(
                    if (configuration.previewEnabled) {
                        PresenterContentPreviewTocOpenedEvent(configuration.contentId, configuration.contentName, issue)
                    } else {
                        PresenterContentTocOpenedEvent(configuration.contentId, configuration.contentName, issue)
                    }
                )
            }
        }
    }

    private fun onTocEntryClicked(entry: NavigationNode) {
        // A negative index leaves the page unchanged and the list open.
        val index = viewModel.pageIndexOf(entry)
        if (index >= 0) {
            // Only the view model is told; the pager moves through the currentPage collection from
            // onViewCreated.
            viewModel.onPageSelected(index)
            tocList?.visibility = View.GONE
        }
    }

    private fun showShareDialog() {
        // Without a current page nothing opens; the dialog goes into the child fragment manager
        // under its TAG.
        val page = viewModel.currentContent ?: return
        MultiPageShareDialogFragment.newInstance(page.id).show(childFragmentManager, MultiPageShareDialogFragment.TAG)
    }

    override val supportedActionUrls: MutableStateFlow<List<Pattern>> =
        MutableStateFlow(listOf(LinkPatterns.tocOpenPattern, LinkPatterns.contentPageOpenPattern, LinkPatterns.pageAliasSharePattern))

    /**
     * The table of contents, a page by index (as the page deep link counts it), alias or id, and
     * sharing a page by alias; an unknown page is not handled.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = withContext(Dispatchers.Main) {
        // Runs on the main dispatcher because the branches touch views and the view model; the
        // first matching branch of the when decides.
        val url = actionUrl.actionUri.toString()
        val index = LinkPatterns.pageIndexOpenPattern.matcher(url)
        val alias = LinkPatterns.pageAliasOpenPattern.matcher(url)
        val page = LinkPatterns.contentPageOpenPattern.matcher(url)
        val share = LinkPatterns.pageAliasSharePattern.matcher(url)
        when {
            // A TOC link always counts as handled; it opens a closed list and leaves an open one
            // as it is instead of toggling it shut.
            LinkPatterns.tocOpenPattern.matcher(url).matches() -> true.also { if (tocList?.visibility != View.VISIBLE) toggleToc() }
            // A missing or non-numeric index becomes -1, which showPage rejects. The number is the
            // pager index as is, so with 5 pages, 4 shows the last page and 5 returns false.
            index.matches() -> showPage(index.group(1)?.toIntOrNull() ?: -1)
            // Aliases and ids are URL-decoded before lookup, so %20 matches a space; the resulting
            // index goes through the same range check.
            alias.matches() -> showPage(issuePagerConfiguration.indexOfPage(Uri.decode(alias.group(1))))
            page.matches() -> showPage(issuePagerConfiguration.indexOfPage(Uri.decode(page.group(1))))
            share.matches() -> sharePage(issuePagerConfiguration.indexOfPage(Uri.decode(share.group(1))))
            else -> false
        }
    }

    /**
     * With 3 pages, -1 and 3 both return false and select nothing; only an index in range reaches
     * the view model.
     */
    private fun showPage(index: Int): Boolean = (index in viewModel.pages.indices).also { if (it) viewModel.onPageSelected(index) }

    /** Shares one page's text and link through the chooser, as the share dialog does. */
    private fun sharePage(index: Int): Boolean {
        val page = viewModel.pages.getOrNull(index) ?: return false
        // A page without share text is not handled, and nothing is started.
        val text = sharingManager.getPageShareText(page.id, page.alias, page.sharing, issuePagerConfiguration.issueId) ?: return false
        startActivity(ShareIntents.createShareIntent(text, requireActivity()))
        return true
    }

    override fun getFragmentInjector(): FragmentInjector = component

    fun trackPageViewed(content: Content) {
        trackingManager.trackAction(
            PresenterContentPageOpenedEvent(issuePagerConfiguration.contentId, issuePagerConfiguration.contentName, content)
        )
    }

    /**
     * The reading position, saved by the content loader when the reader is left.
     */
    fun buildStorytellingState(): StorytellingState = viewModel.buildState()

    fun getStorytellingShareParams(): Map<String, String> {
        // Content id and name are always present. Page keys are added only when a page is current,
        // and PAGE_ALIAS only when that page has an alias.
        val params = mutableMapOf(
            "CONTENT_ID" to issuePagerConfiguration.contentId,
            "CONTENT_NAME" to issuePagerConfiguration.contentName
        )
        viewModel.currentContent?.let { page ->
            params["PAGE_ID"] = page.id
            page.alias?.let { params["PAGE_ALIAS"] = it }
            params["PAGE_LABEL"] = page.pageLabel
        }
        return params
    }

    /**
     * A file action that names a page of this issue moves the pager there; any other URL opens
     * outside the app for an EXTERNAL target, else goes to the action URL handlers (a web URL to
     * the in-app browser).
     */
    override fun onStorytellingAction(action: StorytellingAction) {
        // Actions other than a file open are ignored.
        val url = (action as? STOpenFileAction)?.url ?: return
        val fileName = UriUtils.getFileName(url)
        // Pages are matched on UriUtils.getFileName of their target URL, not on the full URL, and
        // the first page with that name wins.
        val index = viewModel.pages.indexOfFirst { UriUtils.getFileName(it.targetUrl) == fileName }
        if (index >= 0) {
            viewModel.onPageSelected(index)
        } else if (action.target == STOpenFileAction.Target.EXTERNAL) {
            ActivityUtils.openExternalUrl(requireActivity(), url)
        } else {
            // handleActionUrl suspends, so it runs in the fragment's lifecycleScope and is
            // cancelled if the fragment is destroyed first.
            lifecycleScope.launch { actionUrlManager.handleActionUrl(ActionUrl(Uri.parse(url))) }
        }
    }

    /**
     * The preview banner's button opens the whole issue through the kiosk's action URL.
     */
    override fun onPreviewBannerActionClicked(purchased: Boolean) {
        val scheme = actionUrlManager.getDeepLinkScheme()
        actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse("$scheme://kiosk/issue/${issuePagerConfiguration.issueId}/open")))
    }

    override fun onContentLoadFailed() {
        // A failed page is only logged; the pager and its position stay as they are.
        logger.warn { "A page of ${issuePagerConfiguration.contentId} failed to load" }
    }

    override fun onContentLoaded() {
    }

    override fun onContentReady() {
    }

    override fun attachStorytellingFragment(fragment: StorytellingFragment) {
    }

    override fun getPresenter(): ContentPresenter = presenterContext.getPresenter()

    /**
     * Throws IllegalStateException when no page is current instead of returning null.
     */
    override suspend fun loadContent(): Content = checkNotNull(viewModel.currentContent) { "No page shown" }

    override suspend fun loadThumbnail(): Bitmap? {
        val url = viewModel.currentContent?.thumbnailUrl ?: return null
        // Runs on the IO dispatcher. The scheme is stripped to get a path in the content files. A
        // missing file gives null, as does a stream that BitmapFactory cannot decode.
        return withContext(Dispatchers.IO) {
            val files = purpleContentProviderProvider.get()
            val path = UriUtils.stripScheme(url)
            if (files.exists(path)) files.openFile(path).use { BitmapFactory.decodeStream(it) } else null
        }
    }

    /**
     * Throws IllegalStateException naming the issue id when loadIssue finds nothing.
     */
    override suspend fun loadPageInfo(): DownloadableIssue = checkNotNull(viewModel.loadIssue()) {
        "Issue ${issuePagerConfiguration.issueId} not found"
    }
}
