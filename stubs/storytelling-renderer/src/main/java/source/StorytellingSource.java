// Stand-in for the storytelling engine's page renderer (not available here): the bytes of one page file.
package source;

public class StorytellingSource {
    private final String filename;
    private final byte[] data;

    public StorytellingSource(String filename, byte[] data) {
        this.filename = filename;
        this.data = data;
    }

    public String getFilename() { return filename; }

    public byte[] getData() { return data; }
}
