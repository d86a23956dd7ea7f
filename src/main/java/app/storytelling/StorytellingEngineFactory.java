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
import com.raltalor.purple.android.ui.web.ContentProvider2;
import com.raltalor.purple.android.ui.web.IssueJavaScriptInterfaceFactoryFactory;
import com.raltalor.purple.android.ui.web.IssuePagerJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.MediaJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.ShareJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StateJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.StoreJavaScriptInterfaceFactory;
import com.raltalor.purple.android.ui.web.TrackingJavaScriptInterfaceFactory;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

import app.content.download.ContentItemLookup;
import app.dispatch.DispatcherProvider;
import app.provider.ContentProviderInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fb.a_2;

/**
 * Builds a StorytellingEngine by resolving every provider and passing the results to the module's
 * createStorytellingEngine. The class keeps no instance of its own, so each get() call yields
 * whatever the module returns for that call.
 */
public final class StorytellingEngineFactory implements Factory<StorytellingEngine> {
  /**
   * Module instance whose createStorytellingEngine does the actual construction; this factory only
   * gathers its arguments.
   */
  private final StorytellingEngineProvider module;

  private final a_2<Application> applicationProvider;

  private final a_2<ContentProviderInterface> purpleContentProvider2Provider;

  private final a_2<DispatcherProvider> analyticsProvider;

  private final a_2<Resources> androidResourcesProvider;

  private final a_2<ResourceStore> appResourcesManagerProvider;

  private final a_2<IssueContentManager> downloaderProvider;

  private final a_2<ContentItemLookup> kioskDataProvider;

  private final a_2<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider;

  private final a_2<BookmarkJavaScriptInterfaceFactory> bookmarkJavaScriptInterfaceFactoryProvider;

  private final a_2<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider;

  private final a_2<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider;

  private final a_2<ContentJavaScriptInterfaceFactory> contentJavaScriptInterfaceFactoryProvider;

  private final a_2<ContentProvider2> contentProviderProvider;

  private final a_2<IssueJavaScriptInterfaceFactoryFactory> issueJavaScriptInterfaceFactoryFactoryProvider;

  private final a_2<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider;

  private final a_2<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider;

  private final a_2<ShareJavaScriptInterfaceFactory> shareJavaScriptInterfaceFactoryProvider;

  private final a_2<StateJavaScriptInterfaceFactory> stateJavaScriptInterfaceFactoryProvider;

  private final a_2<StoreJavaScriptInterfaceFactory> storeJavaScriptInterfaceFactoryProvider;

  private final a_2<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider;

  /**
   * The fragment is resolved like every other dependency, so this factory can only be used where
   * an IssuePagerFragment binding is available.
   */
  private final a_2<IssuePagerFragment> storytellingFragmentProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public StorytellingEngineFactory(StorytellingEngineProvider module,
      a_2<Application> applicationProvider,
      a_2<ContentProviderInterface> purpleContentProvider2Provider,
      a_2<DispatcherProvider> analyticsProvider,
      a_2<Resources> androidResourcesProvider,
      a_2<ResourceStore> appResourcesManagerProvider,
      a_2<IssueContentManager> downloaderProvider,
      a_2<ContentItemLookup> kioskDataProvider,
      a_2<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider,
      a_2<BookmarkJavaScriptInterfaceFactory> bookmarkJavaScriptInterfaceFactoryProvider,
      a_2<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider,
      a_2<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider,
      a_2<ContentJavaScriptInterfaceFactory> contentJavaScriptInterfaceFactoryProvider,
      a_2<ContentProvider2> contentProviderProvider,
      a_2<IssueJavaScriptInterfaceFactoryFactory> issueJavaScriptInterfaceFactoryFactoryProvider,
      a_2<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider,
      a_2<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider,
      a_2<ShareJavaScriptInterfaceFactory> shareJavaScriptInterfaceFactoryProvider,
      a_2<StateJavaScriptInterfaceFactory> stateJavaScriptInterfaceFactoryProvider,
      a_2<StoreJavaScriptInterfaceFactory> storeJavaScriptInterfaceFactoryProvider,
      a_2<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider,
      a_2<IssuePagerFragment> storytellingFragmentProvider) {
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
    // The argument order must match provideStorytellingEngine exactly. Several neighbouring
    // parameters are interface-factory types that differ only by name, and a swap between two of
    // the same type would still compile.
    return provideStorytellingEngine(module, applicationProvider.get(), purpleContentProvider2Provider.get(), analyticsProvider.get(), androidResourcesProvider.get(), appResourcesManagerProvider.get(), downloaderProvider.get(), kioskDataProvider.get(), appJavaScriptInterfaceFactoryProvider.get(), bookmarkJavaScriptInterfaceFactoryProvider.get(), catalogJavaScriptInterfaceFactoryProvider.get(), consentJavaScriptInterfaceFactoryProvider.get(), contentJavaScriptInterfaceFactoryProvider.get(), contentProviderProvider.get(), issueJavaScriptInterfaceFactoryFactoryProvider.get(), issuePagerJavaScriptInterfaceFactoryProvider.get(), mediaJavaScriptInterfaceFactoryProvider.get(), shareJavaScriptInterfaceFactoryProvider.get(), stateJavaScriptInterfaceFactoryProvider.get(), storeJavaScriptInterfaceFactoryProvider.get(), trackingJavaScriptInterfaceFactoryProvider.get(), storytellingFragmentProvider.get());
  }

  /**
   * Static entry point that takes the same providers in the same order as the constructor.
   */
  public static StorytellingEngineFactory create(StorytellingEngineProvider module,
      a_2<Application> applicationProvider,
      a_2<ContentProviderInterface> purpleContentProvider2Provider,
      a_2<DispatcherProvider> analyticsProvider,
      a_2<Resources> androidResourcesProvider,
      a_2<ResourceStore> appResourcesManagerProvider,
      a_2<IssueContentManager> downloaderProvider,
      a_2<ContentItemLookup> kioskDataProvider,
      a_2<AppJavaScriptInterfaceFactory> appJavaScriptInterfaceFactoryProvider,
      a_2<BookmarkJavaScriptInterfaceFactory> bookmarkJavaScriptInterfaceFactoryProvider,
      a_2<CatalogJavaScriptInterfaceFactory> catalogJavaScriptInterfaceFactoryProvider,
      a_2<ConsentJavaScriptInterfaceFactory> consentJavaScriptInterfaceFactoryProvider,
      a_2<ContentJavaScriptInterfaceFactory> contentJavaScriptInterfaceFactoryProvider,
      a_2<ContentProvider2> contentProviderProvider,
      a_2<IssueJavaScriptInterfaceFactoryFactory> issueJavaScriptInterfaceFactoryFactoryProvider,
      a_2<IssuePagerJavaScriptInterfaceFactory> issuePagerJavaScriptInterfaceFactoryProvider,
      a_2<MediaJavaScriptInterfaceFactory> mediaJavaScriptInterfaceFactoryProvider,
      a_2<ShareJavaScriptInterfaceFactory> shareJavaScriptInterfaceFactoryProvider,
      a_2<StateJavaScriptInterfaceFactory> stateJavaScriptInterfaceFactoryProvider,
      a_2<StoreJavaScriptInterfaceFactory> storeJavaScriptInterfaceFactoryProvider,
      a_2<TrackingJavaScriptInterfaceFactory> trackingJavaScriptInterfaceFactoryProvider,
      a_2<IssuePagerFragment> storytellingFragmentProvider) {
    return new StorytellingEngineFactory(module, applicationProvider, purpleContentProvider2Provider, analyticsProvider, androidResourcesProvider, appResourcesManagerProvider, downloaderProvider, kioskDataProvider, appJavaScriptInterfaceFactoryProvider, bookmarkJavaScriptInterfaceFactoryProvider, catalogJavaScriptInterfaceFactoryProvider, consentJavaScriptInterfaceFactoryProvider, contentJavaScriptInterfaceFactoryProvider, contentProviderProvider, issueJavaScriptInterfaceFactoryFactoryProvider, issuePagerJavaScriptInterfaceFactoryProvider, mediaJavaScriptInterfaceFactoryProvider, shareJavaScriptInterfaceFactoryProvider, stateJavaScriptInterfaceFactoryProvider, storeJavaScriptInterfaceFactoryProvider, trackingJavaScriptInterfaceFactoryProvider, storytellingFragmentProvider);
  }

  /**
   * Lets callers that already hold resolved instances build the engine without providers.
   */
  public static StorytellingEngine provideStorytellingEngine(StorytellingEngineProvider instance,
      Application application, ContentProviderInterface purpleContentProvider2,
      DispatcherProvider analytics, Resources androidResources, ResourceStore appResourcesManager,
      IssueContentManager downloader, ContentItemLookup kioskData,
      AppJavaScriptInterfaceFactory appJavaScriptInterfaceFactory,
      BookmarkJavaScriptInterfaceFactory bookmarkJavaScriptInterfaceFactory,
      CatalogJavaScriptInterfaceFactory catalogJavaScriptInterfaceFactory,
      ConsentJavaScriptInterfaceFactory consentJavaScriptInterfaceFactory,
      ContentJavaScriptInterfaceFactory contentJavaScriptInterfaceFactory,
      ContentProvider2 contentProvider, IssueJavaScriptInterfaceFactoryFactory issueJavaScriptInterfaceFactoryFactory,
      IssuePagerJavaScriptInterfaceFactory issuePagerJavaScriptInterfaceFactory,
      MediaJavaScriptInterfaceFactory mediaJavaScriptInterfaceFactory,
      ShareJavaScriptInterfaceFactory shareJavaScriptInterfaceFactory,
      StateJavaScriptInterfaceFactory stateJavaScriptInterfaceFactory,
      StoreJavaScriptInterfaceFactory storeJavaScriptInterfaceFactory,
      TrackingJavaScriptInterfaceFactory trackingJavaScriptInterfaceFactory,
      IssuePagerFragment storytellingFragment) {
    // Preconditions.e wraps the module result, so the result of createStorytellingEngine passes
    // through that check before it is returned.
    return Preconditions.e(instance.createStorytellingEngine(application, purpleContentProvider2, analytics, androidResources, appResourcesManager, downloader, kioskData, appJavaScriptInterfaceFactory, bookmarkJavaScriptInterfaceFactory, catalogJavaScriptInterfaceFactory, consentJavaScriptInterfaceFactory, contentJavaScriptInterfaceFactory, contentProvider, issueJavaScriptInterfaceFactoryFactory, issuePagerJavaScriptInterfaceFactory, mediaJavaScriptInterfaceFactory, shareJavaScriptInterfaceFactory, stateJavaScriptInterfaceFactory, storeJavaScriptInterfaceFactory, trackingJavaScriptInterfaceFactory, storytellingFragment));
  }
}
