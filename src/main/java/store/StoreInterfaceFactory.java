/*
 * Builds one StoreJavaScriptInterface per call of get. It pairs the caller's WebView with four
 * services fetched from their providers at that moment rather than when the factory is built.
 */
package store;

import android.webkit.WebView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;
import com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the StoreJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class StoreInterfaceFactory {
    /**
     * Each provider stands for one constructor argument of StoreJavaScriptInterface and stays
     * unresolved until get runs.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<PurchaseManager> purchaseManagerProvider;
    private final Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider;
    private final Provider<ConnectivityService> connectivityServiceProvider;

    public StoreInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider, Provider<ConnectivityService> connectivityServiceProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.subscriptionCodeManagerProvider = subscriptionCodeManagerProvider;
        this.connectivityServiceProvider = connectivityServiceProvider;
    }

    /**
     * Same as the constructor: both only store the providers, so nothing is resolved yet.
     */
    public static StoreInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider, Provider<ConnectivityService> connectivityServiceProvider) {
        return new StoreInterfaceFactory(dispatcherProviderProvider, purchaseManagerProvider, subscriptionCodeManagerProvider, connectivityServiceProvider);
    }

    public StoreJavaScriptInterface get(WebView webView) {
        // The StoreJavaScriptInterface constructor fixes the argument order: web view,
        // dispatchers, purchase manager, subscription code manager, connectivity service. Each
        // call builds a new interface.
        return new StoreJavaScriptInterface(webView, dispatcherProviderProvider.get(), purchaseManagerProvider.get(), subscriptionCodeManagerProvider.get(), connectivityServiceProvider.get());
    }
}
