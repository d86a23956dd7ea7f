/*
 * Base of page actions; shouldPropagate is true unless a subclass overrides it.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * An action raised by a page; a propagating action is handed on to the page's host.
 */
public abstract class StorytellingAction {
    public boolean shouldPropagate() {
        return true;
    }
}
