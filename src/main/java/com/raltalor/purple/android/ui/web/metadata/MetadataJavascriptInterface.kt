/*
 * Answers JavaScript metadata requests from a WebView with a sorted map merged from a
 * MetadataManager and local entries. Native code fills the local map through putMetadata, while
 * getMetadata runs inside launchWithCallback for the caller's callbackId, parses an optional key
 * filter and merges on the default dispatcher.
 */
package com.raltalor.purple.android.ui.web.metadata

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.parseAs
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import mu.KLogging as c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import metadata.MetadataManager
import params.GetMetadataParams

class MetadataJavascriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val metadataManager: MetadataManager
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * On a key clash the local value wins, because this map is on the right side of the merge.
     */
    private val metadataEntries = mutableMapOf<String, String>()

    /**
     * A null value is ignored, so any entry already stored under that key stays in place.
     */
    fun putMetadata(key: String, value: String?) {
        if (value != null) {
            metadataEntries.put(key, value)
        }
    }

    @JavascriptInterface
    fun getMetadata(callbackId: String, rawParams: String?) {
        launchWithCallback(scope, callbackId) {
            // Without params or keys every merged entry is returned, while an empty key list
            // yields an empty map.
            val params = rawParams?.let { parseAs<GetMetadataParams>(it) }
            val keys = params?.keys
            withContext(Dispatchers.Default) {
                // Restrict the merged metadata to the requested keys, if any were given
                (metadataManager.getMetadata() + metadataEntries).let { metadata ->
                    keys?.let { keysIn ->
                        metadata.filterKeys { key -> keysIn.contains(key) }
                    } ?: metadata
                }.toSortedMap()
            }
        }
    }

    companion object : c_2()
}
