/*
 * Data classes mirror the JSON params for opening issues. Every part is nullable, so the page may
 * send only what it needs, and localOnly alone has a default (false).
 */
package model

import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.content.ElementAlignment

/** Params of `_content.open`: the issues to open and how to show and track them. */
data class KioskComponent(
    val issueIds: List<String>?,
    val initialIssue: InitialIssueParams?,
    val tracking: TrackingParams?,
    val display: DisplayParams?,
    val localOnly: Boolean = false
) {
    data class InitialIssueParams(val id: String?, val page: InitialPageParams?)
    data class TrackingParams(val type: String?, val optionalParams: Map<String?, String?>?)
    data class DisplayParams(val mode: DisplayMode?, val showActionBar: Boolean?)
}

/**
 * A page is named by pageId, alias or index, and may also name an element with its alignment.
 */
data class InitialPageParams(val pageId: String?, val alias: String?, val index: Int?, val element: InitialElementParams?)

data class InitialElementParams(val aliasOrId: String?, val alignment: ElementAlignment?)
