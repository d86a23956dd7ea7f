/*
 * Builds a text line, tagged with the downloader's package id, about a download attempted while
 * offline.
 */
package com.raltalor.purple.android.content.manager.downloads

internal class OfflineDownloadMessage(
    private val impl: ContentPackageDownloaderImpl
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${impl.contentPackage.id}] Cannot download file while being offline"
    }
}
