package com.raltalor.purple.android.tracking

import kiosk.DownloadableIssue

/**
 * Adds the issue's parameters, with the keys that issue events use: its id and name, its product
 * id, its publication and the custom properties of both, upper-cased.
 */
fun BaseTrackingEvent.addIssueParameters(issue: DownloadableIssue) {
    addOptionalParameter("ISSUE_ID", issue.id)
    addOptionalParameter("ISSUE_NAME", issue.name)
    addOptionalParameter("PRODUCT_ID", issue.productId ?: "")
    addOptionalParameter("PUBLICATION_ID", issue.publication.id)
    addOptionalParameter("PUBLICATION_NAME", issue.publication.name)
    issue.publication.properties.forEach { addOptionalParameter(it.key.uppercase(), it.value) }
    issue.properties.forEach { addOptionalParameter(it.key.uppercase(), it.value) }
}
