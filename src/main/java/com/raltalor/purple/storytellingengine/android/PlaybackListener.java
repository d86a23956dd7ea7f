/*
 * Unlike EngineListener's playback callbacks, these carry no Navigator or widget argument.
 */
package com.raltalor.purple.storytellingengine.android;

/**
 * Told when a widget of the stage starts or stops playing.
 */
public interface PlaybackListener {
    void onStartPlaying();

    void onStopPlaying();
}
