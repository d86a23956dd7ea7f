/*
 * Hosts a web-page login screen for entitlement and turns view model output into screen changes.
 * onCustomViewCreated sets up the web view, then starts three collectors that pass the view
 * model's loggingIn, loadState and events flows back into this fragment's helpers. Back presses
 * and the back key both go to viewModel.closeRequested, and the view model's answer comes back as
 * an event. The binding and any alert dialog live only between view creation and view destruction,
 * and both are cleared there.
 */
package com.raltalor.purple.android.ui.entitlement

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.MainActivityViewModel
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.entitlement.FilteringActionUrlManager
import com.raltalor.purple.android.entitlement.LoginMode
import com.raltalor.purple.android.kiosk.PurpleKioskContext
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import com.raltalor.purple.android.ui.web.BackPressHandler
import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.PurpleWebViewContext
import com.raltalor.purple.android.viewModelFactory
import databinding.HtmlEntitlementLoginFragmentBinding
import javax.inject.Inject
import layouts.LayoutIds
import mu.KLogging as Logger
import strings.StringIds
import styles.StyleIds

class HtmlEntitlementLoginFragment : TrackedFragment(LayoutIds.html_entitlement_login_fragment), BackPressHandler, View.OnKeyListener {

    companion object : Logger()

    @Inject
    lateinit var viewModelFactory: HtmlEntitlementLoginFragmentViewModelFactory

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    @Inject
    lateinit var kioskContext: PurpleKioskContext

    @Inject
    lateinit var actionUrlManager: ActionUrlManager

    @Inject
    lateinit var appMenuManager: MenuStore

    private val navArgs by navArgs<HtmlEntitlementLoginFragmentArgs>()

    private var _binding: HtmlEntitlementLoginFragmentBinding? = null

    /**
     * Throws if read before onCustomViewCreated or after onCustomViewDestroyed, so helpers that
     * use it must only run while the view exists.
     */
    private val binding get() = _binding!!

    private var dialog: AlertDialog? = null

    /**
     * The factory gets the login mode from the navigation arguments, so each screen's view model
     * is built for that mode.
     */
    private val viewModel by viewModels<HtmlEntitlementLoginFragmentViewModel> {
        viewModelFactory {
            viewModelFactory.create(navArgs.loginMode)
        }
    }

    private val mainActivityViewModel by activityViewModels<MainActivityViewModel>()

    /**
     * Removes the login screen first, marks entitlement done, then opens home through an action
     * URL and only after that marks home done.
     */
    internal suspend fun continueToKiosk() {
        findNavController().popBackStack()
        mainActivityViewModel.setEntitlementDone()
        actionUrlManager.handleActionUrl("purple://app/home/open".toActionUrl())
        mainActivityViewModel.setHomeDone()
    }

    /**
     * If popBackStack finds nothing to pop, the login screen was the only entry, so home is opened
     * through an action URL to avoid leaving an empty screen.
     */
    suspend fun openHomeIfNeeded() {
        val popped = findNavController().popBackStack()
        if (popped.not()) {
            actionUrlManager.handleActionUrl("purple://app/home/open".toActionUrl())
        }
    }

    internal fun loadUrlIfEmpty(url: String) {
        // A null URL means nothing has been loaded yet, so a repeated Loaded state or a web view
        // restored from saved state does not reload the page.
        if (binding.webView.url == null) {
            binding.webView.loadUrl(url)
        }
    }

    internal fun setProgressVisible(visible: Boolean) {
        binding.containerProgress.isVisible = visible
    }

    override fun onResume() {
        super.onResume()
        binding.webView.requestFocus()
        // Selects the app menu entry that matches the entitlement login action URL.
        appMenuManager.selectTargetUrl("purple://kiosk/entitlement/login/open")
    }

    override fun onBackPressed() {
        viewModel.closeRequested()
    }

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCustomViewCreated(view, savedInstanceState)
        _binding = HtmlEntitlementLoginFragmentBinding.bind(view)
        view.setOnKeyListener(this)
        binding.webView.apply {
            webChromeClient = JsAlertChromeClient()
            setOnKeyListener(this@HtmlEntitlementLoginFragment)
            addListener(this@HtmlEntitlementLoginFragment)
            initWebView(purpleWebViewContext)
            // Gives the page the login mode as metadata: RELOGIN becomes "relogin" and every other
            // mode becomes "login".
            metadataJavaScriptInterface.putMetadata(
                key = "entitlement_login_mode",
                value = when (navArgs.loginMode) {
                    LoginMode.RELOGIN -> "relogin"
                    else -> "login"
                },
            )
            // Wraps actionUrlManager in a FilteringActionUrlManager, so action URLs pass through
            // that wrapper before they are handled.
            actionUrlManager = FilteringActionUrlManager(actionUrlManager)
            settings.allowUniversalAccessFromFileURLs = false
            settings.setSupportMultipleWindows(true)
            configureDisplay(DisplayMode.MODAL, false, false, true)
            // On recreation this restores the page and its history, which keeps loadUrlIfEmpty
            // from loading the URL again.
            savedInstanceState?.let {
                restoreState(savedInstanceState)
            }
        }
        // Each flow gets its own coroutine tied to the view lifecycle, so collection pauses below
        // STARTED and ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loggingIn.collect(ProgressVisibilityCollector(this@HtmlEntitlementLoginFragment))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.loadState.collect(ViewStateCollector(this@HtmlEntitlementLoginFragment))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect(ViewEventCollector(this@HtmlEntitlementLoginFragment))
        }
    }

    override fun onCustomViewDestroyed() {
        super.onCustomViewDestroyed()
        // A dialog that is still open would outlive its view, so it is dismissed here.
        dialog?.dismiss()
        dialog = null
        _binding?.webView?.destroy()
        _binding?.webView?.removeListener(this)
        _binding = null
    }

    override fun onCustomSaveInstanceState(outState: Bundle) {
        super.onCustomSaveInstanceState(outState)
        _binding?.webView?.saveState(outState)
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key release is consumed. The press returns false, so a back key triggers
        // closeRequested once and not twice.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            viewModel.closeRequested()
            true
        } else {
            false
        }
    }

    override fun getActionBarConfig(): ActionBarConfig {
        return ActionBarConfig(
            showActionBar = true,
            lockAppMenu = true,
        )
    }

    inner class JsAlertChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Nothing is shown when the fragment has no context. The dialog is kept in a field so
            // onCustomViewDestroyed can dismiss it.
            context?.let { context ->
                dialog = AlertDialog.Builder(context, StyleIds.Theme_Purple_Dialog_NoBackground)
                    .setTitle(StringIds.PURPLE_KIOSK_NAME)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        result.confirm()
                        // Clearing the field after the answer stops onCustomViewDestroyed from
                        // dismissing a dialog that is already closed.
                        dialog = null
                    }
                    .setOnCancelListener {
                        // Cancelling the dialog reports a cancel to the page, the same as a cancel
                        // from the alert.
                        result.cancel()
                        dialog = null
                    }
                    .show()
            }

            // We handled the JS message
            return true
        }
    }
}
