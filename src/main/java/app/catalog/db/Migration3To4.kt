/*
 * Moves the cache schema from version 3 to 4 by adding two INTEGER share-flag columns to issues,
 * the columns behind the issue entity's share Booleans.
 */
package app.catalog.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.raltalor.purple.android.commons.persistence.DatabaseMigrations

internal object Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        DatabaseMigrations.create("issues")
            .addColumn("forceContentPageShareEnabled", "INTEGER", true, 0, "'0'")
            .addColumn("contentShareIconDisabled", "INTEGER", true, 0, "'0'")
            .migrate(database = database)
    }
}
