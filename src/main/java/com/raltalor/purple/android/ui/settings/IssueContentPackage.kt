package com.raltalor.purple.android.ui.settings

import com.raltalor.purple.android.content.manager.database.ContentPackage
import kiosk.DownloadableIssue

/**
 * Pairs an issue with its ContentPackage.
 * Pairs an issue with its stored package. Equality covers both fields.
 */
data class IssueContentPackage(
    val issue: DownloadableIssue,
    val contentPackage: ContentPackage
)
