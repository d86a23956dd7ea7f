/*
 * Adds a NOT NULL integer column to publications; SQLite requires the non-null default for this,
 * and every existing row gets 0.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration15To16 : DatabaseMigration(15, 16) {

    override fun migrate(database: SupportSQLiteDatabase) {
        val fieldName = "hide_in_native_kiosk"
        val sql = String.format("ALTER TABLE %s ADD COLUMN %s INTEGER NOT NULL DEFAULT 0;", "publications", fieldName)
        database.execSQL(sql)
    }
}
