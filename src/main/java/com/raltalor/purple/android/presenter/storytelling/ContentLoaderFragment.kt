/*
 * Hosts one issue's storytelling content. It builds a dependency component from the navigation
 * arguments, watches the view model's state flow, and switches between a progress view, a child
 * content fragment and an error web page. Collection runs in a private SupervisorJob scope on the
 * main dispatcher: onStart applies states to the UI, onResume tracks opens, onStop cancels both
 * collectors, and onDetach ends the scope. View bindings exist only between onCreateView and
 * onReleaseView, so the UI helpers depend on that window. On stop, the child pager's state goes to
 * the view model unless the content is a preview.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.plugin.PluginHost
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel.ViewState
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.ActionBarConfigOverride
import com.raltalor.purple.android.ui.web.BackPressHandler
import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface
import com.raltalor.purple.android.R.bool as BoolRes
import databinding.ErrorBinding
import databinding.FragmentBinding
import analytics.events.IssueOpenedEvent
import events.ContentOpenEvent
import kiosk.DownloadableIssue
import issues.getIssueId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import mu.KLogging as LoggingCompanion
import res.ColorRes
import com.raltalor.purple.android.R.id as IdRes
import com.raltalor.purple.android.R.string as StringRes
import app.storytelling.ContentLoaderConfig
import app.storytelling.ContentLoaderFragmentArgs
import storytelling.DaggerMultiIssuePager
import app.storytelling.GenericViewModelFactory
import app.storytelling.MultiIssuePager
import app.storytelling.StorytellingPresenter
import util.isTablet
import util.replace
import widget.tintProgress

class ContentLoaderFragment : DaggerMultiIssuePager(), MultiIssuePager, BackPressHandler {

    /**
     * Falls back to true when getActionBarConfig returns null, which happens while the child back
     * stack holds an overlay.
     */
    override val isInteractive: Boolean
        get() = getActionBarConfig()?.interactive ?: true

    @Inject
    lateinit var appResourcesManager: ResourceStore

    private val args: ContentLoaderFragmentArgs by navArgs()

    /**
     * Read lazily from the navigation arguments, so it is available only once the fragment has its
     * arguments; tracking, issue cleanup and component setup all use it.
     */
    val contentId: String by lazy {
        args.openContentParams.contentId
    }

    /**
     * Assigned in injectDependencies; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentName: String

    /**
     * Computed once: the configured error URL is used only when its path exists in the resource
     * store, otherwise the bundled asset page is loaded.
     */
    private val errorUrl: String by lazy {
        val url = resources.getString(StringRes.app_content_error_url)
        val resourcePath = Uri.parse(url).path
        if (appResourcesManager.exists(resourcePath ?: "")) {
            url
        } else {
            "file:///android_asset/errors/content.html"
        }
    }

    /**
     * Stored as one instance because the same object added to the error web view must later be
     * passed to removeListener in onReleaseView.
     */
    private val backHandler = BackPressHandler {
        findNavController().popBackStack()
    }

    private var pendingId: Int? = null

    /**
     * Used as the ViewModelProvider key, so each issue id gets its own view model instance in this
     * fragment's store.
     */
    private val issueId: String by lazy {
        getIssueId(args.openContentParams.contentId)
    }

    private val viewModel: ContentLoaderFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[issueId, ContentLoaderFragmentViewModel::class.java]
    }

    /**
     * Set only when a child content fragment is actually added; pages and getShareParams read it
     * and stay empty until then.
     */
    private var currentIssue: DownloadableIssue? = null

    @Inject
    lateinit var issueCleanupManager: IssueCleanupManager

    lateinit var contentLoaderComponent: StorytellingComponent
        private set

    private var binding: FragmentBinding? = null

    /**
     * SupervisorJob lets one failing collector end without cancelling the other; onStop and
     * onDestroy cancel only its children, so the scope stays usable until onDetach.
     */
    private val job = SupervisorJob()

    @Inject
    lateinit var kioskContext: KioskContext

    private val scope = createCoroutineScope(job, Dispatchers.Main)

    @Inject
    lateinit var storytellingFragmentFactory: StorytellingPresenter

    @Inject
    lateinit var viewModelFactory: GenericViewModelFactory<ContentLoaderFragmentViewModel>

    private var errorBinding: ErrorBinding? = null

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var openContentParams: OpenContentParams

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    @Inject
    lateinit var pluginManager: PluginHost

    @Inject
    lateinit var trackingManager: TrackingManager

    companion object : LoggingCompanion()

    /**
     * Launched in lifecycleScope rather than scope, so cancelling scope's children in onStop does
     * not stop it. Events go in order: content opened, keep the issue, mark it opened, then the
     * issue-opened event built from the tracking config.
     */
    private fun trackOpenIssue(issue: DownloadableIssue) {
        lifecycleScope.launch {
            trackingManager.trackAction(ContentOpenEvent(contentId, contentName))
            issueCleanupManager.keepIssue(getIssueId(contentId))
            issueContentManager.onContentOpened(contentId)
            val trackingConfig = openContentParams.tracking
            trackingManager.trackAction(
                IssueOpenedEvent(trackingConfig.type, issue, trackingConfig.optionalParams)
            )
        }
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onReleaseView.
     */
    private fun requireBinding(): FragmentBinding = binding!!

    private fun hideProgress() {
        binding?.progress?.containerProgress?.isVisible = false
    }

    private fun showIssueContent(issue: DownloadableIssue, talteVik: TalteVik) {
        // Adds the child only when the container is empty and state is not saved; a repeated
        // Loaded state, such as one delivered again after restarting, skips this block and just
        // hides the progress.
        if (childFragmentManager.findFragmentById(IdRes.content) == null && !childFragmentManager.isStateSaved) {
            currentIssue = issue
            val fragment = storytellingFragmentFactory.createFragment(
                issue,
                talteVik,
                openContentParams.initialPage
            )
            pendingId = -1
            val fragmentManager = childFragmentManager
            // Throws IllegalStateException off the main thread before any transaction starts.
            check(Looper.getMainLooper().thread == Thread.currentThread()) {
                "Invalid usage: Can only be called from main thread"
            }
            val transaction = fragmentManager.beginTransaction()
            transaction.add(IdRes.content, fragment)
            // Commits synchronously, so findFragmentById sees the child right away and the guard
            // above works for the next Loaded state.
            transaction.commitNowAllowingStateLoss()
        }
        hideProgress()
    }

    private fun handleStateError(throwable: Throwable) {
        showLoadingError(ViewState.Error.UnknownError(throwable))
    }

    private fun showProgress() {
        binding?.progress?.containerProgress?.isVisible = true
    }

    /**
     * Inflates the error layout once and reuses it. Its web view gets the back handler and an
     * _issuePager JavaScript interface whose retry hides the error container and calls initialize
     * on the view model again.
     */
    private fun showLoadingError(error: ViewState.Error) {

        logger.error { "Error loading content: $error" }

        hideProgress()

        // Throws if an error arrives after the view was released.
        val binding = requireBinding()
        val errorBinding = this.errorBinding
            ?: ErrorBinding.inflate(layoutInflater, binding.containerStorytellingError, true).also {
                it.webView.apply {
                    initWebView(purpleWebViewContext)
                    addListener(backHandler)
                    addJavascriptInterface(
                        IssuePagerJavaScriptInterface(
                            webView = this,
                            multiIssuePager = this@ContentLoaderFragment,
                            retryListener = {
                                binding.containerStorytellingError.isVisible = false
                                viewModel.initialize()
                            }
                        ),
                        "_issuePager"
                    )
                }
                this.errorBinding = it
            }

        // Used as an expression, this when must cover every Error case, so a new case needs its
        // own code here.
        val errorCode = when (error) {
            ViewState.Error.Offline -> "NETWORK"
            ViewState.Error.NotEnoughFreeSpace -> "INSUFFICIENT_SPACE"
            ViewState.Error.InvalidRequest -> "CONTENT_NOT_AVAILABLE"
            ViewState.Error.TalteVikError -> "CONTENT_CORRUPT"
            is ViewState.Error.UnknownError -> "UNKNOWN"
        }
        val errorUri = Uri.parse(errorUrl).buildUpon()
            .appendQueryParameter("errorCode", errorCode)
            .build()
        errorBinding.webView.loadUrl(errorUri.toString())
        binding.containerStorytellingError.isVisible = true
    }

    override fun onDestroy() {
        job.cancelChildren()
        super.onDestroy()
    }

    /**
     * Only a non-null config with lockAppMenu set gives MODAL; a null config, while an overlay is
     * stacked, gives EMBEDDED.
     */
    override val displayMode: DisplayMode get() = if (getActionBarConfig()?.lockAppMenu == true) {
        DisplayMode.MODAL
    } else {
        DisplayMode.EMBEDDED
    }

    override fun onResume() {
        super.onResume()

        setHasOptionsMenu(true)

        // Each Loaded state this collector receives triggers tracking; an exception from the flow
        // is shown as an UnknownError page.
        viewModel.state.onEach { state ->
            if (state is ViewState.Loaded) {
                trackOpenIssue(state.issue)
            }
        }.catch {
            handleStateError(it)
        }.launchIn(scope)
    }

    /**
     * Holds either zero issues or the single issue shown.
     */
    override val pages: List<DownloadableIssue>
        get() = currentIssue?.let { listOf(it) } ?: emptyList()

    override fun onStart() {
        super.onStart()

        // Runs in the fragment's own scope, whose children are cancelled in onStop; every state,
        // including one seen before, is applied again by the handlers below.
        viewModel.state.onEach { state ->
            when (state) {
                // Idle and Loading are handled alike, so progress shows before the view model has
                // started too.
                ViewState.Loading, ViewState.Idle -> {
                    showProgress()
                }
                is ViewState.Loaded -> {
                    showIssueContent(state.issue, state.talteVik)
                }
                is ViewState.IssueNotIndexed -> {
                    // The issue cannot be shown here, so the fragment leaves through the
                    // navigation controller.
                    findNavController().popBackStack()
                }
                is ViewState.Error -> {
                    showLoadingError(state)
                }
            }
        }.catch {
            handleStateError(it)
        }.launchIn(scope)
    }

    override fun onStop() {
        // Stops the onResume and onStart collectors so nothing keeps firing while stopped; both
        // are started again on the next start and resume.
        job.cancelChildren()

        // Previews never report their pager state to the view model.
        val complete = !args.openContentParams.isPreview
        val storytellingFragment = childFragmentManager.findFragmentById(IdRes.content)
        // The state is reported only when the child in the content container is an
        // IssuePagerFragment.
        if (storytellingFragment is IssuePagerFragment && complete) {
            viewModel.onLeaveContent(storytellingFragment.buildStorytellingState())
        }

        super.onStop()
    }

    override fun onBackPressed() {
        // Back presses are ignored unless the fragment is resumed; overlays on the child stack are
        // popped before the screen itself is left.
        if (isResumed.not()) return
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            findNavController().popBackStack()
        }
    }

    override fun onContentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onContentViewCreated(view, savedInstanceState)
        // Starts loading the issue; a recreated view keeps the view model's state.
        if (savedInstanceState == null) viewModel.initialize()

        // Progress is shown at once, before the first state arrives, and tinted with the app's
        // progress colour.
        val binding = requireBinding().progress
        binding.containerProgress.isVisible = true
        tintProgress(binding.progressView, ColorRes.progress_tint)
    }

    override fun onReleaseView() {
        super.onReleaseView()
        // The listener and the JavaScript interface are removed before destroy; nulling both
        // bindings then makes the nullable progress calls no-ops and makes requireBinding throw.
        errorBinding?.apply {
            webView.apply {
                removeListener(backHandler)
                removeJavascriptInterface("_issuePager")
                destroy()
            }
        }
        errorBinding = null
        binding = null
    }

    override fun getShareParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // Returns an empty map until an issue has been shown.
        val issue = currentIssue ?: return params

        params["PUBLICATION_NAME"] = issue.publication.name
        val storytellingFragment = childFragmentManager.findFragmentById(IdRes.content)
        // Child params are merged after the publication name, so a child value for
        // PUBLICATION_NAME replaces it.
        params.putAll(
            if (storytellingFragment is IssuePagerFragment) {
                storytellingFragment.getStorytellingShareParams()
            } else {
                emptyMap()
            }
        )
        // Set last, so this template with its placeholders always wins over any SHARE_NAME from
        // the child.
        params["SHARE_NAME"] = "{{PUBLICATION_NAME}} - {{CONTENT_NAME}}"
        return params
    }

    override fun injectDependencies(context: Context) {
        // Must be assigned before the component is built, because ContentLoaderConfig takes it.
        contentName = args.openContentParams.contentName

        // Throws IllegalStateException if the host context cannot supply the activity component.
        check(context is HasPurpleActivityComponent) { "context is not HasPurpleActivityComponent" }
        contentLoaderComponent = context.purpleActivityComponent.storytellingComponentBuilder()
            .setContentPresenterName("KioskContentPresenter")
            .setParams(args.openContentParams)
            .setModule(ContentLoaderConfig(contentId, contentName))
            .setIssueId(getIssueId(contentId))
            .build()
        // Fills every @Inject lateinit field; reading any of them before this point throws.
        inject(contentLoaderComponent)
    }

    fun popIssuePager() {
        if (childFragmentManager.backStackEntryCount > 0) {
            try {
                // Pops every entry down to and including the one named with
                // IssuePagerFragment.tag(), the name openUrl gives overlays; an
                // IllegalStateException from the pop is caught and the stack is left as it was.
                childFragmentManager.popBackStack(
                    IssuePagerFragment.tag(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } catch (e: IllegalStateException) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container and keeps the binding until onReleaseView.
        return FragmentBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDetach() {
        // Cancels the scope for good; a launchIn on it after this starts nothing.
        scope.cancel()
        // Pairs with keepIssue in trackOpenIssue so the open issue is released when this fragment
        // leaves.
        issueCleanupManager.removeIssue(getIssueId(contentId))

        super.onDetach()
    }

    override fun getActionBarConfig(): ActionBarConfig? {
        // While an overlay is on the child stack, no config is returned and the callers use their
        // defaults.
        return if (childFragmentManager.backStackEntryCount > 0) {
            null
        } else {

            val context = requireContext()
            val orientation = context.resources.configuration.orientation
            // back arrow only when not showing a tablet in portrait
            val notPortraitTablet =
                orientation != Configuration.ORIENTATION_PORTRAIT || !context.isTablet

            val extras = args.optionalExtras
            // Without an override in the extras, the action bar is shown and the app menu is not
            // locked.
            val configOverride = extras.getParcelable<ActionBarConfigOverride>("config_action_bar_override")

            val isTabletLayout = resources.getBoolean(BoolRes.is_tablet_layout)

            val forceShowActionBar = configOverride?.isShowActionBar ?: true
            val showActionBar = isTabletLayout.not()
            val lockedAppMenu = configOverride?.isLockAppMenu ?: false

            ActionBarConfig(
                showActionBar = forceShowActionBar,
                showActionBarBackButton = notPortraitTablet,
                actionBarTitle = null,
                lockAppMenu = lockedAppMenu
            )
        }
    }

    fun inject(contentLoaderComponent: StorytellingComponent) {
        contentLoaderComponent.inject(this)
    }

    /**
     * Dialogs are shown through the child manager; other fragments go into the overlay container
     * under IssuePagerFragment.tag(), so back presses and popIssuePager can remove them.
     */
    override fun openUrl(fragment: Fragment) {
        if (fragment is DialogFragment) {
            fragment.show(childFragmentManager, fragment.javaClass.simpleName)
        } else {
            childFragmentManager.replace(
                fragment = fragment,
                containerId = IdRes.overlay,
                allowPopUp = true,
                name = IssuePagerFragment.tag()
            )
        }
    }
}
