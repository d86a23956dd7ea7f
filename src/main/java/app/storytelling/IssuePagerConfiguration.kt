/*
 * Holds the settings the issue pager gets for one issue and derives the pages, the table of
 * contents and the TOC's settings from its bundle. None of the derived values is stored: every
 * read goes back to the bundle.
 */
package app.storytelling

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.NavigationNode
import com.raltalor.purple.android.commons.bundle.TalteVik
import com.raltalor.purple.android.kiosk.purple.model.TocStyle
import pager.PagerController
import toc.TocConfiguration

/**
 * What the issue pager shows of one issue: its bundle's pages and table of contents, and which
 * parts of the pager and the TOC are on.
 */
data class IssuePagerConfiguration(
    val issueId: String,
    val contentId: String,
    val contentName: String,
    val bundle: TalteVik,
    val showTitle: Boolean,
    val showPageNumbers: Boolean,
    val showShareIcon: Boolean,
    val showTocButton: Boolean,
    val showThumbnails: Boolean,
    val disableTocButton: Boolean,
    val tocStyle: TocStyle,
    val tocPageLabelsEnabled: Boolean,
    val previewEnabled: Boolean,
) : PagerController {
    /**
     * indexOfPage searches this list, so with a null idOrAlias it matches only a page whose id or
     * alias is null.
     */
    val pages: List<Content>
        get() = bundle.index.contents

    /**
     * The nodes of the bundle's "toc" navigation, else of its "default" one.
     */
    val tocEntries: List<NavigationNode>
        get() = (bundle.navigations.firstOrNull { it.type == "toc" } ?: bundle.navigations.firstOrNull { it.type == "default" })
            ?.navigationNodes.orEmpty()

    /**
     * Page labels are on only when both flags are; showPageNumbers true with tocPageLabelsEnabled
     * false turns them off.
     */
    val tocConfiguration: TocConfiguration
        get() = TocConfiguration(showPageNumbers && tocPageLabelsEnabled, showTitle, showThumbnails, tocStyle)

    /**
     * The index of the page with this id or alias, or -1.
     */
    fun indexOfPage(idOrAlias: String?): Int = pages.indexOfFirst { it.id == idOrAlias || it.alias == idOrAlias }
}
