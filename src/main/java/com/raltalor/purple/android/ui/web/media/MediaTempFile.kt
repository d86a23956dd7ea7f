/*
 * Resolves a fixed-name file in the WebView context's cache directory; building the File creates
 * nothing on disk.
 */
package com.raltalor.purple.android.ui.web.media

import android.webkit.WebView
import java.io.File

internal class MediaTempFile(private val webView: WebView) : () -> File {

    override operator fun invoke(): File {
        return File(webView.context.cacheDir, "backgroundaudio.tmp")
    }
}
