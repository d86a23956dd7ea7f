// Stand-in for the storytelling engine's page renderer (not available here).
package services;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {
    private final AssetManager assets;

    public AssetLoader(AssetManager assets) {
        this.assets = assets;
    }

    public InputStream open(String path) throws IOException {
        return assets.open(path);
    }
}
