package app.deeplink

import android.net.Uri
import java.util.regex.Pattern

/**
 * Object that contains mapping from PK Item URLs to PK Container URLs
 * @constructor Create empty Url resolver
 */
object UrlResolver {
    /**
     * Exact-match table checked before any pattern, so a key here wins even if a regex below would
     * also match it.
     */
    private val directRoutes = mapOf(
        "pkapp:action/openKiosk" to "purple://kiosk/open",
        "pkapp:action/openChannelFeed" to "purple://kiosk/feed/open",
        "pkapp:action/openSubscriptions" to "purple://kiosk/subscriptions/open",
        "pkapp:action/openBookmarks" to "purple://app/bookmarks/open",
        "pkapp:action/openFeedback" to "purple://app/feedback/mail/open",
        "pkapp:action/openAppInformation" to "purple://app/info/open",
        "pkapp:action/openSettings" to "purple://app/settings/open",
        "pkapp:action/openTOC" to "purple://content/toc/open",
        "purple://app/share_app_or_issue_or_content" to "purple://app/share_app_or_issue_or_page"
    )

    /**
     * Each key is matched against the whole URL and its single group is copied into every "(.*)"
     * of the value; a trailing ".*" in a value stays in the output text.
     */
    private val patternRoutes = mapOf(
        "pkapp:action/openIssueByID/(.*)" to "purple://kiosk/issue/(.*)/open.*",
        "pkapp:action/showDynamicContent/(.*)" to "purple://app/resource/dynamic/(.*)",
        "pkapp:action/purchase/(.*)" to "purple://kiosk/products/(.*)/purchase",
        "pkapp:action/shareContentPage/(.*)" to "purple://content/page/alias/(.*)/share",
        "pkapp:navigate/alias/(.*)" to "purple://content/page/alias/(.*)/open",
        "pkapp:navigate/index/(.*)" to "purple://content/page/index/(.*)/open"
    )

    /**
     * Returns PK Container-style URLs from URLs used in PK Item
     * @receiver can be any PK Item URL, pkapp: or pkitem:
     * @return PK Container-specific URL that corresponds to the receiver, null if the receiver is null;
     * unknown URLs are returned unchanged
     */
    @Suppress("ReturnCount", "CyclomaticComplexMethod")
    @JvmStatic
    fun String?.resolve(): String? {
        if (this == null) return null
        // First, try exact match
        directRoutes[this]?.let { return it }
        // Second try: regex
        for ((key, value) in patternRoutes) {
            // Compiled on every call and for every entry, in map order; the first full match
            // returns.
            val regex = java.util.regex.Pattern.compile(key)
            val matcher = regex.matcher(this)
            if (matcher.matches()) {
                // "(.*)" in the target URL is replaced with the value of the first group
                val group1 = matcher.group(1)
                return value.replace("(.*)", group1 ?: "")
            }
        }
        // F/e "pkitem://purple/current/bf9f8d76-a462-48ee-b025-96d740cb0e98/1.1?hideNav=1#interest1"
        val listRegex = java.util.regex.Pattern.compile("pkitem://purple/(.*)")
        val listMatcher = listRegex.matcher(this)
        if (listMatcher.matches()) {
            var newUrl: String

            // pkitem://purple/issueId/pageId?query#fragment
            val uri = Uri.parse(this)
            val segments = uri.pathSegments
            val segmentsCount = segments.size
            // issue id (first path segment)
            var part1 = if (segmentsCount > 0) segments[0] else null
            // replace ".." with "current"
            if (part1 != null && !part1.isBlank() && "..".equals(part1, true)) part1 = "current"
            // fragment
            val fragment = uri.fragment
            // query
            val query = uri.query

            // Path
            if (segmentsCount > 1) {
                val part2 = segments[1]
                // replaceFirst with a quoted pattern fills the two placeholders in order: first
                // the issue id, then the page id. Segments after the second are dropped.
                newUrl =
                    "purple://kiosk/issue/(.*)/page/(.*)/open.*"
                        .replaceFirst(Pattern.quote("(.*)").toRegex(), part1!!)
                        .replaceFirst(Pattern.quote("(.*)").toRegex(), part2)
            } else {
                // part1 is null only when the path is empty; with no issue id the URL is returned
                // unchanged.
                newUrl =
                    "purple://kiosk/issue/(.*)/open.*"
                        .replace("(.*)", part1 ?: return this)
            }
            newUrl = newUrl.replace(".*", "")
            // query
            if (!query.isNullOrBlank()) {
                // Query and fragment are appended as Uri returned them, after the path is rebuilt.
                newUrl += "?" + query
            }
            // #
            if (!fragment.isNullOrBlank()) {
                newUrl += "#" + fragment
            }
            return newUrl
        }
        // Any other URL, including pkapp: forms not in either table, is returned unchanged.
        return this
    }
}
