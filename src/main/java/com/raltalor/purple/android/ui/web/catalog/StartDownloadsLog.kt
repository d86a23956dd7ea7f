/*
 * When invoked, builds a startDownloads text with the callback id and params; the string is formed
 * on each call, not at construction.
 */
package com.raltalor.purple.android.ui.web.catalog

private class StartDownloadsLog(private val callbackId: String, private val params: String) : () -> Any {
    override fun invoke(): Any {
        return "startDownloads[callbackId=$callbackId, params=$params]"
    }
}
