/*
 * Builds the open helper for content.db. A new file gets the five tables and the identity row,
 * while an existing file is checked table by table against the layout this class expects. Every
 * open switches on foreign keys and starts change tracking before the builder's callbacks run.
 * clearAllTables empties all five tables in one transaction and then compacts the file. All the
 * DAO getters lock on this database object, so each builds its implementation at most once and
 * returns that same instance afterwards.
 */
package com.raltalor.purple.android.content.manager.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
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

import app.database.PackageBundleDaoImpl;
import app.database.PackageDownloadDaoImpl;
import app.database.PackageFileDaoImpl;
import app.database.RoomPackageDao;
import app.database.StorageDaoImpl;

/**
 * Room database implementation of content.db, schema version 7, with DAOs created lazily on first
 * request. The columns are those the DAO implementations write and read; a package row is keyed by
 * its id (the DAO's update and delete adapters match on id alone), and its bundles, their files and
 * its download row are deleted with it.
 */
public final class ContentDatabase_Impl extends ContentDatabase {

    /**
     * Volatile, so a thread that reads it outside the synchronized block sees either null or a
     * fully built StorageDaoImpl; it stays null until storageDao() is first called.
     */
    private volatile StorageDao _storageDao;

    /**
     * Holds the RoomPackageDao behind packageDao(), published the same way as _storageDao.
     */
    private volatile PackageDao _packageDao;

    /**
     * Holds the PackageBundleDaoImpl behind packageBundleDao().
     */
    private volatile PackageBundleDao _packageBundleDao;

    /**
     * Holds the PackageFileDaoImpl behind packageFileDao().
     */
    private volatile PackageFileDao _packageFileDao;

    /**
     * Holds the PackageDownloadDaoImpl behind packageDownloadDao().
     */
    private volatile ContentPackageDao _packageDownloadDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // None of the tables is an FTS table, so no shadow tables are mapped.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        // There are no database views, so no view depends on any table.
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Observers can watch only these five tables.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "storages", "packages", "package_bundles", "package_files", "package_downloads");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 7 is compared with the version stored in the file to choose between creating
        // the tables, migrating them, or opening them as they are.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Storages are keyed by id, and path and type must not be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `storages` (`id` TEXT NOT NULL, `path` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // displayName and failureCause are the only nullable package columns, and version
                // is a plain column outside the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `packages` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `displayName` TEXT, `storageId` TEXT NOT NULL, `state` TEXT NOT NULL, `failureCause` TEXT, PRIMARY KEY(`id`))");
                // Bundles of every version hang on the package row of their id, the only row that
                // id can have, so removing that row removes them, and through them their files.
                db.execSQL("CREATE TABLE IF NOT EXISTS `package_bundles` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `size` INTEGER NOT NULL, `packageId` TEXT NOT NULL, `packageVersion` INTEGER NOT NULL, `url` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`packageId`) REFERENCES `packages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Keyed by bundleId and path together, so one path can appear in several bundles
                // but only once per bundle.
                db.execSQL("CREATE TABLE IF NOT EXISTS `package_files` (`bundleId` TEXT NOT NULL, `path` TEXT NOT NULL, `size` INTEGER NOT NULL, `state` TEXT NOT NULL, `priority` INTEGER NOT NULL, `metadataFile` INTEGER NOT NULL, `checksum` TEXT, `checksumType` TEXT, PRIMARY KEY(`bundleId`, `path`), FOREIGN KEY(`bundleId`) REFERENCES `package_bundles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Keyed by package id and version, so each version of a package has at most one
                // download row; failureCause and groupKey may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `package_downloads` (`packageId` TEXT NOT NULL, `packageVersion` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `state` TEXT NOT NULL, `failureCause` TEXT, `paused` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `groupKey` TEXT, PRIMARY KEY(`packageId`, `packageVersion`), FOREIGN KEY(`packageId`) REFERENCES `packages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Holds the identity hash that later opens compare with the one this class was
                // built with.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row and overwrites the hash instead of adding a
                // row. The value must equal the first hash given to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '926cd6c1c6dc064e3e0471aff2eae05d')");
            }

            // Drops every table during a destructive migration and only then tells each callback,
            // so the data is already gone when they run.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `storages`");
                db.execSQL("DROP TABLE IF EXISTS `packages`");
                db.execSQL("DROP TABLE IF EXISTS `package_bundles`");
                db.execSQL("DROP TABLE IF EXISTS `package_files`");
                db.execSQL("DROP TABLE IF EXISTS `package_downloads`");
                // mCallbacks is null when the builder registered no callbacks; then only the drops
                // happen.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Only the builder's callbacks run here; the tables themselves are made in
            // createAllTables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored first, so the invalidation tracker and the callbacks below work with this
                // open connection.
                mDatabase = db;
                // The cascades above work only with foreign keys switched on for the connection.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Change tracking starts before any callback runs, so writes made by callbacks are
                // already tracked.
                internalInitInvalidationTracker(db);
                // Callbacks run last, once foreign keys are on and tracking is set up.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {

            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers after a migration, although none of the five
                // tables is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the five tables on disk with the expected layout, in creation order, and
            // returns at the first mismatch. A false result stops Room from using the file, and
            // its message lists both the expected and the found table.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsStorages = new HashMap<>(3);
                // The arguments are the name, the SQL type, NOT NULL, and the position in the
                // primary key, where 0 means the column is not part of the key; here id is the
                // only key column, at position 1.
                _columnsStorages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsStorages.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                _columnsStorages.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                final TableInfo _infoStorages = new TableInfo("storages", _columnsStorages, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingStorages = TableInfo.read(db, "storages");
                // Any difference in a column's name, type, nullability or key position, or in the
                // foreign keys, counts as a mismatch; for example, a path column that allows NULL
                // fails this check.
                if (!_infoStorages.equals(_existingStorages)) {
                    // The message names the table, its entity class, and both layouts.
                    return new RoomOpenHelper.ValidationResult(false, "storages(com.raltalor.purple.android.content.manager.database.Storage).\n"
                            + " Expected:\n" + _infoStorages + "\n"
                            + " Found:\n" + _existingStorages);
                }
                final HashMap<String, TableInfo.Column> _columnsPackages = new HashMap<>(6);
                _columnsPackages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // version is NOT NULL but has key position 0, so it is outside the key.
                _columnsPackages.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                // Nullable, matching the CREATE statement.
                _columnsPackages.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, 1));
                _columnsPackages.put("storageId", new TableInfo.Column("storageId", "TEXT", true, 0, null, 1));
                _columnsPackages.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsPackages.put("failureCause", new TableInfo.Column("failureCause", "TEXT", false, 0, null, 1));
                // storageId is a plain column, so no foreign key is expected for packages.
                final TableInfo _infoPackages = new TableInfo("packages", _columnsPackages, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingPackages = TableInfo.read(db, "packages");
                if (!_infoPackages.equals(_existingPackages)) {
                    return new RoomOpenHelper.ValidationResult(false, "packages(com.raltalor.purple.android.content.manager.database.ContentPackage).\n"
                            + " Expected:\n" + _infoPackages + "\n"
                            + " Found:\n" + _existingPackages);
                }
                final HashMap<String, TableInfo.Column> _columnsPackageBundles = new HashMap<>(6);
                _columnsPackageBundles.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPackageBundles.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
                _columnsPackageBundles.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsPackageBundles.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 0, null, 1));
                _columnsPackageBundles.put("packageVersion", new TableInfo.Column("packageVersion", "INTEGER", true, 0, null, 1));
                // url is the only nullable bundle column.
                _columnsPackageBundles.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPackageBundles = new HashSet<>(1);
                // The arguments are the parent table, the ON DELETE action, the ON UPDATE action,
                // the child columns and the parent columns. They must read CASCADE then NO ACTION
                // to match the CREATE statement.
                _foreignKeysPackageBundles.add(new TableInfo.ForeignKey("packages", "CASCADE", "NO ACTION", Arrays.asList("packageId"), Arrays.asList("id")));
                final TableInfo _infoPackageBundles = new TableInfo("package_bundles", _columnsPackageBundles, _foreignKeysPackageBundles, new HashSet<>(0));
                final TableInfo _existingPackageBundles = TableInfo.read(db, "package_bundles");
                if (!_infoPackageBundles.equals(_existingPackageBundles)) {
                    return new RoomOpenHelper.ValidationResult(false, "package_bundles(com.raltalor.purple.android.content.manager.database.PackageBundle).\n"
                            + " Expected:\n" + _infoPackageBundles + "\n"
                            + " Found:\n" + _existingPackageBundles);
                }
                final HashMap<String, TableInfo.Column> _columnsPackageFiles = new HashMap<>(8);
                // Key positions 1 and 2 fix the key order as (bundleId, path); a file whose key
                // was declared as (path, bundleId) would fail validation.
                _columnsPackageFiles.put("bundleId", new TableInfo.Column("bundleId", "TEXT", true, 1, null, 1));
                _columnsPackageFiles.put("path", new TableInfo.Column("path", "TEXT", true, 2, null, 1));
                _columnsPackageFiles.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsPackageFiles.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsPackageFiles.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
                _columnsPackageFiles.put("metadataFile", new TableInfo.Column("metadataFile", "INTEGER", true, 0, null, 1));
                // checksum and checksumType are the only nullable columns of package_files.
                _columnsPackageFiles.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0, null, 1));
                _columnsPackageFiles.put("checksumType", new TableInfo.Column("checksumType", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPackageFiles = new HashSet<>(1);
                // Uses the same argument order as the bundles' foreign key: package_bundles,
                // CASCADE on delete, NO ACTION on update, bundleId referencing id.
                _foreignKeysPackageFiles.add(new TableInfo.ForeignKey("package_bundles", "CASCADE", "NO ACTION", Arrays.asList("bundleId"), Arrays.asList("id")));
                final TableInfo _infoPackageFiles = new TableInfo("package_files", _columnsPackageFiles, _foreignKeysPackageFiles, new HashSet<>(0));
                final TableInfo _existingPackageFiles = TableInfo.read(db, "package_files");
                if (!_infoPackageFiles.equals(_existingPackageFiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "package_files(app.database.PackageFile).\n"
                            + " Expected:\n" + _infoPackageFiles + "\n"
                            + " Found:\n" + _existingPackageFiles);
                }
                final HashMap<String, TableInfo.Column> _columnsPackageDownloads = new HashMap<>(9);
                _columnsPackageDownloads.put("packageId", new TableInfo.Column("packageId", "TEXT", true, 1, null, 1));
                // This is the second key column after packageId, matching PRIMARY KEY(packageId,
                // packageVersion).
                _columnsPackageDownloads.put("packageVersion", new TableInfo.Column("packageVersion", "INTEGER", true, 2, null, 1));
                _columnsPackageDownloads.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
                _columnsPackageDownloads.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                _columnsPackageDownloads.put("failureCause", new TableInfo.Column("failureCause", "TEXT", false, 0, null, 1));
                _columnsPackageDownloads.put("paused", new TableInfo.Column("paused", "INTEGER", true, 0, null, 1));
                _columnsPackageDownloads.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
                _columnsPackageDownloads.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
                // groupKey may be null, like failureCause.
                _columnsPackageDownloads.put("groupKey", new TableInfo.Column("groupKey", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPackageDownloads = new HashSet<>(1);
                // Expects packageId to reference packages.id, with CASCADE on delete.
                _foreignKeysPackageDownloads.add(new TableInfo.ForeignKey("packages", "CASCADE", "NO ACTION", Arrays.asList("packageId"), Arrays.asList("id")));
                final TableInfo _infoPackageDownloads = new TableInfo("package_downloads", _columnsPackageDownloads, _foreignKeysPackageDownloads, new HashSet<>(0));
                final TableInfo _existingPackageDownloads = TableInfo.read(db, "package_downloads");
                if (!_infoPackageDownloads.equals(_existingPackageDownloads)) {
                    return new RoomOpenHelper.ValidationResult(false, "package_downloads(app.database.DownloadInfo).\n"
                            + " Expected:\n" + _infoPackageDownloads + "\n"
                            + " Found:\n" + _existingPackageDownloads);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "926cd6c1c6dc064e3e0471aff2eae05d", "7ed324eda8b49cc69af2efbf7d1bc2e5");
        // Wraps the builder's database name and the callback above into the configuration for the
        // SQLite open helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws IllegalStateException on the main thread unless the builder allowed main-thread
        // queries, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All the deletes commit together or not at all.
            super.beginTransaction();
            // Foreign-key checks wait until commit, so the deletes below need not follow the
            // parent-child order.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `storages`");
            // With foreign keys on, this already cascades to package_bundles, package_files and
            // package_downloads; the deletes after it empty those tables of whatever remains.
            _db.execSQL("DELETE FROM `packages`");
            _db.execSQL("DELETE FROM `package_bundles`");
            _db.execSQL("DELETE FROM `package_files`");
            _db.execSQL("DELETE FROM `package_downloads`");
            // Without this mark, endTransaction rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction ends even if a delete threw.
            super.endTransaction();
            // A full checkpoint writes the log's pages back into the main file before the file is
            // compacted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in
            // an outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO creates its enum converters itself, so none are required from the builder.
        return new HashMap<>();
    }

    /**
     * Uses double-checked creation: after the first call, the unsynchronized read returns the DAO,
     * and the null check inside the lock stops two first callers from each building a
     * StorageDaoImpl.
     */
    @Override
    public StorageDao storageDao() {
        if (_storageDao != null) {
            return _storageDao;
        } else {
            // Locks the whole database object, the same monitor the other four getters use.
            synchronized (this) {
                if (_storageDao == null) {
                    _storageDao = new StorageDaoImpl(this);
                }
                return _storageDao;
            }
        }
    }

    /**
     * Same pattern as storageDao(), building a RoomPackageDao.
     */
    @Override
    public PackageDao packageDao() {
        if (_packageDao != null) {
            return _packageDao;
        } else {
            synchronized (this) {
                if (_packageDao == null) {
                    _packageDao = new RoomPackageDao(this);
                }
                return _packageDao;
            }
        }
    }

    /**
     * Same pattern, building a PackageBundleDaoImpl.
     */
    @Override
    public PackageBundleDao packageBundleDao() {
        if (_packageBundleDao != null) {
            return _packageBundleDao;
        } else {
            synchronized (this) {
                if (_packageBundleDao == null) {
                    _packageBundleDao = new PackageBundleDaoImpl(this);
                }
                return _packageBundleDao;
            }
        }
    }

    /**
     * Same pattern, building a PackageFileDaoImpl.
     */
    @Override
    public PackageFileDao packageFileDao() {
        if (_packageFileDao != null) {
            return _packageFileDao;
        } else {
            synchronized (this) {
                if (_packageFileDao == null) {
                    _packageFileDao = new PackageFileDaoImpl(this);
                }
                return _packageFileDao;
            }
        }
    }

    /**
     * Same pattern, building a PackageDownloadDaoImpl that is returned as a ContentPackageDao.
     */
    @Override
    public ContentPackageDao packageDownloadDao() {
        if (_packageDownloadDao != null) {
            return _packageDownloadDao;
        } else {
            synchronized (this) {
                if (_packageDownloadDao == null) {
                    _packageDownloadDao = new PackageDownloadDaoImpl(this);
                }
                return _packageDownloadDao;
            }
        }
    }
}
