/*
 * Sets the dependencies of an IssuePagerFragment through static methods, one for each fragment
 * field, and each method is a bare assignment with no null check. A second call overwrites the
 * earlier value. The constructor only keeps ten providers, while the static injectors take values
 * that are already resolved. injectPurpleContentProviderProvider is the exception: it stores a
 * Provider itself, so the fragment can ask it for ContentFiles later. The caller of these methods
 * decides when each provider is resolved and in what order.
 */
package app.storytelling;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.kiosk.OpenContentParams;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment;
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragmentViewModel;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import app.content.download.ContentFiles;
import app.presenter.PresenterContext;
import javax.inject.Provider;

public final class IssuePagerFragment_MembersInjector {
  private final Provider<StorytellingPresenter> presenterProvider;

  /**
   * Despite its name, this holds a Provider of PresenterContext, which is the type
   * injectPresenterContext assigns.
   */
  private final Provider<PresenterContext> bookmarksProvider;

  /**
   * Supplies ContentFiles. Its type matches the unresolved Provider that
   * injectPurpleContentProviderProvider stores on the fragment.
   */
  private final Provider<ContentFiles> analyticsProvider;

  private final Provider<TrackingManager> trackerProvider;

  /**
   * A second provider with presenter in its name, this one for IssuePagerConfiguration. It is
   * separate from presenterProvider, which yields StorytellingPresenter.
   */
  private final Provider<IssuePagerConfiguration> presenterProvider2;

  private final Provider<GenericViewModelFactory<IssuePagerFragmentViewModel>> viewModelProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<SharingManager> sharingManagerProvider;

  private final Provider<PurchaseManager> purchasesProvider;

  private final Provider<OpenContentParams> openContentParamsProvider;

  public IssuePagerFragment_MembersInjector(Provider<StorytellingPresenter> presenterProvider,
      Provider<PresenterContext> bookmarksProvider, Provider<ContentFiles> analyticsProvider,
      Provider<TrackingManager> trackerProvider,
      Provider<IssuePagerConfiguration> presenterProvider2,
      Provider<GenericViewModelFactory<IssuePagerFragmentViewModel>> viewModelProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<SharingManager> sharingManagerProvider,
      Provider<PurchaseManager> purchasesProvider,
      Provider<OpenContentParams> openContentParamsProvider) {
    this.presenterProvider = presenterProvider;
    this.bookmarksProvider = bookmarksProvider;
    this.analyticsProvider = analyticsProvider;
    this.trackerProvider = trackerProvider;
    this.presenterProvider2 = presenterProvider2;
    this.viewModelProvider = viewModelProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.sharingManagerProvider = sharingManagerProvider;
    this.purchasesProvider = purchasesProvider;
    this.openContentParamsProvider = openContentParamsProvider;
  }

  public static void injectStorytellingFragmentFactory(IssuePagerFragment instance,
      StorytellingPresenter storytellingFragmentFactory) {
    // The fragment's storytellingFragmentFactory field takes a StorytellingPresenter, and
    // PresenterModule.createPresenter fills that type with a new StorytellingFragmentFactory.
    instance.storytellingFragmentFactory = storytellingFragmentFactory;
  }

  public static void injectPresenterContext(IssuePagerFragment instance,
      PresenterContext bookmarks) {
    instance.presenterContext = bookmarks;
  }

  public static void injectPurpleContentProviderProvider(IssuePagerFragment instance,
      Provider<ContentFiles> analyticsProvider) {
    // Unlike the other injectors, this stores the Provider itself rather than one resolved value.
    // Each get() the fragment makes returns whatever the provider yields at that time, not a value
    // fixed when it was injected.
    instance.purpleContentProviderProvider = analyticsProvider;
  }

  public static void injectTrackingManager(IssuePagerFragment instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectIssuePagerConfiguration(IssuePagerFragment instance,
      IssuePagerConfiguration issuePagerConfiguration) {
    // The same IssuePagerConfiguration type is set as the pagerController of
    // PresenterStorytellingFragment. IssuePagerViewModelFactory also passes it into
    // IssuePagerFragmentViewModel.
    instance.issuePagerConfiguration = issuePagerConfiguration;
  }

  public static void injectViewModelFactory(IssuePagerFragment instance,
      GenericViewModelFactory<IssuePagerFragmentViewModel> viewModelFactory) {
    // The factory is typed to IssuePagerFragmentViewModel, so the fragment receives something that
    // creates its view model rather than a view model instance.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectActionUrlManager(IssuePagerFragment instance,
      ActionUrlManager actionUrlManager) {
    instance.actionUrlManager = actionUrlManager;
  }

  public static void injectSharingManager(IssuePagerFragment instance,
      SharingManager sharingManager) {
    instance.sharingManager = sharingManager;
  }

  public static void injectPurchasesManager(IssuePagerFragment instance,
      PurchaseManager purchasesManager) {
    instance.purchasesManager = purchasesManager;
  }

  public static void injectOpenContentParams(IssuePagerFragment instance,
      OpenContentParams openContentParams) {
    instance.openContentParams = openContentParams;
  }
}
