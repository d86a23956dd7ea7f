/*
 * Adds an integer flag column to issues; rows already present take the default 0, so existing
 * issues keep showing the content share icon.
 */
package com.raltalor.purple.android.catalog.db

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Update for scheme version 14: issues can hide the content share icon; existing issues show it.
 */
@Suppress("ClassName")
internal object Version_13_14_ContentShareIcon : DatabaseMigration(13, 14) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `issues` ADD COLUMN `content_share_icon_disabled` INTEGER DEFAULT 0;")
    }
}
