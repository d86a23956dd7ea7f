/*
 * Turns kiosk "open issue" URIs into the page and optional element that the kiosk should show
 * first. parseKioskUri matches the whole URI string against the two issue patterns. A page link
 * goes through buildPageInfo, which reads the page segment as an alias, an index or a plain id. An
 * issue-only link goes through buildElementPageInfo, which yields a result only when the URI has a
 * fragment. Both paths use parseElementInfo to read the fragment and the "align" query value.
 */
package com.raltalor.purple.android

import android.net.Uri
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.OpenContentParams.InitialPageInfo.InitialElementInfo
import java.util.regex.Matcher
import java.util.regex.Pattern

object KioskUriParser {

    private val issuePattern = Pattern.compile("purple://kiosk/issue/(.*)/open.*")
    /**
     * Group 2 is whatever lies between "/page/" and "/open"; buildPageInfo then tells aliases,
     * indexes and ids apart.
     */
    private val issuePagePattern = Pattern.compile("purple://kiosk/issue/(.*)/page/(.*)/open.*")
    private val aliasPattern = Pattern.compile("^alias/(.+)$")
    private val indexPattern = Pattern.compile("^index/(\\d+)$")

    private fun parseElementInfo(uri: Uri): InitialElementInfo? {
        val fragment = uri.fragment
        // No element is targeted without a fragment; callers treat null as "no element to scroll
        // to".
        if (fragment.isNullOrBlank()) {
            return null
        }
        val alignParam = uri.getQueryParameter("align")
        val alignment = alignParam
            ?.let { parseAlignment(it) }
            ?: InitialElementInfo.ContentElementAlignment.TOP_LEFT
        return InitialElementInfo(fragment, alignment)
    }

    /**
     * Matching ignores case, so "bottom_right" finds BOTTOM_RIGHT if that constant exists; unknown
     * values fall back to TOP_LEFT.
     */
    private fun parseAlignment(value: String): InitialElementInfo.ContentElementAlignment {
        return InitialElementInfo.ContentElementAlignment.values()
            .firstOrNull { alignment ->
                alignment.name.equals(value, ignoreCase = true)
            } ?: InitialElementInfo.ContentElementAlignment.TOP_LEFT
    }

    private fun buildElementPageInfo(uri: Uri): OpenContentParams.InitialPageInfo? {
        val elementInfo = parseElementInfo(uri) ?: return null
        return OpenContentParams.InitialPageInfo(
            id = null,
            alias = null,
            index = 0,
            initialElement = elementInfo,
        )
    }

    private fun buildPageInfo(uri: Uri, matcher: Matcher): OpenContentParams.InitialPageInfo {
        val pageIdOrIndex = matcher.group(2) ?: ""
        val aliasMatcher = aliasPattern.matcher(pageIdOrIndex)
        val indexMatcher = indexPattern.matcher(pageIdOrIndex)
        val elementInfo = parseElementInfo(uri)
        return when {
            aliasMatcher.matches() -> {
                OpenContentParams.InitialPageInfo(
                    alias = aliasMatcher.group(1),
                    initialElement = elementInfo,
                )
            }
            indexMatcher.matches() -> {
                OpenContentParams.InitialPageInfo(
                    index = (indexMatcher.group(1) ?: "").toInt(),
                    initialElement = elementInfo,
                )
            }
            else -> {
                OpenContentParams.InitialPageInfo(
                    id = pageIdOrIndex,
                    initialElement = elementInfo,
                )
            }
        }
    }

    /**
     * Parses a kiosk "open issue" URI into the initial page to show, or null if the URI
     * is not such a link (or carries no page/element to jump to).
     */
    @JvmStatic
    fun parseKioskUri(uri: Uri): OpenContentParams.InitialPageInfo? {
        val uriString = uri.toString()
        val issuePageMatcher = issuePagePattern.matcher(uriString)
        val issueMatcher = issuePattern.matcher(uriString)
        return when {
            // The page pattern must be tried first, because issuePattern's greedy group would also
            // match page links and capture "a/page/index/3".
            issuePageMatcher.matches() -> buildPageInfo(uri, issuePageMatcher)
            issueMatcher.matches() -> buildElementPageInfo(uri)
            else -> null
        }
    }
}
