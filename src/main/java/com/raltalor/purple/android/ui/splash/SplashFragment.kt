/*
 * Runs app startup from the splash screen as a chain of suspend checks: platform support, then the
 * pre-release build warning, then the test-app note, then initialization progress, then the app
 * status guard, and finally resources, consent and navigation onward. At each step the chain
 * either shows a non-cancelable dialog in the child fragment manager and stops, or calls the next
 * step directly. onDialogFragmentDismiss resumes the chain after the pre-release and test-app
 * dialogs. When the initialization status flow reaches Done or Error, it hands an AppGuardResponse
 * to checkAppStatusResponse. That handler may run consent, request a Play in-app update, or
 * navigate to an error dialog, and a finished consent flow ends in continueToApp. The binding is
 * only valid between onCustomViewCreated and onCustomViewDestroyed.
 */
package com.raltalor.purple.android.ui.splash

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.MainActivityViewModel
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentScreenState
import com.raltalor.purple.android.core.startup.AppInitializationManager
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.status.AppGuardResponse
import com.raltalor.purple.android.status.AppGuardResponseCode
import com.raltalor.purple.android.status.AppStatusChecker
import com.raltalor.purple.android.status.AppStatusManager
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import configuration.KioskConfigurationManager
import databinding.FragmentSplashBinding
import dialogs.OnDialogFragmentListener
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mu.KLogging
import onboarding.OnboardingManager
import res.BoolRes
import app.res.IdRes
import app.res.LayoutRes
import app.ResourceKeys

/**
 * Implements OnDialogFragmentListener so the dismiss callback below can continue startup after the
 * development dialogs.
 */
class SplashFragment : TrackedFragment(LayoutRes.fragmentSplash), OnDialogFragmentListener {
    /**
     * Set in onCustomViewCreated and cleared in onCustomViewDestroyed, so it is non-null only
     * while the view exists.
     */
    private var _binding: FragmentSplashBinding? = null

    /**
     * Throws IllegalStateException if read outside the view's lifetime, for example from a
     * collector still running after the view is gone.
     */
    private val binding: FragmentSplashBinding
        get() = checkNotNull(_binding)

    /**
     * Lazy, so requireActivity is only called on first use, which happens only on the Play Store
     * update path.
     */
    private val appUpdateManagerLazy: Lazy<AppUpdateManager> = lazy { AppUpdateManagerFactory.create(requireActivity()) }

    private val appUpdateManager: AppUpdateManager
        get() = appUpdateManagerLazy.value

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    /**
     * activityViewModels returns the activity-scoped instance, so the stage flags set here are
     * visible to the activity.
     */
    private val mainActivityViewModelLazy: Lazy<MainActivityViewModel> = activityViewModels()

    private val mainActivityViewModel: MainActivityViewModel
        get() = mainActivityViewModelLazy.value

    @Inject
    lateinit var appStatusChecker: AppStatusChecker

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var appConfigurationManager: AppConfigurationManager

    @Inject
    lateinit var appStatusManager: AppStatusManager

    @Inject
    lateinit var appInitializationManager: AppInitializationManager

    @Inject
    lateinit var onboardingManager: OnboardingManager

    @Inject
    lateinit var entitlementManager: EntitlementManager

    @Inject
    lateinit var kioskContext: KioskContext

    @Inject
    lateinit var appResourcesManager: PurpleAppResourcesManager

    @Inject
    lateinit var consentManagementPlatform: ConsentManagementPlatform

    @Inject
    lateinit var kioskConfigurationManager: KioskConfigurationManager

    override fun onCustomViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onCustomViewCreated(view, savedInstanceState)
        _binding = FragmentSplashBinding.bind(view)
        setupLayoutListener()
        // Scoped to the view lifecycle: the chain pauses while the view is below STARTED and is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            checkAppConfiguration()
        }
    }

    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        // Drops the binding so no view references outlive the view.
        _binding = null
    }

    private fun setupLayoutListener() {
        binding.splashImage.addOnLayoutChangeListener(ImageLayoutChangeListener(binding.splashImage))
    }

    @SuppressLint("SwitchIntDef")
    private suspend fun checkAppStatusResponse(response: AppGuardResponse) {
        // Only the listed codes are acted on; any other code leaves the splash screen as it is.
        when (response.code) {
            AppGuardResponseCode.OK -> {
                // Resources are updated before consent, so continueToApp only runs after this call
                // has returned.
                loadAppResources()
                checkConsent()
            }

            AppGuardResponseCode.FORBIDDEN -> {
                val fm = childFragmentManager
                // The tag check keeps a second copy of the dialog from being stacked if this path
                // runs again.
                if (fm.findFragmentByTag(AppAccessPermissionDeniedDialogFragment.TAG) == null) {
                    AppAccessPermissionDeniedDialogFragment.newInstance().apply {
                        isCancelable = false
                    }.show(childFragmentManager, AppAccessPermissionDeniedDialogFragment.TAG)
                }
            }

            AppGuardResponseCode.UPDATE_REQUIRED -> {
                handleRequiredUpdate(response)
            }

            AppGuardResponseCode.LOCALE_CHANGED,
            AppGuardResponseCode.OFFLINE,
            AppGuardResponseCode.UNKNOWN,
            -> {
                // These codes share one path: the code alone is passed to the error dialog
                // destination.
                navigateToResponse(response)
            }

            else -> Unit
        }
    }

    private suspend fun checkConsent() {
        // flowOn(Main) makes the upstream run on the main thread, since it hands back views. This
        // collect suspends the caller, which is the status collector in checkInitializationStatus,
        // until the consent flow completes.
        consentManagementPlatform.showConsentScreen(requireActivity(), IdRes.consentFragmentContainer).flowOn(
            Dispatchers.Main,
        ).collect { screenState ->
            when (screenState) {
                is ConsentScreenState.Loading -> {
                    logger.trace { "checkConsent -> ConsentReady" }
                    // at this stage nothing needs to be done
                }

                is ConsentScreenState.ShowView -> {
                    logger.trace { "checkConsent -> ShowView" }
                    val consentContainer = binding.consentScreenContainer
                    // Clearing first means a repeated ShowView replaces the previous view instead
                    // of stacking it.
                    consentContainer.removeAllViews()
                    consentContainer.addView(screenState.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    consentContainer.visibility = View.VISIBLE
                }

                is ConsentScreenState.Hidden -> {
                    logger.trace { "checkConsent -> CloseView" }
                    val consentContainer = binding.consentScreenContainer
                    consentContainer.visibility = View.GONE
                    consentContainer.removeAllViews()
                }

                is ConsentScreenState.ShowError -> {
                    logger.trace { "checkConsent -> ShowError" }
                    // A consent error does not block startup; it continues exactly as Closed does.
                    continueToApp()
                }

                is ConsentScreenState.Closed -> {
                    logger.trace { "checkConsent -> Finished" }
                    continueToApp()
                }
            }
        }
    }

    private suspend fun checkSnapshotVersion() {
        // The warning shows only when both conditions hold. For example, a version string of
        // "1.0-SNAPSHOT" with skipDevelopmentDialogs false shows the dialog and stops here until
        // it is dismissed. A release version, or the skip flag set, goes straight on to
        // checkPendingDialog.
        if (getString(ResourceKeys.purplekit_version).contains("SNAPSHOT") && !resources.getBoolean(
                BoolRes.skipDevelopmentDialogs,
            )
        ) {
            val fm = childFragmentManager
            if (fm.findFragmentByTag(PreReleaseVersionWarningDialogFragment.TAG) == null) {
                PreReleaseVersionWarningDialogFragment.newInstance().apply {
                    isCancelable = false
                }.show(fm, PreReleaseVersionWarningDialogFragment.TAG)
            }
        } else {
            checkPendingDialog()
        }
    }

    private suspend fun loadAppResources() {
        appResourcesManager.update(false)
    }

    private suspend fun checkAppConfiguration() {
        // First step of the chain. The unsupported-platform dialog has no continuation in
        // onDialogFragmentDismiss, so startup ends at that dialog.
        if (!appConfigurationManager.isPlatformSupported()) {
            // app not suitable for the platform
            val fm = childFragmentManager
            if (fm.findFragmentByTag(AppNotSuitableForPlatformDialogFragment.TAG) == null) {
                AppNotSuitableForPlatformDialogFragment
                    .newInstance()
                    .apply {
                        isCancelable = false
                    }
                    .show(fm, AppNotSuitableForPlatformDialogFragment.TAG)
            }
        } else {
            checkSnapshotVersion()
        }
    }

    private suspend fun checkPendingDialog() {
        // isAdded is a third condition for showing the test-app note. When any condition fails,
        // startup goes straight to initialization status.
        if (appConfigurationManager.isTestApp() &&
            !resources.getBoolean(BoolRes.skipDevelopmentDialogs) &&
            isAdded
        ) {
            val fm = childFragmentManager
            if (fm.findFragmentByTag(TestAppNoteDialogFragment.TAG) == null) {
                TestAppNoteDialogFragment
                    .newInstance()
                    .apply {
                        isCancelable = false
                    }
                    .show(fm, TestAppNoteDialogFragment.TAG)
            }
        } else {
            checkInitializationStatus()
        }
    }

    private suspend fun checkInitializationStatus() {
        // Each emission updates the progress indicator. Done and Error continue the chain from
        // inside this collector, so later emissions wait until that handling returns.
        appInitializationManager.status.collect { status ->
            when (status) {
                AppInitializationManager.Status.Pending -> {
                    // Indeterminate while no progress value is known yet.
                    binding.progressIndicator.isIndeterminate = true
                }

                is AppInitializationManager.Status.Initializing -> {
                    binding.progressIndicator.apply {
                        isIndeterminate = false
                        // Animates the "progress" property from its current value to the reported
                        // one over 300 ms. For example, going from 40 to 70 moves smoothly rather
                        // than jumping.
                        ObjectAnimator.ofInt(
                            this,
                            "progress",
                            status.progress,
                        ).setDuration(
                            300,
                        ).start()
                    }
                }

                is AppInitializationManager.Status.Done -> {
                    // Back to indeterminate while the app status is fetched.
                    binding.progressIndicator.isIndeterminate = true
                    val response = appStatusManager.appStatus()
                    checkAppStatusResponse(response)
                }

                is AppInitializationManager.Status.Error -> {
                    val cause = status.throwable
                    // An initialization failure that carries a guard response is handled like a
                    // normal status. Any other error is shown as a no-status response in the error
                    // dialog.
                    if (cause is InitializeAppStatus.AppStatusInitializationFailedException) {
                        checkAppStatusResponse(cause.response)
                    } else {
                        navigateToResponse(AppGuardResponse.createNoStatusResponse())
                    }
                }
            }
        }
    }

    private suspend fun continueToApp() {
        logger.info { "startKiosk" }
        // The controller is fetched before the view model flags change, and it is reused for
        // whichever destination is chosen.
        val controller = findNavController()
        mainActivityViewModel.setSplashScreenDone()
        // Onboarding takes priority. On that path only the splash stage is marked done here, and
        // the onboarding, login and home stages are not.
        if (onboardingManager.shouldShowOnboarding()) {
            logger.info { "startKiosk -> onboarding" }
            controller.navigate(
                SplashFragmentDirections.navigateToOnboarding(false),
            )
        } else {
            mainActivityViewModel.setOnboardingDone()
            // Login is shown only when the kiosk configuration requires it and the user is not yet
            // authenticated. Otherwise the entitlement stage is marked done at once.
            if (kioskConfigurationManager.isLoginRequired() && !entitlementManager.isAuthenticated) {
                logger.info { "startKiosk -> login" }
                controller.navigate(
                    SplashFragmentDirections.navigateToEntitlementLogin(
                        LoginMode.APP_START_LOGIN,
                    ),
                )
            } else {
                mainActivityViewModel.setEntitlementDone()
                logger.info { "startKiosk -> home" }
                // Removes the splash from the back stack before the home screen is requested.
                controller.popBackStack()
                // The home screen is opened through the action URL handler rather than by direct
                // navigation. Not cancellable: the splash, popped above, is destroyed while the home
                // opens, and the home must still be marked done.
                withContext(NonCancellable) { actionUrlManager.handleActionUrl("purple://app/home/open".toActionUrl()) }
                // Runs only after the action URL handler returns, because of the NonCancellable
                // block above.
                mainActivityViewModel.setHomeDone()
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private suspend fun handleRequiredUpdate(response: AppGuardResponse) {
        // Test apps skip the Play Store check and show the update dialog with the response's
        // update URL, at most once.
        if (appConfigurationManager.isTestApp()) {
            if (childFragmentManager.findFragmentByTag(AppUpdateDialogFragment.TAG) == null) {
                showAppGuardDialog(response)
            }
            return
        }

        logger.warn { "App update is required, checking Play Store for updates" }
        try {
            // The ktx suspend wrapper throws if the request fails, and the catch below turns any
            // such failure into the update dialog.
            val updateInfo = appUpdateManager.requestAppUpdateInfo()
            when (updateInfo.updateAvailability()) {
                // A newly available update and an update already started by the app both lead to
                // the immediate, blocking update flow.
                UpdateAvailability.UPDATE_AVAILABLE,
                UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS,
                ->
                    startImmediateUpdate(updateInfo)

                else -> {
                    logger.warn {
                        "No update available on Play Store, redirecting to update URL"
                    }
                    // Any other availability state falls back to the dialog that points at the
                    // guard response's update URL.
                    showAppGuardDialog(response)
                }
            }
        } catch (e: Exception) {
            logger.warn { "Error requesting Google Play update information: ${e.message}" }
            showAppGuardDialog(response)
        }
    }

    private fun navigateToResponse(response: AppGuardResponse) {
        // Only the response code is passed to the error dialog; the rest of the response is not
        // used there.
        findNavController().navigate(
            SplashFragmentDirections.navigateToAppStatusErrorDialog(
                response.code,
            ),
        )
    }

    private fun showAppGuardDialog(response: AppGuardResponse) {
        AppUpdateDialogFragment.newInstance(response.updateUrl).apply {
            isCancelable = false
        }.show(childFragmentManager, AppUpdateDialogFragment.TAG)
    }

    private fun startImmediateUpdate(updateInfo: AppUpdateInfo) {
        // IMMEDIATE makes Play run a full-screen update. The 2 is passed as the request code, so
        // the result goes to the activity's result handling.
        appUpdateManager.startUpdateFlowForResult(
            updateInfo,
            requireActivity(),
            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE),
            2,
        )
    }

    /**
     * overlayActionBar = true lays the action bar over the splash content.
     */
    override fun getActionBarConfig(): ActionBarConfig =
        ActionBarConfig(
            false,
            overlayActionBar = true,
        )

    override fun onDialogFragmentDismiss(
        dialogFragment: DialogFragment,
        type: Int,
    ) {
        // Resumes the chain at the step after the dismissed dialog. It uses the fragment's
        // lifecycleScope, not the view's, so it is not tied to the view lifecycle.
        if (dialogFragment is PreReleaseVersionWarningDialogFragment) {
            lifecycleScope.launch {
                checkPendingDialog()
            }
        } else if (dialogFragment is TestAppNoteDialogFragment) {
            lifecycleScope.launch {
                checkInitializationStatus()
            }
        }
    }

    /**
     * Before Android 12, shifts the image by half the difference of the top and bottom
     * system window insets, then removes itself once the view is attached.
     */
    class ImageLayoutChangeListener(
        private val imageView: ImageView,
    ) : View.OnLayoutChangeListener {
        /**
         * Example: a top inset of 80 and a bottom inset of 0 give a topOffset of 80, so the image
         * is translated up by 40 px. Equal insets give no shift.
         */
        @Suppress("DEPRECATION")
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                val insets = view.rootWindowInsets
                val topOffset = insets.systemWindowInsetTop - insets.systemWindowInsetBottom
                imageView.translationY = -topOffset / 2f
            }
            // While the view is still unattached, the listener stays registered and runs again on
            // the next layout pass; once attached, it removes itself after this pass.
            if (!view.isAttachedToWindow) return
            view.removeOnLayoutChangeListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Fragment-level destroy, which is separate from onCustomViewDestroyed, where the binding
        // is released.
        logger.debug { "Destroy" }
    }

    /**
     * KLogging supplies the logger used throughout this class.
     */
    companion object : KLogging()
}
