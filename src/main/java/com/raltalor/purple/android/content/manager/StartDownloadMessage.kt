/*
 * Lazy log message for starting a download, holding the content id.
 */
package com.raltalor.purple.android.content.manager

internal class StartDownloadMessage(private val contentId: String) : () -> String {
    override fun invoke(): String {
        return "startDownload[contentId=$contentId"
    }
}
