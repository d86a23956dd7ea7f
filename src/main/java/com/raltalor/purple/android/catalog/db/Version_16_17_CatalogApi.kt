/*
 * Adds a publication_id text column to previews and fills it from the issue that each preview
 * points to through issue_id.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 17: a preview names its publication itself, as the catalog API gives
 * it; existing previews take the publication of their issue.
 */
@Suppress("ClassName")
internal object Version_16_17_CatalogApi : DatabaseMigration(16, 17) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `preview_issues` ADD COLUMN `publication_id` TEXT;")
        // The correlated subquery runs once per preview row; a preview whose issue_id matches no
        // issue gets null.
        database.execSQL(
            "UPDATE `preview_issues` SET `publication_id` = " +
                "(SELECT `publication_id` FROM `issues` WHERE `issues`.`id` = `preview_issues`.`issue_id`)"
        )
    }
}
