/*
 * Adds an INTEGER publication_date column to issues, preview_issues and promo_contents, then fills
 * it in each table from the existing pub_date text as Unix time in milliseconds.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

internal object Migration4To5 : DatabaseMigration(4, 5) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // adding publication_date to issues, preview issues and promo contents
        val fieldName = "publication_date"
        // Every ALTER runs before the UPDATEs below, which write the new column and would fail
        // without it.
        val sqlTemplate = "ALTER TABLE %s ADD COLUMN %s INTEGER;"
        val sql1 = String.format(sqlTemplate, "issues", fieldName)
        database.execSQL(sql1)
        val sql2 = String.format(sqlTemplate, "preview_issues", fieldName)
        database.execSQL(sql2)
        val sql3 = String.format(sqlTemplate, "promo_contents", fieldName)
        database.execSQL(sql3)

        // converting pub_date to publication_date in epoch milliseconds
        val sqlTemplate2 = "UPDATE %1\$s SET publication_date = (SELECT strftime('%%s', pub_date)*1000 FROM %1\$s AS i WHERE %1\$s.id = i.id)"
        // In the template, %% becomes the literal % of strftime's %s and %1$s repeats the table
        // name; the subquery matches each row to itself by id. A pub_date one day after the epoch
        // gives 86400 seconds, stored as 86400000, while a NULL or unparsable pub_date leaves
        // NULL.
        val sql4 = String.format(sqlTemplate2, "issues")
        database.execSQL(sql4)
        val sql5 = String.format(sqlTemplate2, "preview_issues")
        database.execSQL(sql5)
        val sql6 = String.format(sqlTemplate2, "promo_contents")
        database.execSQL(sql6)
    }
}
