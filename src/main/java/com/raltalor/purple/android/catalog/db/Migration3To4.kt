/*
 * Adds a nullable VARCHAR column to issues, which SQLite stores with text affinity; existing rows
 * read NULL.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration3To4 : DatabaseMigration(3, 4) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // added field 'external_id' to Issue
        val fieldName = "external_id"
        val sql = String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR;", "issues", fieldName)
        database.execSQL(sql)
    }
}
