/*
 * Adds a TEXT alias column to issues with no default and no backfill, so every existing issue row
 * holds null there.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 8.
 */
internal object Migration7To8 : DatabaseMigration(7, 8) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s TEXT;",
                "issues",
                "alias"
            )
        )
    }
}
