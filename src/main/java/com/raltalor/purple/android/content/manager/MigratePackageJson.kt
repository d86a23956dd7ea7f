/*
 * Moves the legacy packages.json of one storage into the content database and renames the file to
 * packages.json.bak afterwards. Any exception is logged and reported and is not thrown to the
 * caller.
 */
package com.raltalor.purple.android.content.manager

import androidx.room.withTransaction
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.content.manager.database.Storage
import java.io.File

internal suspend fun migratePackageJson(store: PackageStore, storage: Storage) {
    val packagesFile = File(storage.directory(), "packages.json")
    if (!packagesFile.exists()) return

    PackageStore.logger.debug(migrationStartMessage(storage))
    try {
        // Room rolls back every row the block inserted if it throws, so a failed migration leaves
        // no partial package data.
        store.contentDatabase.withTransaction {
            migratePackageJsonBlock(packagesFile, store, storage)
        }
        PackageStore.logger.warn(MigrationSuccessMessage(storage))
        // The rename runs only after the commit, so a failed migration keeps packages.json in
        // place for the next call.
        packagesFile.renameTo(File(storage.directory(), "packages.json.bak"))
    } catch (e: Exception) {
        PackageStore.logger.error(e, MigrationFailureMessage(storage, e))
        CrashReportManager.logWarning("Could not migrate storage path $storage: ${e.message}")
    }
}
