// Stand-in for the storytelling engine's page renderer (not available here).
package services;

import android.graphics.Typeface;

import com.raltalor.purple.storytellingengine.android.Navigator;

import loading.ResourceLoader;

public class ResourceProvider {
    private final ResourceLoader<Typeface> fonts;

    public ResourceProvider(Navigator engine, ResourceLoader<Typeface> fonts, AssetLoader assets) {
        this.fonts = fonts;
    }

    public Typeface getFont(String name) {
        return fonts.load(name);
    }
}
