/*
 * Serves subtitle cues from a parsed node tree. It captures a fixed array of event times once at
 * construction and hands cue lookups for a given time to the root node, together with the image,
 * style and region maps.
 */
package app.subtitle;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TtmlSubtitle implements Subtitle {

    private final long[] eventTimes;
    private final TtmlNode ttmlNode;
    private final Map<String, TtmlStyle> styles;
    private final Map<String, TtmlImage> images;
    private final Map<String, String> regions;

    public TtmlSubtitle(TtmlNode root, Map<String, TtmlImage> imageMap, Map<String, TtmlStyle> globalStyles,
                        Map<String, String> globalRegions) {
        ttmlNode = root;
        // Style and region maps are kept exactly as passed, with no copy and no null check.
        styles = globalStyles;
        regions = globalRegions;
        // A null image map becomes an empty map, so later lookups never receive null; a supplied
        // map is wrapped read-only, so this class cannot change it.
        images = imageMap != null ? Collections.unmodifiableMap(imageMap) : Collections.<String, TtmlImage>emptyMap();
        // Event times are fetched once here, and the getters below index into this array, so valid
        // indices run from 0 to getEventTimeCount() - 1.
        eventTimes = root.j();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        int index = Util.e(eventTimes, timeUs, false, false);
        // -1 when no event lies at or after timeUs
        return (index >= eventTimes.length) ? -1 : index;
    }

    @Override
    public long getEventTime(int index) {
        // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
        return eventTimes[index];
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return ttmlNode.h(timeUs, images, styles, regions);
    }

    @Override
    public int getEventTimeCount() {
        return eventTimes.length;
    }
}
