/*
 * Runs one storytelling document. load moves the engine from UNLOADED to LOADING and starts a
 * LoadTask on an executor, which fills the shared services map, opens and validates the source,
 * parses it into a root Stage and prepares it. On success onRootStageLoaded mounts the stage's
 * view and starts or restores it, and the stage's load callback moves the engine to READY; on
 * failure onLoadFailed returns it to UNLOADED so load can be called again. setState reports
 * transitions to the host's listener, and destroy tears down the task, stage, view and services
 * and ends in DESTROYED.
 */
package com.raltalor.purple.storytellingengine.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.raltalor.purple.storytellingengine.android.graphics.BitmapLoadingService;
import com.raltalor.purple.storytellingengine.android.view.StorytellingView;
import com.raltalor.purple.storytellingengine.android.widget.AbstractWidgetController;
import com.raltalor.purple.storytellingengine.android.widget.WidgetDescriptor;
import com.raltalor.purple.storytellingengine.android.widget.WidgetManager;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.stage.Stage;
import com.raltalor.purple.storytellingengine.android.widget.stage.transition.TransitionManager;
import com.raltalor.purple.storytellingengine.android.widget.webview.JavascriptManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import loading.ResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import services.AssetLoader;
import services.ResourceProvider;
import services.StylesheetRuleService;
import source.StorytellingSource;
import util.AsyncTaskBase;
import util.ThreadAssertions;
import util.Validation;

@SuppressWarnings("WeakerAccess")
public final class StorytellingEngineImpl implements Navigator, PlaybackListener {
    private static final Logger logger = LoggerFactory.getLogger(StorytellingEngineImpl.class);

    /**
     * Background loader for one file, holding a strong reference to the engine; onSuccess and
     * onError forward to onRootStageLoaded and onLoadFailed, while onInterrupted only logs.
     */
    private static class LoadTask extends AsyncTaskBase<Void, Void, Stage> {
        private static final Logger logger = LoggerFactory.getLogger(LoadTask.class);
        private final StorytellingEngineImpl engine;
        private final String filename;

        LoadTask(StorytellingEngineImpl engine, String filename) {
            this.engine = engine;
            this.filename = filename;
        }

        @Override
        public Stage performInBackground(Void... params) throws IOException {
            // A task cancelled before it starts returns null, and onSuccess ignores a null result,
            // so a cancelled load leaves the engine's state untouched.
            if (isCancelled()) {
                logger.debug("Loading of {} cancelled", filename);
                return null;
            }

            // Services must exist before the lookup below; initServices fills the map only when it
            // is empty, so a repeated call is harmless.
            engine.initServices();

            StorytellingLoader loader = engine.getService("storytellingLoader");
            if (loader == null) {
                throw new IllegalStateException("No StorytellingLoader available");
            }
            StorytellingSource source = loader.openSource(filename);
            Validation.validate(source);

            StorytellingEngine engineHost = engine.getEngineHost();
            engineHost.getRegistry().register(source);

            // Parsing starts with no parent, and the top-level result is cast to Stage, so a
            // document whose root is another widget type fails here with a ClassCastException.
            Stage rootStage = (Stage) engineHost.getParser().parse(engine, source, null);

            // A null parse result is turned into a parser error rather than returned, because
            // onSuccess would read a null result as a cancelled load.
            if (rootStage == null) {
                throw new StorytellingParserException("No root stage");
            }
            rootStage.prepare();
            return rootStage;
        }

        @Override
        protected void onInterrupted(Exception e) {
            logger.info("onInterrupted");
        }

        @Override
        protected void onSuccess(Stage result) {
            if (result != null) {
                engine.onRootStageLoaded(result);
            }
        }

        /**
         * onLoadFailed clears the filename and pending task, resets the state to UNLOADED and
         * sends onLoadError to the listener.
         */
        @Override
        protected void onError(Exception e) {
            logger.error("Error loading stxml {}: {}", filename, e.getMessage());
            engine.onLoadFailed(filename, e);
        }
    }

    private final WidgetManager widgetManager = new WidgetManager();
    /**
     * Service instances keyed by fixed ids; the map is synchronized because initServices and
     * getService run on the load executor while destroy clears it on the main thread.
     */
    private final Map<String, Object> services = Collections.synchronizedMap(new HashMap<>());
    private final Platform platform;
    private final StorytellingEngine engineHost;
    private final TransitionManager transitionManager;
    private final StorytellingLog log;
    private final StorytellingView view;
    /**
     * Controllers keyed by their descriptor id; registering a second controller with the same id
     * replaces the first.
     */
    private final Map<String, AbstractWidgetController<? extends WidgetDescriptor, ? extends View>> widgetControllers;
    private Stage rootStage;
    private boolean playWhenReady;
    private LoadTask loadTask;
    private enum EngineState {
        UNLOADED,
        LOADING,
        READY,
        DESTROYED
    }
    private EngineState engineState = EngineState.UNLOADED;
    private String storytellingFilename;
    /**
     * State passed to load; when present the root stage is restored from it instead of started
     * fresh.
     */
    private StorytellingState initialState;

    StorytellingEngineImpl(Platform platform, StorytellingEngine engineHost) {
        this.platform = platform;
        this.engineHost = engineHost;
        transitionManager = new TransitionManager();
        log = new StorytellingLog();
        view = new StorytellingView(platform.getContext(), this);
        widgetControllers = new HashMap<>();
    }

    private void markReady() {
        setState(EngineState.READY);
    }

    /**
     * Returns null until a root stage has loaded; otherwise the stage writes its state into a
     * fresh StorytellingState.
     */
    @Override
    public StorytellingState saveState() {
        if (rootStage != null) {
            StorytellingState result = new StorytellingState();
            rootStage.saveState(result);
            return result;
        }
        return null;
    }

    @Override
    public Stage getRootStage() {
        return rootStage;
    }
    @Override
    public boolean isReady() {
        return engineState == EngineState.READY;
    }

    /**
     * Calls setState(READY) on every start, but setState fires onReady only when leaving LOADING,
     * so a stage that starts playing before its load callback still yields a single onReady.
     */
    @Override
    public void onStartPlaying() {
        logger.info("[{}] onWidgetStartPlaying", storytellingFilename);
        setState(EngineState.READY);
        engineHost.getListener().onStartPlaying(this);
    }

    @Override
    public void registerController(AbstractWidgetController<? extends WidgetDescriptor, ? extends View> controller) {
        widgetControllers.put(controller.getDescriptor().getId(), controller);
    }

    /**
     * Returns null for an unknown id, which covers every id before initServices has run and after
     * destroy has cleared the map; the cast is unchecked, so a wrong T fails at the caller.
     */
    @Override
    public <T> T getService(String serviceId) {
        if (!services.containsKey(serviceId)) {
            return null;
        }

        //noinspection unchecked
        return (T)services.get(serviceId);
    }

    /**
     * Before the root stage exists the flag is only stored in the field; onRootStageLoaded applies
     * it once the stage is mounted.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        ThreadAssertions.assertMainThread();

        logger.trace("[{}] setPlayWhenReady {} -> {}", storytellingFilename, this.playWhenReady, playWhenReady);

        this.playWhenReady = playWhenReady;
        if (rootStage != null) {
            rootStage.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Each step is guarded so destroy works at any point: while loading, the task is cancelled
     * with interruption; once loaded, the stage is paused, released and unhooked from this
     * listener.
     */
    @Override
    public void destroy() {
        ThreadAssertions.assertMainThread();

        logger.trace("[{}] destroy", storytellingFilename);

        if (platform != null) {
            platform.getExecutorProvider().releaseForEngine(getEngineHost().getId());
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (rootStage != null) {
            rootStage.pause();
            rootStage.release();
            rootStage.removeListener(this);
        }

        if (view != null) {
            view.removeAllViews();
        }

        if (engineHost != null) {
            String engineId = engineHost.getId();
            if (platform != null) {
                platform.unregisterFilename(engineId);
            }
        }

        // After services are cleared getService returns null; the state becomes DESTROYED last, so
        // onDestroyed fires after teardown is done.
        services.clear();
        setState(EngineState.DESTROYED);
    }

    @Override
    public WidgetManager getWidgetManager() {
        return widgetManager;
    }

    @Override
    public ExecutorProvider getExecutorProvider() {
        return platform.getExecutorProvider();
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public String getFilename() {
        return storytellingFilename;
    }

    @Override
    public boolean isDestroyed() {
        return engineState == EngineState.DESTROYED;
    }

    @Override
    public StorytellingLog getLog() {
        return log;
    }

    @Override
    public StorytellingEngine getEngineHost() {
        return engineHost;
    }

    @Override
    public StorytellingView getView() {
        return view;
    }

    /**
     * Only valid from UNLOADED, meaning a fresh engine or one whose previous load failed; calling
     * it while LOADING, READY or DESTROYED throws.
     */
    @Override
    public void load(String filename, StorytellingState initialState) {
        ThreadAssertions.assertMainThread();

        if (engineState != EngineState.UNLOADED) {
            throw new IllegalStateException("Cannot load engine with state: " + engineState);
        }
        this.storytellingFilename = filename;
        this.initialState = initialState;
        setState(EngineState.LOADING);
        loadTask = new LoadTask(this, filename);

        // The task runs on the executor named LoadPageExecutorThread from the platform's executor
        // provider, which destroy later releases by the host's id.
        loadTask.executeOnExecutor(getExecutorProvider().getExecutor("LoadPageExecutorThread"));
    }

    @Override
    public TransitionManager getTransitionManager() {
        return transitionManager;
    }

    @Override
    public void onStopPlaying() {
        logger.info("[{}] onWidgetStopPlaying", storytellingFilename);
        engineHost.getListener().onStopPlaying(this);
    }

    @Override
    public String toString() {
        return String.format("StorytellingEngineImpl{mStorytellingFilename='%s'}", storytellingFilename);
    }

    /**
     * Returns true when the host has an action handler and the action was passed to it, false when
     * there is no handler.
     */
    public boolean handleAction(StorytellingAction action) {
        ActionHandler actionHandler = engineHost.getActionHandler();
        if (actionHandler != null) {
            actionHandler.handleAction(action);
            return true;
        }
        return false;
    }

    /**
     * Checks and fills the map while holding the synchronized map's own lock, so concurrent
     * callers create each service once; a non-empty map is left as it is.
     */
    void initServices() {
        synchronized (services) {
            if (services.isEmpty()) {
                Context context = platform.getContext();
                StorytellingEngine engine = getEngineHost();

                services.put("bitmapLoadingService", new BitmapLoadingService(platform.getImageSource(), this));
                services.put("storytellingLoader", new StorytellingLoader(this));
                services.put("stylesheetRuleService", new StylesheetRuleService(platform.getStylesheetSource(),
                        engine, engine.getStylesheetSource()));

                ResourceLoader<Typeface> fontProvider = platform.getFontProvider();
                AssetLoader assetLoader = new AssetLoader(context.getAssets());
                services.put("resourceProvider", new ResourceProvider(this, fontProvider, assetLoader));
                services.put("javascriptManager", new JavascriptManager(platform.getContext()));
            }
        }
    }

    /**
     * Resetting to UNLOADED lets the caller retry load; setState has no UNLOADED case, so
     * onLoadError is the only event sent.
     */
    void onLoadFailed(String filename, Exception e) {
        storytellingFilename = null;
        loadTask = null;
        setState(EngineState.UNLOADED);
        EngineListener listener = engineHost.getListener();
        if (listener != null) {
            listener.onLoadError(filename, e);
        }
    }

    /**
     * Notifies the host's listener on each entry to LOADING or DESTROYED, and on READY only when
     * coming from LOADING; with no listener the state still changes. Example: load gives LOADING
     * and onLoading, the stage callback gives READY and onReady, and a later onStartPlaying gives
     * READY again with no event.
     */
    void setState(EngineState newState) {
        EngineState oldState = engineState;
        engineState = newState;
        EngineListener listener = engineHost.getListener();
        if (listener != null) {
            switch (newState) {
                case LOADING:
                    listener.onLoading(storytellingFilename, this);
                    break;
                case READY:
                    if (oldState == EngineState.LOADING) {
                        listener.onReady(this);
                    }
                    break;
                case DESTROYED:
                    listener.onDestroyed(this);
                    break;
            }
        }
    }

    /**
     * Resets the widget manager before the stage's widgets attach, then mounts the stage's view
     * inside the engine's view.
     */
    void onRootStageLoaded(Stage rootStage) {
        widgetManager.reset();
        this.rootStage = rootStage;
        rootStage.setEngine(this);
        View stageView = rootStage.createView(view);
        view.addView(stageView);

        // The stage calls this back once start or restore completes, and that is what moves the
        // engine to READY.
        AbstractWidgetController.LoadCallback callback = () -> markReady();
        if (initialState != null) {
            rootStage.restore(initialState, callback);
        } else {
            rootStage.start(callback);
        }

        // Applies any play flag set while loading; clearing loadTask marks that no load is
        // pending, so destroy will not cancel a finished task.
        rootStage.setPlayWhenReady(playWhenReady);
        loadTask = null;
    }
}
