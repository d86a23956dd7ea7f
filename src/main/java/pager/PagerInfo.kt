/*
 * Data classes give the page the issue pager's current and initial indexes, its issues with their
 * publications, and its display state.
 */
package pager

import com.raltalor.purple.android.ui.web.DisplayMode

/** The answer of `_issuePager.getInfo`: the pager's issues and state. */
data class PagerInfo(val currentIndex: Int, val initialIndex: Int, val issues: List<PagerIssue>, val state: PagerState)

data class PagerIssue(
    val id: String,
    val title: String?,
    val alias: String?,
    val publicationDate: Long,
    val externalId: String?,
    val publication: PagerPublication
)

data class PagerPublication(val id: String, val name: String)

data class PagerState(val displayMode: DisplayMode, val interactive: Boolean)
