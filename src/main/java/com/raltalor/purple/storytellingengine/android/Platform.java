/*
 * DefaultPlatform implements this for fragment-hosted engines, returning itself as the executor
 * provider, a new ImageSource on each call and null for the stylesheet source.
 */
package com.raltalor.purple.storytellingengine.android;

import android.content.Context;
import android.graphics.Typeface;

import graphics.ImageSource;
import loading.ResourceLoader;
import services.StylesheetSource;

/**
 * What the engines of one host share: the context, executors, images, stylesheets and fonts.
 */
public interface Platform {
    Context getContext();

    ExecutorProvider getExecutorProvider();

    void unregisterFilename(String engineId);

    ImageSource getImageSource();

    StylesheetSource getStylesheetSource();

    ResourceLoader<Typeface> getFontProvider();
}
