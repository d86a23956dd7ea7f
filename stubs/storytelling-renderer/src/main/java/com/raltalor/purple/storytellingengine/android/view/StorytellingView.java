// Stand-in for the storytelling engine's page renderer (not available here): the view an engine draws its stage into.
package com.raltalor.purple.storytellingengine.android.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.raltalor.purple.storytellingengine.android.Navigator;

public class StorytellingView extends FrameLayout {
    public StorytellingView(Context context, Navigator engine) {
        super(context);
    }
}
