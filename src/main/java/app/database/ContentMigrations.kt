/*
 * Six Room migrations carry content.db one version at a time from 1 to 7. Room runs every step
 * between a database's version and 7 in order, so a version 4 database goes through
 * FourthMigration, FifthMigration and SixthMigration. Nullable columns are added with ALTER TABLE,
 * and NOT NULL ones through DatabaseMigrations.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.raltalor.purple.android.commons.persistence.DatabaseMigrations

// The steps of content.db from version 1 to 7 are reconstructed: no older schema came with the
// code, so each step is the plainest one that brings a database of its version to the columns the
// DAOs of version 7 read (ContentDatabase_Impl). Version 1 held storages, packages without
// failureCause, package_bundles and package_files without metadataFile and checksums. NOT NULL
// columns are added through DatabaseMigrations, which rebuilds the table and fills them, so the
// result carries no column default that a newly created database lacks.

/** 1 -> 2: downloads are kept per package version. */
object FirstMigration : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this step run on a database that already has the table. The composite
        // key allows one row per package version, and ON DELETE CASCADE removes a package's
        // downloads along with it when SQLite enforces foreign keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS `package_downloads` (`packageId` TEXT NOT NULL, `packageVersion` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `state` TEXT NOT NULL, `failureCause` TEXT, `paused` INTEGER NOT NULL, PRIMARY KEY(`packageId`, `packageVersion`), FOREIGN KEY(`packageId`) REFERENCES `packages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}

/** 2 -> 3: a package remembers why indexing failed. */
object SecondMigration : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `packages` ADD COLUMN `failureCause` TEXT")
    }
}

/** 3 -> 4: a download counts its retries and stores its progress. */
object ThirdMigration : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE cannot add a NOT NULL column without a default, so these columns go
        // through the table rebuild; rows already present get the "0" passed last.
        DatabaseMigrations.create("package_downloads")
            .addColumn("retryCount", "INTEGER", true, 0, "0")
            .addColumn("progress", "INTEGER", true, 0, "0")
            .migrate(db)
    }
}

/** 4 -> 5: downloads started together share a group key. */
object FourthMigration : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `package_downloads` ADD COLUMN `groupKey` TEXT")
    }
}

/** 5 -> 6: a file is marked as package metadata. */
object FifthMigration : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) {
        DatabaseMigrations.create("package_files")
            .addColumn("metadataFile", "INTEGER", true, 0, "0")
            .migrate(db)
    }
}

/** 6 -> 7: a file carries the checksum it is verified against. */
object SixthMigration : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite adds one column per ALTER TABLE, so the two columns take two statements; files
        // already stored are left with a null checksum and checksum type.
        db.execSQL("ALTER TABLE `package_files` ADD COLUMN `checksum` TEXT")
        db.execSQL("ALTER TABLE `package_files` ADD COLUMN `checksumType` TEXT")
    }
}
