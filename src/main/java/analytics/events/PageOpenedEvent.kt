/*
 * Records a page being opened within an issue, combining issue, page content and caller
 * parameters.
 */
package analytics.events

import com.raltalor.purple.android.commons.bundle.Content
import com.raltalor.purple.android.tracking.addContentParameters
import com.raltalor.purple.android.tracking.addIssueParameters
import kiosk.DownloadableIssue

/**
 * The key is the type with _PAGE_OPENED appended, so type "READER" yields "READER_PAGE_OPENED".
 */
class PageOpenedEvent(
    type: String,
    issue: DownloadableIssue,
    content: Content,
    additionalParameters: Map<String, String> = emptyMap()
) : TrackingEvent("$type${"_PAGE_OPENED"}") {

    init {
        addIssueParameters(issue)
        addContentParameters(content)
        for ((key, value) in additionalParameters) {
            addOptionalParameter(key, value)
        }
    }
}
