/*
 * When invoked, returns a fixed text for the startDownloads mapped step.
 */
package com.raltalor.purple.android.ui.web.catalog

private object StartDownloadsMapped : () -> Any {
    override fun invoke(): Any {
        return "startDownloads -> mapped"
    }
}
