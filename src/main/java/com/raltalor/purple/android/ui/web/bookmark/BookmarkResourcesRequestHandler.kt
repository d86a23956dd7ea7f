package com.raltalor.purple.android.ui.web.bookmark

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.raltalor.purple.android.ui.web.WebRequestHandler
import com.raltalor.purple.android.ui.web.WebResponseUtils
import mu.KLogging as Logger
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

/**
 * A [WebRequestHandler] that handles only requests to `resource://bookmarks`.
 *
 * It is meant to handle requests for bookmark resources like `index.html`, stylesheets, JavaScripts,
 * icons and images saved in the `files/bookmarks` directory of the device.
 *
 * This handler enables local access to these resources so that web content can be rendered locally.
 */
internal class BookmarkResourcesRequestHandler(private val context: Context) : WebRequestHandler {

    /**
     * Creates a cache control header that disables storing of resources.
     *
     * @return The header that prevents the browser from storing resources.
     */
    private fun createCacheControlHeader(): Pair<String, String> {
        // Bookmark files can change on disk, so the WebView must not serve stale copies.
        return "Cache-Control" to "no-store"
    }

    /**
     * Creates an allow origin header based on the [origin].
     * We allow all origins for this request to support all web contents easily.
     *
     * @return The header for setting the allowed origins.
     */
    private fun createAllowOriginHeader(origin: String = "*"): Pair<String, String> {
        return "Access-Control-Allow-Origin" to origin
    }

    override fun canHandle(url: String): Boolean {
        // A cheap prefix test only; handleRequest does the exact scheme and host check.
        return url.startsWith("resource://bookmarks")
    }

    /**
     * Builds a response for local resource access (`resource://bookmarks`).
     *
     * Only local files inside a dedicated `files/bookmarks` directory on the device will be used to
     * populate the response. The file extension of these resources determines the content type.
     * For example: `resource://bookmarks/example/index.html` ->
     * `files/bookmarks/example/index.html`.
     *
     * @param webResourceRequest The incoming [WebResourceRequest] to `resource://bookmarks`.
     * @return A response to `webResourceRequest` or `null`. A `null` response is only expected if
     * we do not support the request for any reason. In this case other [WebRequestHandler]s will
     * have another chance of returning a response.
     */
    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        return try {
            val requestUri = webResourceRequest.url
            // requestPath is always starting with an "/" character
            val requestPath = requestUri.path
            // Rechecks scheme and host because canHandle only tests a string prefix, which would
            // also match hosts such as "bookmarksfoo".
            if (requestUri.scheme != "resource" ||
                requestUri.host != "bookmarks" ||
                requestPath.isNullOrBlank()
            ) {
                return null
            }
            // Both paths are canonicalized so that ".." segments and symbolic links are resolved
            // before the prefix check below.
            val baseRootDir = File(context.filesDir, "bookmarks").canonicalFile
            // The request path always starts with "/", but File(parent, child) still treats it as
            // relative to baseRootDir.
            val requestedFile = File(baseRootDir, requestPath).canonicalFile
            // Check if the original requested file path is a sub path of the base root path of bookmarks
            if (requestedFile.path.startsWith(baseRootDir.path + File.separator) && requestedFile.exists()) {
                val extension = requestedFile.extension
                val mimeType = WebResponseUtils.getMimeType(extension)
                // The stream is handed to the WebView, which reads and closes it; it is never
                // closed here.
                val fileInputStream = FileInputStream(requestedFile)
                val headers = mapOf(
                    createCacheControlHeader(),
                    createAllowOriginHeader(),
                )
                WebResourceResponse(mimeType, null, 200, "OK", headers, fileInputStream)
            } else {
                // A missing file or a path escaping the bookmarks directory gets a 404 rather than
                // null, so no other handler serves it.
                val inputStream = ByteArrayInputStream("".toByteArray())
                val headers = mapOf<String, String>()
                WebResourceResponse("text/plain", null, 404, "Not found", headers, inputStream)
            }
        } catch (exception: Exception) {
            // Returning null on any failure lets other handlers try the request.
            logger.error { "Error handling request: ${exception.message}" }
            null
        }
    }

    companion object : Logger()
}
