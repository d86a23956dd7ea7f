/*
 * A plain bean naming a file or url to open, where to open it (Target) and how to show it (Mode),
 * plus flags. Defaults are INTERNAL, MODAL and animated; sticky, dismissable and prefetched start
 * false, and url starts null.
 */
package com.raltalor.purple.storytellingengine.android.widget.action;

/**
 * Opens a file of the content (or a url) inside or outside the page.
 */
public class STOpenFileAction extends StorytellingAction {
    public enum Target {
        INTERNAL, EXTERNAL;

        public static Target parse(String value) {
            // valueOf is case-sensitive: it throws IllegalArgumentException for an unknown name,
            // so "internal" fails, and NullPointerException for null.
            return valueOf(value);
        }
    }

    public enum Mode {
        MODAL, FULLSCREEN, OVERLAY;

        public static Mode parse(String value) {
            // Same strict enum-name parsing as Target.parse.
            return valueOf(value);
        }
    }

    private String url;
    private Target target = Target.INTERNAL;
    private Mode mode = Mode.MODAL;
    private boolean sticky;
    private boolean animated = true;
    private boolean dismissable;
    private boolean prefetched;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Target getTarget() { return target; }
    public void setTarget(Target target) { this.target = target; }
    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public boolean isSticky() { return sticky; }
    public void setSticky(boolean sticky) { this.sticky = sticky; }
    public boolean isAnimated() { return animated; }
    public void setAnimated(boolean animated) { this.animated = animated; }
    public boolean isDismissable() { return dismissable; }
    public void setDismissable(boolean dismissable) { this.dismissable = dismissable; }
    public boolean isPrefetched() { return prefetched; }
    public void setPrefetched(boolean prefetched) { this.prefetched = prefetched; }
}
