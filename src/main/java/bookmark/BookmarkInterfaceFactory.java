/*
 * The constructor and create only store the two providers, and each get call resolves both again,
 * so no service is fetched before an interface is built.
 */
package bookmark;

import android.webkit.WebView;
import app.storytelling.PageContentSource;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.ui.web.bookmark.BookmarkJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the BookmarkJavaScriptInterface of one web view: the web view and its pageContentSource come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class BookmarkInterfaceFactory {
    /**
     * These are held as providers rather than instances, so which object each get call receives
     * depends on how the providers are scoped.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<BookmarkStore> bookmarkManagerProvider;

    public BookmarkInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<BookmarkStore> bookmarkManagerProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.bookmarkManagerProvider = bookmarkManagerProvider;
    }

    public static BookmarkInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<BookmarkStore> bookmarkManagerProvider) {
        return new BookmarkInterfaceFactory(dispatcherProviderProvider, bookmarkManagerProvider);
    }

    public BookmarkJavaScriptInterface get(WebView webView, PageContentSource pageContentSource) {
        // Arguments follow the interface's constructor: web view, dispatchers, bookmark store,
        // then page content source.
        return new BookmarkJavaScriptInterface(webView, dispatcherProviderProvider.get(), bookmarkManagerProvider.get(), pageContentSource);
    }
}
