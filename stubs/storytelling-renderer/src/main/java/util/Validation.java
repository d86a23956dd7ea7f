// Stand-in for the storytelling engine's page renderer (not available here): an empty page file is not a page.
package util;

import com.raltalor.purple.storytellingengine.android.StorytellingParserException;

import source.StorytellingSource;

public final class Validation {
    private Validation() {
    }

    public static void validate(StorytellingSource source) throws StorytellingParserException {
        if (source.getData().length == 0) {
            throw new StorytellingParserException("Empty storytelling file: " + source.getFilename());
        }
    }
}
