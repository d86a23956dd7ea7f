/*
 * Hosts one storytelling engine in a fragment. onCreateView stacks a background view, an engine
 * container and a hidden error container, and onViewCreated calls loadContent, which releases any
 * previous engine, rebuilds the subclass config with the fragment as listener and action handler,
 * and loads getContentUrl. Engine state passes through savedEngineState: it is restored from the
 * instance bundle in onCreate, refreshed whenever an engine is released, handed to each new load
 * and written back on save. Resume and pause switch playback, and engine callbacks reach protected
 * hooks for subclasses to override.
 */
package com.raltalor.purple.storytellingengine.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import resources.R;

/**
 * A fragment that runs one storytelling engine over the content file that {@link #getContentUrl()}
 * names: a background view, the engine's view, a loading indicator and an error container.
 */
public abstract class StorytellingEngineFragment<A extends StorytellingEngineFragment.Arguments> extends Fragment
        implements EngineListener, ActionHandler {
    private static final Logger logger = LoggerFactory.getLogger(StorytellingEngineFragment.class);
    private static final String STATE_ENGINE = "STATE_ENGINE";

    /**
     * The fragment's arguments; subclasses add theirs to the bundle.
     */
    public static class Arguments {
        public Arguments() {
        }

        /**
         * The base class reads nothing from the bundle, and its toBundle returns an empty one.
         */
        public Arguments(Bundle bundle) {
        }

        public Bundle toBundle() {
            return new Bundle();
        }
    }

    /**
     * Created from the fragment arguments on the first getConfigArguments call, then cached for
     * the fragment's lifetime.
     */
    private A configArguments;
    private Navigator engine;
    private FrameLayout engineContainer;
    private FrameLayout errorContainer;
    private ProgressBar progressBar;
    /**
     * The last non-null state an engine reported, or the one restored in onCreate; it outlives
     * engine swaps and is null on a first start.
     */
    private StorytellingState savedEngineState;

    protected abstract StorytellingEngine createConfig();

    protected abstract String getContentUrl();

    protected abstract A createConfigArguments(Bundle arguments);

    public A getConfigArguments() {
        if (configArguments == null) {
            // requireArguments throws IllegalStateException when the fragment has no arguments, so
            // they must be set before the first call.
            configArguments = createConfigArguments(requireArguments());
        }
        return configArguments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored only on recreation; a fresh fragment keeps null here, and its first load
            // gets null.
            savedEngineState = savedInstanceState.getParcelable(STATE_ENGINE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Children stack in the order they are added: background at the bottom, the engine
        // container above it and the error container on top, all filling the parent.
        FrameLayout root = new FrameLayout(requireContext());
        View background = new View(requireContext());
        background.setId(R.id.fragment_storytelling_background_view);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        engineContainer = new FrameLayout(requireContext());
        root.addView(engineContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorContainer = new FrameLayout(requireContext());
        // Nothing in this class makes it visible, so a subclass that fills it through
        // getErrorContainer also has to show it.
        errorContainer.setVisibility(View.GONE);
        root.addView(errorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView, because loadContent adds the engine view to
        // engineContainer, which exists only from then on.
        loadContent();
    }

    /**
     * Starts a new engine over the content file, restoring the saved engine state if there is one.
     */
    public void loadContent() {
        // Releasing first stores the old engine's state in savedEngineState, so a reload resumes
        // where the previous engine stood, and removes the old view before the new one is added.
        releaseEngine();
        // setListener and setActionHandler replace whatever createConfig set, so engine callbacks
        // always reach this fragment.
        StorytellingEngine config = createConfig().newBuilder().setListener(this).setActionHandler(this).build();
        // A new DefaultPlatform on every load, though the executors it hands out are shared
        // through its static map.
        engine = new StorytellingEngineImpl(new DefaultPlatform(requireContext(), config.getContentProvider()), config);
        engineContainer.addView(engine.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the engine view is attached and before loading starts, so a subclass can add
        // views or supply a progress bar through setProgressBar for showLoading to use right
        // after.
        onEngineViewCreated();
        showLoading();
        engine.load(getContentUrl(), savedEngineState);
    }

    protected void onRetry() {
    }

    public Navigator getEngine() {
        return engine;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (engine != null) {
            // The null check covers the stretch after releaseViews has dropped the engine.
            engine.setPlayWhenReady(true);
        }
    }

    @Override
    public void onPause() {
        if (engine != null) {
            engine.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveEngineState(outState);
    }

    /**
     * Prefers the live engine's state; when that engine returns null, nothing is written. Without
     * an engine, as after onDestroyView, the state kept by releaseEngine is written instead, so it
     * survives recreation.
     */
    protected void saveEngineState(Bundle outState) {
        if (engine != null && engine.saveState() != null) {
            outState.putParcelable(STATE_ENGINE, engine.saveState());
        } else if (engine == null && savedEngineState != null) {
            outState.putParcelable(STATE_ENGINE, savedEngineState);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroys the engine before the view goes, keeping its state in savedEngineState for the
        // next onViewCreated.
        releaseViews();
        super.onDestroyView();
    }

    protected void releaseViews() {
        releaseEngine();
        onEngineViewDestroyed();
    }

    /** Drops the engine and its view; the fragment's own views stay (a retry swaps the engine only). */
    private void releaseEngine() {
        if (engine != null) {
            // A null state keeps the earlier one, so an engine destroyed before it had any state
            // does not erase what was restored.
            StorytellingState state = engine.saveState();
            if (state != null) {
                savedEngineState = state;
            }
            // Detached before destroy, so the container is left with no view of a destroyed
            // engine.
            engineContainer.removeView(engine.getView());
            engine.destroy();
            engine = null;
        }
    }

    protected void onEngineViewCreated() {
    }

    protected void onEngineViewDestroyed() {
    }

    protected boolean isLoadingIndicatorEnabled() {
        return true;
    }

    protected boolean shouldShowLoading() {
        return isLoadingIndicatorEnabled();
    }

    protected void showLoading() {
        // Does nothing until a subclass supplies a progress bar through setProgressBar, since the
        // base fragment creates none.
        if (progressBar != null && shouldShowLoading()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void hideLoadingIndicator() {
        hideLoading();
    }

    /**
     * The base version only hides the loader; the error container stays hidden unless a subclass
     * fills and shows it.
     */
    protected void showLoadError(String filename, Throwable e) {
        hideLoading();
    }

    protected FrameLayout getErrorContainer() {
        return errorContainer;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }

    protected void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    protected void onError(String filename, Throwable e) {
        // With SLF4J, a throwable passed as the last argument after the placeholders is logged
        // with its stack trace rather than put into the message.
        logger.error("Error loading {}", filename, e);
        showLoadError(filename, e);
    }

    protected void onStart(Navigator engine) {
    }

    protected void onLoaded(String filename, Navigator engine) {
    }

    protected void onAction(StorytellingAction action) {
    }

    @Override
    public void onLoading(String filename, Navigator engine) {
    }

    /**
     * The page has loaded and shows; subclasses hear of it as onLoaded, then here.
     */
    @Override
    public void onReady(Navigator engine) {
        // Nothing here hides the loading indicator; subclasses do that through
        // hideLoadingIndicator.
        onLoaded(engine.getFilename(), engine);
    }

    @Override
    public void onDestroyed(Navigator engine) {
    }

    @Override
    public void onLoadError(String filename, Exception e) {
        // Errors arriving after the fragment is detached are dropped, so no error handling runs
        // for a fragment that is no longer added.
        if (isAdded()) {
            onError(filename, e);
        }
    }

    @Override
    public void onStartPlaying(Navigator engine) {
        // onStart(Navigator) overloads Fragment.onStart(); it does not override it.
        onStart(engine);
    }

    @Override
    public void onStopPlaying(Navigator engine) {
    }

    @Override
    public void handleAction(StorytellingAction action) {
        // Every action reaches onAction; this method does not check shouldPropagate.
        onAction(action);
    }
}
