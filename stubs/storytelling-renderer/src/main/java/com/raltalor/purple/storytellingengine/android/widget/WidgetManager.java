// Stand-in for the storytelling engine's page renderer (not available here): the widgets of the page that is shown.
package com.raltalor.purple.storytellingengine.android.widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetManager {
    private final List<AbstractWidgetController<?, ?>> widgets = new ArrayList<>();

    public void add(AbstractWidgetController<?, ?> widget) {
        widgets.add(widget);
    }

    public void reset() {
        widgets.clear();
    }
}
