/*
 * Creates a new IssueJavaScriptInterface on every get call. The web view, content id, TalteVik and
 * IssuePagerFragment come from the caller, and a DispatcherProvider is drawn from the provider at
 * that moment. Only the dispatcher provider is injected; everything else must be supplied on each
 * call. create is a static alias of the constructor.
 */
package issue;

import android.webkit.WebView;
import com.raltalor.purple.android.commons.bundle.TalteVik;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the IssueJavaScriptInterface of one web view: the web view and its contentId, talteVik, issuePagerFragment come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class IssueInterfaceFactory {
    private final Provider<DispatcherProvider> dispatcherProviderProvider;

    public IssueInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
    }

    public static IssueInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider) {
        return new IssueInterfaceFactory(dispatcherProviderProvider);
    }

    public IssueJavaScriptInterface get(WebView webView, String contentId, TalteVik talteVik, IssuePagerFragment issuePagerFragment) {
        // The constructor's argument order differs from get's: the dispatcher provider goes
        // second, between the web view and the content id.
        return new IssueJavaScriptInterface(webView, dispatcherProviderProvider.get(), contentId, talteVik, issuePagerFragment);
    }
}
