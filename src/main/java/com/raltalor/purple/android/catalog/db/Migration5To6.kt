/*
 * Adds a nullable INTEGER sort_index column to the issues, preview_issues, promo_contents,
 * subscriptions and publications tables, then copies each row's `index` value into it. All five
 * ALTER statements run before any UPDATE, because each UPDATE needs its column to exist already.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 6.
 * This migration fills the new column with actual values instead of null.
 */
internal object Migration5To6 : DatabaseMigration(5, 6) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // ADD COLUMN with no default leaves sort_index null in every existing row until the
        // matching UPDATE below runs.
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER;",
                "issues",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER;",
                "preview_issues",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER;",
                "promo_contents",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER;",
                "subscriptions",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "ALTER TABLE %s ADD COLUMN %s INTEGER;",
                "publications",
                "sort_index"
            )
        )

        // With no WHERE clause every row is copied, so a row whose `index` is 3 gets sort_index 3.
        // The backticks quote index because it is an SQL keyword, and each table must already have
        // that column or execSQL fails.
        database.execSQL(
            String.format(
                "UPDATE %s SET %s = `index`",
                "issues",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "UPDATE %s SET %s = `index`",
                "preview_issues",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "UPDATE %s SET %s = `index`",
                "promo_contents",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "UPDATE %s SET %s = `index`",
                "subscriptions",
                "sort_index"
            )
        )
        database.execSQL(
            String.format(
                "UPDATE %s SET %s = `index`",
                "publications",
                "sort_index"
            )
        )
    }
}
