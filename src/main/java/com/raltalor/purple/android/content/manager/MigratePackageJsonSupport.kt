/*
 * Supplies the file tests and log messages for moving a legacy packages.json into the database.
 * The file tests pick out plain files, archives with the extension pkar in any case, a XAR
 * bundle's metadata files by name and bundle id, and asset bundle files by exact File path.
 * versionStatePredicate keeps the versions recorded as DOWNLOAD_COMPLETE, and its getString throws
 * JSONException for a version missing from the object. Each message is a lambda, so its text is
 * built only when a logger invokes it.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.PackageBundle
import com.raltalor.purple.android.content.manager.database.Storage
import java.io.File
import org.json.JSONObject

// The storage folder, files and log messages that the packages.json migration works with.

/** The folder of the storage, where a legacy packages.json lies. */
internal fun Storage.directory(): File = file

/** A file (not a folder) below a legacy package folder. */
internal fun isPackageFile(file: File): Boolean = file.isFile

/** A downloaded XAR archive itself, whose entries are the package's files. */
internal fun isPkarFile(file: File): Boolean = file.extension.equals("pkar", ignoreCase = true)

/** The metadata files that a XAR bundle names after its own id (pages-, TOC-, text-, bundle-). */
internal fun bundleFileFilter(store: PackageStore, pkar: PackageBundle): (File) -> Boolean =
    { file -> store.isPackageMetadataFile(file.name, pkar.id) }

/** The files of the asset bundles, which are not the XAR bundles' files. */
internal fun otherBundleFileFilter(packageDir: File, bundles: List<PackageBundle>): (File) -> Boolean =
    { file -> bundles.assets().any { File(packageDir, it.fileName) == file } }

/** The versions whose download completed. */
internal fun versionStatePredicate(versionStates: JSONObject): (String) -> Boolean =
    { version -> versionStates.getString(version) == "DOWNLOAD_COMPLETE" }

internal fun migrationStartMessage(storage: Storage): () -> Any? = { "Migrating packages.json of $storage" }

internal fun packageVersionMessage(packageJson: JSONObject): () -> Any? = { "Package version: $packageJson" }

internal fun contentPackageMessage(contentPackage: ContentPackage): () -> Any? = { "Migrating $contentPackage" }

internal fun pkarBundleMessage(pkar: PackageBundle): () -> Any? = { "XAR bundle $pkar" }

/**
 * relativeFile comes first, then the bundle's id, with file in parentheses.
 */
internal fun pkarFileMessage(file: File, pkar: PackageBundle, relativeFile: File): () -> Any? =
    { "File $relativeFile of ${pkar.id} ($file)" }

/**
 * It is a single lambda that captures nothing, so a val is enough.
 */
internal val pkarBundleStartMessage: () -> Any? = { "Adding the remaining files to the first XAR bundle" }

/**
 * Logs the package's logTag() instead of the whole object, unlike contentPackageMessage.
 */
internal fun packageMigratedMessage(contentPackage: ContentPackage): () -> Any? = { "Migrated ${contentPackage.logTag()}" }

internal fun contentIdMessage(contentId: String): () -> Any? = { "Removing the other versions of $contentId" }

internal fun versionFileMessage(version: String, state: String, versionDir: File): () -> Any? =
    { "Removing version $version ($state): $versionDir" }

internal fun versionDeleteFailedMessage(versionDir: File): () -> Any? = { "Could not delete $versionDir" }
