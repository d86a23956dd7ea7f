/*
 * Adds number_of_pages to content_bundles with DEFAULT 0, so rows that exist before version 7 read
 * 0 rather than null.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 7.
 */
internal object Migration6To7 : DatabaseMigration(6, 7) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0;",
                "content_bundles",
                "number_of_pages"
            )
        )
    }
}
