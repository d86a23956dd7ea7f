/*
 * Moves the cache schema from version 2 to 3 by renaming two stored publication type values and
 * adding a type column to issues.
 */
package app.catalog.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.raltalor.purple.android.commons.persistence.DatabaseMigrations

internal object Migration2To3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("UPDATE publications SET type = 'KIOSK' WHERE type = 'NEWSFEED';")
        database.execSQL("UPDATE publications SET type = 'CHANNEL' WHERE type = 'NEWSSTAND';")

        // 'ISSUE' is passed as a quoted SQL literal.
        DatabaseMigrations.create("issues")
            .addColumn("type", "TEXT", true, 0, "'ISSUE'")
            .migrate(database = database)
    }
}
