/*
 * Reports a failed content open, passing the issue id under ISSUE.
 */
package analytics.events

class ContentOpenFailedEvent(issueId: String) : TrackingEvent("CONTENT_OPEN_FAILED") {

    init {
        addOptionalParameter("ISSUE", issueId)
    }

    companion object
}
