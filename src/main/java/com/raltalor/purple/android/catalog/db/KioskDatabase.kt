/*
 * Declares seven DAO accessors that Room's implementation, KioskDatabase_Impl, supplies; every DAO
 * works on this one database and its kiosk.db tables.
 */
package com.raltalor.purple.android.catalog.db

import androidx.room.RoomDatabase
import app.taltevik.AssetDao
import app.taltevik.IssueDao
import app.taltevik.PreviewIssueDao
import app.taltevik.PropertyDao
import app.taltevik.PublicationDao
import app.taltevik.TalteVikDao
import app.taltevik.TocSettingsDao

/**
 * The legacy database `kiosk.db` (schema version 17), read once to carry its stored issues over to
 * the catalog database.
 */
abstract class KioskDatabase : RoomDatabase() {
    /**
     * KioskDatabase_Impl builds each DAO on its first call and returns that same object
     * afterwards.
     */
    abstract fun issueDao(): IssueDao
    abstract fun previewIssueDao(): PreviewIssueDao
    abstract fun publicationDao(): PublicationDao
    abstract fun assetDao(): AssetDao
    abstract fun talteVikDao(): TalteVikDao
    abstract fun propertyDao(): PropertyDao
    abstract fun tocSettingsDao(): TocSettingsDao
}
