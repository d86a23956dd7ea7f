/*
 * Supplies one fragment-created engine with the application context, named executors, images and
 * fonts, and returns itself as the ExecutorProvider. Executors live in a static map, so every
 * instance hands out the same single-thread executor for a given name, and the release callbacks
 * have nothing to free. Each image source is a new ImageSource over the content provider given at
 * construction.
 */
package com.raltalor.purple.storytellingengine.android;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.content.ContentProviderInterface;
import graphics.ImageSource;
import loading.ResourceLoader;
import services.StylesheetSource;

/**
 * The platform of one engine fragment: one background thread per executor name, images read from
 * the content's files, system fonts and no extra stylesheet.
 */
final class DefaultPlatform implements Platform, ExecutorProvider {
    private static final Map<String, ExecutorService> executors = new HashMap<>();
    private final Context context;
    private final ContentProviderInterface contentProvider;

    DefaultPlatform(Context context, ContentProviderInterface contentProvider) {
        // The application context outlives any activity, so keeping it does not hold the
        // fragment's activity in memory.
        this.context = context.getApplicationContext();
        this.contentProvider = contentProvider;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ExecutorProvider getExecutorProvider() {
        return this;
    }

    @Override
    public synchronized java.util.concurrent.Executor getExecutor(String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            // Made on the first request for a name and reused afterwards by all instances; its one
            // thread carries the name, so tasks sent under one name run one at a time in
            // submission order.
            executor = Executors.newSingleThreadExecutor(r -> new Thread(r, name));
            executors.put(name, executor);
        }
        return executor;
    }

    /**
     * The executors are shared by all engines, so nothing is released for one engine.
     */
    @Override
    public void releaseForEngine(String engineId) {
    }

    @Override
    public void unregisterFilename(String engineId) {
    }

    @Override
    public ImageSource getImageSource() {
        return new ImageSource(contentProvider);
    }

    @Override
    public StylesheetSource getStylesheetSource() {
        return null;
    }

    @Override
    public ResourceLoader<Typeface> getFontProvider() {
        // Builds a new normal-style system typeface for the family name on every lookup; nothing
        // is cached here.
        return name -> Typeface.create(name, Typeface.NORMAL);
    }
}
