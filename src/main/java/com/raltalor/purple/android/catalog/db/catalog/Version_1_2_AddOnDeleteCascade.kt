/*
 * A Room migration from schema version 1 to 2 that rebuilds the `issues` and `preview_issues`
 * tables so that their foreign keys cascade on delete, since SQLite cannot change a constraint on
 * an existing table. `migrate` switches foreign key enforcement off, rebuilds `issues` and then
 * `preview_issues`, and switches enforcement back on in a `finally` block. Each rebuild runs the
 * same sequence: rename the old table, drop its indexes, create the new table, recreate the
 * indexes, copy every row, then drop the old table. An `SQLException` at any step is logged and
 * rethrown unchecked.
 */
package com.raltalor.purple.android.catalog.db.catalog

import android.database.SQLException
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import mu.KotlinLogging

/**
 * Adds `ON DELETE CASCADE` instructions to `issues` and `preview_issues` foreign keys.
 *
 * ### Table `issues`
 *
 * Adds `ON DELETE CASCADE` to `issues.publicationId` foreign key.
 *
 * ### Table `preview_issues`
 *
 * Adds `ON DELETE CASCADE` to:
 *
 *  - `preview_issues.issueId` foreign key
 *  - `preview_issues.publicationId` foreign key
 */
@Suppress("ClassName")
object Version_1_2_AddOnDeleteCascade : Migration(1, 2) {
    /**
     * Logs a debug trace for each table rebuild and the error if a step fails.
     */
    private val logger = KotlinLogging.logger {}

    override fun migrate(database: SupportSQLiteDatabase) {
        // `issues` is rebuilt before `preview_issues`, whose new `issueId` key references the new
        // `issues` table.
        try {
            // Disable foreign key constraint checks in order to apply changes described below
            database.execSQL("PRAGMA foreign_keys=OFF;")

            // Modify `issues` table
            migrateIssuesTable(database)

            // Modify `preview_issues` table
            migratePreviewIssuesTable(database)
        } catch (e: SQLException) {
            // Only `SQLException` is caught here. Any other exception passes through unlogged,
            // though the `finally` block still runs.
            logger.error(e) { "Error: ${e.message}" }
            // Rethrowing unchecked makes the migration fail instead of returning as if it had
            // succeeded.
            throw RuntimeException(e)
        } finally {
            // Runs on both success and failure, so foreign key enforcement is switched back on
            // either way.
            database.execSQL("PRAGMA foreign_keys=ON;")
        }
    }

    /**
     * Rebuilds `issues` with `ON DELETE CASCADE` on `publicationId`, so deleting a publication
     * removes its issues.
     */
    private fun migrateIssuesTable(db: SupportSQLiteDatabase) {
        logger.debug { "migrateIssuesTable" }
        val oldTableName = "issues_old"
        // Renaming keeps the existing rows available for the copy step after the new table exists.
        db.execSQL("ALTER TABLE `issues` RENAME TO `$oldTableName`;")
        db.execSQL("DROP INDEX IF EXISTS `index_issues_publicationId`;")
        db.execSQL(
            "CREATE TABLE `issues` (" +
                    "`id` TEXT NOT NULL, " +
                    "`version` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`alias` TEXT, " +
                    "`externalId` TEXT, " +
                    "`contentLength` INTEGER NOT NULL, " +
                    "`publicationDate` INTEGER NOT NULL, " +
                    "`productId` TEXT, " +
                    "`isPurchasable` INTEGER NOT NULL, " +
                    "`isPurchased` INTEGER NOT NULL, " +
                    "`purchasedBy` TEXT NOT NULL, " +
                    "`isComingSoon` INTEGER NOT NULL, " +
                    "`deleteOnLogout` INTEGER NOT NULL, " +
                    "`properties` TEXT NOT NULL, " +
                    "`publicationId` TEXT NOT NULL, " +
                    "PRIMARY KEY(`id`), " +
                    "FOREIGN KEY(`publicationId`) " +
                    "REFERENCES `publications`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")"
        )
        db.execSQL("CREATE INDEX `index_issues_publicationId` ON `issues` (`publicationId`)")
        // Both sides name their columns, so the copy does not depend on the old table's column
        // order. The 15 columns must match one for one.
        db.execSQL(
            "INSERT INTO `issues`(" +
                    "`id`, `version`, `name`, " +
                    "`alias`, `externalId`, " +
                    "`contentLength`, `publicationDate`, " +
                    "`productId`, `isPurchasable`, " +
                    "`isPurchased`, `purchasedBy`, " +
                    "`isComingSoon`, `deleteOnLogout`, " +
                    "`properties`, `publicationId`)\n" +
                    "SELECT " +
                    "`id`, `version`, `name`, " +
                    "`alias`, `externalId`, " +
                    "`contentLength`, `publicationDate`, " +
                    "`productId`, `isPurchasable`, " +
                    "`isPurchased`, `purchasedBy`, " +
                    "`isComingSoon`, `deleteOnLogout`, " +
                    "`properties`, `publicationId`\n" +
                    "FROM `$oldTableName`"
        )
        // Dropped only after the copy, so the rows exist in one table or the other at every step.
        db.execSQL("DROP TABLE `$oldTableName`;")
    }

    /**
     * Follows the same sequence as `migrateIssuesTable`, but for two cascading keys: `issueId`
     * pointing at `issues` and `publicationId` pointing at `publications`.
     */
    private fun migratePreviewIssuesTable(db: SupportSQLiteDatabase) {
        logger.debug { "migratePreviewIssuesTable" }
        val oldTableName = "preview_issues_old"
        db.execSQL("ALTER TABLE `preview_issues` RENAME TO `$oldTableName`;")
        // Both indexes keep their names on the renamed table, so each must be dropped before it
        // can be recreated.
        db.execSQL("DROP INDEX IF EXISTS `index_preview_issues_issueId`;")
        db.execSQL("DROP INDEX IF EXISTS `index_preview_issues_publicationId`;")
        // The original table has just been renamed away, so `IF NOT EXISTS` still creates a fresh
        // table here.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `preview_issues` (" +
                    "`id` TEXT NOT NULL, " +
                    "`version` INTEGER NOT NULL, " +
                    "`contentLength` INTEGER NOT NULL, " +
                    "`issueId` TEXT NOT NULL, " +
                    "`publicationId` TEXT NOT NULL, " +
                    "PRIMARY KEY(`id`), " +
                    "FOREIGN KEY(`issueId`) " +
                    "REFERENCES `issues`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE , " +
                    "FOREIGN KEY(`publicationId`) " +
                    "REFERENCES `publications`(`id`) " +
                    "ON UPDATE NO ACTION ON DELETE CASCADE " +
                    ")"
        )
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_issueId` ON `preview_issues` (`issueId`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_publicationId` ON `preview_issues` (`publicationId`)")
        // Copies the five columns by name. The `issueId` values point at rows already copied into
        // the new `issues`.
        db.execSQL(
            "INSERT INTO `preview_issues`(" +
                    "`id`, `version`, `contentLength`, `issueId`, `publicationId`)\n" +
                    "SELECT " +
                    "`id`, `version`, `contentLength`, `issueId`, `publicationId`\n" +
                    "FROM `$oldTableName`"
        )
        // Removes the renamed copy once its rows are in the new table.
        db.execSQL("DROP TABLE `$oldTableName`;")
    }
}
