/*
 * Turns the parsed pages bean and TOC bean into one TalteVik.
 */
package com.raltalor.purple.android.commons.bundle

import androidx.core.util.Pair
import com.raltalor.purple.android.commons.bundle.bean.PKPages
import com.raltalor.purple.android.commons.bundle.bean.PKToc

/**
 * Builds the bundle from a pages bean and a TOC bean: each page becomes a [Content] numbered by
 * its place in the bundle, and the TOC's navigations are taken as they are.
 */
class TalteVikBuilder {
    fun build(pagesAndToc: Pair<PKPages, PKToc>): TalteVik {
        // Each page passes its position twice, once zero-based and once one-based, so the third
        // page gets 2 and 3. An empty pages list gives an empty index.
        val contents = pagesAndToc.first.pages.mapIndexed { index, page ->
            Content(
                page.id, page.alias, page.titles, page.sections, index, index + 1, page.pageLabel,
                page.targetUrl, page.thumbnailUrl, page.contentsFitStrategy, page.previewContent, page.sharing
            )
        }
        // The TOC's navigation list is passed on as it is, without copying.
        return TalteVik(TalteVik.Index(contents), pagesAndToc.second.navigations)
    }
}
