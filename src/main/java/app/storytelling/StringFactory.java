/*
 * Supplies the content id string for Dagger: each get() asks the ContentLoaderConfig for
 * getNormalizedContentId, and a null result throws NullPointerException.
 */
package app.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringFactory implements Factory<String> {
  private final ContentLoaderConfig component;

  public StringFactory(ContentLoaderConfig component) {
    this.component = component;
  }

  @Override
  public String get() {
    return provideString(component);
  }

  public static StringFactory create(ContentLoaderConfig component) {
    return new StringFactory(component);
  }

  /**
   * Only null is rejected, so an empty string passes the check and is returned unchanged.
   */
  public static String provideString(ContentLoaderConfig instance) {
    return Preconditions.checkNotNullFromProvides(instance.getNormalizedContentId());
  }
}
