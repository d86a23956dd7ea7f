/*
 * For each of five tables, adds display description, display name and thumbnail url columns and
 * copies name into display_name; then fills thumbnail_url for issues and publications from the
 * thumbnails table.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 10: the displayed name, description and thumbnail url are kept on the
 * issues, previews, promo contents, publications and subscriptions themselves.
 */
@Suppress("ClassName")
internal object Version_9_10_ThumbnailDisplayDataMigration : DatabaseMigration(9, 10) {

    private val tables = listOf("issues", "preview_issues", "promo_contents", "publications", "subscriptions")

    override fun migrate(database: SupportSQLiteDatabase) {
        tables.forEach { table ->
            database.execSQL("ALTER TABLE `$table` ADD COLUMN `display_description` TEXT;")
            database.execSQL("ALTER TABLE `$table` ADD COLUMN `display_name` TEXT;")
            database.execSQL("ALTER TABLE `$table` ADD COLUMN `thumbnail_url` TEXT;")
            // Every listed table needs a name column at version 9, and this copy must follow the
            // ALTER that creates display_name.
            database.execSQL("UPDATE `$table` SET `display_name` = `name`")
        }
        // With LIMIT 1 an issue gets one of its thumbnail urls, and an issue without thumbnails
        // keeps null; publications are filled the same way below.
        database.execSQL(
            "UPDATE `issues` SET `thumbnail_url` = " +
                "(SELECT `url` FROM `thumbnails` WHERE `thumbnails`.`issue_id` = `issues`.`id` LIMIT 1)"
        )
        database.execSQL(
            "UPDATE `publications` SET `thumbnail_url` = " +
                "(SELECT `url` FROM `thumbnails` WHERE `thumbnails`.`publication_id` = `publications`.`id` LIMIT 1)"
        )
    }
}
