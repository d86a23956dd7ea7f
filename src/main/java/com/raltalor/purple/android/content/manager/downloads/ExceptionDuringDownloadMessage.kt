/*
 * Lazily formats a log line with the exception's message, which prints as "null" when the message
 * is absent.
 */
package com.raltalor.purple.android.content.manager.downloads

private class ExceptionDuringDownloadMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "Exception during download: ${exception.message}"
    }
}
