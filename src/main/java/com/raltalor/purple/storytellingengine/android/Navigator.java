/*
 * The controls a host and its widgets use on one engine: load a file with an optional saved state,
 * save state, switch playback, destroy it, and reach its stage, widgets, services, platform, log
 * and view. StorytellingEngineFragment builds one per load, sets play-when-ready on resume and
 * pause, and calls saveState just before destroy so the state outlives the engine.
 */
package com.raltalor.purple.storytellingengine.android;

import android.view.View;

import com.raltalor.purple.storytellingengine.android.view.StorytellingView;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.WidgetDescriptor;
import com.raltalor.purple.storytellingengine.android.widget.WidgetManager;
import com.raltalor.purple.storytellingengine.android.widget.stage.Stage;
import com.raltalor.purple.storytellingengine.android.widget.stage.transition.TransitionManager;

/**
 * One running storytelling engine as its widgets and its host see it; {@link StorytellingEngineImpl}
 * implements it.
 */
public interface Navigator {
    /**
     * initialState may be null; the fragment passes null on a first start and the last saved state
     * after recreation or a reload.
     */
    void load(String filename, StorytellingState initialState);

    StorytellingState saveState();

    Stage getRootStage();

    /**
     * The controller of the page's root widget: the root stage once it is loaded, else null.
     */
    default AbstractWidgetController<?, ?> getRootController() {
        return getRootStage();
    }

    boolean isReady();

    boolean isDestroyed();

    void registerController(AbstractWidgetController<? extends WidgetDescriptor, ? extends View> controller);

    <T> T getService(String serviceId);

    void setPlayWhenReady(boolean playWhenReady);

    void destroy();

    WidgetManager getWidgetManager();

    ExecutorProvider getExecutorProvider();

    Platform getPlatform();

    String getFilename();

    StorytellingLog getLog();

    StorytellingEngine getEngineHost();

    StorytellingView getView();

    TransitionManager getTransitionManager();
}
