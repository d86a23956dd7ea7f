/*
 * Builds a completion text line tagged with the downloader's package id in brackets.
 */
package com.raltalor.purple.android.content.manager.downloads

internal class DownloadCompletedMessage(
    private val impl: ContentPackageDownloaderImpl
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${impl.contentPackage.id}] Download completed"
    }
}
