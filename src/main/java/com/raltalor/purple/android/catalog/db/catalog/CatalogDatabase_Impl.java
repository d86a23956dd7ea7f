/*
 * Implements the Room catalog database over four tables: publications, issues, preview_issues and
 * issue_contents, linked by foreign keys that cascade on delete. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, opens and validates this schema at version 4.
 * createInvalidationTracker registers the same four tables so that writes can notify observers.
 * DAO getters build each DAO lazily and cache it per database instance. clearAllTables empties all
 * four tables in one transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.raltalor.purple.android.catalog.db.catalog;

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

import app.catalog.db.IssueContentDao;
import dao.IssueContentDao_Impl;
import app.catalog.db.IssueDao;
import dao.IssueDao_Impl;
import app.catalog.db.PreviewIssueDao;
import dao.PreviewIssueDao_Impl;
import app.catalog.db.PublicationDao;
import dao.PublicationDao_Impl;

public final class CatalogDatabase_Impl extends CatalogDatabase {

    /**
     * Each DAO field is volatile so that a DAO assigned inside the synchronized block by one
     * thread is seen fully built by threads reading it without the lock in the getters below.
     */
    private volatile PublicationDao _publicationDao;

    private volatile IssueDao _issueDao;

    private volatile PreviewIssueDao _previewIssueDao;

    private volatile IssueContentDao _issueContentDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are declared, so both maps are empty; only the four table
        // names passed next are observed, and writes to a table missing from that list would never
        // notify anyone.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "publications", "issues", "preview_issues", "issue_contents");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(4) carries the schema version. The first string after the delegate is the
        // identity hash RoomOpenHelper checks against room_master_table when an existing file
        // opens, and the second is the legacy hash it also accepts.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Tables are created parent first, publications, then issues, preview_issues and
                // issue_contents, so each REFERENCES target is declared before the table that
                // points at it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `publications` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `tocPageLabelsEnabled` INTEGER NOT NULL, `tocStyle` TEXT NOT NULL, `properties` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `name` TEXT NOT NULL, `alias` TEXT, `externalId` TEXT, `type` TEXT NOT NULL, `contentLength` INTEGER NOT NULL, `publicationDate` INTEGER NOT NULL, `productId` TEXT, `isPurchasable` INTEGER NOT NULL, `isPurchased` INTEGER NOT NULL, `purchasedBy` TEXT NOT NULL, `isComingSoon` INTEGER NOT NULL, `deleteOnLogout` INTEGER NOT NULL, `forceContentPageShareEnabled` INTEGER NOT NULL, `contentShareIconDisabled` INTEGER NOT NULL, `properties` TEXT NOT NULL, `publicationId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexing the foreign key column lets lookups of a publication's issues, and the
                // cascade when a publication is deleted, avoid scanning the whole table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_issues_publicationId` ON `issues` (`publicationId`)");
                // A preview issue references both an issue and a publication; deleting either
                // parent deletes the preview row, and that in turn deletes its issue_contents
                // rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `preview_issues` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `contentLength` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `publicationId` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`publicationId`) REFERENCES `publications`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_issueId` ON `preview_issues` (`issueId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_preview_issues_publicationId` ON `preview_issues` (`publicationId`)");
                // issueId and previewIssueId are both nullable; a null key is not checked against
                // any parent, and a non-null one deletes the content row when its issue or preview
                // issue is deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `issue_contents` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `contentLength` INTEGER NOT NULL, `type` TEXT NOT NULL, `issueId` TEXT, `previewIssueId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`issueId`) REFERENCES `issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`previewIssueId`) REFERENCES `preview_issues`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_issue_contents_issueId` ON `issue_contents` (`issueId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_issue_contents_previewIssueId` ON `issue_contents` (`previewIssueId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row, and the hash literal here
                // must equal the first hash passed to RoomOpenHelper below, or the next open
                // rejects the database.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d18e8190406ba0b5013fe999b4c589e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Room calls this when it rebuilds the schema instead of migrating it; the
                // callbacks hear of it through onDestructiveMigration only after all four tables
                // are gone.
                db.execSQL("DROP TABLE IF EXISTS `publications`");
                db.execSQL("DROP TABLE IF EXISTS `issues`");
                db.execSQL("DROP TABLE IF EXISTS `preview_issues`");
                db.execSQL("DROP TABLE IF EXISTS `issue_contents`");

                // mCallbacks holds the callbacks added on the database builder and is null when
                // none were added; each loop reads the size once and visits them in list order.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a brand-new database and forwards the event to
                // each callback's onCreate.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection is stored before the tracker and the callbacks use it.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up the tracker's bookkeeping on this connection, so that changes to the
                // four registered tables can be reported after this point.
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
                // Removes full-text-search sync triggers left in the file after a migration has
                // run.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Map capacity matches the column count. Column arguments are name, SQL type, the
                // NOT NULL flag and the position in the primary key, which is 1 for id, the sole
                // key column, and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsPublications = new HashMap<>(6);
                _columnsPublications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPublications.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPublications.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsPublications.put("tocPageLabelsEnabled", new TableInfo.Column("tocPageLabelsEnabled", "INTEGER", true, 0, null, 1));
                _columnsPublications.put("tocStyle", new TableInfo.Column("tocStyle", "TEXT", true, 0, null, 1));
                _columnsPublications.put("properties", new TableInfo.Column("properties", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPublications = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesPublications = new HashSet<>(0);
                final TableInfo _infoPublications = new TableInfo("publications", _columnsPublications, _foreignKeysPublications, _indicesPublications);
                final TableInfo _existingPublications = TableInfo.read(db, "publications");
                if (!_infoPublications.equals(_existingPublications)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found TableInfo so the differing column, key or index can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "publications(com.raltalor.purple.android.catalog.db.catalog.CatalogPublicationEntity).\n"
                            + " Expected:\n" + _infoPublications + "\n"
                            + " Found:\n" + _existingPublications);
                }
                // 18 columns; alias, externalId and productId are the only ones passed false for
                // NOT NULL, matching the three columns the CREATE statement leaves nullable.
                final HashMap<String, TableInfo.Column> _columnsIssues = new HashMap<>(18);
                _columnsIssues.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsIssues.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsIssues.put("alias", new TableInfo.Column("alias", "TEXT", false, 0, null, 1));
                _columnsIssues.put("externalId", new TableInfo.Column("externalId", "TEXT", false, 0, null, 1));
                _columnsIssues.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsIssues.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("publicationDate", new TableInfo.Column("publicationDate", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                _columnsIssues.put("isPurchasable", new TableInfo.Column("isPurchasable", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("isPurchased", new TableInfo.Column("isPurchased", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("purchasedBy", new TableInfo.Column("purchasedBy", "TEXT", true, 0, null, 1));
                _columnsIssues.put("isComingSoon", new TableInfo.Column("isComingSoon", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("deleteOnLogout", new TableInfo.Column("deleteOnLogout", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("forceContentPageShareEnabled", new TableInfo.Column("forceContentPageShareEnabled", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("contentShareIconDisabled", new TableInfo.Column("contentShareIconDisabled", "INTEGER", true, 0, null, 1));
                _columnsIssues.put("properties", new TableInfo.Column("properties", "TEXT", true, 0, null, 1));
                _columnsIssues.put("publicationId", new TableInfo.Column("publicationId", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssues = new HashSet<>(1);
                // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
                // action, then child and parent column lists, so this reads publicationId to
                // publications.id, cascading on delete.
                _foreignKeysIssues.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION", Arrays.asList("publicationId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesIssues = new HashSet<>(1);
                // Index arguments are the name, the unique flag, the columns and their sort
                // orders; the name must equal the one given in the matching CREATE INDEX.
                _indicesIssues.add(new TableInfo.Index("index_issues_publicationId", false, Arrays.asList("publicationId"), Arrays.asList("ASC")));
                final TableInfo _infoIssues = new TableInfo("issues", _columnsIssues, _foreignKeysIssues, _indicesIssues);
                final TableInfo _existingIssues = TableInfo.read(db, "issues");
                if (!_infoIssues.equals(_existingIssues)) {
                    return new RoomOpenHelper.ValidationResult(false, "issues(com.raltalor.purple.android.catalog.db.catalog.CatalogIssueEntity).\n"
                            + " Expected:\n" + _infoIssues + "\n"
                            + " Found:\n" + _existingIssues);
                }
                final HashMap<String, TableInfo.Column> _columnsPreviewIssues = new HashMap<>(5);
                _columnsPreviewIssues.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPreviewIssues.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
                _columnsPreviewIssues.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0, null, 1));
                _columnsPreviewIssues.put("issueId", new TableInfo.Column("issueId", "TEXT", true, 0, null, 1));
                _columnsPreviewIssues.put("publicationId", new TableInfo.Column("publicationId", "TEXT", true, 0, null, 1));
                // Two foreign keys, one per parent; they sit in a set, so their order here need
                // not follow the CREATE statement.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreviewIssues = new HashSet<>(2);
                _foreignKeysPreviewIssues.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION", Arrays.asList("issueId"), Arrays.asList("id")));
                _foreignKeysPreviewIssues.add(new TableInfo.ForeignKey("publications", "CASCADE", "NO ACTION", Arrays.asList("publicationId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPreviewIssues = new HashSet<>(2);
                _indicesPreviewIssues.add(new TableInfo.Index("index_preview_issues_issueId", false, Arrays.asList("issueId"), Arrays.asList("ASC")));
                _indicesPreviewIssues.add(new TableInfo.Index("index_preview_issues_publicationId", false, Arrays.asList("publicationId"), Arrays.asList("ASC")));
                final TableInfo _infoPreviewIssues = new TableInfo("preview_issues", _columnsPreviewIssues, _foreignKeysPreviewIssues, _indicesPreviewIssues);
                final TableInfo _existingPreviewIssues = TableInfo.read(db, "preview_issues");
                if (!_infoPreviewIssues.equals(_existingPreviewIssues)) {
                    return new RoomOpenHelper.ValidationResult(false, "preview_issues(com.raltalor.purple.android.catalog.db.catalog.CatalogPreviewIssueEntity).\n"
                            + " Expected:\n" + _infoPreviewIssues + "\n"
                            + " Found:\n" + _existingPreviewIssues);
                }
                final HashMap<String, TableInfo.Column> _columnsIssueContents = new HashMap<>(6);
                _columnsIssueContents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsIssueContents.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsIssueContents.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0, null, 1));
                _columnsIssueContents.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                // Both parent ids are passed false for NOT NULL, as in the CREATE statement, so a
                // content row may reference either parent.
                _columnsIssueContents.put("issueId", new TableInfo.Column("issueId", "TEXT", false, 0, null, 1));
                _columnsIssueContents.put("previewIssueId", new TableInfo.Column("previewIssueId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIssueContents = new HashSet<>(2);
                _foreignKeysIssueContents.add(new TableInfo.ForeignKey("issues", "CASCADE", "NO ACTION", Arrays.asList("issueId"), Arrays.asList("id")));
                _foreignKeysIssueContents.add(new TableInfo.ForeignKey("preview_issues", "CASCADE", "NO ACTION", Arrays.asList("previewIssueId"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesIssueContents = new HashSet<>(2);
                _indicesIssueContents.add(new TableInfo.Index("index_issue_contents_issueId", false, Arrays.asList("issueId"), Arrays.asList("ASC")));
                _indicesIssueContents.add(new TableInfo.Index("index_issue_contents_previewIssueId", false, Arrays.asList("previewIssueId"), Arrays.asList("ASC")));
                final TableInfo _infoIssueContents = new TableInfo("issue_contents", _columnsIssueContents, _foreignKeysIssueContents, _indicesIssueContents);
                final TableInfo _existingIssueContents = TableInfo.read(db, "issue_contents");
                if (!_infoIssueContents.equals(_existingIssueContents)) {
                    return new RoomOpenHelper.ValidationResult(false, "issue_contents(com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentEntity).\n"
                            + " Expected:\n" + _infoIssueContents + "\n"
                            + " Found:\n" + _existingIssueContents);
                }
                // Reached only after all four tables matched their expected shape.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d18e8190406ba0b5013fe999b4c589e", "0e74a6395915b52dec0eee4f987fec58");
        // Puts the RoomOpenHelper callback into a SQLite open-helper configuration that carries
        // the database name from the Room configuration, and lets the configured factory build the
        // helper that opens connections.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless main-thread queries were allowed on the
        // builder, since the deletes and VACUUM below can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign key checks until commit, so deleting publications before their child
            // tables cannot fail mid-transaction; with enforcement on, those first deletes also
            // cascade to the child rows.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `publications`");
            _db.execSQL("DELETE FROM `issues`");
            _db.execSQL("DELETE FROM `preview_issues`");
            _db.execSQL("DELETE FROM `issue_contents`");
            // Without this mark, endTransaction rolls back all four deletes.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally, even after a rollback; the checkpoint
            // copies write-ahead log pages into the main file, and the cursor is closed at once
            // because only that side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while the connection is
            // still in an enclosing one, for example when clearAllTables runs within
            // runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No automatic migrations are declared, and getRequiredAutoMigrationSpecs below likewise
        // names no spec classes.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converter classes its implementation reports it
        // needs, so Room can match them against converters supplied on the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PublicationDao.class, PublicationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(PreviewIssueDao.class, PreviewIssueDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IssueContentDao.class, IssueContentDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public IssueContentDao issueContentDao() {
        // Double-checked locking: the unlocked read returns a cached DAO, and the second null
        // check inside synchronized(this) stops two racing threads from each building one. The
        // other DAO getters follow the same pattern, so each DAO is made at most once per database
        // instance.
        if (_issueContentDao != null) {
            return _issueContentDao;
        } else {
            synchronized (this) {
                if (_issueContentDao == null) {
                    // The DAO is built around this database instance.
                    _issueContentDao = new IssueContentDao_Impl(this);
                }
                return _issueContentDao;
            }
        }
    }

    @Override
    public IssueDao issueDao() {
        if (_issueDao != null) {
            return _issueDao;
        } else {
            synchronized (this) {
                if (_issueDao == null) {
                    _issueDao = new IssueDao_Impl(this);
                }
                return _issueDao;
            }
        }
    }

    @Override
    public PreviewIssueDao previewIssueDao() {
        if (_previewIssueDao != null) {
            return _previewIssueDao;
        } else {
            synchronized (this) {
                if (_previewIssueDao == null) {
                    _previewIssueDao = new PreviewIssueDao_Impl(this);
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
                    _publicationDao = new PublicationDao_Impl(this);
                }
                return _publicationDao;
            }
        }
    }
}
