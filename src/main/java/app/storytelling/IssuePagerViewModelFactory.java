package app.storytelling;

import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;

import app.content.download.ContentItemLookup;
import app.presenter.PresenterContext;
import dagger.internal.Factory;
import fb.a_2;

/**
 * Creates a new IssuePagerFragmentViewModel on every get() call. No instance is cached here.
 */
public final class IssuePagerViewModelFactory implements Factory<IssuePagerFragmentViewModel> {
  private final a_2<IssuePagerConfiguration> issuePagerConfigurationProvider;

  /**
   * The field names do not match the types they hold, so go by the generic type when rewiring.
   */
  private final a_2<PresenterContext> kioskBookmarkStoreProvider;

  private final a_2<ContentItemLookup> kioskRepositoryProvider;

  private final a_2<BookmarkStore> kioskBookmarkVisibilityProvider;

  private final a_2<OpenContentParams> openContentParamsProvider;

  public IssuePagerViewModelFactory(
      a_2<IssuePagerConfiguration> issuePagerConfigurationProvider,
      a_2<PresenterContext> kioskBookmarkStoreProvider,
      a_2<ContentItemLookup> kioskRepositoryProvider,
      a_2<BookmarkStore> kioskBookmarkVisibilityProvider,
      a_2<OpenContentParams> openContentParamsProvider) {
    this.issuePagerConfigurationProvider = issuePagerConfigurationProvider;
    this.kioskBookmarkStoreProvider = kioskBookmarkStoreProvider;
    this.kioskRepositoryProvider = kioskRepositoryProvider;
    this.kioskBookmarkVisibilityProvider = kioskBookmarkVisibilityProvider;
    this.openContentParamsProvider = openContentParamsProvider;
  }

  @Override
  public IssuePagerFragmentViewModel get() {
    // The order follows the view model constructor: configuration, PresenterContext,
    // ContentItemLookup, BookmarkStore, then OpenContentParams.
    return provideViewModel(issuePagerConfigurationProvider.get(), kioskBookmarkStoreProvider.get(), kioskRepositoryProvider.get(), kioskBookmarkVisibilityProvider.get(), openContentParamsProvider.get());
  }

  public static IssuePagerViewModelFactory create(
      a_2<IssuePagerConfiguration> issuePagerConfigurationProvider,
      a_2<PresenterContext> kioskBookmarkStoreProvider,
      a_2<ContentItemLookup> kioskRepositoryProvider,
      a_2<BookmarkStore> kioskBookmarkVisibilityProvider,
      a_2<OpenContentParams> openContentParamsProvider) {
    return new IssuePagerViewModelFactory(issuePagerConfigurationProvider, kioskBookmarkStoreProvider, kioskRepositoryProvider, kioskBookmarkVisibilityProvider, openContentParamsProvider);
  }

  /**
   * Constructs the view model directly, with no Preconditions check.
   */
  public static IssuePagerFragmentViewModel provideViewModel(
      IssuePagerConfiguration issuePagerConfiguration, PresenterContext bookmarkStore,
      ContentItemLookup issueData, BookmarkStore bookmarkManager, OpenContentParams openContentParams) {
    return new IssuePagerFragmentViewModel(issuePagerConfiguration, bookmarkStore, issueData, bookmarkManager, openContentParams);
  }
}
