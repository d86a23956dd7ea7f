package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Holds no state, so the one instance can be reused for any database it migrates.
 */
internal object Migration10To11 : DatabaseMigration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // every table is recreated and its rows copied over, so foreign keys are off meanwhile
        database.execSQL("PRAGMA foreign_keys=OFF;")
        // renaming a parent table must leave the references in other tables pointing at its name
        database.execSQL("PRAGMA legacy_alter_table=ON;")
        // With enforcement off, the order of rebuilds triggers no foreign-key checks: assets is
        // copied before issues even though its issue_id points there, and child rows whose parent
        // is missing are copied unchanged.
        rebuildAssets(database)
        rebuildIssues(database)
        rebuildContentBundles(database)
        rebuildPreviewIssues(database)
        rebuildPromoContents(database)
        rebuildProperties(database)
        rebuildPublications(database)
        rebuildSubscriptions(database)
        rebuildThumbnails(database)
        rebuildTocSettings(database)
        // Turning legacy_alter_table back off restores the normal rename behaviour for any later
        // ALTER TABLE on this connection.
        database.execSQL("PRAGMA legacy_alter_table=OFF;")
        // Enabling foreign keys again applies only to later writes; SQLite does not re-check the
        // rows that were copied while enforcement was off.
        database.execSQL("PRAGMA foreign_keys=ON;")
    }

    /**
     * Recreates assets with id as its primary key and three nullable parent ids, each cascading
     * deletes from issues, preview_issues or promo_contents.
     */
    private fun rebuildAssets(database: SupportSQLiteDatabase) {
        database.run {
            // Renaming first frees the name assets, so the CREATE below makes a fresh table; while
            // the old table still held the name, IF NOT EXISTS would have skipped the CREATE.
            execSQL("ALTER TABLE `assets` RENAME TO `assets_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `assets` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            // SQLite treats NULLs as distinct in a unique index, so rows with a NULL in any of the
            // three ids never clash: two rows with issue_id 'a' and the other two ids NULL are
            // both accepted, while two rows sharing all three non-null ids make the copy below
            // fail.
            execSQL(
                "CREATE UNIQUE INDEX `index_assets_issue_id_preview_issue_id_promo_content_id` ON `assets` (`issue_id`, `preview_issue_id`, `promo_content_id`)"
            )
            // These single-column indexes serve lookups by each parent id, including the child
            // scans a cascading delete performs.
            execSQL("CREATE  INDEX `index_assets_issue_id` ON `assets` (`issue_id`)")
            execSQL("CREATE  INDEX `index_assets_preview_issue_id` ON `assets` (`preview_issue_id`)")
            execSQL("CREATE  INDEX `index_assets_promo_content_id` ON `assets` (`promo_content_id`)")
            // Naming the columns on both sides pairs values by name rather than position, which
            // matters because id is last in the new definition but first here; every listed column
            // must exist in assets_old or the statement fails.
            execSQL(
                "INSERT INTO `assets`(`id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`)" +
                        "\nSELECT `id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`" +
                        "\nFROM `assets_old`"
            )
            // The old table and the indexes that stayed attached to it through the rename are
            // removed together.
            execSQL("DROP TABLE `assets_old`;")
        }
    }

    /**
     * Same layout as assets plus number_of_pages, with the same three cascading parent links and
     * the same set of indexes under content_bundles names.
     */
    private fun rebuildContentBundles(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `content_bundles` RENAME TO `content_bundles_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `content_bundles` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, `number_of_pages` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            execSQL(
                "CREATE UNIQUE INDEX `index_content_bundles_issue_id_preview_issue_id_promo_content_id` ON `content_bundles` (`issue_id`, `preview_issue_id`, `promo_content_id`)"
            )
            execSQL("CREATE  INDEX `index_content_bundles_issue_id` ON `content_bundles` (`issue_id`)")
            execSQL("CREATE  INDEX `index_content_bundles_preview_issue_id` ON `content_bundles` (`preview_issue_id`)")
            execSQL("CREATE  INDEX `index_content_bundles_promo_content_id` ON `content_bundles` (`promo_content_id`)")
            // number_of_pages must already exist in content_bundles_old, since the SELECT reads it
            // by name.
            execSQL(
                "INSERT INTO `content_bundles`(`id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`, `number_of_pages`)" +
                        "\nSELECT `id`, `version`, `url`, `content_length`, `issue_id`, `preview_issue_id`, `promo_content_id`, `number_of_pages`" +
                        "\nFROM `content_bundles_old`"
            )
            execSQL("DROP TABLE `content_bundles_old`;")
        }
    }

    /**
     * Recreates issues as a child of publications; issues is also the parent that assets,
     * content_bundles, preview_issues, properties and thumbnails point at, and those references
     * keep naming issues across the rename.
     */
    private fun rebuildIssues(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `issues` RENAME TO `issues_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `issues` (" +
                        "`display_description` TEXT, " +
                        "`display_name` TEXT, " +
                        "`name` TEXT, " +
                        "`locale` TEXT, " +
                        "`thumbnail_url` TEXT, " +
                        "`product_id` TEXT, " +
                        "`sort_index` INTEGER, " +
                        "`version` INTEGER, " +
                        "`coming_soon` INTEGER, " +
                        "`content_length` INTEGER, " +
                        "`publication_date` INTEGER, " +
                        "`number_of_pages` INTEGER, " +
                        "`filtered_by_tags` INTEGER, " +
                        "`id` TEXT NOT NULL, " +
                        "`external_id` TEXT, " +
                        "`paid` INTEGER, " +
                        "`locked` INTEGER, " +
                        "`publication_id` TEXT, " +
                        "`alias` TEXT, " +
                        "PRIMARY KEY(`id`), " +
                        "FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            // publication_id, the table's one foreign key, is the only indexed column besides the
            // primary key.
            execSQL("CREATE  INDEX `index_issues_publication_id` ON `issues` (`publication_id`)")
            // All nineteen columns of the new table are copied by name, so the SELECT fails if
            // issues_old lacks any of them, such as alias or external_id.
            execSQL(
                "INSERT INTO `issues`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `external_id`, `paid`, `locked`, `publication_id`, `alias`)" +
                        "\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `external_id`, `paid`, `locked`, `publication_id`, `alias`" +
                        "\nFROM `issues_old`"
            )
            execSQL("DROP TABLE `issues_old`;")
        }
    }

    /**
     * Recreates preview_issues with the shared catalog-item columns and a single issue_id link, so
     * deleting an issue cascades to its previews once enforcement is back on.
     */
    private fun rebuildPreviewIssues(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `preview_issues` RENAME TO `preview_issues_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `preview_issues` (" +
                        "`display_description` TEXT, " +
                        "`display_name` TEXT, " +
                        "`name` TEXT, " +
                        "`locale` TEXT, " +
                        "`thumbnail_url` TEXT, " +
                        "`product_id` TEXT, " +
                        "`sort_index` INTEGER, " +
                        "`version` INTEGER, " +
                        "`coming_soon` INTEGER, " +
                        "`content_length` INTEGER, " +
                        "`publication_date` INTEGER, " +
                        "`number_of_pages` INTEGER, " +
                        "`filtered_by_tags` INTEGER, " +
                        "`id` TEXT NOT NULL, " +
                        "`issue_id` TEXT, " +
                        "PRIMARY KEY(`id`), " +
                        "FOREIGN KEY(`issue_id`) REFERENCES " +
                        "`issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            execSQL(
                "CREATE  INDEX `index_preview_issues_issue_id` ON `preview_issues` (`issue_id`)"
            )
            // All fifteen columns of the new table are filled from preview_issues_old by name.
            execSQL(
                "INSERT INTO `preview_issues`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `issue_id`)" +
                        "\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`, `issue_id`" +
                        "\nFROM `preview_issues_old`"
            )
            execSQL("DROP TABLE `preview_issues_old`;")
        }
    }

    /**
     * promo_contents declares no foreign keys, so apart from the automatic index behind the TEXT
     * primary key no index is created.
     */
    private fun rebuildPromoContents(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `promo_contents` RENAME TO `promo_contents_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `promo_contents` (" +
                        "`display_description` TEXT, " +
                        "`display_name` TEXT, " +
                        "`name` TEXT, " +
                        "`locale` TEXT, " +
                        "`thumbnail_url` TEXT, " +
                        "`product_id` TEXT, " +
                        "`sort_index` INTEGER, " +
                        "`version` INTEGER, " +
                        "`coming_soon` INTEGER, " +
                        "`content_length` INTEGER, " +
                        "`publication_date` INTEGER, " +
                        "`number_of_pages` INTEGER, " +
                        "`filtered_by_tags` INTEGER, " +
                        "`id` TEXT NOT NULL, " +
                        "PRIMARY KEY(`id`))"
            )
            execSQL(
                "INSERT INTO `promo_contents`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`)" +
                        "\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `sort_index`, `version`, `coming_soon`, `content_length`, `publication_date`, `number_of_pages`, `filtered_by_tags`" +
                        "\nFROM `promo_contents_old`"
            )
            execSQL("DROP TABLE `promo_contents_old`;")
        }
    }

    /**
     * Recreates properties, whose rows hang off an issue, a publication or a subscription through
     * three nullable cascading foreign keys.
     */
    private fun rebuildProperties(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `properties` RENAME TO `properties_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `properties` (" +
                        "`id` TEXT NOT NULL, " +
                        "`name` TEXT, " +
                        "`value` TEXT, " +
                        "`issue_id` TEXT, " +
                        "`publication_id` TEXT, " +
                        "`subscription_id` TEXT, " +
                        "PRIMARY KEY(`id`), " +
                        "FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                        "FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                        "FOREIGN KEY(`subscription_id`) REFERENCES `subscriptions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            // As with assets, NULLs stay distinct, so uniqueness is enforced only when all three
            // ids are set; Migration12To13 later drops this index and replaces it with a
            // four-column one.
            execSQL(
                "CREATE UNIQUE INDEX `index_properties_issue_id_publication_id_subscription_id` ON `properties` (`issue_id`, `publication_id`, `subscription_id`)"
            )
            execSQL("CREATE  INDEX `index_properties_issue_id` ON `properties` (`issue_id`)")
            execSQL("CREATE  INDEX `index_properties_publication_id` ON `properties` (`publication_id`)")
            execSQL("CREATE  INDEX `index_properties_subscription_id` ON `properties` (`subscription_id`)")
            execSQL(
                "INSERT INTO `properties`(`id`, `name`, `value`, `issue_id`, `publication_id`, `subscription_id`)" +
                        "\nSELECT `id`, `name`, `value`, `issue_id`, `publication_id`, `subscription_id`" +
                        "\nFROM `properties_old`"
            )
            execSQL("DROP TABLE `properties_old`;")
        }
    }

    /**
     * publications is the root parent: it declares no foreign keys, and current_issue_id is a
     * plain TEXT column with no constraint linking it to issues.
     */
    private fun rebuildPublications(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `publications` RENAME TO `publications_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `publications` (" +
                        "`display_description` TEXT, " +
                        "`display_name` TEXT, " +
                        "`name` TEXT, " +
                        "`locale` TEXT, " +
                        "`thumbnail_url` TEXT, " +
                        "`id` TEXT NOT NULL, " +
                        "`sort_index` INTEGER, " +
                        "`version` INTEGER, " +
                        "`current_issue_id` TEXT, " +
                        "`print_subscription_enabled` INTEGER, " +
                        "`free_consumable` INTEGER, " +
                        "`free_consumption_days` INTEGER, " +
                        "PRIMARY KEY(`id`))"
            )
            execSQL(
                "INSERT INTO `publications`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `sort_index`, `version`, `current_issue_id`, `print_subscription_enabled`, `free_consumable`, `free_consumption_days`)" +
                        "\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `sort_index`, `version`, `current_issue_id`, `print_subscription_enabled`, `free_consumable`, `free_consumption_days`" +
                        "\nFROM `publications_old`"
            )
            execSQL("DROP TABLE `publications_old`;")
        }
    }

    /**
     * subscriptions cascades from publications, and its own id is what properties.subscription_id
     * refers to.
     */
    private fun rebuildSubscriptions(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `subscriptions` RENAME TO `subscriptions_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `subscriptions` (" +
                        "`display_description` TEXT, " +
                        "`display_name` TEXT, " +
                        "`name` TEXT, " +
                        "`locale` TEXT, " +
                        "`thumbnail_url` TEXT, " +
                        "`product_id` TEXT, " +
                        "`id` TEXT NOT NULL, " +
                        "`period` TEXT, " +
                        "`unlocks_all_content_during_period` INTEGER, " +
                        "`sort_index` INTEGER, " +
                        "`hidden` INTEGER, " +
                        "`publication_id` TEXT, " +
                        "PRIMARY KEY(`id`), " +
                        "FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            execSQL(
                "CREATE  INDEX `index_subscriptions_publication_id` ON `subscriptions` (`publication_id`)"
            )
            execSQL(
                "INSERT INTO `subscriptions`(`id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `period`, `unlocks_all_content_during_period`, `sort_index`, `hidden`, `publication_id`)" +
                        "\nSELECT `id`, `display_description`, `display_name`, `name`, `locale`, `thumbnail_url`, `product_id`, `period`, `unlocks_all_content_during_period`, `sort_index`, `hidden`, `publication_id`" +
                        "\nFROM `subscriptions_old`"
            )
            execSQL("DROP TABLE `subscriptions_old`;")
        }
    }

    /**
     * thumbnails attach to an issue or a publication; the unique pair index lets any number of
     * rows share a pair that contains a NULL.
     */
    private fun rebuildThumbnails(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `thumbnails` RENAME TO `thumbnails_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `thumbnails` (" +
                        "`id` TEXT NOT NULL, " +
                        "`kind` TEXT, " +
                        "`url` TEXT, " +
                        "`issue_id` TEXT, " +
                        "`publication_id` TEXT, " +
                        "PRIMARY KEY(`id`), " +
                        "FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
                        "FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            execSQL(
                "CREATE UNIQUE INDEX `index_thumbnails_issue_id_publication_id` ON `thumbnails` (`issue_id`, `publication_id`)"
            )
            execSQL("CREATE  INDEX `index_thumbnails_issue_id` ON `thumbnails` (`issue_id`)")
            execSQL("CREATE  INDEX `index_thumbnails_publication_id` ON `thumbnails` (`publication_id`)")
            execSQL(
                "INSERT INTO `thumbnails`(`id`, `kind`, `url`, `issue_id`, `publication_id`)" +
                        "\nSELECT `id`, `kind`, `url`, `issue_id`, `publication_id`" +
                        "\nFROM `thumbnails_old`"
            )
            execSQL("DROP TABLE `thumbnails_old`;")
        }
    }

    /**
     * publication_id is both primary key and foreign key, so each publication has at most one
     * toc_settings row, and that row cascades away with the publication.
     */
    private fun rebuildTocSettings(database: SupportSQLiteDatabase) {
        database.run {
            execSQL("ALTER TABLE `toc_settings` RENAME TO `toc_settings_old`;")
            execSQL(
                "CREATE TABLE IF NOT EXISTS `toc_settings` (`publication_id` TEXT NOT NULL, `page_labels_enabled` INTEGER, `style` TEXT, PRIMARY KEY(`publication_id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )"
            )
            // Two rows in toc_settings_old with the same publication_id would make this copy fail
            // on the primary key.
            execSQL(
                "INSERT INTO `toc_settings`(`publication_id`, `page_labels_enabled`, `style`)" +
                        "\nSELECT `publication_id`, `page_labels_enabled`, `style`" +
                        "\nFROM `toc_settings_old`"
            )
            execSQL("DROP TABLE `toc_settings_old`;")
        }
    }
}
