/*
 * Builds a text line tagged with the downloader's package id that reports a request for a file,
 * identified by its path.
 */
package com.raltalor.purple.android.content.manager.downloads

import app.database.ContentFileInfo

internal class MissingFileAvailableMessage(
    private val impl: ContentPackageDownloaderImpl,
    private val fileInfo: ContentFileInfo
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${impl.contentPackage.id}] ensureFileAvailable for missing file, path=${fileInfo.path}"
    }
}
