package com.raltalor.purple.android.ui.web

import android.webkit.MimeTypeMap

/**
 * Header pair allowing any origin unless a specific one is given.
 */
fun accessControlAllowOrigin(origin: String = "*") = "Access-Control-Allow-Origin" to origin

fun cacheControlNoStore() = "Cache-Control" to "no-store"

// Resolves the MIME type for a file extension, with fallbacks for script and JSON files.
val String.mimeType: String
    get() {
        // The platform lookup wins; the fallbacks apply only when it has no entry, e.g. "json"
        // unknown gives "application/json", "xyz" gives "application/octet-stream".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(this) ?: when (this) {
            "js" -> "application/javascript"
            "json" -> "application/json"
            else -> "application/octet-stream"
        }
    }

@JvmName("mimeTypeOf")
fun getMimeType(extension: String): String = extension.mimeType

object WebResponseUtils {
    @JvmStatic
    fun getMimeType(extension: String): String = extension.mimeType
}
