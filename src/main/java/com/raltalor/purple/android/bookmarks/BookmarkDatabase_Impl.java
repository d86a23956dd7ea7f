/*
 * Implements the Room database for bookmarks, which holds a single table named bookmarks.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * table against the expected schema, then hands it to the configured SQLite open-helper factory.
 * getBookmarkDao lazily creates one BookmarkDaoImpl bound to this database and reuses it
 * afterwards. clearAllTables deletes every bookmark row inside a transaction, then checkpoints and
 * vacuums the file. The remaining overrides report that no auto-migrations, auto-migration specs
 * or type converters are required.
 */
package com.raltalor.purple.android.bookmarks;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookmarkDatabase_Impl extends BookmarkDatabase {
    /**
     * volatile, so a DAO published by one thread is seen fully constructed by other threads on the
     * unlocked fast path in getBookmarkDao.
     */
    private volatile PurpleBookmarkRepository bookmarkDao;

    @Override
    public PurpleBookmarkRepository getBookmarkDao() {
        // Double-checked locking: the unsynchronized read avoids locking once the DAO exists. The
        // second check under the lock stops two threads that both saw null from building two DAOs.
        if (bookmarkDao != null) {
            return bookmarkDao;
        } else {
            synchronized (this) {
                if (bookmarkDao == null) {
                    bookmarkDao = new BookmarkDaoImpl(this);
                }
                return bookmarkDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables and no views, the tracker watches only the bookmarks table for
        // changes that invalidate observers.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookmarks");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(31) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // Column nullability here must match onValidateSchema. id, issue_type,
                        // legacy, sharingEnabled and customData are NOT NULL, and id is the text
                        // primary key.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `issue_id` TEXT, `content_name` TEXT, `issue_type` TEXT NOT NULL, `section` TEXT, `title` TEXT, `page` INTEGER, `page_label` TEXT, `note` TEXT, `thumbnail_path` TEXT, `presenter` TEXT, `state` BLOB, `created` INTEGER, `legacy` INTEGER NOT NULL, `pageId` TEXT, `pageAlias` TEXT, `sharingEnabled` INTEGER NOT NULL, `sharingText` TEXT, `sharingUrl` TEXT, `customData` TEXT NOT NULL, PRIMARY KEY(`id`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the identity hash in room_master_table so that later opens can
                        // compare it with the hash passed to RoomOpenHelper below.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e5d9f55685b61cb7f4bd4f320025174')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // Runs when Room rebuilds instead of migrating. The table is dropped
                        // first, then each registered callback receives onDestructiveMigration
                        // with the same database.
                        db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
                        if (mCallbacks != null) {
                            int size = mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                mCallbacks.get(i).onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        if (mCallbacks != null) {
                            int size = mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                mCallbacks.get(i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // mDatabase must be set before the invalidation tracker is initialised,
                        // because the tracker works on the open database. User callbacks run last,
                        // so they see a fully set-up instance.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            int size = mCallbacks.size();
                            for (int i = 0; i < size; i++) {
                                mCallbacks.get(i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase db) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase db) {
                        // Removes any FTS sync triggers before the migration steps run.
                        DBUtil.dropFtsSyncTriggers(db);
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // Builds the expected table description. Column takes the name, type
                        // affinity, NOT NULL flag, primary-key position, default value and
                        // creation source. Only id has position 1; all others have 0, and the map
                        // is sized for the 20 columns.
                        HashMap<String, TableInfo.Column> _columnsBookmarks =
                                new HashMap<String, TableInfo.Column>(20);
                        _columnsBookmarks.put("id",
                                new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                        _columnsBookmarks.put("issue_id",
                                new TableInfo.Column("issue_id", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("content_name",
                                new TableInfo.Column("content_name", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("issue_type",
                                new TableInfo.Column("issue_type", "TEXT", true, 0, null, 1));
                        _columnsBookmarks.put("section",
                                new TableInfo.Column("section", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("title",
                                new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("page",
                                new TableInfo.Column("page", "INTEGER", false, 0, null, 1));
                        _columnsBookmarks.put("page_label",
                                new TableInfo.Column("page_label", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("note",
                                new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("thumbnail_path",
                                new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("presenter",
                                new TableInfo.Column("presenter", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("state",
                                new TableInfo.Column("state", "BLOB", false, 0, null, 1));
                        _columnsBookmarks.put("created",
                                new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
                        _columnsBookmarks.put("legacy",
                                new TableInfo.Column("legacy", "INTEGER", true, 0, null, 1));
                        _columnsBookmarks.put("pageId",
                                new TableInfo.Column("pageId", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("pageAlias",
                                new TableInfo.Column("pageAlias", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("sharingEnabled",
                                new TableInfo.Column("sharingEnabled", "INTEGER", true, 0, null, 1));
                        _columnsBookmarks.put("sharingText",
                                new TableInfo.Column("sharingText", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("sharingUrl",
                                new TableInfo.Column("sharingUrl", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("customData",
                                new TableInfo.Column("customData", "TEXT", true, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks =
                                new HashSet<TableInfo.ForeignKey>(0);
                        HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(0);
                        TableInfo _infoBookmarks =
                                new TableInfo("bookmarks", _columnsBookmarks,
                                        _foreignKeysBookmarks, _indicesBookmarks);
                        // Reads the actual table from the file. TableInfo equality compares
                        // columns, foreign keys and indices, so a renamed column or a changed type
                        // or nullability fails the check.
                        TableInfo _existingBookmarks =
                                TableInfo.read(db, "bookmarks");
                        if (!_infoBookmarks.equals(_existingBookmarks)) {
                            // An invalid result carries a message showing the expected and found
                            // schemas, and RoomOpenHelper turns it into an exception while
                            // opening.
                            return new RoomOpenHelper.ValidationResult(false,
                                    "bookmarks(com.raltalor.purple.android.bookmarks.PurpleBookmark).\n"
                                            + " Expected:\n" + _infoBookmarks + "\n"
                                            + " Found:\n" + _existingBookmarks);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "1e5d9f55685b61cb7f4bd4f320025174", "fca3d46dd6d54cda8fc195676fea4afb");
        // Uses the configured name, so this class serves whichever database file the builder
        // named, and lets the configured factory create the actual helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete and VACUUM below block on disk
        // I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in one transaction, so either all bookmark rows go or, if it fails,
            // none do.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `bookmarks`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full WAL checkpoint runs after the transaction ends and moves logged pages into
            // the main file before VACUUM compacts it. VACUUM is skipped while a transaction is
            // still open, since SQLite refuses it there.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so schema upgrades depend only on what the builder
        // configuration provides.
        return Arrays.asList(new Migration[]{});
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs =
                new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap =
                new HashMap<Class<?>, List<Class<?>>>();
        // The DAO maps to an empty list, meaning it needs no type converters supplied at build
        // time.
        _typeConvertersMap.put(PurpleBookmarkRepository.class,
                BookmarkDaoImpl.emptyClassList());
        return _typeConvertersMap;
    }
}
