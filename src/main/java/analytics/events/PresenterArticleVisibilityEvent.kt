/*
 * Reports how much of an article is visible on a presenter page, carrying content, page and
 * article identifiers.
 */
package analytics.events

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.TalteVikUtils

class PresenterArticleVisibilityEvent(
    contentId: String,
    contentName: String,
    contentPage: Content,
    articleId: String,
    visibility: Double
) : TrackingEvent("PRESENTER_ARTICLE_VISIBILITY") {

    init {
        addOptionalParameter("CONTENT_ID", contentId)
        addOptionalParameter("CONTENT_NAME", contentName)
        addOptionalParameter("PAGE_ID", contentPage.id)
        addOptionalParameter("PAGE_ALIAS", contentPage.alias)
        addOptionalParameter("PAGE_LABEL", contentPage.pageLabel)
        addOptionalParameter("PAGE_INDEX", contentPage.pageIndex.toString())
        addOptionalParameter("PAGE_NUMBER", contentPage.pageNumber.toString())
        // pickLocalizedText may return null, and then an empty string is sent instead, so
        // PAGE_TITLE and PAGE_SECTION are always passed.
        addOptionalParameter("PAGE_TITLE", TalteVikUtils.pickLocalizedText(contentPage.titles) ?: "")
        addOptionalParameter("PAGE_SECTION", TalteVikUtils.pickLocalizedText(contentPage.sections) ?: "")
        addOptionalParameter("ARTICLE_ID", articleId)
        // The Double goes through toString() unscaled, so 0.5 is sent as "0.5" and 1.0 as "1.0".
        addOptionalParameter("PERCENTAGE_IN_VIEW", visibility.toString())
    }

    companion object
}
