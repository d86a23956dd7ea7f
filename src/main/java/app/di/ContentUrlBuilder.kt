/*
 * Declares how an issue and its content URL become a download Uri.
 */
package app.di

import android.net.Uri
import kiosk.DownloadableIssue

interface ContentUrlBuilder {
    fun buildContentUri(issue: DownloadableIssue, issueContentUrl: String): Uri
}
