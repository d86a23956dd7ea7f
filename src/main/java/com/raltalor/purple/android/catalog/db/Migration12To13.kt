/*
 * Introduces categories: issues gain nullable tags and categories text columns, a self-referencing
 * categories table is created with an index on parent_id, and properties gains a category_id link
 * that joins a widened four-column unique index.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration12To13 : DatabaseMigration(12, 13) {

    override fun migrate(database: SupportSQLiteDatabase) {

        database.execSQL(
            String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR;", "issues", "tags")
        )
        database.execSQL(
            String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR;", "issues", "categories")
        )

        // ON DELETE CASCADE on parent_id means deleting a category also removes its subcategories,
        // level by level, while foreign keys are on.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS categories (\n" +
                    "    `id` TEXT NOT NULL, \n" +
                    "    `name` TEXT, \n" +
                    "    `thumbnail_url` TEXT, \n" +
                    "    `parent_id` TEXT, \n" +
                    "    PRIMARY KEY(`id`), \n" +
                    "    FOREIGN KEY(`parent_id`) REFERENCES `categories`(`id`) ON DELETE CASCADE \n" +
                    ");"
        )

        database.execSQL(
            "CREATE INDEX `index_categories_parent_id` ON `categories` (`parent_id`)"
        )

        // SQLite accepts ADD COLUMN with a REFERENCES clause here because the new column's default
        // is NULL; existing properties rows read NULL.
        database.execSQL(
            String.format(
                "ALTER TABLE `%s` ADD COLUMN `%s` VARCHAR REFERENCES `%s`(`%s`) ON DELETE CASCADE;",
                "properties", "category_id", "categories", "id"
            )
        )

        // The three-column index has to go, otherwise two rows with the same issue, publication
        // and subscription ids but categories 'x' and 'y' would still collide.
        database.execSQL(
            "DROP INDEX `index_properties_issue_id_publication_id_subscription_id`"
        )

        database.execSQL(
            "CREATE UNIQUE INDEX `index_properties_issue_id_publication_id_subscription_id_category_id` ON `properties` (`issue_id`, `publication_id`, `subscription_id`, `category_id`)"
        )

        database.execSQL(
            "CREATE INDEX `index_properties_category_id` ON `properties` (`category_id`)"
        )
    }
}
