// Stand-in for the storytelling engine's page renderer (not available here): reads a page file from the engine's content.
package com.raltalor.purple.storytellingengine.android;

import java.io.IOException;
import java.io.InputStream;

import source.StorytellingSource;

public class StorytellingLoader {
    private final Navigator engine;

    public StorytellingLoader(Navigator engine) {
        this.engine = engine;
    }

    public StorytellingSource openSource(String filename) throws IOException {
        try (InputStream in = engine.getEngineHost().getContentProvider().openStream(filename)) {
            return new StorytellingSource(filename, in.readAllBytes());
        }
    }
}
