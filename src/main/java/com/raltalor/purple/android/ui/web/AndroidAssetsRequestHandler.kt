package com.raltalor.purple.android.ui.web

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import mu.KLogging as Logger

class AndroidAssetsRequestHandler(private val context: Context) : WebRequestHandler {

    override fun canHandle(url: String): Boolean {
        return url.startsWith("resource://assets")
    }

    override fun handleRequest(webResourceRequest: WebResourceRequest): WebResourceResponse? {
        return try {
            val uri = webResourceRequest.url
            val path = uri.path
            if (uri.scheme != "resource"
                || uri.host != "assets"
                || path.isNullOrBlank()) {
                return null
            }
            // Drops the leading slash, so "/js/app.js" becomes "js/app.js", the relative form the
            // asset manager opens.
            val assetPath = path.substringAfter("/")
            val inputStream = context.assets.open(assetPath)
            // The extension is taken from the text after the last dot, so "/js/app.js" gives "js".
            val type = getMimeType(path.substringAfterLast("."))
            WebResourceResponse(
                type,
                null,
                200,
                "OK",
                mapOf(
                    cacheControlNoStore(),
                    accessControlAllowOrigin()
                ),
                inputStream)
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
