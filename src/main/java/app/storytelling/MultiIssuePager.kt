package app.storytelling

import kiosk.DownloadableIssue
import com.raltalor.purple.android.ui.web.DisplayMode

/**
 * An interface for an object which provides a list of [DownloadableIssue] objects and a specific
 * [DisplayMode].
 */
interface MultiIssuePager {

    /**
     * The pages shown by the pager.
     */
    val pages: List<DownloadableIssue>

    /**
     * The current [DisplayMode].
     */
    val displayMode: DisplayMode

    /**
     * Whether this [MultiIssuePager] is interactive or not.
     */
    val isInteractive: Boolean
}
