/*
 * Builds a success text line with the package id in brackets followed by the download result's
 * string form.
 */
package com.raltalor.purple.android.content.manager.downloads

import com.raltalor.purple.android.content.manager.FileDownloader
import com.raltalor.purple.android.content.manager.database.ContentPackage

internal class DownloadSuccessMessage(
    private val contentPackage: ContentPackage,
    private val result: FileDownloader.DownloadResult
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${contentPackage.id}] Download successful: $result"
    }
}
