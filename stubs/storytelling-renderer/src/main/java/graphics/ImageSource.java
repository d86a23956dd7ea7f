// Stand-in for the storytelling engine's page renderer (not available here): images read from the content's files.
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.content.ContentProviderInterface;

public class ImageSource {
    private final ContentProviderInterface content;

    public ImageSource(ContentProviderInterface content) {
        this.content = content;
    }

    public Bitmap load(String filename) throws IOException {
        try (InputStream in = content.openStream(filename)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
