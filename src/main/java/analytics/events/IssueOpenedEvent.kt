/*
 * Records an issue being opened, with the key built from a caller-given type and the issue's
 * preview flag.
 */
package analytics.events

import com.raltalor.purple.android.tracking.addIssueParameters
import kiosk.DownloadableIssue

class IssueOpenedEvent(
    type: String,
    issue: DownloadableIssue,
    additionalParameters: Map<String, String> = emptyMap()
) : TrackingEvent(buildEventKey(type, issue)) {

    /**
     * Issue parameters come first, followed by the caller's extras in map iteration order.
     */
    init {
        addIssueParameters(issue)
        for ((key, value) in additionalParameters) {
            addOptionalParameter(key, value)
        }
    }

    companion object {
        /**
         * Appends _PREVIEW only for preview issues, so type "READER" gives "READER_PREVIEW_OPENED"
         * for a preview and "READER_OPENED" otherwise.
         */
        fun buildEventKey(type: String, issue: DownloadableIssue): String {
            return buildString {
                append(type)
                if (issue.isPreview) {
                    append("_PREVIEW")
                }
                append("_OPENED")
            }
        }
    }
}
