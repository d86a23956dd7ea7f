/*
 * Declares the Room database for bookmarks: one DAO accessor and a builder that opens
 * bookmarks.db.
 */
package com.raltalor.purple.android.bookmarks

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.raltalor.purple.android.bookmarks.migrations.Migration_21_ByteState

/**
 * bookmarks.db: the bookmarks table, schema version 31. Implemented by BookmarkDatabase_Impl.
 */
abstract class BookmarkDatabase : RoomDatabase() {
    abstract fun getBookmarkDao(): PurpleBookmarkRepository

    companion object {
        /**
         * Each call returns a new database object; the registered migration runs only when an
         * existing file's version requires it.
         */
        fun build(context: Context): BookmarkDatabase =
            Room.databaseBuilder(context, BookmarkDatabase::class.java, "bookmarks.db")
                .addMigrations(Migration_21_ByteState)
                .build()
    }
}
