package com.raltalor.purple.android.kiosk

import com.raltalor.purple.android.content.manager.database.ContentPackage

/**
 * Lazily built log text naming the package whose failed download triggered a login
 * check.
 */
internal class HandleDownloadErrorLogMessage(
    private val contentPackage: ContentPackage
) : () -> String {
    override fun invoke(): String {
        return "Could not verify login for failed download: ${contentPackage.id}"
    }
}
