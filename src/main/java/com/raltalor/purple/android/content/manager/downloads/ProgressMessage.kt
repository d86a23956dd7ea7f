/*
 * Lazily builds a log line that pairs the downloader's content package id with an integer progress
 * value.
 */
package com.raltalor.purple.android.content.manager.downloads

private class ProgressMessage(private val downloader: ContentPackageDownloaderImpl, private val progress: Int) : () -> String {
    override fun invoke(): String {
        return "[${downloader.contentPackage.id}] Progress: $progress"
    }
}
