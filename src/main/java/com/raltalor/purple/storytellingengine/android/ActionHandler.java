/*
 * Single callback for widget actions; StorytellingEngineFragment implements it and passes every
 * action to its onAction hook.
 */
package com.raltalor.purple.storytellingengine.android;

import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

/**
 * Handles the actions that a page's widgets raise.
 */
public interface ActionHandler {
    void handleAction(StorytellingAction action);
}
