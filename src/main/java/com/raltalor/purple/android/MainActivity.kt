/*
 * Runs the app's main screen. It builds and injects its dependency component before
 * super.onCreate, and it waits for the view model to report that initialization is done. After
 * that it may ask for notification permission and register for pushes, checks the issue storage
 * choice, and handles a pending deep link, in that order. Deep links come from an intent extra, a
 * dynamic link, the install referrer or the intent data, and they go to the action URL manager.
 * While the screen is started, errors from the error reporter are shown as dialogs, and opening
 * content or some preferences navigates through navController.
 */
package com.raltalor.purple.android

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.PurpleAppActionUrlHandler
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.rating.RatingManager
import com.raltalor.purple.android.ui.PurpleAppMenuBaseActivity
import com.raltalor.purple.android.ui.WebViewLifecycleManager
import com.raltalor.purple.android.ui.getDynamicLinkOrNull
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.installreferrer.InstallReferrerService
import com.raltalor.purple.android.tracking.UserInteractionManager
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment
import dispatchers.DispatcherProvider
import dialogs.showDialogIfNotShown
import app.error.ErrorDialogFragment
import errors.ErrorReporter
import configuration.KioskConfigurationManager
import app.HomeDirections
import app.sync.connection.ConnectionManager
import app.storage.PersistentDataService
import preferences.PreferenceKeys
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * The main activity of this app.
 */
class MainActivity :
    PurpleAppMenuBaseActivity(),
    HasPurpleActivityComponent,
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    /**
     * Set in initComponent and exposed through HasPurpleActivityComponent, so it must not be read
     * before onCreate has run initComponent.
     */
    override lateinit var purpleActivityComponent: FragmentComponent

    @Inject
    lateinit var actionUrlHandler: PurpleAppActionUrlHandler

    @Inject
    lateinit var navigationActionUrlHandler: NavigationActionUrlHandler

    @Inject
    lateinit var entitlementActionUrlHandler: EntitlementActionUrlHandler

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var mainActivityViewModelFactory: MainActivityViewModelFactory

    @Inject
    lateinit var issueContentManager: IssueContentManager

    @Inject
    lateinit var entitlementManager: EntitlementManager

    @Inject
    lateinit var kioskConfigurationManager: KioskConfigurationManager

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var errorReporter: ErrorReporter

    @Inject
    lateinit var installReferrerService: InstallReferrerService

    @Inject
    lateinit var persistentDataService: PersistentDataService

    @Inject
    lateinit var firebaseService: ConnectionManager

    @Inject
    lateinit var ratingManager: RatingManager

    @Inject
    lateinit var pushManager: PushManager

    @Inject
    lateinit var userInteractionManager: UserInteractionManager

    @Inject
    lateinit var webViewLifecycleManager: WebViewLifecycleManager

    /**
     * Created lazily through the injected factory, so it must not be touched before initComponent
     * has injected mainActivityViewModelFactory.
     */
    private val viewModel: MainActivityViewModel by viewModels { viewModelFactory { mainActivityViewModelFactory.createMainActivityViewModel(it) } }

    /**
     * Registered in onCreate because result launchers must be registered before the activity is
     * started; registerForPushes launches it.
     */
    private lateinit var pushPermissionRequest: ActivityResultLauncher<String>

    private fun initComponent() {
        // The cast throws if the application does not implement HasPurpleApplicationComponent.
        val hasPurpleApplicationComponent = this.application as HasPurpleApplicationComponent
        val applicationComponent = hasPurpleApplicationComponent.purpleApplicationComponent
        val fragmentComponent = applicationComponent.fragmentComponentBuilder().activity(this).build()
        // The inject call fills every @Inject field of this activity; the component is stored
        // afterwards for later lookups.
        fragmentComponent.inject(this)
        purpleActivityComponent = fragmentComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        // Injection runs before super.onCreate, so fields are already set when super.onCreate
        // restores fragments.
        initComponent()
        super.onCreate(savedInstanceState)
        // The permission result is handed to the view model, where registerForPushes awaits it.
        pushPermissionRequest =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                viewModel.onPushPermissionResult(granted)
            }

        // Push registration, the storage check and deep link handling all wait for initialization
        // and run one after another in this coroutine.
        lifecycleScope.launchWhenCreated {
            viewModel.waitUntilInitializationDone()
            if (kioskConfigurationManager.isPushConfigured() && kioskConfigurationManager.isPushEnabled()) {
                registerForPushes()
            }
            checkExternalStorage()
            handleDeepLinks(intent)
        }
        // filter holds back until initialization is true, and combine emits only once both flows
        // have a value, then again on each later emission. So the review is tried after
        // initialization and whenever ratingFlow emits.
        viewModel.initializationDoneState.filter { it }
            .combine(ratingManager.ratingFlow) { _, _ -> }
            .onEach {
                ratingManager.launchReviewIfNeeded(this)
            }
            .launchIn(lifecycleScope)
        launchWhileStarted {
            // Collecting errors does not return on its own, so it gets a coroutine of its own.
            checkForErrors()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored so that later reads of intent see it and not the launch intent.
        setIntent(intent)
        if (intent != null) {
            // A deep link that arrives while the activity is stopped waits until it is started and
            // until initialization is done.
            lifecycleScope.launchWhenStarted {
                viewModel.waitUntilInitializationDone()
                handleDeepLinks(intent)
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        userInteractionManager.onUserInteraction()
    }

    /**
     * Opens the given content.
     */
    override suspend fun openContent(
        params: OpenContentParams,
        optionalExtras: Bundle
    ): Boolean {
        // Navigation is switched to the main dispatcher, so callers on any dispatcher may call
        // this; the method always returns true.
        withContext(dispatcherProvider.main) {
            navController.navigate(
                HomeDirections.actionOpenContent(
                    params,
                    optionalExtras
                )
            )
        }
        return true
    }

    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // Keys are compared with resource strings. Any other key returns false, which leaves the
        // preference to default handling.
        return when (pref.key) {
            getString(PreferenceKeys.legal) -> {
                navController.navigate(HomeDirections.actionOpenLegal())
                true
            }
            getString(PreferenceKeys.website) -> {
                navController.navigate(HomeDirections.actionOpenWebsite())
                true
            }
            else -> false
        }
    }

    /**
     * Checks the storage for issue content if the functionality is enabled: without a chosen
     * storage the only available one is stored or the user is asked to choose one, otherwise
     * the user is warned if the chosen storage is missing.
     */
    private suspend fun checkExternalStorage() {
        if (!kioskConfigurationManager.isExternalStorageEnabled()) {
            return
        }
        // A null value means no storage has been chosen yet.
        val preselected = settingsManager.getString(getString(PreferenceKeys.storageId), null)
        if (preselected == null) {
            val defaultExternalStoragePath = issueContentManager.getStorages()
            // With an empty storage list there is nothing to choose or store, so nothing is
            // done.
            if (defaultExternalStoragePath.isEmpty()) {
                // With exactly one storage, the else branch below stores its id without asking the
                // user.
                return
            } else if (defaultExternalStoragePath.size > 1) {
                // when multiple storage paths are available the user is asked to choose one
                withContext(Dispatchers.Main) {
                    val tag = ExternalStorageFoundDialogFragment.dialogTag
                    showDialogIfNotShown(supportFragmentManager, tag) {
                        ExternalStorageFoundDialogFragment.newInstance()
                    }
                }
            } else {
                settingsManager.putString(
                    getString(PreferenceKeys.storageId),
                    defaultExternalStoragePath[0].id
                )
            }
        } else {
            // An id that no longer matches a known storage ends the check silently.
            val storage = issueContentManager.getStorageById(preselected) ?: return
            // The warning appears only if the storage fails validation and the user has not set
            // the ignore flag, which defaults to false.
            if (!issueContentManager.validateStorage(storage) && !settingsManager.getBoolean(getString(PreferenceKeys.ignoreMissingDefaultStorage), false)) {
                withContext(Dispatchers.Main) {
                    showDialogIfNotShown(supportFragmentManager, DefaultStorageMissingDialogFragment.dialogTag) {
                        DefaultStorageMissingDialogFragment.newInstance()
                    }
                }
            }
        }
    }

    private suspend fun checkForErrors() {
        errorReporter.errors.collect { error ->
            logger.error { "Error detected: $error" }
            // The tag comes from the error id, so id 7 gives "error_7" and each id has its own
            // dialog tag.
            showDialogIfNotShown(supportFragmentManager, "error_${error.id}") {
                ErrorDialogFragment.newInstance(
                    error
                )
            }
        }
    }

    suspend fun registerForPushes() {
        // The request is launched first, then the result is awaited; a denial returns before
        // registering with the push manager.
        pushPermissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        if (!viewModel.awaitPushPermissionResult()) {
            return
        }
        pushManager.registerForPushes()
    }

    private suspend fun handleDeepLinks(intent: Intent?) {
        try {
            // Null when there is no referrer information or it has no deep link.
            val referrerDeepLink =
                installReferrerService.referrerInformation?.deepLink
            val dynamicLink = getDynamicLinkOrNull(firebaseService)
            val actionUrl = when {
                // The extra wins even when its value is null, in which case an empty string is
                // parsed as the URI.
                intent?.hasExtra("deep_link") == true -> {
                    val deepLinkIntent = intent.getStringExtra("deep_link")
                    (deepLinkIntent ?: "").toUri()
                }
                // If dynamic link does not exist, deeplink from referrerInformation service should be checked
                dynamicLink == null && referrerDeepLink != null -> {
                    val lastInstallReferrerDeepLink =
                        persistentDataService.getString("referrer_deeplink", null)
                    // The last referrer link opened is kept in persistent data, so a stored "x"
                    // followed by a referrer "x" gives null, and each distinct referrer link is
                    // opened only once.
                    if (lastInstallReferrerDeepLink == referrerDeepLink) {
                        // this deeplink has already been opened
                        null
                    } else {
                        // remember the opened deeplink
                        persistentDataService.putString(
                            "referrer_deeplink",
                            referrerDeepLink
                        )
                        referrerDeepLink.toUri()
                    }
                }
                else -> dynamicLink ?: intent?.data
            }

            // A null result means there is nothing to open.
            if (actionUrl != null) {
                logger.debug { "Executing deep link: $actionUrl" }
                actionUrlManager.handleActionUrl(ActionUrl(actionUrl))
            }
        } catch (e: Exception) {
            logger.error { "Error parsing deep link: ${e.message}" }
        }
    }

    companion object

}
