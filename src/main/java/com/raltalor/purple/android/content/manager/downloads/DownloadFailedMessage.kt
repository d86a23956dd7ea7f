/*
 * Builds a failure text line that tags the package id in brackets and appends the download
 * result's string form after a colon.
 */
package com.raltalor.purple.android.content.manager.downloads

import com.raltalor.purple.android.content.manager.FileDownloader
import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class DownloadFailedMessage(
    private val contentPackage: ContentPackage,
    private val result: FileDownloader.DownloadResult
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${contentPackage.id}] Download failed: $result"
    }
}
