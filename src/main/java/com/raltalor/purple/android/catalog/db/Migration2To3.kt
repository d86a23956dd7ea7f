/*
 * Adds a nullable SMALLINT column to issues; with no default given, existing rows read NULL until
 * they are written.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration2To3 : DatabaseMigration(2, 3) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // added field locked to issues
        val fieldName = "locked"
        val sql = String.format("ALTER TABLE %s ADD COLUMN %s SMALLINT;", "issues", fieldName)
        database.execSQL(sql)
    }
}
