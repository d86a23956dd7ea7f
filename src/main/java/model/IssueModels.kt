/*
 * Defines the plain result and parameter shapes of the issue bridge, and maps the bundle types
 * Content and NavigationNode onto them.
 */
package model

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.NavigationNode

/** Answers and params of the `_issue` bridge. */
data class BaseUrlResult(val baseUrl: String)

data class PagesResult(val pages: List<PageInfo>)

/**
 * titles and sections are keyed by nullable strings, so a null key is a valid entry in them.
 */
data class PageInfo(
    val id: String,
    val alias: String?,
    val index: Int,
    val number: Int,
    val label: String,
    val titles: Map<String?, String>,
    val sections: Map<String?, String>,
    val url: String,
    val thumbnailUrl: String?,
    val isPreview: Boolean
)

data class TocResult(val toc: List<TocEntry>)

data class TocEntry(
    val targetUrl: String?,
    val pageLabel: String?,
    val iconUrl: String?,
    val titles: Map<String?, String>,
    val sections: Map<String?, String>
)

/**
 * Every field is nullable, so a caller may send any subset of them.
 */
data class OpenFileParams(
    val url: String?,
    val target: String?,
    val mode: String?,
    val isSticky: Boolean?,
    val isAnimated: Boolean?,
    val isDismissable: Boolean?,
    val isPrefetched: Boolean?
)

/**
 * Arguments are positional and follow PageInfo's field order: targetUrl becomes url and
 * isPreviewContent becomes isPreview. If PageInfo's fields are reordered, this list must be
 * reordered to match.
 */
fun Content.toPageInfo() = PageInfo(
    id, alias, pageIndex, pageNumber, pageLabel, titles, sections, targetUrl, thumbnailUrl, isPreviewContent
)

fun NavigationNode.toTocEntry() = TocEntry(targetUrl, pageLabel, iconUrl, titles, sections)
