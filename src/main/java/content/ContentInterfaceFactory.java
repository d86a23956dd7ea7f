/*
 * Creates one ContentJavaScriptInterface per web view from five injected services. Each service is
 * held as a Provider and fetched inside get, so building the factory touches none of them and
 * every new interface receives the instance its provider yields at call time. create is a static
 * alternative to the constructor with the same arguments.
 */
package content;

import android.webkit.WebView;
import app.content.download.ContentItemLookup;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the ContentJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class ContentInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<KioskContext> kioskContextProvider;
    private final Provider<ConnectivityService> connectivityServiceProvider;
    private final Provider<ContentItemLookup> downloadableIssueServiceProvider;
    private final Provider<TrackingManager> trackingManagerProvider;

    /**
     * Only stores the providers; none is asked for its service until get runs.
     */
    public ContentInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<KioskContext> kioskContextProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<ContentItemLookup> downloadableIssueServiceProvider, Provider<TrackingManager> trackingManagerProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.kioskContextProvider = kioskContextProvider;
        this.connectivityServiceProvider = connectivityServiceProvider;
        this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
        this.trackingManagerProvider = trackingManagerProvider;
    }

    public static ContentInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<KioskContext> kioskContextProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<ContentItemLookup> downloadableIssueServiceProvider, Provider<TrackingManager> trackingManagerProvider) {
        return new ContentInterfaceFactory(dispatcherProviderProvider, kioskContextProvider, connectivityServiceProvider, downloadableIssueServiceProvider, trackingManagerProvider);
    }

    public ContentJavaScriptInterface get(WebView webView) {
        // Arguments follow ContentJavaScriptInterface's constructor: web view, dispatcher
        // provider, kiosk context, connectivity service, item lookup, tracking manager, all
        // fetched anew on this call.
        return new ContentJavaScriptInterface(webView, dispatcherProviderProvider.get(), kioskContextProvider.get(), connectivityServiceProvider.get(), downloadableIssueServiceProvider.get(), trackingManagerProvider.get());
    }
}
