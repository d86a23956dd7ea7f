// Stand-in for the storytelling engine's page renderer (not available here): pages change without transitions.
package com.raltalor.purple.storytellingengine.android.widget.stage.transition;

public class TransitionManager {
}
