/*
 * Declares the abstract Room database for the catalog, with one accessor for each DAO. It
 * registers CatalogTypeConverters so that enum, map and purchase-option fields are stored as
 * strings, and its companion supplies a class logger.
 */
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
    abstract fun publicationDao(): PublicationDao
    abstract fun issueDao(): IssueDao
    abstract fun previewIssueDao(): PreviewIssueDao
    abstract fun issueContentDao(): IssueContentDao

    companion object : ClassLoggerFactory()
}
