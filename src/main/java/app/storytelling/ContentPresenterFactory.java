/*
 * Builds a ContentPresenter for Dagger on demand. Each get() reads a content id and a
 * ContentSettings from their providers and passes both to the held ContentLoaderConfig's
 * getPresenter. The result is checked for null before it is returned.
 */
package app.storytelling;

import com.raltalor.purple.android.presenter.ContentPresenter;

import presentation.ContentSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentPresenterFactory implements Factory<ContentPresenter> {
  /**
   * Held as a plain instance rather than a Provider, so the same config object serves every
   * presenter this factory creates.
   */
  private final ContentLoaderConfig component;

  private final Provider<String> contentIdProvider;

  private final Provider<ContentSettings> contentSettingsProvider;

  public ContentPresenterFactory(ContentLoaderConfig component, Provider<String> contentIdProvider,
      Provider<ContentSettings> contentSettingsProvider) {
    this.component = component;
    this.contentIdProvider = contentIdProvider;
    this.contentSettingsProvider = contentSettingsProvider;
  }

  @Override
  public ContentPresenter get() {
    // Both providers are asked again on every call and nothing is cached here, so each presenter
    // gets whatever id and settings the providers return at that moment.
    return provideContentPresenter(component, contentIdProvider.get(), contentSettingsProvider.get());
  }

  public static ContentPresenterFactory create(ContentLoaderConfig component,
      Provider<String> contentIdProvider, Provider<ContentSettings> contentSettingsProvider) {
    return new ContentPresenterFactory(component, contentIdProvider, contentSettingsProvider);
  }

  public static ContentPresenter provideContentPresenter(ContentLoaderConfig instance, String contentId,
      ContentSettings contentSettings) {
    // checkNotNullFromProvides throws a NullPointerException if getPresenter returns null, so
    // callers never receive a null presenter.
    return Preconditions.checkNotNullFromProvides(instance.getPresenter(contentId, contentSettings));
  }
}
