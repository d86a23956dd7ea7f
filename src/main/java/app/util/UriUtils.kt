/*
 * Works on URL strings without building Uri objects, except where the platform Uri is passed in.
 * Two patterns find a leading scheme, a letter followed by letters, digits, '+', '.' or '-' and
 * then a colon; the second also takes an optional '//' authority up to the next '/', '?' or '#'.
 * stripScheme and normalize use these patterns to split off the part before the path. The
 * remaining helpers cut at '/', '?' and '#' directly or match the host.
 */
package app.util

import android.net.Uri

/**
 * String helpers for the URLs the app handles: content file names that may carry a scheme,
 * content and thumbnail URLs, and action URLs that may name this or another app's bundle id.
 */
object UriUtils {
    private val SCHEME = Regex("^[A-Za-z][A-Za-z0-9+.-]*:")

    private val SCHEME_AND_AUTHORITY = Regex("^[A-Za-z][A-Za-z0-9+.-]*:(//[^/?#]*)?")

    /**
     * The name without its scheme and the slashes after it, so "file:///images/a.jpg" and
     * "stcontent://images/a.jpg" give "images/a.jpg". A name without a scheme is returned as is.
     */
    @JvmStatic
    fun stripScheme(url: String): String {
        val scheme = SCHEME.find(url) ?: return url
        // range.last is the colon, so the substring starts just after it; every leading slash
        // after that is then dropped, whether there are two, three or none.
        return url.substring(scheme.range.last + 1).trimStart('/')
    }

    /**
     * Resolves "." and ".." segments and repeated slashes in the path of [url]; the scheme,
     * authority, query and fragment are kept as they are. "a/./b/../c.html" gives "a/c.html".
     */
    @JvmStatic
    fun normalize(url: String): String {
        // The query or fragment is cut off first, so slashes or dots inside it are never treated
        // as path segments; when neither is present, the whole url is the path part.
        val suffixStart = url.indexOfFirst { it == '?' || it == '#' }.let { if (it < 0) url.length else it }
        val beforeSuffix = url.substring(0, suffixStart)
        // Without a scheme nothing is kept as a prefix, and the whole text before the suffix
        // becomes the path.
        val prefixEnd = SCHEME_AND_AUTHORITY.find(beforeSuffix)?.let { it.range.last + 1 } ?: 0
        val path = beforeSuffix.substring(prefixEnd)
        val absolute = path.startsWith("/")
        val segments = ArrayList<String>()
        for (segment in path.split('/')) {
            when {
                segment.isEmpty() || segment == "." -> Unit
                // A '..' cancels the segment before it unless that segment is itself a kept '..',
                // so the relative "../../a" stays as it is.
                segment == ".." && segments.isNotEmpty() && segments.last() != ".." -> segments.removeAt(segments.size - 1)
                // ".." above the root of an absolute path stays at the root.
                segment == ".." && absolute -> Unit
                else -> segments.add(segment)
            }
        }
        val lastSegment = path.substringAfterLast('/')
        // A path that ends in '/', '.' or '..' names a directory, so "a/b/.." gives "a/" and not
        // "a"; when no segments are left there is nothing to append to, and "a/.." gives an empty
        // path.
        val trailingSlash = segments.isNotEmpty() && (path.endsWith("/") || lastSegment == "." || lastSegment == "..")
        val normalizedPath = (if (absolute) "/" else "") + segments.joinToString("/") + (if (trailingSlash) "/" else "")
        return beforeSuffix.substring(0, prefixEnd) + normalizedPath + url.substring(suffixStart)
    }

    /** The last path segment of [url], without query or fragment: "a/b/thumb.jpg?v=2" gives "thumb.jpg". */
    @JvmStatic
    fun getFileName(url: String): String {
        // The fragment is removed before the query, so "a/b.jpg#x?y" gives "b.jpg"; a url that
        // ends in '/' gives an empty name.
        return url.substringBefore('#').substringBefore('?').substringAfterLast('/')
    }

    /**
     * The host of [uri] when it names another app's bundle id (it holds a dot), so the URL is to
     * be opened by that app; null for the app's own route hosts such as "kiosk", "app" and
     * "content" in "purple://kiosk/open", and for web pages, which the in-app browser opens.
     */
    @JvmStatic
    fun getUriHost(uri: Uri): String? {
        // A missing scheme compares as unequal here and falls through to the host check.
        if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) return null
        // A URL with no host, such as "mailto:x", also gives null.
        return uri.host?.takeIf { it.contains('.') }
    }

    /**
     * Removes this app's own [bundleId] where it stands as the host, with the slash after it:
     * "purple://com.example.app/kiosk/open" gives "purple://kiosk/open". Case is ignored, as for
     * hosts; any other URL is returned as is.
     */
    @JvmStatic
    fun removeBundleId(url: String, bundleId: String): String {
        if (bundleId.isEmpty()) return url
        // The id must be followed by '/', '?', '#' or the end, so a longer host that only starts
        // with the id is left alone; only the slash is consumed, and a query or fragment stays.
        val hostIsBundleId = Regex("://" + Regex.escape(bundleId) + "(/|(?=[?#])|$)", RegexOption.IGNORE_CASE)
        // Only the first matching host is replaced.
        return hostIsBundleId.replaceFirst(url, "://")
    }

    /** Appends each of [queryParameters] to the query of [uriBuilder], after any already there. */
    @JvmStatic
    fun appendQueryParameters(uriBuilder: Uri.Builder, queryParameters: Map<String, String>): Uri.Builder {
        for ((key, value) in queryParameters) {
            // The builder encodes each key and value; an existing parameter with the same key is
            // kept and the new value is added beside it, in the map's iteration order.
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder
    }
}
