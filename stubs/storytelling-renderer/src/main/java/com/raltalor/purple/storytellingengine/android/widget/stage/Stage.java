// Stand-in for the storytelling engine's page renderer (not available here): the root stage shows the page's text; its scroll position is its state.
package com.raltalor.purple.storytellingengine.android.widget.stage;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltalor.purple.storytellingengine.android.Navigator;
import com.raltalor.purple.storytellingengine.android.PlaybackListener;
import com.raltalor.purple.storytellingengine.android.StorytellingState;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.WidgetDescriptor;

import java.util.ArrayList;
import java.util.List;

import model.PageModel;

public class Stage extends AbstractWidgetController<WidgetDescriptor, View> {
    private static final String STATE_SCROLL_Y = "scrollY";
    private final PageModel model;
    private final String text;
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private Navigator engine;
    private ScrollView view;
    private boolean started;
    private boolean playing;

    public Stage(String id, PageModel model, String text) {
        super(new WidgetDescriptor(id));
        this.model = model;
        this.text = text;
    }

    @Override
    public PageModel getModel() { return model; }

    public String getText() { return text; }

    public void prepare() {
    }

    public void setEngine(Navigator engine) {
        this.engine = engine;
        engine.registerController(this);
        if (engine instanceof PlaybackListener) {
            listeners.add((PlaybackListener) engine);
        }
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        view = new ScrollView(parent.getContext());
        view.addView(textView);
        return view;
    }

    public void start(LoadCallback callback) {
        started = true;
        new Handler(Looper.getMainLooper()).post(callback::onLoaded);
    }

    public void restore(StorytellingState state, LoadCallback callback) {
        if (view != null) {
            view.setScrollY((int) state.getLong(STATE_SCROLL_Y, 0));
        }
        start(callback);
    }

    public void saveState(StorytellingState state) {
        state.putLong(STATE_SCROLL_Y, view == null ? 0 : view.getScrollY());
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (started && playWhenReady != playing) {
            playing = playWhenReady;
            for (PlaybackListener listener : new ArrayList<>(listeners)) {
                if (playing) listener.onStartPlaying(); else listener.onStopPlaying();
            }
        }
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void release() {
        view = null;
    }
}
