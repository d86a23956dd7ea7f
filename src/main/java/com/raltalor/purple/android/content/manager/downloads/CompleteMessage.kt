/*
 * Lazily builds a log line that tags the downloader's content package id with its completion flag.
 */
package com.raltalor.purple.android.content.manager.downloads

private class CompleteMessage(private val downloader: ContentPackageDownloaderImpl, private val complete: Boolean) : () -> String {
    override fun invoke(): String {
        return "[${downloader.contentPackage.id}] Complete: $complete"
    }
}
