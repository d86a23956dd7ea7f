/*
 * Host callbacks for one engine's life; StorytellingEngineFragment turns onReady into onLoaded and
 * onStartPlaying into onStart, and passes onLoadError to onError only while it is added.
 */
package com.raltalor.purple.storytellingengine.android;

/**
 * Told about an engine's loading, readiness, playback, failure and end.
 */
public interface EngineListener {
    void onLoading(String filename, Navigator engine);

    void onReady(Navigator engine);

    void onDestroyed(Navigator engine);

    void onLoadError(String filename, Exception e);

    void onStartPlaying(Navigator engine);

    void onStopPlaying(Navigator engine);
}
