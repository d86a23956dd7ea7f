/*
 * Lazy log message holding the content id, using the "stopDownload" label.
 */
package com.raltalor.purple.android.content.manager

internal class PauseDownloadMessage(private val contentId: String) : () -> String {
    override fun invoke(): String {
        return "stopDownload[contentId=$contentId]"
    }
}
