/*
 * Supplies StorytellingPresenter values from PresenterModule.createPresenter, and each get()
 * builds a new one. The factory itself is a single lazily created instance held in InstanceHolder.
 */
package app.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorytellingPresenterFactory implements Factory<StorytellingPresenter> {
  @Override
  public StorytellingPresenter get() {
    return provideStorytellingPresenter();
  }

  public static StorytellingPresenterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StorytellingPresenter provideStorytellingPresenter() {
    return Preconditions.checkNotNullFromProvides(PresenterModule.createPresenter());
  }

  /**
   * The JVM initializes INSTANCE once, under its class-initialization lock, the first time
   * create() touches this holder.
   */
  private static final class InstanceHolder {
    private static final StorytellingPresenterFactory INSTANCE = new StorytellingPresenterFactory();
  }
}
