/*
 * Builds one StateJavaScriptInterface per call of get. It pairs the caller's WebView with a
 * DispatcherProvider and the CoroutineScope from appCoroutineScopeProvider, both fetched when get
 * runs rather than when the factory is built.
 */
package state;

import android.webkit.WebView;
import com.raltalor.purple.android.ui.web.state.StateJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the StateJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class StateInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<CoroutineScope> appCoroutineScopeProvider;

    public StateInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<CoroutineScope> appCoroutineScopeProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.appCoroutineScopeProvider = appCoroutineScopeProvider;
    }

    /**
     * Same as the constructor: both only store the providers, so nothing is resolved yet.
     */
    public static StateInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<CoroutineScope> appCoroutineScopeProvider) {
        return new StateInterfaceFactory(dispatcherProviderProvider, appCoroutineScopeProvider);
    }

    /**
     * Each call builds a new interface; the arguments follow the StateJavaScriptInterface
     * constructor's order.
     */
    public StateJavaScriptInterface get(WebView webView) {
        return new StateJavaScriptInterface(webView, dispatcherProviderProvider.get(), appCoroutineScopeProvider.get());
    }
}
