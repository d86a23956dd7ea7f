/*
 * Converts a downloadable issue into the app's package records: one ContentPackage for the issue,
 * in UNKNOWN install state, and one PackageBundle per content and preview item, each tied back to
 * the issue by its contentId and version.
 */
@file:JvmName("IssueUtils")

package com.raltalor.purple.android.extensions

import android.net.Uri
import catalog.DownloadableContent
import kiosk.DownloadableIssue
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle

/*
 * Conversions of issues into other data models of the app.
 */

fun DownloadableIssue.toContentPackage(storageId: String): ContentPackage {
    return ContentPackage(
        id = contentId,
        version = version,
        displayName = name,
        storageId = storageId,
        state = PackageInstallState.UNKNOWN
    )
}

/**
 * Bundles from contents come first, then those from previewContents, each in source order.
 */
fun DownloadableIssue.getPackageBundles(): List<PackageBundle> {
    val contentBundles = contents.asSequence().map { content ->
        content.toPackageBundle(this)
    }.toList()
    val downloadBundles = previewContents.map { download ->
        download.toPackageBundle(this)
    }

    return contentBundles + downloadBundles
}

/**
 * The url must have a path, because fileName is its last segment: ".../files/a.zip" gives "a.zip",
 * and a null segment makes the !! throw.
 */
fun DownloadableContent.toPackageBundle(issue: DownloadableIssue): PackageBundle {
    return PackageBundle(
        id = id,
        fileName = Uri.parse(url).lastPathSegment!!,
        size = contentLength,
        packageId = issue.contentId,
        packageVersion = issue.version,
        url = url
    )
}
