/*
 * Builds a text line naming the package id, the failed file and the exception message, which
 * prints as null when the exception has none.
 */
package com.raltalor.purple.android.content.manager.downloads

import java.io.File

internal class FileDownloadFailedMessage(
    private val impl: ContentPackageDownloaderImpl,
    private val file: File,
    private val exception: Exception
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${impl.contentPackage.id}] File failed to download: $file (${exception.message})"
    }
}
