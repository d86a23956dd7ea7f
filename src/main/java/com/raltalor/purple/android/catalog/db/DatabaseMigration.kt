/*
 * Base class for migration steps of kiosk.db. Each subclass passes its start and end versions to
 * Room's Migration and reaches SchemaHelper through schemaHelper. SchemaHelper builds a DROP
 * statement for one table and, in cleanUp, creates the catalog tables from plain column lists with
 * primary keys. Column groups are shared as strings, so the issue-like tables stay in step.
 */
package com.raltalor.purple.android.catalog.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A migration step of the legacy kiosk.db, with the statements its steps share.
 */
internal abstract class DatabaseMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    /**
     * Points at the single SchemaHelper object, so subclasses call through this field instead of
     * naming the object.
     */
    protected val schemaHelper: SchemaHelper = SchemaHelper

    object SchemaHelper {

        /**
         * IF EXISTS lets the statement succeed when the table is already gone.
         */
        fun dropTableStatement(tableName: String): String = "DROP TABLE IF EXISTS `$tableName`;"

        /**
         * After the tables of an old version were dropped, creates the empty tables of version 10,
         * from which the following steps go on.
         */
        fun cleanUp(database: SupportSQLiteDatabase) {
            // Columns shared by assets and content_bundles.
            val content = "`id` TEXT NOT NULL, `version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, " +
                "`preview_issue_id` TEXT, `promo_content_id` TEXT"
            // The id and display columns shared by publications, subscriptions and, through
            // issueLike, the three issue tables.
            val displayed = "`id` TEXT NOT NULL, `display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, " +
                "`thumbnail_url` TEXT"
            // issueLike extends displayed with the issue columns; issues, preview_issues and
            // promo_contents all start from it, so a column added here reaches all three.
            val issueLike = "$displayed, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, " +
                "`content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER"
            // Every CREATE uses IF NOT EXISTS, so a table still present after the drop is skipped
            // and keeps its rows and columns.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `publications` ($displayed, `sort_index` INTEGER, `version` INTEGER, " +
                    "`current_issue_id` TEXT, `print_subscription_enabled` INTEGER, `free_consumable` INTEGER, " +
                    "`free_consumption_days` INTEGER, PRIMARY KEY(`id`))"
            )
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `issues` ($issueLike, `external_id` TEXT, `paid` INTEGER, `locked` INTEGER, " +
                    "`publication_id` TEXT, `alias` TEXT, PRIMARY KEY(`id`))"
            )
            database.execSQL("CREATE TABLE IF NOT EXISTS `preview_issues` ($issueLike, `issue_id` TEXT, PRIMARY KEY(`id`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `promo_contents` ($issueLike, PRIMARY KEY(`id`))")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `subscriptions` ($displayed, `product_id` TEXT, `period` TEXT, " +
                    "`unlocks_all_content_during_period` INTEGER, `sort_index` INTEGER, `hidden` INTEGER, " +
                    "`publication_id` TEXT, PRIMARY KEY(`id`))"
            )
            database.execSQL("CREATE TABLE IF NOT EXISTS `assets` ($content, PRIMARY KEY(`id`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `content_bundles` ($content, `number_of_pages` INTEGER, PRIMARY KEY(`id`))")
            // None of these statements declares foreign keys or indexes; only primary keys are
            // set.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `properties` (`id` TEXT NOT NULL, `name` TEXT, `value` TEXT, `issue_id` TEXT, " +
                    "`publication_id` TEXT, `subscription_id` TEXT, PRIMARY KEY(`id`))"
            )
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `thumbnails` (`id` TEXT NOT NULL, `kind` TEXT, `url` TEXT, `issue_id` TEXT, " +
                    "`publication_id` TEXT, PRIMARY KEY(`id`))"
            )
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `toc_settings` (`publication_id` TEXT NOT NULL, `page_labels_enabled` INTEGER, " +
                    "`style` TEXT, PRIMARY KEY(`publication_id`))"
            )
        }
    }
}
