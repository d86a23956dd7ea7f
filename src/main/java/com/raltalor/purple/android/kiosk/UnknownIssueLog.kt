package com.raltalor.purple.android.kiosk

import com.raltalor.purple.android.content.manager.database.ContentPackage

/**
 * Log message in [PurpleIssueContentManager.onCreate].
 */
internal class UnknownIssueLog(
    /**
     * The [ContentPackage] whose issue is unknown.
     */
    private val contentPackage: ContentPackage
) : () -> String {

    /**
     * Interpolates the whole package through its toString, not just its id.
     */
    override fun invoke(): String = "Unknown issue: $contentPackage"
}
