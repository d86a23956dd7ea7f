// Stand-in for the storytelling engine's page renderer (not available here).
package com.raltalor.purple.storytellingengine.android.widget.stage;

public enum JumpToElementAlignment {
    TOP, CENTER, BOTTOM
}
