/*
 * Creates one ConsentJavaScriptInterface per web view. The three services are held as Providers
 * and fetched in get rather than in the constructor, so each new interface receives whatever
 * instance its provider yields at that moment, shared or new depending on the provider. create is
 * a static alternative to the constructor with the same arguments.
 */
package consent;

import android.webkit.WebView;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import com.raltalor.purple.android.ui.web.consent.ConsentJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the ConsentJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class ConsentInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<ActionUrlManager> actionUrlManagerProvider;
    private final Provider<ConsentManagementPlatform> consentManagementPlatformProvider;

    public ConsentInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConsentManagementPlatform> consentManagementPlatformProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.consentManagementPlatformProvider = consentManagementPlatformProvider;
    }

    public static ConsentInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ConsentManagementPlatform> consentManagementPlatformProvider) {
        return new ConsentInterfaceFactory(dispatcherProviderProvider, actionUrlManagerProvider, consentManagementPlatformProvider);
    }

    public ConsentJavaScriptInterface get(WebView webView) {
        // Arguments follow ConsentJavaScriptInterface's constructor: web view, dispatcher
        // provider, action URL manager, consent management platform.
        return new ConsentJavaScriptInterface(webView, dispatcherProviderProvider.get(), actionUrlManagerProvider.get(), consentManagementPlatformProvider.get());
    }
}
