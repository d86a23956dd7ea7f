// Stand-in for the storytelling engine's page renderer (not available here): the page files an engine has read.
package parser;

import java.util.ArrayList;
import java.util.List;

import source.StorytellingSource;

public class SourceRegistry {
    private final List<String> filenames = new ArrayList<>();

    public synchronized void register(StorytellingSource source) {
        filenames.add(source.getFilename());
    }
}
