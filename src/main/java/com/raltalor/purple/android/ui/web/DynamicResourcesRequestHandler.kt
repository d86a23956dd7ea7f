package com.raltalor.purple.android.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.raltalor.purple.android.resources.ResourceStore
import mu.KLogging as Logger
import java.io.ByteArrayInputStream

class DynamicResourcesRequestHandler(private val appResourcesManager: ResourceStore) : WebRequestHandler {

    override fun canHandle(url: String): Boolean {
        return url.startsWith("resource://dynamic")
    }

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        return try {
            val uri = webResourceRequest.url
            // A missing path becomes the empty string and is still looked up in the store rather
            // than rejected.
            val path = uri.path.orEmpty()
            if (uri.scheme != "resource" || uri.host != "dynamic") {
                return null
            }
            if (!appResourcesManager.exists(path)) {
                // Not found
                WebResourceResponse("text/plain", null, 404, "Not found",
                        emptyMap(), ByteArrayInputStream("".toByteArray()))
            } else {
                // If getFile returns null even though exists was true, let yields null and the
                // method returns null rather than a 404.
                appResourcesManager.getFile(path)?.let { resourceFile ->
                    val inputStream = resourceFile.inputStream()
                    // The MIME type comes from the stored file's own extension, not from the
                    // requested URL.
                    val type = getMimeType(resourceFile.extension)
                    WebResourceResponse(
                        type,
                        null,
                        200,
                        "OK",
                        mapOf(
                            cacheControlNoStore(),
                            accessControlAllowOrigin()
                        ),
                        inputStream
                    )
                }
            }
        } catch (exception: Exception) {
            logger.error { "Error handling request: ${exception.message}" }
            null
        }
    }

    companion object : Logger() {

        private fun accessControlAllowOrigin(origin: String = "*"): Pair<String, String> {
            return "Access-Control-Allow-Origin" to origin
        }

        private fun cacheControlNoStore(): Pair<String, String> {
            return "Cache-Control" to "no-store"
        }
    }
}
