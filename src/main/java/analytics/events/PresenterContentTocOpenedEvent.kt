/*
 * Reports the table of contents being opened, with the same parameters as the preview variant and
 * differing only in the event key.
 */
package analytics.events

import com.raltalor.purple.android.tracking.addIssueParameters
import kiosk.DownloadableIssue

class PresenterContentTocOpenedEvent(
    contentId: String,
    contentName: String,
    issue: DownloadableIssue,
    additionalParameters: Map<String, String> = emptyMap()
) : ContentEvent("PRESENTER_CONTENT_TOC_OPENED", contentId, contentName) {

    /**
     * Issue parameters come before the caller's extras.
     */
    init {
        addIssueParameters(issue)
        for ((key, value) in additionalParameters) {
            addOptionalParameter(key, value)
        }
    }

    companion object
}
