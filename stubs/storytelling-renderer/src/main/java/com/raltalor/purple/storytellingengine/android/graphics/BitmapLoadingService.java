// Stand-in for the storytelling engine's page renderer (not available here).
package com.raltalor.purple.storytellingengine.android.graphics;

import android.graphics.Bitmap;

import com.raltalor.purple.storytellingengine.android.Navigator;

import java.io.IOException;

import graphics.ImageSource;

public class BitmapLoadingService {
    private final ImageSource source;

    public BitmapLoadingService(ImageSource source, Navigator engine) {
        this.source = source;
    }

    public Bitmap load(String filename) throws IOException {
        return source.load(filename);
    }
}
