/*
 * Produces a StorytellingEngine for Dagger by gathering twenty-one dependencies and handing them
 * to the createStorytellingEngine method of the StorytellingEngineProvider module. Seven of them
 * are core values: the Application, content access, a DispatcherProvider, Android Resources, the
 * app's ResourceStore, an IssueContentManager and a ContentItemLookup. Thirteen are
 * JavaScript-interface factories for app, bookmark, catalog, consent, content, entitlement, issue,
 * issue pager, media, share, state, store and tracking. The last is the hosting
 * IssuePagerFragment. create stores the providers; get resolves all of them and
 * provideStorytellingEngine forwards them in the same order to the module, rejecting a null
 * result.
 */
package app.storytelling;

import android.app.Application;
import android.content.res.Resources;

import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.ui.web.AppJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.BookmarkJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.CatalogJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ConsentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ContentJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.EntitlementJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactoryFactory;
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

import app.content.download.ContentItemLookup;
import dispatchers.DispatcherProvider;
import app.content.ContentProviderInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorytellingEngineFactory implements Factory<StorytellingEngine> {
  /**
   * Held as a plain instance, not a Provider, because provideStorytellingEngine calls
   * createStorytellingEngine on it directly. The same module object serves every get().
   */
  private final StorytellingEngineProvider module;

  private final Provider<Application> applicationProvider;

  /**
   * Supplies the ContentProviderInterface that is passed as the second argument to
   * createStorytellingEngine.
   */
  private final Provider<ContentProviderInterface> purpleContentProvider2Provider;

  /**
   * Named after analytics but yields a DispatcherProvider, which is forwarded third under the
   * parameter name analytics.
   */
  private final Provider<DispatcherProvider> analyticsProvider;

  /**
   * These are Android framework Resources, kept apart from the app's ResourceStore in the next
   * field. Both reach the module as separate arguments.
   */
  private final Provider<Resources> androidResourcesProvider;

  private final Provider<ResourceStore> appResourcesManagerProvider;

  /**
   * Yields the IssueContentManager that is handed on as downloader.
   */
  private final Provider<IssueContentManager> downloaderProvider;

  /**
   * Yields a ContentItemLookup, forwarded as kioskData. IssuePagerViewModelFactory takes the same
   * type for the pager's view model.
   */
  private final Provider<ContentItemLookup> kioskDataProvider;

  private final Provider<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider;

  private final Provider<BookmarkJavaScriptInterfaceFactory> bookmarkJavaScriptInterfaceFactoryProvider;

  private final Provider<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider;

  private final Provider<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider;

  private final Provider<ContentJavaScriptInterfaceFactory> contentJavaScriptInterfaceFactoryProvider;

  /**
   * Although the name says contentProvider, its type is the entitlement JavaScript-interface
   * factory. It is forwarded in the entitlement slot, between the content and issue factories.
   */
  private final Provider<EntitlementJavaScriptInterfaceFactory> contentProviderProvider;

  /**
   * This is a factory of factories for the issue interface. It is forwarded as-is; nothing here
   * asks it to build an interface.
   */
  private final Provider<IssueJavaScriptInterfaceFactoryFactory> issueJavaScriptInterfaceFactoryFactoryProvider;

  private final Provider<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider;

  private final Provider<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider;

  private final Provider<ShareJavaScriptInterfaceFactory> shareJavaScriptInterfaceFactoryProvider;

  private final Provider<StateJavaScriptInterfaceFactory> stateJavaScriptInterfaceFactoryProvider;

  private final Provider<StoreJavaScriptInterfaceFactory> storeJavaScriptInterfaceFactoryProvider;

  private final Provider<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider;

  /**
   * Supplies the IssuePagerFragment that is passed last, so a fragment is requested from this
   * provider every time an engine is built.
   */
  private final Provider<IssuePagerFragment> storytellingFragmentProvider;

  /**
   * Only stores references and calls no provider, so building the factory does not need any
   * dependency to be ready yet.
   */
  public StorytellingEngineFactory(StorytellingEngineProvider module,
      Provider<Application> applicationProvider,
      Provider<ContentProviderInterface> purpleContentProvider2Provider,
      Provider<DispatcherProvider> analyticsProvider,
      Provider<Resources> androidResourcesProvider,
      Provider<ResourceStore> appResourcesManagerProvider,
      Provider<IssueContentManager> downloaderProvider,
      Provider<ContentItemLookup> kioskDataProvider,
      Provider<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider,
      Provider<BookmarkJavaScriptInterfaceFactory> bookmarkJavaScriptInterfaceFactoryProvider,
      Provider<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider,
      Provider<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider,
      Provider<ContentJavaScriptInterfaceFactory> contentJavaScriptInterfaceFactoryProvider,
      Provider<EntitlementJavaScriptInterfaceFactory> contentProviderProvider,
      Provider<IssueJavaScriptInterfaceFactoryFactory> issueJavaScriptInterfaceFactoryFactoryProvider,
      Provider<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider,
      Provider<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider,
      Provider<ShareJavaScriptInterfaceFactory> shareJavaScriptInterfaceFactoryProvider,
      Provider<StateJavaScriptInterfaceFactory> stateJavaScriptInterfaceFactoryProvider,
      Provider<StoreJavaScriptInterfaceFactory> storeJavaScriptInterfaceFactoryProvider,
      Provider<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider,
      Provider<IssuePagerFragment> storytellingFragmentProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.purpleContentProvider2Provider = purpleContentProvider2Provider;
    this.analyticsProvider = analyticsProvider;
    this.androidResourcesProvider = androidResourcesProvider;
    this.appResourcesManagerProvider = appResourcesManagerProvider;
    this.downloaderProvider = downloaderProvider;
    this.kioskDataProvider = kioskDataProvider;
    this.appJavaScriptInterfaceFactoryProvider = appJavaScriptInterfaceFactoryProvider;
    this.bookmarkJavaScriptInterfaceFactoryProvider = bookmarkJavaScriptInterfaceFactoryProvider;
    this.catalogJavaScriptInterfaceFactoryProvider = catalogJavaScriptInterfaceFactoryProvider;
    this.consentJavaScriptInterfaceFactoryProvider = consentJavaScriptInterfaceFactoryProvider;
    this.contentJavaScriptInterfaceFactoryProvider = contentJavaScriptInterfaceFactoryProvider;
    this.contentProviderProvider = contentProviderProvider;
    this.issueJavaScriptInterfaceFactoryFactoryProvider = issueJavaScriptInterfaceFactoryFactoryProvider;
    this.issuePagerJavaScriptInterfaceFactoryProvider = issuePagerJavaScriptInterfaceFactoryProvider;
    this.mediaJavaScriptInterfaceFactoryProvider = mediaJavaScriptInterfaceFactoryProvider;
    this.shareJavaScriptInterfaceFactoryProvider = shareJavaScriptInterfaceFactoryProvider;
    this.stateJavaScriptInterfaceFactoryProvider = stateJavaScriptInterfaceFactoryProvider;
    this.storeJavaScriptInterfaceFactoryProvider = storeJavaScriptInterfaceFactoryProvider;
    this.trackingJavaScriptInterfaceFactoryProvider = trackingJavaScriptInterfaceFactoryProvider;
    this.storytellingFragmentProvider = storytellingFragmentProvider;
  }

  @Override
  public StorytellingEngine get() {
    // Every provider is resolved eagerly on each call, in field order, before the module runs. If
    // any provider's get() throws, no engine is created. Each parameter of
    // provideStorytellingEngine has a distinct type, so an argument placed out of order fails to
    // compile rather than silently swapping two values.
    return provideStorytellingEngine(module, applicationProvider.get(), purpleContentProvider2Provider.get(), analyticsProvider.get(), androidResourcesProvider.get(), appResourcesManagerProvider.get(), downloaderProvider.get(), kioskDataProvider.get(), appJavaScriptInterfaceFactoryProvider.get(), bookmarkJavaScriptInterfaceFactoryProvider.get(), catalogJavaScriptInterfaceFactoryProvider.get(), consentJavaScriptInterfaceFactoryProvider.get(), contentJavaScriptInterfaceFactoryProvider.get(), contentProviderProvider.get(), issueJavaScriptInterfaceFactoryFactoryProvider.get(), issuePagerJavaScriptInterfaceFactoryProvider.get(), mediaJavaScriptInterfaceFactoryProvider.get(), shareJavaScriptInterfaceFactoryProvider.get(), stateJavaScriptInterfaceFactoryProvider.get(), storeJavaScriptInterfaceFactoryProvider.get(), trackingJavaScriptInterfaceFactoryProvider.get(), storytellingFragmentProvider.get());
  }

  public static StorytellingEngineFactory create(StorytellingEngineProvider module,
      Provider<Application> applicationProvider,
      Provider<ContentProviderInterface> purpleContentProvider2Provider,
      Provider<DispatcherProvider> analyticsProvider,
      Provider<Resources> androidResourcesProvider,
      Provider<ResourceStore> appResourcesManagerProvider,
      Provider<IssueContentManager> downloaderProvider,
      Provider<ContentItemLookup> kioskDataProvider,
      Provider<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider,
      Provider<BookmarkJavaScriptInterfaceFactory> bookmarkJavaScriptInterfaceFactoryProvider,
      Provider<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider,
      Provider<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider,
      Provider<ContentJavaScriptInterfaceFactory> contentJavaScriptInterfaceFactoryProvider,
      Provider<EntitlementJavaScriptInterfaceFactory> contentProviderProvider,
      Provider<IssueJavaScriptInterfaceFactoryFactory> issueJavaScriptInterfaceFactoryFactoryProvider,
      Provider<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider,
      Provider<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider,
      Provider<ShareJavaScriptInterfaceFactory> shareJavaScriptInterfaceFactoryProvider,
      Provider<StateJavaScriptInterfaceFactory> stateJavaScriptInterfaceFactoryProvider,
      Provider<StoreJavaScriptInterfaceFactory> storeJavaScriptInterfaceFactoryProvider,
      Provider<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider,
      Provider<IssuePagerFragment> storytellingFragmentProvider) {
    // Does no work beyond the constructor, so no provider is touched until get() is called.
    return new StorytellingEngineFactory(module, applicationProvider, purpleContentProvider2Provider, analyticsProvider, androidResourcesProvider, appResourcesManagerProvider, downloaderProvider, kioskDataProvider, appJavaScriptInterfaceFactoryProvider, bookmarkJavaScriptInterfaceFactoryProvider, catalogJavaScriptInterfaceFactoryProvider, consentJavaScriptInterfaceFactoryProvider, contentJavaScriptInterfaceFactoryProvider, contentProviderProvider, issueJavaScriptInterfaceFactoryFactoryProvider, issuePagerJavaScriptInterfaceFactoryProvider, mediaJavaScriptInterfaceFactoryProvider, shareJavaScriptInterfaceFactoryProvider, stateJavaScriptInterfaceFactoryProvider, storeJavaScriptInterfaceFactoryProvider, trackingJavaScriptInterfaceFactoryProvider, storytellingFragmentProvider);
  }

  public static StorytellingEngine provideStorytellingEngine(StorytellingEngineProvider instance,
      Application application, ContentProviderInterface purpleContentProvider2,
      DispatcherProvider analytics, Resources androidResources, ResourceStore appResourcesManager,
      IssueContentManager downloader, ContentItemLookup kioskData,
      AppJavaScriptInterfaceFactory appJavaScriptInterfaceFactory,
      BookmarkJavaScriptInterfaceFactory bookmarkJavaScriptInterfaceFactory,
      CatalogJavaScriptInterfaceFactory catalogJavaScriptInterfaceFactory,
      ConsentJavaScriptInterfaceFactory consentJavaScriptInterfaceFactory,
      ContentJavaScriptInterfaceFactory contentJavaScriptInterfaceFactory,
      EntitlementJavaScriptInterfaceFactory contentProvider, IssueJavaScriptInterfaceFactoryFactory issueJavaScriptInterfaceFactoryFactory,
      IssuePagerJavaScriptInterfaceFactory issuePagerJavaScriptInterfaceFactory,
      MediaJavaScriptInterfaceFactory mediaJavaScriptInterfaceFactory,
      ShareJavaScriptInterfaceFactory shareJavaScriptInterfaceFactory,
      StateJavaScriptInterfaceFactory stateJavaScriptInterfaceFactory,
      StoreJavaScriptInterfaceFactory storeJavaScriptInterfaceFactory,
      TrackingJavaScriptInterfaceFactory trackingJavaScriptInterfaceFactory,
      IssuePagerFragment storytellingFragment) {
    // checkNotNullFromProvides throws a NullPointerException if createStorytellingEngine returns
    // null. get() therefore either returns an engine or fails at once, and never passes a null
    // engine on to PresenterStorytellingFragment, which receives this type.
    return Preconditions.checkNotNullFromProvides(instance.createStorytellingEngine(application, purpleContentProvider2, analytics, androidResources, appResourcesManager, downloader, kioskData, appJavaScriptInterfaceFactory, bookmarkJavaScriptInterfaceFactory, catalogJavaScriptInterfaceFactory, consentJavaScriptInterfaceFactory, contentJavaScriptInterfaceFactory, contentProvider, issueJavaScriptInterfaceFactoryFactory, issuePagerJavaScriptInterfaceFactory, mediaJavaScriptInterfaceFactory, shareJavaScriptInterfaceFactory, stateJavaScriptInterfaceFactory, storeJavaScriptInterfaceFactory, trackingJavaScriptInterfaceFactory, storytellingFragment));
  }
}
