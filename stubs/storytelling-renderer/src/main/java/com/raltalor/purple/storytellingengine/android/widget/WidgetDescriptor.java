// Stand-in for the storytelling engine's page renderer (not available here).
package com.raltalor.purple.storytellingengine.android.widget;

public class WidgetDescriptor {
    private final String id;

    public WidgetDescriptor(String id) {
        this.id = id;
    }

    public String getId() { return id; }
}
