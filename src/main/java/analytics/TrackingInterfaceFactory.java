/*
 * Builds a TrackingJavaScriptInterface for a WebView supplied by the caller, joined with a
 * DispatcherProvider and a TrackingManager taken from injected Providers. The factory stores only
 * the two Providers and nothing about any web view, so one factory can serve many web views
 * through repeated get calls.
 */
package analytics;

import android.webkit.WebView;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.ui.web.tracking.TrackingJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the TrackingJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class TrackingInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<TrackingManager> trackingManagerProvider;

    public TrackingInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<TrackingManager> trackingManagerProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.trackingManagerProvider = trackingManagerProvider;
    }

    public static TrackingInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<TrackingManager> trackingManagerProvider) {
        return new TrackingInterfaceFactory(dispatcherProviderProvider, trackingManagerProvider);
    }

    /**
     * Returns a new interface on every call. Whether two web views share one TrackingManager
     * depends on the scope of the Provider.
     */
    public TrackingJavaScriptInterface get(WebView webView) {
        return new TrackingJavaScriptInterface(webView, dispatcherProviderProvider.get(), trackingManagerProvider.get());
    }
}
