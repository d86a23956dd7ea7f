/*
 * Adds an integer column to issues whose value is 0 in every existing row and in later inserts
 * that omit it.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration11To12 : DatabaseMigration(11, 12) {

    override fun migrate(database: SupportSQLiteDatabase) {
        val fieldName = "forceContentPageShareEnabled"
        val sql = String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0;", "issues", fieldName)
        database.execSQL(sql)
    }
}
