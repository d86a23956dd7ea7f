/*
 * Base for kiosk issue events, turning an issue and its publication, including their custom
 * properties, into parameters under the subclass's key.
 */
package analytics.events

import catalog.CatalogIssue
import kiosk.DownloadableIssue

abstract class IssueEvent(eventKey: String, downloadableIssue: DownloadableIssue) : TrackingEvent(eventKey) {

    init {
        addOptionalParameter("ISSUE_ID", downloadableIssue.id)
        addOptionalParameter("ISSUE_NAME", downloadableIssue.name)
        // Only catalog issues add PRODUCT_ID, and a null product id becomes an empty string.
        if (downloadableIssue is CatalogIssue) {
            val productId = downloadableIssue.productId ?: ""
            addOptionalParameter("PRODUCT_ID", productId)
        }
        val publication = downloadableIssue.publication
        addOptionalParameter("PUBLICATION_ID", publication.id)
        addOptionalParameter("PUBLICATION_NAME", publication.name)
        // Custom publication and issue properties are tracked with upper-case keys
        publication.properties.forEach { addOptionalParameter(it.key.uppercase(), it.value) }
        // Issue properties come after publication ones, and uppercasing is locale-independent, so
        // "issue_id" yields "ISSUE_ID", matching the fixed key.
        downloadableIssue.properties
            .forEach { addOptionalParameter(it.key.uppercase(), it.value) }
    }

    companion object
}
