/*
 * Maps each bundle id to one XarSource, built from the manager's request factory and the shared
 * OkHttpClient. Later calls for the same id get the same source until clear() empties the map.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.downloads.ClearXarSourceCacheMessage
import com.raltalor.xar.XarSource
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient

/**
 * Keeps one XAR source per bundle, so an archive's table of contents is read once for indexing
 * and for the downloads of its entries.
 */
class XarCache(private val manager: AndroidContentManager, private val okHttpClient: OkHttpClient) {
    private val sources = ConcurrentHashMap<String, XarSource>()

    /**
     * The key is the bundle id alone, so a changed URL for the same id is not picked up until
     * clear(). With no request factory set, checkNotNull throws IllegalStateException and nothing
     * is stored.
     */
    fun getOrCreateXarSource(bundle: PackageBundle): XarSource =
        sources.getOrPut(bundle.id) {
            val url = checkNotNull(manager.requestFactory) { "No request factory set" }.createRequest(bundle)
            XarSource(okHttpClient, url, PurpleXarTocParser())
        }

    fun clear() {
        AndroidContentManager.logger.debug(ClearXarSourceCacheMessage)
        sources.clear()
    }
}
