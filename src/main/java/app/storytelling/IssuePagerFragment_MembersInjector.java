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
import fb.a_2;

/**
 * Assigns the dependencies directly to IssuePagerFragment fields. The stored providers are held
 * for that injection, and each static inject method can also be called on its own.
 */
public final class IssuePagerFragment_MembersInjector {
  private final a_2<StorytellingPresenter> presenterProvider;

  /**
   * Several field names here do not match the types they hold, for example bookmarksProvider holds
   * PresenterContext and analyticsProvider holds ContentFiles. Go by the type.
   */
  private final a_2<PresenterContext> bookmarksProvider;

  private final a_2<ContentFiles> analyticsProvider;

  private final a_2<TrackingManager> trackerProvider;

  /**
   * This is a second provider named like presenterProvider, but it holds IssuePagerConfiguration.
   */
  private final a_2<IssuePagerConfiguration> presenterProvider2;

  private final a_2<GenericViewModelFactory<IssuePagerFragmentViewModel>> viewModelProvider;

  private final a_2<ActionUrlManager> actionUrlManagerProvider;

  private final a_2<SharingManager> sharingManagerProvider;

  private final a_2<PurchaseManager> purchasesProvider;

  private final a_2<OpenContentParams> openContentParamsProvider;

  public IssuePagerFragment_MembersInjector(a_2<StorytellingPresenter> presenterProvider,
      a_2<PresenterContext> bookmarksProvider, a_2<ContentFiles> analyticsProvider,
      a_2<TrackingManager> trackerProvider,
      a_2<IssuePagerConfiguration> presenterProvider2,
      a_2<GenericViewModelFactory<IssuePagerFragmentViewModel>> viewModelProvider,
      a_2<ActionUrlManager> actionUrlManagerProvider,
      a_2<SharingManager> sharingManagerProvider,
      a_2<PurchaseManager> purchasesProvider,
      a_2<OpenContentParams> openContentParamsProvider) {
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
    instance.storytellingFragmentFactory = storytellingFragmentFactory;
  }

  public static void injectPresenterContext(IssuePagerFragment instance,
      PresenterContext bookmarks) {
    instance.presenterContext = bookmarks;
  }

  /**
   * This hands over the provider itself rather than a resolved value, so the fragment decides when
   * ContentFiles is fetched and can fetch it more than once.
   */
  public static void injectPurpleContentProviderProvider(IssuePagerFragment instance,
      a_2<ContentFiles> analyticsProvider) {
    instance.purpleContentProviderProvider = analyticsProvider;
  }

  public static void injectTrackingManager(IssuePagerFragment instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectIssuePagerConfiguration(IssuePagerFragment instance,
      IssuePagerConfiguration issuePagerConfiguration) {
    instance.issuePagerConfiguration = issuePagerConfiguration;
  }

  public static void injectViewModelFactory(IssuePagerFragment instance,
      GenericViewModelFactory<IssuePagerFragmentViewModel> viewModelFactory) {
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
