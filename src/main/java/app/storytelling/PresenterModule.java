package app.storytelling;

import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;

/**
 * Static provider for the storytelling presenter.
 */
public abstract class PresenterModule {

    /**
     * Provide an app storytelling presenter (fragment factory)
     */
    public static StorytellingPresenter createPresenter() {
        return new StorytellingFragmentFactory();
    }
}
