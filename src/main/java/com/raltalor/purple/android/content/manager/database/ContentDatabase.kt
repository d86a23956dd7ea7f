/*
 * Declares the five DAO accessors of content.db, so callers get every DAO through one database
 * object.
 */
package com.raltalor.purple.android.content.manager.database

import androidx.room.RoomDatabase

/**
 * content.db: the storages, the packages with their bundles and files, and their downloads.
 * Implemented by ContentDatabase_Impl.
 */
abstract class ContentDatabase : RoomDatabase() {
    abstract fun storageDao(): StorageDao

    abstract fun packageDao(): PackageDao

    abstract fun packageBundleDao(): PackageBundleDao

    abstract fun packageFileDao(): PackageFileDao

    abstract fun packageDownloadDao(): ContentPackageDao
}
