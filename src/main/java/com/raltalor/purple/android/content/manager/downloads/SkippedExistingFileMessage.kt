/*
 * Builds a text line that tags both the downloader's package id and the given file name in
 * brackets.
 */
package com.raltalor.purple.android.content.manager.downloads

internal class SkippedExistingFileMessage(
    private val impl: ContentPackageDownloaderImpl,
    private val fileName: String
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${impl.contentPackage.id}][$fileName] Skipped existing file"
    }
}
