// Stand-in for the storytelling engine's page renderer (not available here).
package com.raltalor.purple.storytellingengine.android.widget;

import android.view.View;

public abstract class AbstractWidgetController<D extends WidgetDescriptor, V extends View> {
    public interface LoadCallback {
        void onLoaded();
    }

    private final D descriptor;

    protected AbstractWidgetController(D descriptor) {
        this.descriptor = descriptor;
    }

    public D getDescriptor() {
        return descriptor;
    }

    /**
     * The model the widget shows.
     */
    public abstract Object getModel();
}
