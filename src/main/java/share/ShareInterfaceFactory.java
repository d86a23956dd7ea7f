/*
 * Builds one ShareJavaScriptInterface per call of get. It pairs the caller's WebView with a
 * DispatcherProvider and a SharingManager, fetched from their providers at that moment rather than
 * when the factory is built.
 */
package share;

import android.webkit.WebView;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;
import com.raltalor.purple.android.ui.web.share.ShareJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the ShareJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class ShareInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<SharingManager> sharingManagerProvider;

    public ShareInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<SharingManager> sharingManagerProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.sharingManagerProvider = sharingManagerProvider;
    }

    /**
     * Same as the constructor: both only store the providers, so nothing is resolved yet.
     */
    public static ShareInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<SharingManager> sharingManagerProvider) {
        return new ShareInterfaceFactory(dispatcherProviderProvider, sharingManagerProvider);
    }

    /**
     * Each call builds a new interface. Whether the services are shared between calls depends on
     * how the providers are bound.
     */
    public ShareJavaScriptInterface get(WebView webView) {
        return new ShareJavaScriptInterface(webView, dispatcherProviderProvider.get(), sharingManagerProvider.get());
    }
}
