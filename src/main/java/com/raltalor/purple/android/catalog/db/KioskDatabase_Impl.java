/*
 * Room's concrete form of KioskDatabase. createOpenHelper wires a delegate that creates, drops,
 * opens and validates kiosk.db. TABLES is the one list of names that the tracker, dropping,
 * validation and clearing all walk. ON DELETE CASCADE ties most tables to publications, issues and
 * categories, but only once onOpen turns foreign keys on. clearAllTables empties every table in
 * one transaction, then checkpoints and vacuums the file.
 */
package com.raltalor.purple.android.catalog.db;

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

import app.taltevik.AssetDao;
import app.taltevik.IssueDao;
import app.taltevik.IssueDaoImpl;
import app.taltevik.PreviewIssueDao;
import app.taltevik.PreviewIssueDaoImpl;
import app.taltevik.PropertyDao;
import app.taltevik.PropertyDaoImpl;
import app.taltevik.PublicationDao;
import app.taltevik.PublicationDaoImpl;
import app.taltevik.RoomAssetDao;
import app.taltevik.TalteVikDao;
import app.taltevik.TalteVikDaoImpl;
import app.taltevik.TocSettingsDao;
import app.taltevik.TocSettingsDaoImpl;

/**
 * Room database implementation for the legacy kiosk.db, schema version 17, with DAOs created lazily
 * on first request. The database is only read, to migrate stored issues into the catalog database.
 */
public final class KioskDatabase_Impl extends KioskDatabase {

    /**
     * Eleven names matching createAllTables; room_master_table is left out, so dropping and
     * clearing never touch the stored identity hash.
     */
    private static final String[] TABLES = {"publications", "issues", "preview_issues", "promo_contents", "subscriptions", "assets", "content_bundles", "categories", "properties", "thumbnails", "toc_settings"};

    /**
     * volatile, so a DAO assigned inside the synchronized block is seen fully built by threads
     * that later read the field without the lock; the other six DAO fields work the same way.
     */
    private volatile IssueDao _issueDao;

    private volatile PreviewIssueDao _previewIssueDao;

    private volatile PublicationDao _publicationDao;

    private volatile AssetDao _assetDao;

    private volatile TalteVikDao _talteVikDao;

    private volatile PropertyDao _propertyDao;

    private volatile TocSettingsDao _tocSettingsDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has an FTS shadow table and no view is declared, so
        // the tracker watches exactly the names in TABLES.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, TABLES);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares 17 with the version stored in the file: a new file goes through
        // createAllTables and onCreate, a lower version through the configured migrations, and an
        // equal one opens directly.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Runs for a new file only. IF NOT EXISTS skips tables already present;
                // hide_in_native_kiosk is NOT NULL DEFAULT 0, so an insert that omits it stores 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `id` TEXT NOT NULL, `sort_index` INTEGER, `version` INTEGER, `current_issue_id` TEXT, `print_subscription_enabled` INTEGER, `free_consumable` INTEGER, `free_consumption_days` INTEGER, `hide_in_native_kiosk` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                // With foreign keys on, deleting publication p1 deletes every issue whose
                // publication_id is p1. That delete cascades in turn to those issues' previews,
                // assets, content bundles, properties and thumbnails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`display_description` TEXT, `display_name` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `id` TEXT NOT NULL, `external_id` TEXT, `paid` INTEGER, `locked` INTEGER, `publication_id` TEXT, `alias` TEXT, `forceContentPageShareEnabled` INTEGER DEFAULT 0, `tags` TEXT, `categories` TEXT, `content_share_icon_disabled` INTEGER DEFAULT 0, PRIMARY KEY(`id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes the child key, so a cascade from publications finds matching issues
                // without scanning the table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_issues_publication_id` ON `issues` (`publication_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `preview_issues` (`display_name` TEXT, `version` INTEGER, `content_length` INTEGER, `number_of_pages` INTEGER, `id` TEXT NOT NULL, `issue_id` TEXT, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_issue_id` ON `preview_issues` (`issue_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `promo_contents` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `sort_index` INTEGER, `version` INTEGER, `coming_soon` INTEGER, `content_length` INTEGER, `publication_date` INTEGER, `number_of_pages` INTEGER, `filtered_by_tags` INTEGER, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `subscriptions` (`display_description` TEXT, `display_name` TEXT, `name` TEXT, `locale` TEXT, `thumbnail_url` TEXT, `product_id` TEXT, `id` TEXT NOT NULL, `period` TEXT, `unlocks_all_content_during_period` INTEGER, `sort_index` INTEGER, `hidden` INTEGER, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_subscriptions_publication_id` ON `subscriptions` (`publication_id`)");
                // An asset may point at an issue, a preview issue or a promo content; deleting any
                // one of those parents deletes the asset, and a null key column leaves that
                // constraint unchecked.
                db.execSQL("CREATE TABLE IF NOT EXISTS `assets` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_assets_issue_id` ON `assets` (`issue_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_assets_preview_issue_id` ON `assets` (`preview_issue_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `content_bundles` (`version` INTEGER, `url` TEXT, `content_length` INTEGER, `issue_id` TEXT, `preview_issue_id` TEXT, `promo_content_id` TEXT, `id` TEXT NOT NULL, `number_of_pages` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`preview_issue_id`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`promo_content_id`) REFERENCES `promo_contents`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_content_bundles_issue_id` ON `content_bundles` (`issue_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_content_bundles_preview_issue_id` ON `content_bundles` (`preview_issue_id`)");
                // parent_id points back into categories, so deleting a category deletes its
                // children, their children in turn, and every property whose category_id names any
                // of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT, `thumbnail_url` TEXT, `parent_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`parent_id`) REFERENCES `categories`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_parent_id` ON `categories` (`parent_id`)");
                // A property may hang off an issue, a publication, a subscription or a category;
                // it is removed when any referenced parent row is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `properties` (`id` TEXT NOT NULL, `name` TEXT, `value` TEXT, `issue_id` TEXT, `publication_id` TEXT, `subscription_id` TEXT, `category_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`subscription_id`) REFERENCES `subscriptions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`category_id`) REFERENCES `categories`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_properties_issue_id` ON `properties` (`issue_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_properties_publication_id` ON `properties` (`publication_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `thumbnails` (`id` TEXT NOT NULL, `kind` TEXT, `url` TEXT, `issue_id` TEXT, `publication_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issue_id`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `toc_settings` (`publication_id` TEXT NOT NULL, `page_labels_enabled` INTEGER, `style` TEXT, PRIMARY KEY(`publication_id`), FOREIGN KEY(`publication_id`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // room_master_table keeps the identity hash; on later opens Room reads row 42 back
                // and compares it with the hash passed to RoomOpenHelper below.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a1c7e0f3b5d2c4e6f8091a2b3c4d5e6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the names in TABLES; SQLite removes each table's indexes with it.
                for (final String _table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
                }
                // Callbacks hear of the destructive migration only after every table is gone.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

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
                // Stored first, so the database object has its connection before the tracker and
                // the callbacks use it.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(db);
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
                // After a migration, removes any FTS sync triggers Room may have left behind.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The schema comes from sixteen hand-written migrations, so only the presence of each
                // table is checked; the DAOs look their columns up by name.
                for (final String _table : TABLES) {
                    // TableInfo.read finds no columns for a table that does not exist, which is
                    // how a missing table shows up.
                    final TableInfo _existing = TableInfo.read(db, _table);
                    if (_existing.columns.isEmpty()) {
                        // The first missing table in TABLES order fails validation; for example, a
                        // file without categories yields "categories is missing from kiosk.db",
                        // and Room then refuses the migration.
                        return new RoomOpenHelper.ValidationResult(false, _table + " is missing from kiosk.db");
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8a1c7e0f3b5d2c4e6f8091a2b3c4d5e6", "8a1c7e0f3b5d2c4e6f8091a2b3c4d5e6");
        // The file name comes from the Room configuration; a null name there means an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Only builds the helper; the file is opened, created or migrated on the first request for
        // a readable or writable database.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks to commit, so no delete fails on a row another table still
            // references. Cascades still run at once, so issues may already be empty when its turn
            // comes.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (final String _table : TABLES) {
                _db.execSQL("DELETE FROM `" + _table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            // Ends the transaction in every case; if setTransactionSuccessful was not reached, the
            // deletes are rolled back.
            super.endTransaction();
            // Copies the write-ahead log into the main file; the cursor is closed at once because
            // only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an outer transaction on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations exist; every version step must come from the migrations added to
        // the builder.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO interface; Room checks that each converter class an implementation lists
        // was supplied when the database was built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(IssueDao.class, IssueDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PreviewIssueDao.class, PreviewIssueDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PublicationDao.class, PublicationDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AssetDao.class, RoomAssetDao.getRequiredConverters());
        _typeConvertersMap.put(TalteVikDao.class, TalteVikDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PropertyDao.class, PropertyDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TocSettingsDao.class, TocSettingsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public IssueDao issueDao() {
        // Fast path without the lock. On a first call two threads can both get here with null; the
        // second check inside synchronized lets only the first build an IssueDaoImpl, and the
        // other returns that same one.
        if (_issueDao != null) {
            return _issueDao;
        } else {
            synchronized (this) {
                if (_issueDao == null) {
                    _issueDao = new IssueDaoImpl(this);
                }
                return _issueDao;
            }
        }
    }

    @Override
    public PreviewIssueDao previewIssueDao() {
        // Same locking scheme as issueDao(), so one PreviewIssueDaoImpl serves every caller.
        if (_previewIssueDao != null) {
            return _previewIssueDao;
        } else {
            synchronized (this) {
                if (_previewIssueDao == null) {
                    _previewIssueDao = new PreviewIssueDaoImpl(this);
                }
                return _previewIssueDao;
            }
        }
    }

    @Override
    public PublicationDao publicationDao() {
        if (_publicationDao != null) {
            return _publicationDao;
        } else {
            synchronized (this) {
                if (_publicationDao == null) {
                    _publicationDao = new PublicationDaoImpl(this);
                }
                return _publicationDao;
            }
        }
    }

    @Override
    public AssetDao assetDao() {
        if (_assetDao != null) {
            return _assetDao;
        } else {
            synchronized (this) {
                if (_assetDao == null) {
                    _assetDao = new RoomAssetDao(this);
                }
                return _assetDao;
            }
        }
    }

    @Override
    public TalteVikDao talteVikDao() {
        if (_talteVikDao != null) {
            return _talteVikDao;
        } else {
            synchronized (this) {
                if (_talteVikDao == null) {
                    _talteVikDao = new TalteVikDaoImpl(this);
                }
                return _talteVikDao;
            }
        }
    }

    @Override
    public PropertyDao propertyDao() {
        if (_propertyDao != null) {
            return _propertyDao;
        } else {
            synchronized (this) {
                if (_propertyDao == null) {
                    _propertyDao = new PropertyDaoImpl(this);
                }
                return _propertyDao;
            }
        }
    }

    @Override
    public TocSettingsDao tocSettingsDao() {
        if (_tocSettingsDao != null) {
            return _tocSettingsDao;
        } else {
            synchronized (this) {
                if (_tocSettingsDao == null) {
                    _tocSettingsDao = new TocSettingsDaoImpl(this);
                }
                return _tocSettingsDao;
            }
        }
    }
}
