// Stand-in for the storytelling engine's page renderer (not available here): the JavaScript interfaces of the page's web views (the plain page has none).
package com.raltalor.purple.storytellingengine.android.widget.webview;

import android.content.Context;

public class JavascriptManager {
    public JavascriptManager(Context context) {
    }
}
