/*
 * Creates a new EntitlementJavaScriptInterface on every get call, giving it the caller's web view
 * together with a DispatcherProvider and an EntitlementManager drawn from the providers at that
 * moment. Whether repeated calls share those services depends on how each provider is scoped, not
 * on this class. create is a static alias of the constructor.
 */
package entitlement;

import android.webkit.WebView;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.ui.web.entitlement.EntitlementJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the EntitlementJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class EntitlementInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<EntitlementManager> entitlementManagerProvider;

    public EntitlementInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<EntitlementManager> entitlementManagerProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
    }

    public static EntitlementInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<EntitlementManager> entitlementManagerProvider) {
        return new EntitlementInterfaceFactory(dispatcherProviderProvider, entitlementManagerProvider);
    }

    /**
     * Nothing is cached, so two calls with one web view give two separate interface objects.
     */
    public EntitlementJavaScriptInterface get(WebView webView) {
        return new EntitlementJavaScriptInterface(webView, dispatcherProviderProvider.get(), entitlementManagerProvider.get());
    }
}
