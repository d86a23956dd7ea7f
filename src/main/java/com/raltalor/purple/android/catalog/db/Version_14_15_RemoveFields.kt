/*
 * Drops three issue columns and nine preview columns by running one DatabaseMigrations chain per
 * table against the same database.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase
import com.raltalor.purple.android.commons.persistence.DatabaseMigrations

/**
 * Update for scheme version 15: removes the issue and preview columns the app no longer reads.
 */
@Suppress("ClassName")
internal object Version_14_15_RemoveFields : DatabaseMigration(14, 15) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // create binds the chain to one table and collects the columns to drop; it cannot touch
        // the database before migrate receives it.
        DatabaseMigrations.create("issues")
            .dropColumn("name")
            .dropColumn("locale")
            .dropColumn("filtered_by_tags")
            .migrate(database)
        // Among other fields, the preview table loses the display_description and thumbnail_url
        // columns that version 10 added to it.
        DatabaseMigrations.create("preview_issues")
            .dropColumn("display_description")
            .dropColumn("name")
            .dropColumn("locale")
            .dropColumn("thumbnail_url")
            .dropColumn("product_id")
            .dropColumn("sort_index")
            .dropColumn("coming_soon")
            .dropColumn("publication_date")
            .dropColumn("filtered_by_tags")
            .migrate(database)
    }
}
