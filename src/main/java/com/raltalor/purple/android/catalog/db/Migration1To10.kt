/*
 * Discards the catalog tables rather than converting them: it executes the schemaHelper drop
 * statement for nine tables, then passes the database to cleanUp, and copies no rows.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration1To10 : DatabaseMigration(1, 10) {

    override fun migrate(database: SupportSQLiteDatabase) {
        val helper = schemaHelper
        // Tables that reference others come before the ones they reference, for example thumbnails
        // and properties before issues and publications.
        database.execSQL(helper.dropTableStatement("thumbnails"))
        database.execSQL(helper.dropTableStatement("properties"))
        database.execSQL(helper.dropTableStatement("content_bundles"))
        database.execSQL(helper.dropTableStatement("assets"))
        database.execSQL(helper.dropTableStatement("promo_contents"))
        database.execSQL(helper.dropTableStatement("subscriptions"))
        database.execSQL(helper.dropTableStatement("preview_issues"))
        database.execSQL(helper.dropTableStatement("issues"))
        database.execSQL(helper.dropTableStatement("publications"))
        helper.cleanUp(database)
    }
}
