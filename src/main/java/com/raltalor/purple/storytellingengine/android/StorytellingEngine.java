/*
 * Holds the settings one engine runs with, built through StorytellingEngineBuilder. The
 * constructor copies the builder's interface map and handler list into unmodifiable collections,
 * so later builder changes never reach a built config, and gives each build a fresh random id, a
 * new SourceRegistry and a new StorytellingParser. newBuilder seeds a builder with every setting
 * except those three; StorytellingEngineFragment relies on that to add its own listener and action
 * handler to a subclass's config and build a new instance.
 */
package com.raltalor.purple.storytellingengine.android;

import android.webkit.WebView;

import com.raltalor.purple.storytellingengine.android.widget.webview.WebViewRequestInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import app.content.ContentProviderInterface;
import parser.SourceRegistry;
import parser.StorytellingParser;
import services.StylesheetSource;

/**
 * The immutable configuration of one engine: its content, the JavaScript interfaces and request
 * handlers of its web views, and its listener and action handler. {@link #newBuilder()} copies it.
 */
public final class StorytellingEngine {
    /**
     * How content is sized to the engine's view; the builder starts at FIT.
     */
    public enum ContentFitStrategy {
        FIT, FILL
    }

    private final String id;
    private final String issueId;
    private final ContentProviderInterface contentProvider;
    /**
     * Maps a JavaScript interface name to a factory that takes the WebView, so the exposed object
     * can be made for that particular web view.
     */
    private final Map<String, Function<WebView, Object>> javascriptInterfaces;
    private final List<WebViewRequestInterceptor> requestHandlers;
    private final boolean debuggable;
    private final ContentFitStrategy contentFitStrategy;
    /**
     * A resource id that stays 0 unless setConfigResource is called, since the builder leaves it
     * at the int default; dragIndicatorViewId follows the same rule.
     */
    private final int configResource;
    private final int dragIndicatorViewId;
    private final EngineListener listener;
    private final ActionHandler actionHandler;
    private final SourceRegistry registry;
    private final StorytellingParser parser;

    private StorytellingEngine(StorytellingEngineBuilder builder) {
        // Random per build, so two configs built from one builder, or a copy made through
        // newBuilder, get different ids.
        id = UUID.randomUUID().toString();
        issueId = builder.issueId;
        contentProvider = builder.contentProvider;
        // The LinkedHashMap copy keeps the order in which names were added, and the unmodifiable
        // wrapper makes any change through the getter throw; only the map is copied, so the
        // factory objects are shared with the builder.
        javascriptInterfaces = Collections.unmodifiableMap(new LinkedHashMap<>(builder.javascriptInterfaces));
        // The same copy rule holds for the request handlers, kept in the order addRequestHandler
        // was called.
        requestHandlers = Collections.unmodifiableList(new ArrayList<>(builder.requestHandlers));
        debuggable = builder.debuggable;
        contentFitStrategy = builder.contentFitStrategy;
        configResource = builder.configResource;
        dragIndicatorViewId = builder.dragIndicatorViewId;
        listener = builder.listener;
        actionHandler = builder.actionHandler;
        // Made anew on every build and never taken over by a builder, so a config rebuilt through
        // newBuilder works with its own registry and parser.
        registry = new SourceRegistry();
        parser = new StorytellingParser();
    }

    /**
     * The copy carries listener and action handler too, so setting them again on it replaces the
     * earlier ones.
     */
    public StorytellingEngineBuilder newBuilder() {
        return new StorytellingEngineBuilder(this);
    }

    public String getId() { return id; }
    public String getIssueId() { return issueId; }
    public ContentProviderInterface getContentProvider() { return contentProvider; }
    public Map<String, Function<WebView, Object>> getJavascriptInterfaces() { return javascriptInterfaces; }
    public List<WebViewRequestInterceptor> getRequestHandlers() { return requestHandlers; }
    public boolean isDebuggable() { return debuggable; }
    public ContentFitStrategy getContentFitStrategy() { return contentFitStrategy; }
    public int getConfigResource() { return configResource; }
    public int getDragIndicatorViewId() { return dragIndicatorViewId; }
    public EngineListener getListener() { return listener; }
    public ActionHandler getActionHandler() { return actionHandler; }
    public SourceRegistry getRegistry() { return registry; }
    public StorytellingParser getParser() { return parser; }

    /**
     * The engine's own stylesheet rules: none beyond the platform's.
     */
    public StylesheetSource getStylesheetSource() { return null; }

    /**
     * Each setter returns the builder for chaining, and build can be called repeatedly, each call
     * yielding an independent config with its own id.
     */
    public static final class StorytellingEngineBuilder {
        private String issueId;
        private ContentProviderInterface contentProvider;
        private final Map<String, Function<WebView, Object>> javascriptInterfaces = new LinkedHashMap<>();
        private final List<WebViewRequestInterceptor> requestHandlers = new ArrayList<>();
        private boolean debuggable;
        private ContentFitStrategy contentFitStrategy = ContentFitStrategy.FIT;
        private int configResource;
        private int dragIndicatorViewId;
        private EngineListener listener;
        private ActionHandler actionHandler;

        public StorytellingEngineBuilder() {
        }

        /**
         * Package-private, so outside code copies a config only through newBuilder; entries are
         * copied one by one, so edits here leave the source config unchanged.
         */
        StorytellingEngineBuilder(StorytellingEngine config) {
            issueId = config.issueId;
            contentProvider = config.contentProvider;
            javascriptInterfaces.putAll(config.javascriptInterfaces);
            requestHandlers.addAll(config.requestHandlers);
            debuggable = config.debuggable;
            contentFitStrategy = config.contentFitStrategy;
            configResource = config.configResource;
            dragIndicatorViewId = config.dragIndicatorViewId;
            listener = config.listener;
            actionHandler = config.actionHandler;
        }

        public StorytellingEngineBuilder setIssueId(String issueId) { this.issueId = issueId; return this; }
        public StorytellingEngineBuilder setContentProvider(ContentProviderInterface contentProvider) { this.contentProvider = contentProvider; return this; }
        /**
         * Adding a name twice keeps its first position in the map while the later factory replaces
         * the earlier one.
         */
        public StorytellingEngineBuilder addJavaScriptInterface(String name, Function<WebView, Object> factory) { javascriptInterfaces.put(name, factory); return this; }
        /**
         * Handlers are appended in call order and duplicates are kept.
         */
        public StorytellingEngineBuilder addRequestHandler(WebViewRequestInterceptor handler) { requestHandlers.add(handler); return this; }
        public StorytellingEngineBuilder setDebuggable(boolean debuggable) { this.debuggable = debuggable; return this; }
        public StorytellingEngineBuilder setContentFitStrategy(ContentFitStrategy strategy) { this.contentFitStrategy = strategy; return this; }
        public StorytellingEngineBuilder setConfigResource(int configResource) { this.configResource = configResource; return this; }
        public StorytellingEngineBuilder setDragIndicatorViewId(int viewId) { this.dragIndicatorViewId = viewId; return this; }
        public StorytellingEngineBuilder setListener(EngineListener listener) { this.listener = listener; return this; }
        public StorytellingEngineBuilder setActionHandler(ActionHandler actionHandler) { this.actionHandler = actionHandler; return this; }

        /**
         * The builder stays usable after this, and a later change to it does not alter configs
         * already built.
         */
        public StorytellingEngine build() {
            return new StorytellingEngine(this);
        }
    }
}
