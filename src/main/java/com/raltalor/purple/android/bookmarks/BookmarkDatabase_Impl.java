package com.raltalor.purple.android.bookmarks;

import androidx.room.f_2;
import androidx.room.n_2;
import androidx.room.u_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import r0.g_2;
import r0.h_2;

/**
 * Room database implementation holding a single bookmarks table at schema version 31.
 */
public final class BookmarkDatabase_Impl extends BookmarkDatabase {
    /**
     * Volatile so the double-checked lazy init below publishes a fully built DAO to other threads.
     */
    private volatile PurpleBookmarkRepository bookmarkDao;

    @Override
    public PurpleBookmarkRepository getBookmarkDao() {
        // This fast path takes no lock once the DAO exists. The second null check inside the lock
        // stops two threads from each building a DAO.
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
    protected n_2 g() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // There are no shadow tables and no views; change tracking covers only the bookmarks
        // table.
        return new n_2(this, _shadowTablesMap, _viewTables, "bookmarks");
    }

    @Override
    protected h_2 h(f_2 configuration) {
        final u_2 _openCallback =
                new u_2(configuration, new u_2.b_2(31) {
                    @Override
                    public void a(g_2 db) {
                        // The column list must stay identical to the expected schema built in g.
                        // Otherwise validation fails on every open.
                        db.B("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `issue_id` TEXT, `content_name` TEXT, `issue_type` TEXT NOT NULL, `section` TEXT, `title` TEXT, `page` INTEGER, `page_label` TEXT, `note` TEXT, `thumbnail_path` TEXT, `presenter` TEXT, `state` BLOB, `created` INTEGER, `legacy` INTEGER NOT NULL, `pageId` TEXT, `pageAlias` TEXT, `sharingEnabled` INTEGER NOT NULL, `sharingText` TEXT, `sharingUrl` TEXT, `customData` TEXT NOT NULL, PRIMARY KEY(`id`))");
                        db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // The stored identity hash must equal the first hash passed to the open
                        // helper below, or Room rejects the existing file.
                        db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e5d9f55685b61cb7f4bd4f320025174')");
                    }

                    @Override
                    public void b(g_2 db) {
                        // Dropping the table loses every bookmark. The registered callbacks are
                        // told afterwards.
                        db.B("DROP TABLE IF EXISTS `bookmarks`");
                        if (BookmarkDatabase_Impl.this.h != null) {
                            int size = BookmarkDatabase_Impl.this.h.size();
                            for (int i = 0; i < size; i++) {
                                BookmarkDatabase_Impl.this.h.get(i).b(db);
                            }
                        }
                    }

                    @Override
                    public void c(g_2 db) {
                        if (BookmarkDatabase_Impl.this.h != null) {
                            int size = BookmarkDatabase_Impl.this.h.size();
                            for (int i = 0; i < size; i++) {
                                BookmarkDatabase_Impl.this.h.get(i).a(db);
                            }
                        }
                    }

                    @Override
                    public void d(g_2 db) {
                        // The opened handle is stored before the registered callbacks run, so they
                        // can already use the database.
                        BookmarkDatabase_Impl.this.a = db;
                        BookmarkDatabase_Impl.this.x(db);
                        if (BookmarkDatabase_Impl.this.h != null) {
                            int size = BookmarkDatabase_Impl.this.h.size();
                            for (int i = 0; i < size; i++) {
                                BookmarkDatabase_Impl.this.h.get(i).c(db);
                            }
                        }
                    }

                    @Override
                    public void e(g_2 db) {
                    }

                    @Override
                    public void f(g_2 db) {
                        // Runs before migration. Nothing is done after migration in e.
                        p0.b_2.b(db);
                    }

                    @Override
                    public u_2.c_2 g(g_2 db) {
                        // The initial capacity of 20 matches the twenty columns. Only id carries a
                        // primary key position, 1.
                        HashMap<String, p0.e_2.a_2> _columnsBookmarks =
                                new HashMap<String, p0.e_2.a_2>(20);
                        _columnsBookmarks.put("id",
                                new p0.e_2.a_2("id", "TEXT", true, 1, null, 1));
                        _columnsBookmarks.put("issue_id",
                                new p0.e_2.a_2("issue_id", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("content_name",
                                new p0.e_2.a_2("content_name", "TEXT", false, 0, null, 1));
                        // Columns marked true here are NOT NULL in the create statement. The two
                        // must agree for the check below to pass.
                        _columnsBookmarks.put("issue_type",
                                new p0.e_2.a_2("issue_type", "TEXT", true, 0, null, 1));
                        _columnsBookmarks.put("section",
                                new p0.e_2.a_2("section", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("title",
                                new p0.e_2.a_2("title", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("page",
                                new p0.e_2.a_2("page", "INTEGER", false, 0, null, 1));
                        _columnsBookmarks.put("page_label",
                                new p0.e_2.a_2("page_label", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("note",
                                new p0.e_2.a_2("note", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("thumbnail_path",
                                new p0.e_2.a_2("thumbnail_path", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("presenter",
                                new p0.e_2.a_2("presenter", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("state",
                                new p0.e_2.a_2("state", "BLOB", false, 0, null, 1));
                        _columnsBookmarks.put("created",
                                new p0.e_2.a_2("created", "INTEGER", false, 0, null, 1));
                        _columnsBookmarks.put("legacy",
                                new p0.e_2.a_2("legacy", "INTEGER", true, 0, null, 1));
                        _columnsBookmarks.put("pageId",
                                new p0.e_2.a_2("pageId", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("pageAlias",
                                new p0.e_2.a_2("pageAlias", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("sharingEnabled",
                                new p0.e_2.a_2("sharingEnabled", "INTEGER", true, 0, null, 1));
                        _columnsBookmarks.put("sharingText",
                                new p0.e_2.a_2("sharingText", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("sharingUrl",
                                new p0.e_2.a_2("sharingUrl", "TEXT", false, 0, null, 1));
                        _columnsBookmarks.put("customData",
                                new p0.e_2.a_2("customData", "TEXT", true, 0, null, 1));
                        HashSet<p0.e_2.c_2> _foreignKeysBookmarks =
                                new HashSet<p0.e_2.c_2>(0);
                        HashSet<p0.e_2.e_3> _indicesBookmarks = new HashSet<p0.e_2.e_3>(0);
                        p0.e_2 _infoBookmarks =
                                new p0.e_2("bookmarks", _columnsBookmarks,
                                        _foreignKeysBookmarks, _indicesBookmarks);
                        p0.e_2 _existingBookmarks =
                                p0.e_2.a(db, "bookmarks");
                        // Compares the expected table shape with the one read from the open file.
                        // On mismatch it returns a failure whose text shows both shapes for
                        // diagnosis.
                        if (!_infoBookmarks.equals(_existingBookmarks)) {
                            return new u_2.c_2(false,
                                    "bookmarks(com.raltalor.purple.android.bookmarks.PurpleBookmark).\n"
                                            + " Expected:\n" + _infoBookmarks + "\n"
                                            + " Found:\n" + _existingBookmarks);
                        }
                        return new u_2.c_2(true, null);
                    }
                }, "1e5d9f55685b61cb7f4bd4f320025174", "fca3d46dd6d54cda8fc195676fea4afb");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
                .d(configuration.b).c(_openCallback).b();
        return configuration.c.a(_sqliteConfig);
    }

    @Override
    public List<o0.b_2> j(
            Map<Class<? extends o0.a_2>, o0.a_2> autoMigrationSpecs) {
        // No automatic migrations are declared, so a version change relies on other migration
        // handling.
        return Arrays.asList(new o0.b_2[]{});
    }

    @Override
    public Set<Class<? extends o0.a_2>> p() {
        final Set<Class<? extends o0.a_2>> _autoMigrationSpecs =
                new HashSet<Class<? extends o0.a_2>>();
        return _autoMigrationSpecs;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> q() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap =
                new HashMap<Class<?>, List<Class<?>>>();
        // The DAO is registered with an empty converter list, meaning it needs no type converters.
        _typeConvertersMap.put(PurpleBookmarkRepository.class,
                BookmarkDaoImpl.emptyClassList());
        return _typeConvertersMap;
    }
}
