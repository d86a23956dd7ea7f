/*
 * Records content being shared within an issue as APP_CONTENT_SHARED, carrying content, issue and
 * caller-supplied parameters.
 */
package analytics.events

import com.raltalor.purple.android.tracking.addIssueParameters
import kiosk.DownloadableIssue

class AppContentSharedEvent(
    contentId: String,
    contentName: String,
    issue: DownloadableIssue,
    additionalParameters: Map<String, String> = emptyMap()
) : TrackingEvent("APP_CONTENT_SHARED") {

    /**
     * Content fields go in first, then the issue parameters, then each caller pair in the map's
     * iteration order.
     */
    init {
        addOptionalParameter("CONTENT_ID", contentId)
        addOptionalParameter("CONTENT_NAME", contentName)
        addIssueParameters(issue)
        for ((key, value) in additionalParameters) {
            addOptionalParameter(key, value)
        }
    }

    companion object
}
