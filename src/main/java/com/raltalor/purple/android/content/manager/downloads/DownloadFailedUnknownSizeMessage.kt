/*
 * Builds a text line, tagged with the package id, that reports a failed download whose full size
 * is unknown and names the bundle whose partial data is deleted.
 */
package com.raltalor.purple.android.content.manager.downloads

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle

internal class DownloadFailedUnknownSizeMessage(
    private val contentPackage: ContentPackage,
    private val bundle: PackageBundle
) : () -> Any? {

    override fun invoke(): Any? {
        return "[${contentPackage.id}] Download failed and complete file size is unknown, " +
                "deleting incomplete download for $bundle"
    }
}
