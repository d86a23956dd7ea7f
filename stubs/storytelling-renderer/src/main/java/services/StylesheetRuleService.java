// Stand-in for the storytelling engine's page renderer (not available here): the page shows plainly, with no stylesheet rules applied.
package services;

import com.raltalor.purple.storytellingengine.android.StorytellingEngine;

public class StylesheetRuleService {
    public StylesheetRuleService(StylesheetSource platformSource, StorytellingEngine engine, StylesheetSource engineSource) {
    }
}
