// Stand-in for the storytelling engine's page renderer (not available here): a page's model, its background colour.
package model;

public class PageModel {
    public static class Background {
        private final String color;

        public Background(String color) {
            this.color = color;
        }

        public String getColor() { return color; }
    }

    private final Background background;

    public PageModel(Background background) {
        this.background = background;
    }

    public Background getBackground() { return background; }
}
