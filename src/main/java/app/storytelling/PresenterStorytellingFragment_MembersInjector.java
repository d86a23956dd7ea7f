/*
 * Assigns six dependencies to a PresenterStorytellingFragment, one static method per fragment
 * field, each a bare assignment with no null check. The constructor stores one provider for each
 * assigned type. The static methods take values that are already resolved, so whoever calls them
 * decides when each provider is asked. Several method names differ from the field they write; for
 * example, injectStorytellingNavigator sets pagerController.
 */
package app.storytelling;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.presenter.storytelling.PresenterStorytellingFragment;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.ui.web.PurpleWebViewContext;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

import metadata.MetadataManager;
import javax.inject.Provider;

public final class PresenterStorytellingFragment_MembersInjector {
  private final Provider<KioskContext> kioskContextProvider;

  private final Provider<ResourceStore> resourceStoreProvider;

  private final Provider<IssuePagerConfiguration> configurationProvider;

  /**
   * Named after a presenter helper but holds a Provider of MetadataManager, the type that
   * injectMetadataManager assigns.
   */
  private final Provider<MetadataManager> presenterHelperProvider;

  /**
   * Yields the StorytellingEngine that injectBaseStorytellingConfig stores in the fragment's
   * baseStorytellingConfig field.
   */
  private final Provider<StorytellingEngine> storytellingEngineProvider;

  private final Provider<PurpleWebViewContext> purpleWebViewContextProvider;

  public PresenterStorytellingFragment_MembersInjector(Provider<KioskContext> kioskContextProvider,
      Provider<ResourceStore> resourceStoreProvider,
      Provider<IssuePagerConfiguration> configurationProvider,
      Provider<MetadataManager> presenterHelperProvider,
      Provider<StorytellingEngine> storytellingEngineProvider,
      Provider<PurpleWebViewContext> purpleWebViewContextProvider) {
    this.kioskContextProvider = kioskContextProvider;
    this.resourceStoreProvider = resourceStoreProvider;
    this.configurationProvider = configurationProvider;
    this.presenterHelperProvider = presenterHelperProvider;
    this.storytellingEngineProvider = storytellingEngineProvider;
    this.purpleWebViewContextProvider = purpleWebViewContextProvider;
  }

  public static void injectKioskContext(PresenterStorytellingFragment instance,
      KioskContext kioskContext) {
    instance.kioskContext = kioskContext;
  }

  public static void injectAppResourcesManager(PresenterStorytellingFragment instance,
      ResourceStore appResourcesManager) {
    // The ResourceStore goes into a field named appResourcesManager. StorytellingEngineFactory
    // passes the same type on to createStorytellingEngine.
    instance.appResourcesManager = appResourcesManager;
  }

  /**
   * The pager's configuration is the fragment's pager controller.
   */
  public static void injectStorytellingNavigator(PresenterStorytellingFragment instance,
      IssuePagerConfiguration storytellingNavigator) {
    instance.pagerController = storytellingNavigator;
  }

  public static void injectMetadataManager(PresenterStorytellingFragment instance,
      MetadataManager metadataManager) {
    instance.metadataManager = metadataManager;
  }

  public static void injectBaseStorytellingConfig(PresenterStorytellingFragment instance,
      StorytellingEngine baseStorytellingConfig) {
    // StorytellingEngineFactory builds this same type, so despite the field name the fragment
    // holds a full StorytellingEngine here.
    instance.baseStorytellingConfig = baseStorytellingConfig;
  }

  public static void injectPurpleWebViewContext(PresenterStorytellingFragment instance,
      PurpleWebViewContext purpleWebViewContext) {
    instance.purpleWebViewContext = purpleWebViewContext;
  }
}
