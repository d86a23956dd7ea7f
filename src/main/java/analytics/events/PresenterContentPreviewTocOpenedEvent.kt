/*
 * Reports the preview table of contents being opened, adding issue parameters and extras after
 * ContentEvent's content fields.
 */
package analytics.events

import com.raltalor.purple.android.tracking.addIssueParameters
import kiosk.DownloadableIssue

class PresenterContentPreviewTocOpenedEvent(
    contentId: String,
    contentName: String,
    issue: DownloadableIssue,
    additionalParameters: Map<String, String> = emptyMap()
) : ContentEvent("PRESENTER_CONTENT_PREVIEW_TOC_OPENED", contentId, contentName) {

    /**
     * Extras go after the issue parameters, in map iteration order.
     */
    init {
        addIssueParameters(issue)
        for ((key, value) in additionalParameters) {
            addOptionalParameter(key, value)
        }
    }

    companion object
}
