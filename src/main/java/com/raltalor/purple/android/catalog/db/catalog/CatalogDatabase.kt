package com.raltalor.purple.android.catalog.db.catalog

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.catalog.db.IssueContentDao
import app.catalog.db.IssueDao
import app.catalog.db.PreviewIssueDao
import app.catalog.db.PublicationDao
import mu.KLogging as ClassLoggerFactory

@TypeConverters(CatalogTypeConverters::class)
abstract class CatalogDatabase : RoomDatabase() {
    /**
     * Accessor names and returned DAO types differ, so callers must go by the return type.
     */
    abstract fun publicationDao(): PublicationDao
    abstract fun tocSettingsDao(): IssueDao
    abstract fun subscriptionDao(): PreviewIssueDao
    abstract fun issueDao(): IssueContentDao

    /**
     * Companion supplies the class logger.
     */
    companion object : ClassLoggerFactory()
}
