/*
 * Copies an issue's or a page's fields into a tracking event under fixed upper-case keys.
 * Everything goes through addOptionalParameter, so null fields are dropped. Where a field falls
 * back to an empty string, its key is always sent.
 */
package com.raltalor.purple.android.tracking

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.commons.bundle.TalteVikUtils
import kiosk.DownloadableIssue

/**
 * Adds the issue's parameters, with the keys that issue events use: its id and name, its product
 * id, its publication and the custom properties of both, upper-cased.
 */
fun BaseTrackingEvent.addIssueParameters(issue: DownloadableIssue) {
    addOptionalParameter("ISSUE_ID", issue.id)
    addOptionalParameter("ISSUE_NAME", issue.name)
    // A missing product id is sent as an empty string, so PRODUCT_ID is always present.
    addOptionalParameter("PRODUCT_ID", issue.productId ?: "")
    addOptionalParameter("PUBLICATION_ID", issue.publication.id)
    addOptionalParameter("PUBLICATION_NAME", issue.publication.name)
    // The keys are upper-cased with the locale-independent uppercase(). Issue properties come
    // after publication ones, so a key on both, e.g. "region", is sent as REGION with the issue's
    // value. A property can also replace a fixed key such as ISSUE_ID.
    issue.publication.properties.forEach { addOptionalParameter(it.key.uppercase(), it.value) }
    issue.properties.forEach { addOptionalParameter(it.key.uppercase(), it.value) }
}

/**
 * Adds the page's parameters, with the keys that page events use; a missing localized title or
 * section is sent as an empty string.
 */
fun BaseTrackingEvent.addContentParameters(content: Content) {
    addOptionalParameter("PAGE_ID", content.id)
    addOptionalParameter("PAGE_ALIAS", content.alias)
    addOptionalParameter("PAGE_LABEL", content.pageLabel)
    // The index and the number are sent as their decimal text.
    addOptionalParameter("PAGE_INDEX", content.pageIndex.toString())
    addOptionalParameter("PAGE_NUMBER", content.pageNumber.toString())
    addOptionalParameter("PAGE_TITLE", TalteVikUtils.pickLocalizedText(content.titles) ?: "")
    addOptionalParameter("PAGE_SECTION", TalteVikUtils.pickLocalizedText(content.sections) ?: "")
}
