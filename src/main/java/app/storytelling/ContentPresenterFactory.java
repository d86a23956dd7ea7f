package app.storytelling;

import com.raltalor.purple.android.presenter.ContentPresenter;

import app.presenter.ContentSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fb.a_2;

/**
 * Builds a ContentPresenter through KioskComponent.getPresenter, using a content id and settings
 * that are resolved on each call.
 */
public final class ContentPresenterFactory implements Factory<ContentPresenter> {
  private final KioskComponent component;

  private final a_2<String> contentIdProvider;

  private final a_2<ContentSettings> contentSettingsProvider;

  public ContentPresenterFactory(KioskComponent component, a_2<String> contentIdProvider,
      a_2<ContentSettings> contentSettingsProvider) {
    this.component = component;
    this.contentIdProvider = contentIdProvider;
    this.contentSettingsProvider = contentSettingsProvider;
  }

  @Override
  public ContentPresenter get() {
    // The id is resolved before the settings, which follows the order of getPresenter's
    // parameters.
    return provideContentPresenter(component, contentIdProvider.get(), contentSettingsProvider.get());
  }

  public static ContentPresenterFactory create(KioskComponent component,
      a_2<String> contentIdProvider, a_2<ContentSettings> contentSettingsProvider) {
    return new ContentPresenterFactory(component, contentIdProvider, contentSettingsProvider);
  }

  public static ContentPresenter provideContentPresenter(KioskComponent instance, String contentId,
      ContentSettings contentSettings) {
    return Preconditions.e(instance.getPresenter(contentId, contentSettings));
  }
}
