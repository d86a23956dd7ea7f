/*
 * Builds a new IssuePagerFragmentViewModel on every get() from five providers: the pager
 * configuration, a PresenterContext, a ContentItemLookup, a BookmarkStore and the
 * OpenContentParams. create only wraps the providers. get resolves each provider and hands the
 * values to provideViewModel, which calls the view model's constructor with them in the same
 * order.
 */
package app.storytelling;

import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;

import app.content.download.ContentItemLookup;
import app.presenter.PresenterContext;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class IssuePagerViewModelFactory implements Factory<IssuePagerFragmentViewModel> {
  private final Provider<IssuePagerConfiguration> issuePagerConfigurationProvider;

  /**
   * Named for a bookmark store but yields a PresenterContext, which provideViewModel receives as
   * its bookmarkStore argument.
   */
  private final Provider<PresenterContext> kioskBookmarkStoreProvider;

  private final Provider<ContentItemLookup> kioskRepositoryProvider;

  /**
   * Yields the BookmarkStore that provideViewModel receives as bookmarkManager.
   */
  private final Provider<BookmarkStore> kioskBookmarkVisibilityProvider;

  private final Provider<OpenContentParams> openContentParamsProvider;

  public IssuePagerViewModelFactory(
      Provider<IssuePagerConfiguration> issuePagerConfigurationProvider,
      Provider<PresenterContext> kioskBookmarkStoreProvider,
      Provider<ContentItemLookup> kioskRepositoryProvider,
      Provider<BookmarkStore> kioskBookmarkVisibilityProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    this.issuePagerConfigurationProvider = issuePagerConfigurationProvider;
    this.kioskBookmarkStoreProvider = kioskBookmarkStoreProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.kioskBookmarkVisibilityProvider = kioskBookmarkVisibilityProvider;
    this.openContentParamsProvider = openContentParamsProvider;
  }

  @Override
  public IssuePagerFragmentViewModel get() {
    // The providers are resolved in constructor-argument order and a new view model is built on
    // each call, so two get() calls give two separate instances.
    return provideViewModel(issuePagerConfigurationProvider.get(), kioskBookmarkStoreProvider.get(), kioskRepositoryProvider.get(), kioskBookmarkVisibilityProvider.get(), openContentParamsProvider.get());
  }

  public static IssuePagerViewModelFactory create(
      Provider<IssuePagerConfiguration> issuePagerConfigurationProvider,
      Provider<PresenterContext> kioskBookmarkStoreProvider,
      Provider<ContentItemLookup> kioskRepositoryProvider,
      Provider<BookmarkStore> kioskBookmarkVisibilityProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    return new IssuePagerViewModelFactory(issuePagerConfigurationProvider, kioskBookmarkStoreProvider, kioskRepositoryProvider, kioskBookmarkVisibilityProvider, openContentParamsProvider);
  }

  public static IssuePagerFragmentViewModel provideViewModel(
      IssuePagerConfiguration issuePagerConfiguration, PresenterContext bookmarkStore,
      ContentItemLookup issueData, BookmarkStore bookmarkManager, OpenContentParams openContentParams) {
    // A constructor call never yields null, so unlike the other provide methods in this package,
    // this one has no checkNotNullFromProvides around it.
    return new IssuePagerFragmentViewModel(issuePagerConfiguration, bookmarkStore, issueData, bookmarkManager, openContentParams);
  }
}
