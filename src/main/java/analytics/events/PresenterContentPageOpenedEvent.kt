/*
 * Reports a presenter content page being opened: ContentEvent adds the content fields, and this
 * class appends the page's identifiers, labels and localized texts.
 */
package analytics.events

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.TalteVikUtils

class PresenterContentPageOpenedEvent(contentId: String, contentName: String, contentPage: Content) :
    ContentEvent("PRESENTER_CONTENT_PAGE_OPENED", contentId, contentName) {

    /**
     * These are the same page parameters as PresenterArticleVisibilityEvent, and a null localized
     * title or section is sent as an empty string.
     */
    init {
        addOptionalParameter("PAGE_ID", contentPage.id)
        addOptionalParameter("PAGE_ALIAS", contentPage.alias)
        addOptionalParameter("PAGE_LABEL", contentPage.pageLabel)
        addOptionalParameter("PAGE_INDEX", contentPage.pageIndex.toString())
        addOptionalParameter("PAGE_NUMBER", contentPage.pageNumber.toString())
        addOptionalParameter("PAGE_TITLE", TalteVikUtils.pickLocalizedText(contentPage.titles) ?: "")
        addOptionalParameter("PAGE_SECTION", TalteVikUtils.pickLocalizedText(contentPage.sections) ?: "")
    }

    companion object
}
