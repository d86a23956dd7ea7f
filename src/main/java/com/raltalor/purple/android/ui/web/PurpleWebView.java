/*
 * A WebView that exposes the app's services to page scripts through sixteen JavaScript bridges,
 * each registered under an underscore-prefixed global name. The view always installs its own
 * wrapping WebViewClient and WebChromeClient; clients set from outside become delegates of those
 * wrappers. initWebView must run after construction and before any lifecycle, display or
 * action-URL call, because those methods use the bridges without null checks. destroy unregisters
 * every bridge name, tears down each bridge that exists and then destroys the WebView itself.
 */
package com.raltalor.purple.android.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.ui.web.account.AccountJavaScriptInterface;
import com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface;
import com.raltalor.purple.android.ui.web.app.LifecycleEventType;
import com.raltalor.purple.android.ui.web.appbrowser.AppBrowserJavaScriptInterface;
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface;
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface;
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface;
import com.raltalor.purple.android.ui.web.media.MediaJavaScriptInterface;
import com.raltalor.purple.android.ui.web.metadata.MetadataJavascriptInterface;
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.account.AccountService;
import dispatchers.DispatcherProvider;
import javascript.JavaScriptRunner;
import print.PrintInterface;
import scripts.ScriptResource;

public class PurpleWebView extends WebView implements BackPressHandler {
    private static final Logger logger = LoggerFactory.getLogger(PurpleWebView.class);
    /**
     * Taken from the context in initWebView before the bridges are built, so the app bridge starts
     * with this manager; setActionUrlManager can replace it later.
     */
    private ActionUrlManager actionUrlManager;
    /**
     * Field initializers run after the WebView super constructor returns, so getContext is already
     * available here; the same manager is shared with webViewClient and showErrorPage.
     */
    private final JavaScriptManager javaScriptManager = new JavaScriptManager(getContext());
    /**
     * Every bridge field stays null until setupInterfaces assigns it; destroy and
     * activateJavascriptInterfaces check each one for null for that reason.
     */
    private AppBrowserJavaScriptInterface appBrowserInterface;
    private AppJavaScriptInterface appInterface;
    private BookmarkJavaScriptInterface bookmarkInterface;
    private MetadataJavascriptInterface metadataInterface;
    private PrintInterface printInterface;
    private ShareJavaScriptInterface shareInterface;
    private StateJavaScriptInterface stateInterface;
    private TrackingJavaScriptInterface trackingInterface;
    private AccountJavaScriptInterface accountInterface;
    private CatalogJavaScriptInterface catalogInterface;
    private StoreJavaScriptInterface storeInterface;
    private EntitlementJavaScriptInterface entitlementInterface;
    private ContentJavaScriptInterface contentInterface;
    private ConsentJavaScriptInterface consentInterface;
    private MediaJavaScriptInterface mediaInterface;
    private PurpleWebViewJavaScriptInterface purpleInterface;
    /**
     * Must stay declared below javaScriptManager, because initializers run top to bottom; moved
     * above it, the client would receive null. This wrapper is the only client ever passed to
     * super.setWebViewClient.
     */
    private final PurpleWebViewClient webViewClient = new PurpleWebViewClient(this, javaScriptManager);
    private final PurpleWebChromeClient webChromeClient = new PurpleWebChromeClient(this);
    /**
     * Set semantics mean a handler registered twice is kept only once. A copy-on-write set also
     * lets adds and removes happen during iteration without a ConcurrentModificationException.
     */
    private final Set<BackPressHandler> listeners = new CopyOnWriteArraySet<>();

    /**
     * Runs the ERROR_PAGE script from javaScriptManager in this view, whichever WebView and URL
     * are passed in.
     */
    protected void showErrorPage(WebView webView, String failingUrl) {
        runJavascript(this.javaScriptManager.getScript(ScriptResource.ERROR_PAGE));
    }

    /**
     * Reads the shared services from the context once, then builds each bridge with this view and
     * the same dispatcherProvider and registers it; page scripts reach a bridge as a global such
     * as _account. The names registered here must match the ones removed in destroy, or the bridge
     * stays reachable after teardown.
     */
    private void setupInterfaces(PurpleWebViewContext webViewContext) {
        AccountService accountService = webViewContext.getAccountService();
        DispatcherProvider dispatcherProvider = webViewContext.getDispatcherProvider();
        ResourceStore resourceStore = webViewContext.getResourceStore();
        ConnectivityService connectivityService = webViewContext.getConnectivityService();
        EntitlementManager entitlementManager = webViewContext.getEntitlementManager();
        IssueContentManager issueContentManager = webViewContext.getIssueContentManager();
        KioskManager kioskManager = webViewContext.getKioskManager();
        PurchaseManager purchaseManager = webViewContext.getPurchaseManager();
        SubscriptionCodeManager subscriptionCodeManager = webViewContext.getSubscriptionCodeManager();
        SharingManager sharingManager = webViewContext.getSharingManager();
        // The services are held in locals so that bridges sharing a service all receive the same
        // instance from a single getter call.
        this.accountInterface = new AccountJavaScriptInterface(this, dispatcherProvider, accountService);
        addJavascriptInterface(this.accountInterface, "_account");
        this.appBrowserInterface = new AppBrowserJavaScriptInterface(this, dispatcherProvider);
        addJavascriptInterface(this.appBrowserInterface, "_appBrowser");
        // Reads this.actionUrlManager, which initWebView assigned just before calling this method.
        this.appInterface = new AppJavaScriptInterface(this, dispatcherProvider, connectivityService, this.actionUrlManager, false);
        addJavascriptInterface(this.appInterface, "_app");
        this.bookmarkInterface = new BookmarkJavaScriptInterface(this, dispatcherProvider, webViewContext.getBookmarkManager(), null);
        addJavascriptInterface(this.bookmarkInterface, "_bookmark");
        // Takes the action URL manager from the context directly; at this point it is the same
        // value the field holds.
        this.consentInterface = new ConsentJavaScriptInterface(this, dispatcherProvider, webViewContext.getActionUrlManager(), webViewContext.getConsentPlatform());
        addJavascriptInterface(this.consentInterface, "_consent");
        this.catalogInterface = new CatalogJavaScriptInterface(this, dispatcherProvider, webViewContext.getCatalogManager(), kioskManager,
                issueContentManager, purchaseManager, subscriptionCodeManager, entitlementManager, webViewContext.getCatalogSettings(),
                connectivityService, accountService);
        addJavascriptInterface(this.catalogInterface, "_catalog");
        this.contentInterface = new ContentJavaScriptInterface(this, dispatcherProvider, webViewContext.getContentManager(),
                webViewContext.getConnectivityService(), webViewContext.getContentStorage(), webViewContext.getTrackingManager());
        addJavascriptInterface(this.contentInterface, "_content");
        this.entitlementInterface = new EntitlementJavaScriptInterface(this, dispatcherProvider, entitlementManager);
        addJavascriptInterface(this.entitlementInterface, "_entitlement");
        this.mediaInterface = new MediaJavaScriptInterface(this, dispatcherProvider, resourceStore, issueContentManager, webViewContext.getStateManager());
        addJavascriptInterface(this.mediaInterface, "_media");
        this.metadataInterface = new MetadataJavascriptInterface(this, dispatcherProvider, webViewContext.getMetadataProvider());
        addJavascriptInterface(this.metadataInterface, "_metadata");
        // findFragment throws IllegalStateException when the view has no enclosing fragment, so
        // initWebView only works once the view is inside a fragment's view hierarchy.
        this.purpleInterface = new PurpleWebViewJavaScriptInterface(this, dispatcherProvider, FragmentManager.findFragment(this));
        addJavascriptInterface(this.purpleInterface, "_purple");
        this.printInterface = new PrintInterface(this, dispatcherProvider);
        addJavascriptInterface(this.printInterface, "_print");
        this.shareInterface = new ShareJavaScriptInterface(this, dispatcherProvider, sharingManager);
        addJavascriptInterface(this.shareInterface, "_share");
        this.stateInterface = new StateJavaScriptInterface(this, dispatcherProvider, webViewContext.getStateManager());
        addJavascriptInterface(this.stateInterface, "_state");
        this.storeInterface = new StoreJavaScriptInterface(this, dispatcherProvider, purchaseManager, subscriptionCodeManager, connectivityService);
        addJavascriptInterface(this.storeInterface, "_store");
        this.trackingInterface = new TrackingJavaScriptInterface(this, dispatcherProvider, webViewContext.getTrackingManager());
        addJavascriptInterface(this.trackingInterface, "_tracking");
        // Gives the client the same resource store that the media bridge received.
        this.webViewClient.setResourceStore(webViewContext.getResourceStore());
    }

    /**
     * Each registered handler is called once, in an unspecified order because the copy is a
     * HashSet; with no handlers registered, a back press does nothing here.
     */
    @Override
    public void onBackPressed() {
        // iterate over a copy so listeners may unregister while being notified
        Set<BackPressHandler> copiedListeners = new HashSet<>(this.listeners);
        for (BackPressHandler listener : copiedListeners) {
            listener.onBackPressed();
        }
    }

    /**
     * Each constructor only calls the WebView super constructor; the field initializers then
     * create javaScriptManager and both clients, but the bridges stay null until initWebView.
     */
    public PurpleWebView(Context context) {
        super(context);
    }

    public PurpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurpleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hands the script to JavaScriptRunner together with this view.
     */
    public void runJavascript(String javaScript) {
        JavaScriptRunner.run(this, javaScript);
    }

    /**
     * Order matters. The client receives the context first, then both wrappers are installed
     * through super, because this class's overrides only set delegates. The action URL manager is
     * set before the bridges are built, the consent platform sees the finished bridges, and the
     * settings are applied last.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public void initWebView(PurpleWebViewContext webViewContext) {
        this.webViewClient.setWebViewContext(webViewContext);
        // Calls super, because the override below would only store the wrapper as a delegate of
        // itself.
        super.setWebViewClient(this.webViewClient);
        super.setWebChromeClient(this.webChromeClient);
        this.actionUrlManager = webViewContext.getActionUrlManager();
        setupInterfaces(webViewContext);
        // Runs after setupInterfaces, so the consent platform works on a view whose bridges are
        // already registered.
        webViewContext.getConsentPlatform().initWebView(this);
        WebSettings webViewSettings = getSettings();
        // Bridges registered with addJavascriptInterface are only callable from pages once
        // JavaScript is enabled.
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setAllowContentAccess(true);
        // The view may load file URLs, but the next two settings stop scripts in those pages from
        // reading other files or other origins.
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setAllowFileAccessFromFileURLs(false);
        webViewSettings.setAllowUniversalAccessFromFileURLs(false);
        // In compatibility mode some insecure subresources may still load inside a secure page.
        webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Names are removed first so the page can no longer reach the bridges while they are
     * destroyed. Each bridge is destroyed only if initWebView created it, and super.destroy runs
     * last, after all bridges are torn down.
     */
    @Override
    public void destroy() {
        removeJavascriptInterface("_account");
        removeJavascriptInterface("_appBrowser");
        removeJavascriptInterface("_app");
        removeJavascriptInterface("_bookmark");
        removeJavascriptInterface("_catalog");
        removeJavascriptInterface("_consent");
        removeJavascriptInterface("_content");
        removeJavascriptInterface("_entitlement");
        removeJavascriptInterface("_media");
        removeJavascriptInterface("_metadata");
        removeJavascriptInterface("_print");
        removeJavascriptInterface("_purple");
        removeJavascriptInterface("_share");
        removeJavascriptInterface("_state");
        removeJavascriptInterface("_store");
        removeJavascriptInterface("_tracking");
        BaseJavaScriptInterface baseJavaScriptInterface = this.accountInterface;
        if (baseJavaScriptInterface != null) {
            baseJavaScriptInterface.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface2 = this.appBrowserInterface;
        if (baseJavaScriptInterface2 != null) {
            baseJavaScriptInterface2.destroy();
        }
        AppJavaScriptInterface appJavaScriptInterface = this.appInterface;
        if (appJavaScriptInterface != null) {
            appJavaScriptInterface.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface3 = this.bookmarkInterface;
        if (baseJavaScriptInterface3 != null) {
            baseJavaScriptInterface3.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface4 = this.catalogInterface;
        if (baseJavaScriptInterface4 != null) {
            baseJavaScriptInterface4.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface5 = this.consentInterface;
        if (baseJavaScriptInterface5 != null) {
            baseJavaScriptInterface5.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface6 = this.contentInterface;
        if (baseJavaScriptInterface6 != null) {
            baseJavaScriptInterface6.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface7 = this.entitlementInterface;
        if (baseJavaScriptInterface7 != null) {
            baseJavaScriptInterface7.destroy();
        }
        MediaJavaScriptInterface mediaJavaScriptInterface = this.mediaInterface;
        if (mediaJavaScriptInterface != null) {
            mediaJavaScriptInterface.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface8 = this.metadataInterface;
        if (baseJavaScriptInterface8 != null) {
            baseJavaScriptInterface8.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface9 = this.printInterface;
        if (baseJavaScriptInterface9 != null) {
            baseJavaScriptInterface9.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface10 = this.purpleInterface;
        if (baseJavaScriptInterface10 != null) {
            baseJavaScriptInterface10.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface11 = this.shareInterface;
        if (baseJavaScriptInterface11 != null) {
            baseJavaScriptInterface11.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface12 = this.stateInterface;
        if (baseJavaScriptInterface12 != null) {
            baseJavaScriptInterface12.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface13 = this.storeInterface;
        if (baseJavaScriptInterface13 != null) {
            baseJavaScriptInterface13.destroy();
        }
        BaseJavaScriptInterface baseJavaScriptInterface14 = this.trackingInterface;
        if (baseJavaScriptInterface14 != null) {
            baseJavaScriptInterface14.destroy();
        }
        super.destroy();
    }

    /**
     * Calls cancelAll on each of the bridges checked below that initWebView has created. Unlike
     * destroy it removes no interface name, so the bridges stay registered and the view remains
     * usable.
     */
    public void activateJavascriptInterfaces() {
        BaseJavaScriptInterface baseJavaScriptInterface = this.accountInterface;
        if (baseJavaScriptInterface != null) {
            baseJavaScriptInterface.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface2 = this.appBrowserInterface;
        if (baseJavaScriptInterface2 != null) {
            baseJavaScriptInterface2.cancelAll();
        }
        AppJavaScriptInterface appJavaScriptInterface = this.appInterface;
        if (appJavaScriptInterface != null) {
            appJavaScriptInterface.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface3 = this.bookmarkInterface;
        if (baseJavaScriptInterface3 != null) {
            baseJavaScriptInterface3.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface4 = this.catalogInterface;
        if (baseJavaScriptInterface4 != null) {
            baseJavaScriptInterface4.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface5 = this.consentInterface;
        if (baseJavaScriptInterface5 != null) {
            baseJavaScriptInterface5.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface6 = this.contentInterface;
        if (baseJavaScriptInterface6 != null) {
            baseJavaScriptInterface6.cancelAll();
        }
        MediaJavaScriptInterface mediaJavaScriptInterface = this.mediaInterface;
        if (mediaJavaScriptInterface != null) {
            mediaJavaScriptInterface.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface7 = this.metadataInterface;
        if (baseJavaScriptInterface7 != null) {
            baseJavaScriptInterface7.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface8 = this.printInterface;
        if (baseJavaScriptInterface8 != null) {
            baseJavaScriptInterface8.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface9 = this.purpleInterface;
        if (baseJavaScriptInterface9 != null) {
            baseJavaScriptInterface9.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface10 = this.shareInterface;
        if (baseJavaScriptInterface10 != null) {
            baseJavaScriptInterface10.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface11 = this.stateInterface;
        if (baseJavaScriptInterface11 != null) {
            baseJavaScriptInterface11.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface12 = this.storeInterface;
        if (baseJavaScriptInterface12 != null) {
            baseJavaScriptInterface12.cancelAll();
        }
        BaseJavaScriptInterface baseJavaScriptInterface13 = this.trackingInterface;
        if (baseJavaScriptInterface13 != null) {
            baseJavaScriptInterface13.cancelAll();
        }
    }

    /**
     * Posts PAUSED through the app bridge without calling WebView.onPause; calling it before
     * initWebView throws a NullPointerException because appInterface is still null.
     */
    public void notifyPaused() {
        this.appInterface.postLifecycleEvent(LifecycleEventType.PAUSED);
    }

    /**
     * Only posts RESUMED; the WebView's own onResume is called by notifyStarted instead.
     */
    public void notifyResumed() {
        this.appInterface.postLifecycleEvent(LifecycleEventType.RESUMED);
    }

    /**
     * Resumes the WebView before posting STARTED, so the page is running when it receives the
     * event.
     */
    public void notifyStarted() {
        onResume();
        this.appInterface.postLifecycleEvent(LifecycleEventType.STARTED);
    }

    /**
     * Posts STOPPED after onPause has already been called on the WebView.
     */
    public void notifyStopped() {
        onPause();
        this.appInterface.postLifecycleEvent(LifecycleEventType.STOPPED);
    }

    /**
     * Because of set semantics, adding the same handler twice and then removing it once leaves it
     * unregistered.
     */
    public void addListener(BackPressHandler listener) {
        this.listeners.add(listener);
    }

    public void removeListener(BackPressHandler listener) {
        this.listeners.remove(listener);
    }

    /**
     * Requires initWebView first, because appBrowserInterface is used without a null check; all
     * four values are passed to the bridge in turn.
     */
    public void configureDisplay(DisplayMode mode, boolean fullscreen, boolean showNavigation, boolean showToolbar) {
        this.appBrowserInterface.setDisplayMode(mode);
        this.appBrowserInterface.setFullscreen(fullscreen);
        this.appBrowserInterface.setShowNavigation(showNavigation);
        this.appBrowserInterface.setShowToolbar(showToolbar);
    }

    /**
     * Updates both the field and the app bridge, and needs appInterface to exist. The consent
     * bridge keeps the manager it was built with.
     */
    public void setActionUrlManager(ActionUrlManager actionUrlManager) {
        this.actionUrlManager = actionUrlManager;
        this.appInterface.setActionUrlManager(actionUrlManager);
    }

    public ActionUrlManager getActionUrlManager() {
        return this.actionUrlManager;
    }

    /**
     * Returns null until initWebView has run.
     */
    public MetadataJavascriptInterface getMetadataJavaScriptInterface() {
        return this.metadataInterface;
    }

    /**
     * Never replaces the installed wrapper; the given client becomes its delegate. It can
     * therefore be called before or after initWebView, since the wrapper exists from construction.
     */
    @Override
    public void setWebViewClient(WebViewClient delegate) {
        this.webViewClient.setDelegate(delegate);
    }

    /**
     * As with setWebViewClient, the given client is stored as a delegate of the wrapping chrome
     * client, which stays installed.
     */
    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient.setDelegate(webChromeClient);
    }
}
