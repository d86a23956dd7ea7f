/*
 * Keeps one PurpleWebView for the fragment's whole life rather than its view's:
 * onCustomViewDestroyed only detaches it and onDestroy destroys it. onCustomViewCreated either
 * swaps the kept web view in for the freshly inflated one or sets the fresh one up and loads the
 * page. Lifecycle callbacks are forwarded to the web view, and connectivity is listened to only
 * between onStart and onStop. loadedOffline ties the first load to those callbacks, so a page
 * loaded offline reloads once the device is back online.
 */
package com.raltalor.purple.android.ui.web

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.raltalor.purple.android.FragmentComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.connectivity.NetworkType
import com.raltalor.purple.android.commons.utils.ActivityUtils
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.menu.MenuStore
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.ui.ActionBarConfig
import com.raltalor.purple.android.ui.TrackedFragment
import javax.inject.Inject

/**
 * The in-app browser and dynamic-resource screen: loads [WebFragmentArgs.url] in a
 * [PurpleWebView] with the app's bridges, marks the app menu entry of the action URL that opened
 * it, shows back/forward/reload controls and an "open in browser" button as its args ask, hands the
 * page the metadata of its [com.raltalor.purple.android.web.WebFragmentContext], reloads a failed
 * page when the device is online again and closes when the page calls `_purple.closeView()`.
 */
class WebFragment : TrackedFragment(R.layout.fragment_web), WebViewCloseListener, ConnectivityListener {

    @Inject
    lateinit var kioskContext: KioskContext

    @Inject
    lateinit var connectivityService: ConnectivityService

    @Inject
    lateinit var appMenuManager: MenuStore

    @Inject
    lateinit var appResourcesManager: ResourceStore

    @Inject
    lateinit var purpleWebViewContext: PurpleWebViewContext

    private val args: WebFragmentArgs by navArgs()

    /**
     * Outlives the fragment's view: it stays set while the fragment sits on the back stack and is
     * cleared only in onDestroy, so a non-null value at view creation means a return.
     */
    private var webView: PurpleWebView? = null

    /**
     * True when the page was loaded offline or the connection dropped since; onConnected reloads
     * once and clears it.
     */
    private var loadedOffline = false

    override fun getActionBarConfig() = ActionBarConfig(
        showActionBar = args.showTitleBar,
        showActionBarLogo = args.showAppLogo,
        actionBarTitle = args.title,
        showStatusBar = args.showStatusBar,
        lockAppMenu = args.disableAppMenu,
        showActionBarBackButton = args.showTitleBar
    )

    override fun onCustomViewCreated(view: View, savedInstanceState: Bundle?) {
        val inflated = view.findViewById<PurpleWebView>(R.id.webView)
        // Back from the back stack, the page goes on in its web view, which kept answering its calls meanwhile.
        val kept = this.webView?.also { kept ->
            val parent = inflated.parent as ViewGroup
            // Uses the inflated view's index and layout params so the kept web view sits where the
            // layout placed the new one, which is then removed and destroyed unused.
            parent.addView(kept, parent.indexOfChild(inflated), inflated.layoutParams)
            parent.removeView(inflated)
            inflated.destroy()
        }
        val webView = kept ?: inflated
        this.webView = webView
        // Setup, display configuration and metadata happen once per web view; a kept one already
        // had them.
        if (kept == null) {
            webView.initWebView(purpleWebViewContext)
            // Modal when the app menu is disabled; fullscreen when the status bar is hidden.
            webView.configureDisplay(if (args.disableAppMenu) DisplayMode.MODAL else DisplayMode.EMBEDDED, !args.showStatusBar, args.showControls, args.showTitleBar)
            args.webFragmentContext?.customMetadata?.let { metadata ->
                metadata.keySet().forEach { key -> webView.metadataJavaScriptInterface.putMetadata(key, metadata.getString(key)) }
            }
        }
        // Runs on every view creation, so the menu entry is marked again after a return from the
        // back stack.
        args.actionUrl?.let { appMenuManager.selectTargetUrl(it) }
        view.findViewById<View>(R.id.webControls).visibility = if (args.showControls) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.webBack).setOnClickListener { if (webView.canGoBack()) webView.goBack() }
        view.findViewById<View>(R.id.webForward).setOnClickListener { if (webView.canGoForward()) webView.goForward() }
        view.findViewById<View>(R.id.webReload).setOnClickListener { webView.reload() }
        view.findViewById<View>(R.id.webOpenExternal).apply {
            visibility = if (args.allowOpenExternal) View.VISIBLE else View.GONE
            setOnClickListener { ActivityUtils.openExternalUrl(requireActivity(), webView.url ?: args.url) }
        }
        if (kept == null) {
            loadedOffline = !connectivityService.isConnected()
            // A null from restoreState means the bundle held no usable state, so the page loads
            // from args.url instead.
            if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
                webView.loadUrl(args.url)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        connectivityService.addListener(this)
        webView?.notifyStarted()
    }

    override fun onResume() {
        super.onResume()
        webView?.notifyResumed()
    }

    override fun onPause() {
        webView?.notifyPaused()
        super.onPause()
    }

    override fun onStop() {
        webView?.notifyStopped()
        connectivityService.removeListener(this)
        super.onStop()
    }

    override fun onConnected() {
        if (loadedOffline) {
            loadedOffline = false
            // post queues the reload on the web view's UI thread; the field is read again there
            // because onDestroy may have cleared it by then.
            webView?.post { webView?.reload() }
        }
    }

    override fun onDisconnected() {
        // Any disconnect, even after a good load, arms a reload for the next connection.
        loadedOffline = true
    }

    override fun onNetworkChanged(networkType: NetworkType) {
    }

    override fun onCustomSaveInstanceState(outState: Bundle) {
        webView?.saveState(outState)
    }

    override fun onCustomViewDestroyed() {
        webView?.let { (it.parent as ViewGroup).removeView(it) }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    override fun onCloseWebView() {
        findNavController().popBackStack()
    }

    override fun inject(component: FragmentComponent) {
        component.inject(this)
    }
}
