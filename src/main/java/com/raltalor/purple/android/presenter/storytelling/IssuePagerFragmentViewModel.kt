/*
 * Holds the pages of one opened issue and the index of the shown page as a StateFlow for the
 * pager. The start index is worked out once, when the model is built, from the open request or
 * else the saved reading position. After that, the pager reports each swipe through
 * onPageSelected. buildState writes the shown page's id under STATE_PAGE_ID, the same key
 * savedPageIndex reads back on a later open.
 */
package com.raltalor.purple.android.presenter.storytelling

import androidx.lifecycle.ViewModel
import app.content.download.ContentItemLookup
import app.presenter.PresenterContext
import app.storytelling.IssuePagerConfiguration
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.NavigationNode
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.storytellingengine.android.StorytellingState
import kiosk.DownloadableIssue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import mu.KLogging

/**
 * The pages of one opened issue and the one shown: it starts on the page the open request names,
 * else on the saved reading position, else on the first page.
 */
class IssuePagerFragmentViewModel(
    val configuration: IssuePagerConfiguration,
    private val presenterContext: PresenterContext,
    private val contentItemLookup: ContentItemLookup,
    private val bookmarkStore: BookmarkStore,
    private val openContentParams: OpenContentParams,
) : ViewModel() {

    companion object : KLogging() {
        /**
         * The key of the shown page's id in the saved [StorytellingState].
         */
        const val STATE_PAGE_ID = "pageId"
    }

    val pages: List<Content> get() = configuration.pages

    /**
     * initialPage runs during construction, but it only reads constructor properties and getters,
     * so it does not depend on the fields declared below.
     */
    private val mutableCurrentPage = MutableStateFlow(initialPage())

    val currentPage: StateFlow<Int> = mutableCurrentPage.asStateFlow()

    /**
     * Null while pages is empty, because the index then stays at 0.
     */
    val currentContent: Content? get() = pages.getOrNull(currentPage.value)

    private fun initialPage(): Int {
        val requested = openContentParams.initialPage
        // An explicit index wins over an id, and an id wins over an alias.
        val index = when {
            requested == null -> savedPageIndex()
            requested.index != null -> requested.index
            else -> configuration.indexOfPage(requested.id ?: requested.alias)
        }
        // Any index outside the pages becomes 0, e.g. 7 with 5 pages, or a negative one.
        return if (index in pages.indices) index else 0
    }

    /**
     * Gives 0 when there is no bookmark or no saved page id; a failure to read or parse the
     * bookmark is logged and also gives 0.
     */
    private fun savedPageIndex(): Int = try {
        presenterContext.getSoftBookmarkManager().restoreSoftBookmark(configuration.contentId)
            ?.let { StorytellingState.fromBytes(it).getString(STATE_PAGE_ID, null) }
            ?.let { configuration.indexOfPage(it) } ?: 0
    } catch (e: Exception) {
        logger.error(e) { "Could not read the reading position of ${configuration.contentId}" }
        0
    }

    fun onPageSelected(index: Int) {
        // Out-of-range indices are dropped, so the flow keeps the last valid page.
        if (index in pages.indices) mutableCurrentPage.value = index
    }

    /**
     * The page that a TOC entry points at, by its target file, or -1.
     */
    fun pageIndexOf(node: NavigationNode): Int {
        val target = node.targetUrl ?: return -1
        return pages.indexOfFirst { it.targetUrl == target }
    }

    /**
     * The reading position: the id of the shown page.
     */
    fun buildState(): StorytellingState = StorytellingState().apply {
        // With no shown page, the state carries no page id, so a later restore starts on page 0.
        currentContent?.let { putString(STATE_PAGE_ID, it.id) }
    }

    suspend fun loadIssue(): DownloadableIssue? = contentItemLookup.findByIssueId(configuration.issueId)
}
