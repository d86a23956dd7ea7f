/*
 * Routes incoming action URLs to screens and content of the main activity by testing the URL
 * string against fixed link patterns in a set order. The handler adds itself to the
 * ActionUrlManager while the activity is started and removes itself when it stops. It publishes
 * its supported patterns through a state flow that is rebuilt whenever the kiosk configuration
 * emits. Issue links resolve the issue through a primary lookup and then a fallback lookup while a
 * progress dialog runs, then either open the content or track the failure and show a fallback
 * destination. Every navigation result is returned as the handler's Boolean.
 */
package com.raltalor.purple.android

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import analytics.events.ContentOpenFailedEvent
import app.HomeDirections
import app.ResourceKeys
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.DynamicResourcesActionUrlParser
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.commons.utils.ProgressTimeLatch
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.tracking.TrackingManager
import com.raltalor.purple.android.ui.web.DisplayMode
import app.deeplink.LinkPatterns
import dialog.ProgressDialogFragment
import dispatchers.DispatcherProvider
import app.content.download.ContentItemLookup
import dialogs.showDialogIfNotShown
import kiosk.DownloadableIssue
import configuration.KioskConfigurationManager
import mu.KLogging as Logging
import java.util.UUID
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Registration with the ActionUrlManager follows mainActivity's lifecycle, set up in the init
 * block, so URLs reach this handler only between the activity's onStart and onStop.
 */
public class NavigationActionUrlHandler(
    private val mainActivity: MainActivity,
    private val actionUrlManager: ActionUrlManager,
    private val configurationManager: ConfigurationManager,
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val downloadableIssueService: ContentItemLookup,
    private val trackingManager: TrackingManager,
    private val issueCleanupManager: IssueCleanupManager,
    private val dispatcherProvider: DispatcherProvider,
) : ActionUrlHandler {

    /**
     * Resolved on first use rather than at construction, so every later navigation shares the
     * controller that the activity returned at that first access.
     */
    private val navController by lazy {
        mainActivity.navController
    }

    /**
     * Seeded from the current kiosk state, so the login pattern is included only in kiosk mode.
     * The list leaves out the issue patterns, although handleActionUrl tests them as well.
     */
    override val supportedActionUrls: MutableStateFlow<List<Pattern>> = MutableStateFlow(createActionUrlPatterns())

    init {
        mainActivity.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // The same instance is added again on every start and removed on every stop,
                    // so a restarted activity handles URLs again.
                    actionUrlManager.addActionUrlHandler(this@NavigationActionUrlHandler)
                }

                override fun onStop(owner: LifecycleOwner) {
                    actionUrlManager.removeActionUrlHandler(this@NavigationActionUrlHandler)
                }
            }
        )
        // Rebuild the supported patterns whenever the kiosk configuration changes
        mainActivity.lifecycleScope.launch {
            // drop(1) skips the flow's first emission, so only later emissions rebuild the list,
            // and the initial list comes from the property initializer. Collection runs in
            // lifecycleScope and ends when the activity is destroyed.
            kioskConfigurationManager.configFlow().drop(1).collect {
                supportedActionUrls.value = createActionUrlPatterns()
            }
        }
    }

    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        // All branches run on the main dispatcher, because they navigate or show dialogs.
        return withContext(dispatcherProvider.main) {
            val actionUri = actionUrl.actionUri
            val actionUrlString = actionUri.toString()

            // These matchers are created up front because the one that matches is passed on, and
            // its group(1) can only be read after matches() has succeeded on that same instance.
            val externalIdMatcher = LinkPatterns.issueByExternalIdPattern.matcher(actionUrlString)
            val openIssueMatcher = LinkPatterns.issueOpenPattern.matcher(actionUrlString)

            // The first match wins. The external-id pattern is tested before the generic
            // issue-open pattern, so a URL that fits both takes the external-id path. A URL that
            // fits no pattern yields false.
            when {
                LinkPatterns.onboardingStartPattern.matcher(actionUrlString).matches() ->
                    openConfiguredUrl()
                LinkPatterns.appDynamicResourcePattern.matcher(actionUrlString).matches() ->
                    openDynamicResource(actionUrl, actionUri)
                LinkPatterns.infoOpenPattern.matcher(actionUrlString).matches() ->
                    navigate(HomeDirections.appInfo())
                externalIdMatcher.matches() ->
                    handleOpenIssueByExternalId(actionUri, externalIdMatcher)
                openIssueMatcher.matches() ->
                    handleOpenIssue(actionUri, openIssueMatcher)
                LinkPatterns.loginOpenPattern.matcher(actionUrlString).matches() ->
                    openLoginIfKiosk()
                LinkPatterns.settingsOpenPattern.matcher(actionUrlString).matches() ->
                    navigateToSettings()
                else ->
                    false
            }
        }
    }

    /**
     * Example: outside kiosk mode the list has four patterns, and in kiosk mode the login pattern
     * is appended as a fifth.
     */
    private fun createActionUrlPatterns(): List<Pattern> = mutableListOf(
        LinkPatterns.onboardingStartPattern,
        LinkPatterns.appDynamicResourcePattern,
        LinkPatterns.infoOpenPattern,
        LinkPatterns.settingsOpenPattern
    ).apply {
        if (kioskConfigurationManager.isKiosk()) {
            add(LinkPatterns.loginOpenPattern)
        }
    }

    private fun openConfiguredUrl(): Boolean {
        // Both conditions must hold. A configured but blank URL returns false without navigating.
        return if (configurationManager.isConfigured && configurationManager.configuredUrl.isNotBlank()) {
            navigateToOnboarding(openConfiguredUrl = true)
        } else {
            false
        }
    }

    private fun openDynamicResource(actionUrl: ActionUrl, actionUri: Uri): Boolean {
        val dynamicResourceOptions = DynamicResourcesActionUrlParser.parse(actionUrl)
        val path = dynamicResourceOptions.path
        val title = dynamicResourceOptions.title
        val displayMode = dynamicResourceOptions.displayMode
        val isTitleBar = dynamicResourceOptions.titleBar
        val isAppLogo = dynamicResourceOptions.appLogo
        val isControls = dynamicResourceOptions.controls
        val isStatusBar = dynamicResourceOptions.statusBar
        val url = Uri.Builder()
            .scheme("resource")
            .authority("dynamic")
            .encodedPath(Uri.encode(path, "/"))
            .encodedQuery(actionUri.encodedQuery)
            .encodedFragment(actionUri.encodedFragment)
            .build()
            .toString()
        // When this action URL came from another one, the back URL points at that original URL.
        val backUrl = (actionUrl.originalUrl?.actionUri ?: actionUri).toString()
        return navigate(
            when (displayMode) {
                DisplayMode.EMBEDDED -> HomeDirections.navigationDeepLink(
                    url = url,
                    backUrl = backUrl,
                    title = title,
                    showTitleBar = isTitleBar,
                    showNavigationBar = isAppLogo,
                    showStatusBar = isStatusBar,
                    showControls = isControls
                )
                DisplayMode.MODAL -> HomeDirections.navigationDeepLink(
                    url = url,
                    backUrl = backUrl,
                    title = title,
                    showTitleBar = isTitleBar,
                    showNavigationBar = isAppLogo,
                    showStatusBar = isStatusBar,
                    showControls = isControls,
                    showShare = false,
                    fullScreen = true
                )
            }
        )
    }

    private fun openLoginIfKiosk(): Boolean {
        // handleActionUrl tests the login pattern even when it is not advertised, so outside kiosk
        // mode a login URL returns false here.
        return if (kioskConfigurationManager.isKiosk()) {
            navigateToLoginManual()
        } else {
            false
        }
    }

    private fun navigateToLoginManual(): Boolean {
        return navigate(
            HomeDirections.login(LoginMode.MANUAL_LOGIN),
        )
    }

    private fun navigateToSettings(): Boolean {
        return navigate(HomeDirections.settings())
    }

    private fun navigateToOnboarding(
        openConfiguredUrl: Boolean = false,
    ): Boolean {
        return navigate(
            HomeDirections.onboarding(
                openConfiguredUrl = openConfiguredUrl
            )
        )
    }

    /**
     * NavigationHelper's result becomes the handler's result for every navigation that goes
     * through here.
     */
    private fun navigate(destination: NavDirections): Boolean {
        return NavigationHelper.navigate(navController, mainActivity, destination)
    }

    private suspend fun handleOpenIssueByExternalId(actionUri: Uri, matcher: Matcher): Boolean {
        // Group 1 holds the external id still percent-encoded, so it is decoded before lookup. The
        // full URI is passed on both as the jump target and as the source of fallback parameters.
        val issueId = Uri.decode(matcher.group(1))
        return openIssueByExternalId(issueId, actionUri)
    }

    private suspend fun handleOpenIssue(actionUri: Uri, openIssueMatcher: Matcher): Boolean {
        // If the page pattern matches, its group(1) names the issue and the full URI becomes the
        // jump target. Otherwise the URI is kept only when its fragment is non-blank, and a null
        // URI makes the issue open without an initial page.
        val pageMatcher = LinkPatterns.issuePageOpenPattern.matcher(actionUri.toString())
        val (matchGroup, uri) = when {
            pageMatcher.matches() -> pageMatcher.group(1) to actionUri
            else -> openIssueMatcher.group(1) to actionUri.takeIf { !it.fragment.isNullOrBlank() }
        }
        // orEmpty gives the alias matcher an empty string when group 1 did not participate, so no
        // null reaches the matcher.
        val aliasMatcher = LinkPatterns.aliasPattern.matcher(matchGroup.orEmpty())

        return when {
            // The reference "current" returns false with no lookup, tracking or fallback
            // navigation. Any other non-alias reference is treated as an issue id and always
            // receives the full URI.
            aliasMatcher.matches() -> openIssueByAlias(Uri.decode(aliasMatcher.group(1)), uri)
            "current" == matchGroup -> false
            else -> openIssueById(matchGroup, actionUri)
        }
    }

    /**
     * When no issue is found, the failure is logged, tracked with an "alias/" prefix and sent to
     * the fallback screen, and the method returns false.
     */
    private suspend fun openIssueByAlias(issueAlias: String, jumpToElementUri: Uri?): Boolean {
        val issue = loadIssueWithProgressDialog(
            loadPrimary = { downloadableIssueService.findByAlias(issueAlias) },
            loadFallback = { downloadableIssueService.findItemByAlias(issueAlias) },
        )

        if (issue != null) {
            return openIssue(issue, jumpToElementUri)
        }

        logger.debug { "Issue with alias '$issueAlias' could not be found for opening." }
        trackUnresolvedIssue("alias/$issueAlias")
        navigateToFallbackScreen()
        return false
    }

    /**
     * This path always returns true, whether or not the issue is found and whatever openIssue
     * reports.
     */
    private suspend fun openIssueByExternalId(externalId: String, jumpToElementUri: Uri?): Boolean {
        val issue = loadIssueWithProgressDialog(
            loadPrimary = { downloadableIssueService.findByExternalId(externalId) },
            loadFallback = { downloadableIssueService.findItemByExternalId(externalId) },
        )

        if (issue != null) {
            openIssue(issue, jumpToElementUri)
            return true
        }

        logger.debug { "Issue with external id '$externalId' could not be found for opening." }
        trackUnresolvedIssue("external_id/$externalId")

        // The fallback comes from the URL's own query. With target "_blank" it opens outside the
        // app in a new task; any other target opens it full screen in the in-app view without
        // sharing. A missing or blank fallback_url leads to the fallback screen instead.
        val fallbackUrl = jumpToElementUri?.getQueryParameter("fallback_url")
        if (!fallbackUrl.isNullOrBlank()) {
            when (jumpToElementUri?.getQueryParameter("target")) {
                "_blank" -> ActivityUtils.openExternalUrl(
                    mainActivity,
                    fallbackUrl,
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                else -> NavigationHelper.navigate(
                    navController, mainActivity,
                    HomeDirections.navigationDeepLink(
                        url = fallbackUrl,
                        title = "",
                        showTitleBar = true,
                        showNavigationBar = false,
                        showControls = true,
                        showStatusBar = true,
                        showShare = false,
                        fullScreen = true,
                    )
                )
            }
        } else {
            navigateToFallbackScreen()
        }
        return true
    }

    private suspend fun openIssueById(issueId: String, jumpToElementUri: Uri?): Boolean {
        // The primary lookup asks for a one-element list and takes its first entry. A null or
        // empty result falls through to the single-id lookup.
        val issue = loadIssueWithProgressDialog(
            loadPrimary = { downloadableIssueService.findByIssueIds(listOf(issueId))?.firstOrNull() },
            loadFallback = { downloadableIssueService.findByIssueId(issueId) },
        )

        if (issue != null) {
            return openIssue(issue, jumpToElementUri)
        }

        logger.debug { "Issue with id '$issueId' could not be found for opening." }
        // Unlike the alias and external-id paths, the raw id is tracked without a prefix.
        trackUnresolvedIssue(issueId)
        navigateToFallbackScreen()
        return false
    }

    private fun navigateToFallbackScreen() {
        // Calls navController directly instead of going through NavigationHelper, and reports no
        // result.
        navController.navigate(HomeDirections.fallbackScreen())
    }

    private suspend fun openIssue(baseIssue: DownloadableIssue, jumpToElementUri: Uri?): Boolean {
        val issue = baseIssue
        // A non-preview issue that is purchasable but not yet purchased redirects to the issue
        // library and returns false. Preview issues open whatever their purchase state.
        if (!baseIssue.isPreview && baseIssue.isPurchasable && !baseIssue.isPurchased) {
            navigateToIssueLibrary()
            return false
        }

        // A null jump URI gives a null initial page, so the content opens at its default position.
        val jumpToElement = jumpToElementUri?.let { KioskUriParser.parseKioskUri(it) }

        val openContentParams = OpenContentParams(
            contentId = issue.contentId,
            contentName = issue.name,
            isPreview = issue.isPreview,
            initialPage = jumpToElement,
            tracking = OpenContentParams.TrackingConfig(type = "ISSUE")
        )
        // The cleanup manager is told to keep this issue before the content is opened.
        issueCleanupManager.keepIssue(issue.id)
        mainActivity.openContent(openContentParams)
        return true
    }

    private fun navigateToIssueLibrary() {
        navigate(HomeDirections.issueLibrary())
    }

    private fun navigateToMain(): Boolean {
        return navigate(HomeDirections.main())
    }

    private suspend fun loadIssueWithProgressDialog(
        loadPrimary: suspend () -> DownloadableIssue?,
        loadFallback: suspend () -> DownloadableIssue?,
    ): DownloadableIssue? {
        // Either an exception or a null result from the primary loader moves on to the fallback
        // loader. Primary exceptions are dropped silently, while fallback exceptions are logged
        // and turned into null.
        return withProgressDialog {
            // The fallback loader runs when the primary one fails or finds nothing
            runCatching {
                loadPrimary()
            }.getOrNull() ?: run {
                runCatching {
                    loadFallback()
                }.getOrElse { e ->
                    logger.error(e) { "Error loading remote issue: ${e.message}" }
                    null
                }
            }
        }
    }

    private fun trackUnresolvedIssue(identifier: String) {
        // The identifier carries the per-path prefix chosen by the caller, so the tracked event
        // shows which kind of lookup failed.
        trackingManager.trackAction(ContentOpenFailedEvent(identifier))
    }

    private suspend fun <T> withProgressDialog(
        block: suspend (ProgressTimeLatch) -> T
    ): T {
        // Refreshing is switched on before the block runs and switched off in finally, so the
        // dialog is released even when the block throws.
        val progress = createDelayProgress()
        progress.setRefreshing(true)
        try {
            return block(progress)
        } finally {
            progress.setRefreshing(false)
        }
    }

    /**
     * The default UUID gives each progress dialog its own id.
     */
    private suspend fun createDelayProgress(
        progressId: String = UUID.randomUUID().toString()
    ): ProgressTimeLatch {
        // Only the latch is built here. Its callback shows the dialog through showDialogIfNotShown
        // under a single tag, so at most one exists, and on hide it dismisses only a fragment
        // under that tag that really is a ProgressDialogFragment.
        return withContext(dispatcherProvider.io) {
            val fragmentManager = mainActivity.supportFragmentManager
            ProgressTimeLatch(400L, 0L) { showProgress ->
                logger.debug { "showProgress: $showProgress" }
                if (showProgress) {
                    showDialogIfNotShown(fragmentManager, ProgressDialogFragment.TAG) {
                        ProgressDialogFragment.newInstance(
                            progressId,
                            ResourceKeys.progressTitle,
                            ResourceKeys.progressMessage
                        )
                    }
                } else {
                    val progressDialog = fragmentManager.findFragmentByTag(
                        ProgressDialogFragment.TAG
                    )
                    if (progressDialog is ProgressDialogFragment) {
                        progressDialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * The companion object extends KLogging, which supplies the logger used throughout the class.
     */
    companion object : Logging()
}
