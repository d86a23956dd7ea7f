/*
 * Creates toc_settings with at most one row per publication, keyed by publication_id. IF NOT
 * EXISTS lets it run over an existing table, and the deferred foreign key is checked at commit and
 * removes settings when their publication is deleted.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 9.
 */
internal object Migration8To9 : DatabaseMigration(8, 9) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """CREATE TABLE IF NOT EXISTS toc_settings
(
    publication_id TEXT PRIMARY KEY,
    page_labels_enabled INTEGER,
    style TEXT,
    FOREIGN KEY (publication_id) REFERENCES publications(id) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
);"""
        )
    }
}
