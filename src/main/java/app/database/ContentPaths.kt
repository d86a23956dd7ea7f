/*
 * Builds the folders that a package version's files live in, under a Storage's content path or
 * under the app's files directory, always as root, then contentId, then version. It also
 * recognises a pkar bundle by its file name.
 */
package app.database

import android.content.Context
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.Storage
import java.io.File

/** Where a package's files lie: `<storage content path>/<contentId>/<version>/`. */
object ContentPaths {
    /** A bundle that is a XAR archive ("pkar"), whose entries are downloaded one by one. */
    fun isXarBundle(bundle: PackageBundle): Boolean = bundle.fileName.endsWith(".pkar", ignoreCase = true)
}

fun Storage.packageDirectory(contentPackage: ContentPackage): File = File(contentPath, contentPackage.id)

/**
 * For contentId "abc" and version 3 this gives contentPath/abc/3, a child of packageDirectory for
 * the same package.
 */
fun Storage.versionDirectory(contentId: String, version: Int): File = File(File(contentPath, contentId), version.toString())

/** The app's own content folder for a package version (files kept in internal storage). */
fun contentPath(context: Context, contentId: String, version: Int): File =
    File(File(File(context.filesDir, "content"), contentId), version.toString())
