/*
 * An IOException subtype, so code that catches IOException while reading a storytelling file also
 * catches parse failures; message and cause are passed straight to it.
 */
package com.raltalor.purple.storytellingengine.android;

import java.io.IOException;

/**
 * A storytelling file that cannot be read as a page.
 */
public class StorytellingParserException extends IOException {
    public StorytellingParserException(String message) {
        super(message);
    }

    public StorytellingParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
