/*
 * Shows the onboarding HTML page in a WebView and, when closeOnboarding is called, stores the
 * user's choice and moves the app on. onViewCreated binds the layout, turns on cookies, wraps the
 * WebView's action URL handler so the page cannot trigger action URLs, exposes the JavaScript
 * interface and loads the URL from the view model. closeOnboarding posts to the UI thread, where
 * the view model records whether to show onboarding again and continueStart leaves this screen.
 * After an app-start opening, continueStart also advances the start sequence to login or home. The
 * binding exists only between onViewCreated and onDestroyView.
 */
package com.raltalor.purple.android.ui.onboarding

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.HomeDirections
import app.R
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.MainActivityViewModel
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import databinding.FragmentHtmlOnboardingBinding
import mu.KLogging as c_2
import javax.inject.Inject
import kotlinx.coroutines.launch
import metadata.MetadataManager
import onboarding.HtmlOnboardingArgs
import onboarding.KioskComponent
import onboarding.OnboardingJavascriptInterface
import onboarding.OnboardingManager
import app.storytelling.GenericViewModelFactory

class HtmlOnboardingFragment :
    TrackedFragment(R.layout.fragment_html_onboarding),
    KioskComponent,
    MetadataManager.MetadataListener {
    /**
     * The init block runs once per process, when the companion is first initialized, so the
     * file-scheme cookie setting is applied before any instance builds its WebView.
     */
    companion object : c_2() {
        init {
            // Allow cookies for file scheme URLs
            @Suppress("DEPRECATION")
            CookieManager.setAcceptFileSchemeCookies(true)
        }
    }

    /** MainActivity viewmodel */
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    private val navArgs: HtmlOnboardingArgs by navArgs()

    @Inject
    lateinit var kioskContext: KioskContext

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var metadataManager: MetadataManager

    /**
     * Built on first access in onViewCreated rather than during construction, so the fragment is
     * fully set up when it is handed over.
     */
    private val onboardingJavascriptInterface: OnboardingJavascriptInterface by lazy {
        OnboardingJavascriptInterface(this)
    }

    /**
     * Metadata listening is limited to the started state; onStop removes it again before the
     * fragment stops.
     */
    override fun onStart() {
        super.onStart()
        metadataManager.addListener(this)
    }

    override fun onStop() {
        metadataManager.removeListener(this)
        super.onStop()
    }

    @Inject
    lateinit var viewModelFactory: GenericViewModelFactory<HtmlOnboardingFragmentViewModel>

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    /**
     * Lazy, because viewModelFactory is an injected lateinit field; resolving the view model
     * before inject would throw UninitializedPropertyAccessException.
     */
    private val viewModel: HtmlOnboardingFragmentViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(HtmlOnboardingFragmentViewModel::class.java)
    }

    override fun getActionBarConfig() = ActionBarConfig(
            showActionBar = false,
            showActionBarBackButton = false,
            showActionBarLogo = false,
            actionBarTitle = null,
            showStatusBar = true
        )

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentHtmlOnboardingBinding.bind(view)

        val webView = binding.webView

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are allowed per WebView, so this needs the concrete webView
        // instance.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        webView.initWebView(purpleWebViewContext)

        // Action URLs opened from the onboarding page are ignored
        webView.actionUrlManager = NoopActionUrlManager(webView.actionUrlManager)

        // Page scripts reach the interface as window._onboarding; only its methods annotated for
        // JavaScript are callable.
        webView.addJavascriptInterface(onboardingJavascriptInterface, "_onboarding")
        webView.settings.apply {
            setSupportMultipleWindows(true)
            setSupportZoom(true)
        }

        webView.loadUrl(viewModel.onboardingUrl)
    }

    /**
     * With isManualOpen true this returns {"onboarding_mode": "manual"}; otherwise it returns
     * {"onboarding_mode": "appstart"}.
     */
    override fun analyticsParameters(): Map<String, String> {
        return mapOf(
            "onboarding_mode" to if (navArgs.isManualOpen) {
                "manual"
            } else {
                "appstart"
            }
        )
    }

    /** While the onboarding shows, the metadata carries the same onboarding_mode. */
    override fun getMetadata(): Map<String, String?> = analyticsParameters()

    private var _binding: FragmentHtmlOnboardingBinding? = null

    /**
     * Throws a NullPointerException when used before onViewCreated or after onDestroyView.
     */
    private val binding: FragmentHtmlOnboardingBinding
        get() = _binding!!

    override fun closeOnboarding(showAgain: Boolean) {
        logger.debug { "closeOnboarding[showAgain=$showAgain]" }
        // Posting puts the work on the main thread's queue, whatever thread called
        // closeOnboarding; the binding must still exist at call time.
        binding.webView.post(object : Runnable {
            override fun run() {
                viewModel.updateShowAgain(showAgain)
                continueStart()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed after the view teardown, and the binding is cleared so the
        // getter cannot hand out a dead view.
        _binding?.webView?.destroy()
        _binding = null
    }

    /**
     * The screen is popped first. When the user opened onboarding manually, nothing else happens.
     * After an app-start opening, the step after onboarding is either login or the home screen.
     */
    private fun continueStart() {
        findNavController().popBackStack()
        if (!navArgs.isManualOpen) {
            mainActivityViewModel.setOnboardingDone()
            if (entitlementManager.getIsLoginStartEnabled()) {
                findNavController().navigate(
                    HomeDirections.login(LoginMode.APP_START_LOGIN)
                )
            } else {
                // A coroutine is needed because handleActionUrl suspends. This uses the injected
                // actionUrlManager, not the WebView's no-op wrapper, so the home URL is really
                // handled, between marking entitlement done and home done.
                lifecycleScope.launch {
                    mainActivityViewModel.setEntitlementDone()
                    actionUrlManager.handleActionUrl("purple://app/home/open".toActionUrl())
                    mainActivityViewModel.setHomeDone()
                }
            }
        }
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    @Inject
    lateinit var onboardingManager: OnboardingManager

    @Inject
    lateinit var entitlementManager: EntitlementManager
}
