/*
 * Tests a URL string for marker query parameters; a marker counts whenever the parameter is
 * present, even with an empty value.
 */
package urls

import android.net.Uri

/**
 * Markers of a URL that a page opens in a new window: a `purple`, `clip` or `webview` query
 * parameter asks for the in-app browser instead of action URL handling.
 */
val String.hasPurple: Boolean get() = hasMarker("purple")

val String.hasClip: Boolean get() = hasMarker("clip")

val String.hasWebview: Boolean get() = hasMarker("webview")

private fun String.hasMarker(name: String): Boolean =
    Uri.parse(this).let { it.isHierarchical && it.getQueryParameter(name) != null }
