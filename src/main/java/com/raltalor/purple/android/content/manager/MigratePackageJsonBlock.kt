/*
 * Walks the packages.json tree of content ids, each with versionStates and packageVersions. For
 * each content id it turns the first completely downloaded version into package, bundle and file
 * rows, then deletes the directories of the versions the predicate rejects. Plain assets get a
 * state from their size on disk, while other files in the version directory are credited to PKAR
 * bundles as complete.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.FileState
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.Storage
import java.io.File
import org.json.JSONObject
import app.database.PackageFile

internal suspend fun migratePackageJsonBlock(packagesFile: File, store: PackageStore, storage: Storage) {
    // getJSONObject throws when a key is missing, which aborts the caller's transaction for the
    // whole storage.
    val packages = JSONObject(packagesFile.readText()).getJSONObject("packages")
    for (contentId in packages.keys()) {
        val contentIdJson = packages.getJSONObject(contentId)
        val versionStates = contentIdJson.getJSONObject("versionStates")
        // Use the first version whose download was completed:
        val oldVersion = versionStates.keys().asSequence().firstOrNull { versionStates.getString(it) == "DOWNLOAD_COMPLETE" }
        if (oldVersion != null) {
            val packageJson = contentIdJson.getJSONObject("packageVersions").getJSONObject(oldVersion)
            PackageStore.logger.debug(packageVersionMessage(packageJson))
            val (p, assets) = store.parseContentPackage(storage.id, packageJson)
            PackageStore.logger.debug(contentPackageMessage(p))
            store.packageDao.insert(p)
            // Files are looked up under storage/package id/version, built from the parsed package
            // rather than the JSON keys.
            val packageDir = File(File(storage.directory(), p.id), p.version.toString())
            // Add all assets as DB rows; their files might be missing:
            for (asset in assets.assets()) {
                val file = File(packageDir, asset.fileName)
                // A file counts as complete only when its length equals the declared size: an
                // asset declared as 1024 bytes with 512 bytes on disk stays MISSING.
                val fileState = when {
                    file.exists() && file.length() == asset.size -> FileState.COMPLETE
                    else -> FileState.MISSING
                }
                store.packageBundleDao.insertBundle(asset)
                store.packageFileDao.saveBlocking(PackageFile(asset.id, asset.fileName, asset.size, fileState, 0))
            }
            // Add the PKAR bundles together with their files:
            for (pkarSpec in assets.pkars()) {
                PackageStore.logger.debug(pkarBundleMessage(pkarSpec))
                store.packageBundleDao.insertBundle(pkarSpec)
                // Each PKAR bundle gets a COMPLETE row for every package file its filter accepts,
                // keyed by the path relative to the version directory, such as images/a.png.
                for (file in packageDir.walkTopDown().filter(::isPackageFile).filter(bundleFileFilter(store, pkarSpec))) {
                    val relativeFile = file.relativeTo(packageDir)
                    PackageStore.logger.debug(pkarFileMessage(file, pkarSpec, relativeFile))
                    store.packageFileDao.saveBlocking(PackageFile(pkarSpec.id, relativeFile.path, file.length(), FileState.COMPLETE, 0))
                }
            }
            // Also add the remaining files of the package to the first PKAR bundle:
            assets.pkars().firstOrNull()?.let { pkarSpec ->
                PackageStore.logger.debug(pkarBundleStartMessage)
                // Files that no other bundle claims and that are not PKAR files go to the first
                // PKAR bundle. When there is no PKAR bundle they get no row.
                for (file in packageDir.walkTopDown().filter(::isPackageFile).filterNot(otherBundleFileFilter(packageDir, assets)).filterNot(::isPkarFile)) {
                    val relativeFile = file.relativeTo(packageDir)
                    PackageStore.logger.debug(pkarFileMessage(file, pkarSpec, relativeFile))
                    store.packageFileDao.saveBlocking(PackageFile(pkarSpec.id, relativeFile.path, file.length(), FileState.COMPLETE, 0))
                }
            }
            // The package is marked complete only after all of its bundle and file rows are
            // written.
            store.packageDao.setState(p.id, p.version, PackageInstallState.COMPLETE)
            PackageStore.logger.debug(packageMigratedMessage(p))
        }
        PackageStore.logger.warn(contentIdMessage(contentId))
        // Remove the directories of the remaining versions:
        for (version in versionStates.keys().asSequence().filterNot(versionStatePredicate(versionStates))) {
            val name = versionStates.getString(version)
            val versionDir = File(File(storage.directory(), contentId), version)
            PackageStore.logger.warn(versionFileMessage(version, name, versionDir))
            if (!versionDir.deleteRecursively()) {
                PackageStore.logger.warn(versionDeleteFailedMessage(versionDir))
            }
        }
    }
}
