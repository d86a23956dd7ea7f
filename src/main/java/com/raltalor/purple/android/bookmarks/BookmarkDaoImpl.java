/*
 * Stores, changes, deletes and reads bookmark rows in the SQLite table bookmarks through a Room
 * database, turning each twenty-column row into a PurpleBookmark and back. The constructor
 * prepares reusable insert, delete, update and delete-by-id statements, all bound to the same
 * database. save and delete run their statements inside a transaction on a non-main thread, while
 * every lookup acquires a bound RoomSQLiteQuery, runs it through CoroutinesRoom and maps cursor
 * rows field by field. One CustomDataConverter carries the customData map to and from JSON text
 * for every write and read, and the two boolean columns are stored as 1 or 0.
 */
package com.raltalor.purple.android.bookmarks;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements PurpleBookmarkRepository over one RoomDatabase handed in by the caller. All fields
 * are final and set once in the constructor, so the statement helpers and the converter live as
 * long as this object does and are reused by every call.
 */
public final class BookmarkDaoImpl implements PurpleBookmarkRepository {
    /**
     * Every adapter, transaction and query below runs against this one database. It also supplies
     * the table invalidation tracking that makes the flow from observeBookmarks re-run its query
     * after a write to bookmarks.
     */
    private final RoomDatabase database;

    /**
     * Writes one complete row per call. Its bind method fills the twenty placeholders in exactly
     * the order of the column list in its INSERT text, so a column added to the table must be
     * added to both, at matching positions.
     */
    private final EntityInsertionAdapter<PurpleBookmark> insertionAdapter;

    /**
     * Shared by both write binders and by every read mapper: toJson turns the customData map into
     * text for the customData column, and fromJson turns that text back into a map. Because reads
     * pass it the raw column value, fromJson is also handed null whenever the column holds NULL.
     */
    private final CustomDataConverter converter = new CustomDataConverter();

    /**
     * Deletes the single row whose id equals the bookmark's id; no other field of the bookmark is
     * read.
     */
    private final EntityDeletionOrUpdateAdapter<PurpleBookmark> deletionAdapter;

    /**
     * Rewrites every column of the row found by the bookmark's id; its statement has one more
     * placeholder than the insert because the id appears again in the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<PurpleBookmark> updateAdapter;

    /**
     * A reusable DELETE keyed by a bare id string, so a row can be removed without building a
     * whole PurpleBookmark first.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Only builds the statement helpers; no SQL runs here. Each helper compiles its statement
     * lazily from createQuery when first used against the database given here.
     */
    public BookmarkDaoImpl(final RoomDatabase database) {
        this.database = database;
        // The anonymous subclass supplies the SQL text and the binding from a PurpleBookmark to
        // parameters 1 to 20.
        this.insertionAdapter = new EntityInsertionAdapter<PurpleBookmark>(database) {
            @Override
            public String createQuery() {
                // OR ABORT means that if the new row breaks a table constraint, such as a
                // duplicate key, SQLite aborts this statement and an exception reaches save, which
                // then never marks its transaction successful.
                return "INSERT OR ABORT INTO `bookmarks` (`id`,`issue_id`,`content_name`,`issue_type`,`section`,`title`,`page`,`page_label`,`note`,`thumbnail_path`,`presenter`,`state`,`created`,`legacy`,`pageId`,`pageAlias`,`sharingEnabled`,`sharingText`,`sharingUrl`,`customData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds parameters 1 to 20 in column order. Each nullable field gets bindNull when
            // absent, so a missing value is stored as SQL NULL rather than as an empty string or
            // zero, and the readers below turn that NULL back into null.
            @Override
            public void bind(final SupportSQLiteStatement statement, final PurpleBookmark value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getIssueId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getIssueId());
                }
                if (value.getContentName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContentName());
                }
                if (value.getIssueType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getIssueType());
                }
                if (value.getSection() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSection());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getTitle());
                }
                // The page column is filled from getPageIndex; bindLong widens the number to a
                // 64-bit SQLite integer, and readers take it back with getInt into an Integer.
                if (value.getPageIndex() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getPageIndex());
                }
                if (value.getPageLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPageLabel());
                }
                if (value.getNote() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getNote());
                }
                if (value.getThumbnailPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getThumbnailPath());
                }
                if (value.getPresenter() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getPresenter());
                }
                if (value.getState() == null) {
                    statement.bindNull(12);
                } else {
                    // state is a byte array and is bound with bindBlob. Reads take it back with getBlob.
                    statement.bindBlob(12, value.getState());
                }
                // created is a nullable Long stored as a plain integer, so NULL and a real value
                // of 0 stay distinct.
                if (value.getCreated() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getCreated());
                }
                // Primitive booleans have no null case: true is stored as 1 and false as 0, so a
                // bookmark with legacy set to true yields a column value of 1.
                final int _tmp = value.getLegacy() ? 1 : 0;
                statement.bindLong(14, _tmp);
                if (value.getPageId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getPageId());
                }
                if (value.getPageAlias() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPageAlias());
                }
                // sharingEnabled follows the same 1 or 0 encoding as legacy, at parameter 17.
                final int _tmp_1 = value.getSharingEnabled() ? 1 : 0;
                statement.bindLong(17, _tmp_1);
                if (value.getSharingText() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getSharingText());
                }
                if (value.getSharingUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getSharingUrl());
                }
                // The map is turned into text first, and the null test applies to the converter's
                // result, not to the map itself; whatever toJson returns for an empty or null map
                // decides whether NULL or text is stored.
                final String _tmp_2 = converter
                        .toJson(value.getCustomData());
                if (_tmp_2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, _tmp_2);
                }
            }
        };
        // Deletion and update both use EntityDeletionOrUpdateAdapter, whose handle method runs the
        // statement and reports how many rows it changed.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PurpleBookmark>(database) {
            @Override
            public String createQuery() {
                // Because SQL comparison with NULL is never true, binding a null id here matches
                // no row, and the delete reports 0.
                return "DELETE FROM `bookmarks` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PurpleBookmark value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
            }
        };
        // Used for full-row rewrites; callers must pass a bookmark whose id already exists, since
        // a missing id simply updates nothing.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PurpleBookmark>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 20 are the new column values in the same order as the insert,
                // and parameter 21 is the id that locates the row. OR ABORT makes a constraint
                // violation throw instead of quietly skipping the row.
                return "UPDATE OR ABORT `bookmarks` SET `id` = ?,`issue_id` = ?,`content_name` = ?,`issue_type` = ?,`section` = ?,`title` = ?,`page` = ?,`page_label` = ?,`note` = ?,`thumbnail_path` = ?,`presenter` = ?,`state` = ?,`created` = ?,`legacy` = ?,`pageId` = ?,`pageAlias` = ?,`sharingEnabled` = ?,`sharingText` = ?,`sharingUrl` = ?,`customData` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PurpleBookmark value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getIssueId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getIssueId());
                }
                if (value.getContentName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContentName());
                }
                if (value.getIssueType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getIssueType());
                }
                if (value.getSection() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getSection());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getTitle());
                }
                if (value.getPageIndex() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getPageIndex());
                }
                if (value.getPageLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPageLabel());
                }
                if (value.getNote() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getNote());
                }
                if (value.getThumbnailPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getThumbnailPath());
                }
                if (value.getPresenter() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getPresenter());
                }
                // As in the insert, the state bytes go in as a BLOB so readers can return them
                // with getBlob unchanged.
                if (value.getState() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindBlob(12, value.getState());
                }
                if (value.getCreated() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getCreated());
                }
                // Booleans are again encoded as 1 for true and 0 for false, so an update can never
                // store NULL in legacy or sharingEnabled.
                final int _tmp = value.getLegacy() ? 1 : 0;
                statement.bindLong(14, _tmp);
                if (value.getPageId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getPageId());
                }
                if (value.getPageAlias() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPageAlias());
                }
                final int _tmp_1 = value.getSharingEnabled() ? 1 : 0;
                statement.bindLong(17, _tmp_1);
                if (value.getSharingText() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getSharingText());
                }
                if (value.getSharingUrl() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getSharingUrl());
                }
                // The customData map is converted with the same converter as on insert, so stored
                // text stays readable by the shared fromJson on every read path.
                final String _tmp_2 = converter
                        .toJson(value.getCustomData());
                if (_tmp_2 == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, _tmp_2);
                }
                // The id is bound a second time for the WHERE clause. Since SET id and WHERE id
                // receive the same value, the row keeps its key; a null id matches nothing and the
                // update changes 0 rows.
                if (value.getId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getId());
                }
            }
        };
        // SharedSQLiteStatement hands out one compiled statement at a time: a caller acquires it,
        // binds the id at index 1, executes it and releases it so the next call can reuse the same
        // compiled statement.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Names the same bookmarks table and id column as the deletion adapter, only
                // without backtick quoting, which SQLite treats identically for these plain names.
                return "DELETE FROM bookmarks WHERE id = ?";
            }
        };
    }

    /**
     * Returns the immutable empty list from Collections, so any attempt to add to the result
     * throws UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    /**
     * Returns the number of rows removed: 0 when no stored row has the bookmark's id, including
     * when that id is null.
     */
    @Override
    public int delete(final PurpleBookmark bookmark) {
        // Room throws here when called on the main thread unless the database was built to allow
        // main-thread queries, so callers must switch threads before calling delete or save.
        database.assertNotMainThread();
        // The transaction wraps the delete so that a failure inside handle leaves the table
        // untouched.
        database.beginTransaction();
        try {
            int _total = 0;
            // Adds the count reported by handle to the running total; with one bookmark the total
            // is simply that one count, for example 1 when the row existed.
            _total += deletionAdapter.handle(bookmark);
            // Marks success only after the statement ran; if handle throws, this line is skipped
            // and endTransaction rolls the work back.
            database.setTransactionSuccessful();
            return _total;
        } finally {
            // Runs on both the normal and the exception path, ending the transaction that
            // beginTransaction opened and committing only if it was marked successful.
            database.endTransaction();
        }
    }

    /**
     * Inserts one new row and returns nothing; a constraint violation surfaces as an exception
     * from insert and the transaction is rolled back.
     */
    @Override
    public void save(final PurpleBookmark bookmark) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Runs the INSERT OR ABORT statement with the bookmark bound through the insertion
            // adapter's bind method.
            insertionAdapter.insert(bookmark);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns a cold Flow that emits the bookmarks of one issue page and emits again each time the
     * bookmarks table changes; the query and its arguments are fixed when this method is called.
     */
    @Override
    public Flow<List<PurpleBookmark>> observeBookmarks(final String issueId,
                                                       final int page) {
        final String _sql = "SELECT * FROM bookmarks WHERE issue_id = ? AND page = ?";
        // Acquires a pooled query object sized for two arguments, matching the two placeholders in
        // the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null issueId is bound as NULL, and since issue_id = NULL is never true in SQL the flow
        // then emits only empty lists.
        if (issueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, issueId);
        }
        _argIndex = 2;
        // page is bound as an integer; for issue "A" and page 3 the query returns every row whose
        // issue_id is "A" and page is 3.
        _statement.bindLong(_argIndex, page);
        // The array lists the tables whose changes trigger a re-run; false means the callable is
        // not wrapped in a transaction. Each emission calls call() again on the same bound
        // statement.
        return CoroutinesRoom.createFlow(database, false, new String[]{"bookmarks"}, new Callable<List<PurpleBookmark>>() {
            @Override
            public List<PurpleBookmark> call() {
                // Runs the bound query without copying the cursor and without a cancellation
                // signal; the resulting cursor is closed in the finally block below.
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Looks up each column by name rather than by position, so the mapping does
                    // not depend on the column order that SELECT * returns; a missing column makes
                    // this throw IllegalArgumentException.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
                    final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "content_name");
                    final int _cursorIndexOfIssueType = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_type");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
                    final int _cursorIndexOfPageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "page_label");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfPresenter = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPageAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "pageAlias");
                    final int _cursorIndexOfSharingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingEnabled");
                    final int _cursorIndexOfSharingText = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingText");
                    final int _cursorIndexOfSharingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingUrl");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    // Presizes the list to the row count; with zero matching rows the loop never
                    // runs and an empty list is returned, never null.
                    final List<PurpleBookmark> _result = new ArrayList<PurpleBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PurpleBookmark _item;
                        final String _tmpId;
                        // Each nullable field is tested with isNull first, so a NULL column
                        // becomes null rather than the empty string or zero that a direct getter
                        // might yield.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpIssueId;
                        if (_cursor.isNull(_cursorIndexOfIssueId)) {
                            _tmpIssueId = null;
                        } else {
                            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        }
                        final String _tmpContentName;
                        if (_cursor.isNull(_cursorIndexOfContentName)) {
                            _tmpContentName = null;
                        } else {
                            _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        }
                        final String _tmpIssueType;
                        if (_cursor.isNull(_cursorIndexOfIssueType)) {
                            _tmpIssueType = null;
                        } else {
                            _tmpIssueType = _cursor.getString(_cursorIndexOfIssueType);
                        }
                        final String _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        // page is read as a nullable Integer, so a bookmark with no page keeps a
                        // null page index rather than 0.
                        final Integer _tmpPage;
                        if (_cursor.isNull(_cursorIndexOfPage)) {
                            _tmpPage = null;
                        } else {
                            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        }
                        final String _tmpPageLabel;
                        if (_cursor.isNull(_cursorIndexOfPageLabel)) {
                            _tmpPageLabel = null;
                        } else {
                            _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        }
                        final String _tmpPresenter;
                        if (_cursor.isNull(_cursorIndexOfPresenter)) {
                            _tmpPresenter = null;
                        } else {
                            _tmpPresenter = _cursor.getString(_cursorIndexOfPresenter);
                        }
                        final byte[] _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            // The BLOB comes back as the byte array written by bindBlob.
                            _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        }
                        final Long _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        // legacy has no null test: getInt is compared with zero, so any nonzero
                        // value, not just 1, reads back as true.
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final String _tmpPageAlias;
                        if (_cursor.isNull(_cursorIndexOfPageAlias)) {
                            _tmpPageAlias = null;
                        } else {
                            _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        }
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        // sharingEnabled decodes the same way; a stored 0 gives false and a stored
                        // 1 gives true.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSharingEnabled);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        if (_cursor.isNull(_cursorIndexOfSharingText)) {
                            _tmpSharingText = null;
                        } else {
                            _tmpSharingText = _cursor.getString(_cursorIndexOfSharingText);
                        }
                        final String _tmpSharingUrl;
                        if (_cursor.isNull(_cursorIndexOfSharingUrl)) {
                            _tmpSharingUrl = null;
                        } else {
                            _tmpSharingUrl = _cursor.getString(_cursorIndexOfSharingUrl);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        // The raw customData text, or null, is turned back into a map by the same
                        // converter that produced it on write.
                        final Map<String, String> _tmpCustomData_1 = converter.fromJson(_tmpCustomData);
                        // The constructor arguments must stay in this exact order, matching the
                        // positional parameters of PurpleBookmark; swapping two String fields
                        // would compile and silently mix up their values.
                        _item = new PurpleBookmark(_tmpId,_tmpIssueId,_tmpContentName,_tmpIssueType,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl,_tmpCustomData_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every run, but the statement is kept because the
                    // flow reuses it for later emissions.
                    _cursor.close();
                }
            }

            // The query is re-run for every emission of the flow, so it is only released here.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The Continuation parameter and Object return follow Kotlin's calling convention for suspend
     * functions: the method either returns the result directly or a suspension marker and later
     * resumes the caller through arg1 with the bookmark or null.
     */
    @Override
    public Object getBookmarkById(final String id,
                                  final Continuation<? super PurpleBookmark> arg1) {
        final String _sql = "SELECT * FROM bookmarks WHERE id = ?";
        // The query is bound here, on the calling thread, before it is handed to the background
        // callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, which matches no row, so the result is null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The signal lets Room cancel the running SQLite query when the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Runs the callable off the calling thread without a transaction, then resumes the
        // coroutine with its return value.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PurpleBookmark>() {
            @Override
            public PurpleBookmark call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
                    final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "content_name");
                    final int _cursorIndexOfIssueType = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_type");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
                    final int _cursorIndexOfPageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "page_label");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfPresenter = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPageAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "pageAlias");
                    final int _cursorIndexOfSharingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingEnabled");
                    final int _cursorIndexOfSharingText = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingText");
                    final int _cursorIndexOfSharingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingUrl");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    final PurpleBookmark _result;
                    // Only the first row is read; if no row has this id the cursor is empty,
                    // moveToFirst returns false and the result is null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpIssueId;
                        if (_cursor.isNull(_cursorIndexOfIssueId)) {
                            _tmpIssueId = null;
                        } else {
                            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        }
                        final String _tmpContentName;
                        if (_cursor.isNull(_cursorIndexOfContentName)) {
                            _tmpContentName = null;
                        } else {
                            _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        }
                        final String _tmpIssueType;
                        if (_cursor.isNull(_cursorIndexOfIssueType)) {
                            _tmpIssueType = null;
                        } else {
                            _tmpIssueType = _cursor.getString(_cursorIndexOfIssueType);
                        }
                        final String _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final Integer _tmpPage;
                        if (_cursor.isNull(_cursorIndexOfPage)) {
                            _tmpPage = null;
                        } else {
                            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        }
                        final String _tmpPageLabel;
                        if (_cursor.isNull(_cursorIndexOfPageLabel)) {
                            _tmpPageLabel = null;
                        } else {
                            _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        }
                        final String _tmpPresenter;
                        if (_cursor.isNull(_cursorIndexOfPresenter)) {
                            _tmpPresenter = null;
                        } else {
                            _tmpPresenter = _cursor.getString(_cursorIndexOfPresenter);
                        }
                        final byte[] _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        }
                        final Long _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final String _tmpPageAlias;
                        if (_cursor.isNull(_cursorIndexOfPageAlias)) {
                            _tmpPageAlias = null;
                        } else {
                            _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        }
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSharingEnabled);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        if (_cursor.isNull(_cursorIndexOfSharingText)) {
                            _tmpSharingText = null;
                        } else {
                            _tmpSharingText = _cursor.getString(_cursorIndexOfSharingText);
                        }
                        final String _tmpSharingUrl;
                        if (_cursor.isNull(_cursorIndexOfSharingUrl)) {
                            _tmpSharingUrl = null;
                        } else {
                            _tmpSharingUrl = _cursor.getString(_cursorIndexOfSharingUrl);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        final Map<String, String> _tmpCustomData_1 = converter.fromJson(_tmpCustomData);
                        _result = new PurpleBookmark(_tmpId,_tmpIssueId,_tmpContentName,_tmpIssueType,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl,_tmpCustomData_1);
                    } else {
                        // A missing bookmark is reported as null, not as an exception, so callers
                        // must test the result.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed first and the pooled statement released after it, on
                    // both success and failure, since this one-shot query never runs again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Runs the same issue-and-page query as observeBookmarks, but once: it returns the current
     * list and does not watch for later changes.
     */
    @Override
    public Object getBookmarksForPage(final String issueId, final int page,
                                      final Continuation<? super List<PurpleBookmark>> arg2) {
        final String _sql = "SELECT * FROM bookmarks WHERE issue_id = ? AND page = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (issueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, issueId);
        }
        _argIndex = 2;
        // The page number fills the second placeholder; a null issueId in the first still yields
        // an empty list, as explained for observeBookmarks.
        _statement.bindLong(_argIndex, page);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PurpleBookmark>>() {
            @Override
            public List<PurpleBookmark> call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
                    final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "content_name");
                    final int _cursorIndexOfIssueType = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_type");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
                    final int _cursorIndexOfPageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "page_label");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfPresenter = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPageAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "pageAlias");
                    final int _cursorIndexOfSharingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingEnabled");
                    final int _cursorIndexOfSharingText = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingText");
                    final int _cursorIndexOfSharingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingUrl");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    // Presized to the row count; an empty result gives an empty list rather than
                    // null.
                    final List<PurpleBookmark> _result = new ArrayList<PurpleBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PurpleBookmark _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpIssueId;
                        if (_cursor.isNull(_cursorIndexOfIssueId)) {
                            _tmpIssueId = null;
                        } else {
                            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        }
                        final String _tmpContentName;
                        if (_cursor.isNull(_cursorIndexOfContentName)) {
                            _tmpContentName = null;
                        } else {
                            _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        }
                        final String _tmpIssueType;
                        if (_cursor.isNull(_cursorIndexOfIssueType)) {
                            _tmpIssueType = null;
                        } else {
                            _tmpIssueType = _cursor.getString(_cursorIndexOfIssueType);
                        }
                        final String _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final Integer _tmpPage;
                        if (_cursor.isNull(_cursorIndexOfPage)) {
                            _tmpPage = null;
                        } else {
                            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        }
                        final String _tmpPageLabel;
                        if (_cursor.isNull(_cursorIndexOfPageLabel)) {
                            _tmpPageLabel = null;
                        } else {
                            _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        }
                        final String _tmpPresenter;
                        if (_cursor.isNull(_cursorIndexOfPresenter)) {
                            _tmpPresenter = null;
                        } else {
                            _tmpPresenter = _cursor.getString(_cursorIndexOfPresenter);
                        }
                        final byte[] _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        }
                        final Long _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final String _tmpPageAlias;
                        if (_cursor.isNull(_cursorIndexOfPageAlias)) {
                            _tmpPageAlias = null;
                        } else {
                            _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        }
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSharingEnabled);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        if (_cursor.isNull(_cursorIndexOfSharingText)) {
                            _tmpSharingText = null;
                        } else {
                            _tmpSharingText = _cursor.getString(_cursorIndexOfSharingText);
                        }
                        final String _tmpSharingUrl;
                        if (_cursor.isNull(_cursorIndexOfSharingUrl)) {
                            _tmpSharingUrl = null;
                        } else {
                            _tmpSharingUrl = _cursor.getString(_cursorIndexOfSharingUrl);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        // As on every read path, customData is decoded through the shared
                        // converter, which receives null for a NULL column.
                        final Map<String, String> _tmpCustomData_1 = converter.fromJson(_tmpCustomData);
                        _item = new PurpleBookmark(_tmpId,_tmpIssueId,_tmpContentName,_tmpIssueType,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl,_tmpCustomData_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released here because this statement is used for a single execution, unlike
                    // the one held by the observing flow.
                    _statement.release();
                }
            }
        }, arg2);
    }

    /**
     * Returns every bookmark of one issue on any page, in the order SQLite returns the rows, since
     * the query has no ORDER BY.
     */
    @Override
    public Object getBookmarksForIssue(final String issueId,
                                       final Continuation<? super List<PurpleBookmark>> arg1) {
        final String _sql = "SELECT * FROM bookmarks WHERE issue_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding NULL for a null issueId makes the result an empty list, since issue_id = NULL is
        // never true.
        if (issueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, issueId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PurpleBookmark>>() {
            @Override
            public List<PurpleBookmark> call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
                    final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "content_name");
                    final int _cursorIndexOfIssueType = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_type");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
                    final int _cursorIndexOfPageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "page_label");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfPresenter = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPageAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "pageAlias");
                    final int _cursorIndexOfSharingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingEnabled");
                    final int _cursorIndexOfSharingText = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingText");
                    final int _cursorIndexOfSharingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingUrl");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    // Columns were looked up by name above, so the loop reads them by those
                    // looked-up indexes, one PurpleBookmark per row.
                    final List<PurpleBookmark> _result = new ArrayList<PurpleBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PurpleBookmark _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpIssueId;
                        if (_cursor.isNull(_cursorIndexOfIssueId)) {
                            _tmpIssueId = null;
                        } else {
                            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        }
                        final String _tmpContentName;
                        if (_cursor.isNull(_cursorIndexOfContentName)) {
                            _tmpContentName = null;
                        } else {
                            _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        }
                        final String _tmpIssueType;
                        if (_cursor.isNull(_cursorIndexOfIssueType)) {
                            _tmpIssueType = null;
                        } else {
                            _tmpIssueType = _cursor.getString(_cursorIndexOfIssueType);
                        }
                        final String _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final Integer _tmpPage;
                        if (_cursor.isNull(_cursorIndexOfPage)) {
                            _tmpPage = null;
                        } else {
                            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        }
                        final String _tmpPageLabel;
                        if (_cursor.isNull(_cursorIndexOfPageLabel)) {
                            _tmpPageLabel = null;
                        } else {
                            _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        }
                        final String _tmpPresenter;
                        if (_cursor.isNull(_cursorIndexOfPresenter)) {
                            _tmpPresenter = null;
                        } else {
                            _tmpPresenter = _cursor.getString(_cursorIndexOfPresenter);
                        }
                        final byte[] _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        }
                        final Long _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final String _tmpPageAlias;
                        if (_cursor.isNull(_cursorIndexOfPageAlias)) {
                            _tmpPageAlias = null;
                        } else {
                            _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        }
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSharingEnabled);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        if (_cursor.isNull(_cursorIndexOfSharingText)) {
                            _tmpSharingText = null;
                        } else {
                            _tmpSharingText = _cursor.getString(_cursorIndexOfSharingText);
                        }
                        final String _tmpSharingUrl;
                        if (_cursor.isNull(_cursorIndexOfSharingUrl)) {
                            _tmpSharingUrl = null;
                        } else {
                            _tmpSharingUrl = _cursor.getString(_cursorIndexOfSharingUrl);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        final Map<String, String> _tmpCustomData_1 = converter.fromJson(_tmpCustomData);
                        _item = new PurpleBookmark(_tmpId,_tmpIssueId,_tmpContentName,_tmpIssueType,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl,_tmpCustomData_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releases the pooled query object after the cursor has been closed, on both
                    // success and failure.
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Resumes the caller with a Long through arg0; count(id) skips rows whose id is NULL, so with
     * three rows of which one has a null id the result is 2.
     */
    @Override
    public Object countBookmarks(final Continuation<? super Long> arg0) {
        final String _sql = "SELECT count(id) FROM bookmarks";
        // Zero arguments are bound, since the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // An aggregate without GROUP BY returns one row, so the first row holds the
                    // count in column 0.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        // The null test on column 0 mirrors the nullable Long result type of this
                        // method.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, arg0);
    }

    /**
     * Runs the same SQL with the same binding as getBookmarksForIssue and returns the same list
     * for the same issueId.
     */
    @Override
    public Object getBookmarksOfIssue(final String issueId,
                                      final Continuation<? super List<PurpleBookmark>> arg1) {
        final String _sql = "SELECT * FROM bookmarks WHERE issue_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (issueId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, issueId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PurpleBookmark>>() {
            @Override
            public List<PurpleBookmark> call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
                    final int _cursorIndexOfContentName = CursorUtil.getColumnIndexOrThrow(_cursor, "content_name");
                    final int _cursorIndexOfIssueType = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_type");
                    final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
                    final int _cursorIndexOfPageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "page_label");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
                    final int _cursorIndexOfPresenter = CursorUtil.getColumnIndexOrThrow(_cursor, "presenter");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
                    final int _cursorIndexOfLegacy = CursorUtil.getColumnIndexOrThrow(_cursor, "legacy");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "pageId");
                    final int _cursorIndexOfPageAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "pageAlias");
                    final int _cursorIndexOfSharingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingEnabled");
                    final int _cursorIndexOfSharingText = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingText");
                    final int _cursorIndexOfSharingUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sharingUrl");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    // Presized with the row count; an issue without bookmarks yields an empty
                    // list.
                    final List<PurpleBookmark> _result = new ArrayList<PurpleBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PurpleBookmark _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpIssueId;
                        if (_cursor.isNull(_cursorIndexOfIssueId)) {
                            _tmpIssueId = null;
                        } else {
                            _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                        }
                        final String _tmpContentName;
                        if (_cursor.isNull(_cursorIndexOfContentName)) {
                            _tmpContentName = null;
                        } else {
                            _tmpContentName = _cursor.getString(_cursorIndexOfContentName);
                        }
                        final String _tmpIssueType;
                        if (_cursor.isNull(_cursorIndexOfIssueType)) {
                            _tmpIssueType = null;
                        } else {
                            _tmpIssueType = _cursor.getString(_cursorIndexOfIssueType);
                        }
                        final String _tmpSection;
                        if (_cursor.isNull(_cursorIndexOfSection)) {
                            _tmpSection = null;
                        } else {
                            _tmpSection = _cursor.getString(_cursorIndexOfSection);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final Integer _tmpPage;
                        if (_cursor.isNull(_cursorIndexOfPage)) {
                            _tmpPage = null;
                        } else {
                            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
                        }
                        final String _tmpPageLabel;
                        if (_cursor.isNull(_cursorIndexOfPageLabel)) {
                            _tmpPageLabel = null;
                        } else {
                            _tmpPageLabel = _cursor.getString(_cursorIndexOfPageLabel);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                        }
                        final String _tmpPresenter;
                        if (_cursor.isNull(_cursorIndexOfPresenter)) {
                            _tmpPresenter = null;
                        } else {
                            _tmpPresenter = _cursor.getString(_cursorIndexOfPresenter);
                        }
                        final byte[] _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getBlob(_cursorIndexOfState);
                        }
                        final Long _tmpCreated;
                        if (_cursor.isNull(_cursorIndexOfCreated)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        }
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLegacy);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        if (_cursor.isNull(_cursorIndexOfPageId)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(_cursorIndexOfPageId);
                        }
                        final String _tmpPageAlias;
                        if (_cursor.isNull(_cursorIndexOfPageAlias)) {
                            _tmpPageAlias = null;
                        } else {
                            _tmpPageAlias = _cursor.getString(_cursorIndexOfPageAlias);
                        }
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSharingEnabled);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        if (_cursor.isNull(_cursorIndexOfSharingText)) {
                            _tmpSharingText = null;
                        } else {
                            _tmpSharingText = _cursor.getString(_cursorIndexOfSharingText);
                        }
                        final String _tmpSharingUrl;
                        if (_cursor.isNull(_cursorIndexOfSharingUrl)) {
                            _tmpSharingUrl = null;
                        } else {
                            _tmpSharingUrl = _cursor.getString(_cursorIndexOfSharingUrl);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        final Map<String, String> _tmpCustomData_1 = converter.fromJson(_tmpCustomData);
                        _item = new PurpleBookmark(_tmpId,_tmpIssueId,_tmpContentName,_tmpIssueType,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl,_tmpCustomData_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released after the cursor is closed, on both the normal and
                    // the exception path.
                    _statement.release();
                }
            }
        }, arg1);
    }

    /**
     * Returns every bookmark in the table, for every issue, as a list that is empty when the table
     * is empty.
     */
    @Override
    public Object getAllBookmarks(final Continuation<? super List<PurpleBookmark>> arg0) {
        // Every column is named and aliased in a fixed order, so the mapping below can read
        // columns by position 0 to 19 instead of looking them up; reordering this list without
        // changing the indexes would put values into the wrong fields.
        final String _sql = "SELECT `bookmarks`.`id` AS `id`, `bookmarks`.`issue_id` AS `issue_id`, `bookmarks`.`content_name` AS `content_name`, `bookmarks`.`issue_type` AS `issue_type`, `bookmarks`.`section` AS `section`, `bookmarks`.`title` AS `title`, `bookmarks`.`page` AS `page`, `bookmarks`.`page_label` AS `page_label`, `bookmarks`.`note` AS `note`, `bookmarks`.`thumbnail_path` AS `thumbnail_path`, `bookmarks`.`presenter` AS `presenter`, `bookmarks`.`state` AS `state`, `bookmarks`.`created` AS `created`, `bookmarks`.`legacy` AS `legacy`, `bookmarks`.`pageId` AS `pageId`, `bookmarks`.`pageAlias` AS `pageAlias`, `bookmarks`.`sharingEnabled` AS `sharingEnabled`, `bookmarks`.`sharingText` AS `sharingText`, `bookmarks`.`sharingUrl` AS `sharingUrl`, `bookmarks`.`customData` AS `customData` FROM bookmarks";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<PurpleBookmark>>() {
            @Override
            public List<PurpleBookmark> call() {
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // No column-index lookup happens here: the positions are fixed by the explicit
                    // SELECT list above.
                    final List<PurpleBookmark> _result = new ArrayList<PurpleBookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PurpleBookmark _item;
                        final String _tmpId;
                        // Position 0 is id, the first column in the SELECT list.
                        if (_cursor.isNull(0)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(0);
                        }
                        final String _tmpIssueId;
                        if (_cursor.isNull(1)) {
                            _tmpIssueId = null;
                        } else {
                            _tmpIssueId = _cursor.getString(1);
                        }
                        final String _tmpContentName;
                        if (_cursor.isNull(2)) {
                            _tmpContentName = null;
                        } else {
                            _tmpContentName = _cursor.getString(2);
                        }
                        final String _tmpIssueType;
                        if (_cursor.isNull(3)) {
                            _tmpIssueType = null;
                        } else {
                            _tmpIssueType = _cursor.getString(3);
                        }
                        final String _tmpSection;
                        if (_cursor.isNull(4)) {
                            _tmpSection = null;
                        } else {
                            _tmpSection = _cursor.getString(4);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(5)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(5);
                        }
                        // Position 6 is page, the seventh selected column, read into a nullable
                        // Integer.
                        final Integer _tmpPage;
                        if (_cursor.isNull(6)) {
                            _tmpPage = null;
                        } else {
                            _tmpPage = _cursor.getInt(6);
                        }
                        final String _tmpPageLabel;
                        if (_cursor.isNull(7)) {
                            _tmpPageLabel = null;
                        } else {
                            _tmpPageLabel = _cursor.getString(7);
                        }
                        final String _tmpNote;
                        if (_cursor.isNull(8)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(8);
                        }
                        final String _tmpThumbnailPath;
                        if (_cursor.isNull(9)) {
                            _tmpThumbnailPath = null;
                        } else {
                            _tmpThumbnailPath = _cursor.getString(9);
                        }
                        final String _tmpPresenter;
                        if (_cursor.isNull(10)) {
                            _tmpPresenter = null;
                        } else {
                            _tmpPresenter = _cursor.getString(10);
                        }
                        final byte[] _tmpState;
                        if (_cursor.isNull(11)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getBlob(11);
                        }
                        final Long _tmpCreated;
                        if (_cursor.isNull(12)) {
                            _tmpCreated = null;
                        } else {
                            _tmpCreated = _cursor.getLong(12);
                        }
                        // Position 13 is legacy; as elsewhere, any nonzero value reads as true.
                        final boolean _tmpLegacy;
                        final int _tmp;
                        _tmp = _cursor.getInt(13);
                        _tmpLegacy = _tmp != 0;
                        final String _tmpPageId;
                        if (_cursor.isNull(14)) {
                            _tmpPageId = null;
                        } else {
                            _tmpPageId = _cursor.getString(14);
                        }
                        final String _tmpPageAlias;
                        if (_cursor.isNull(15)) {
                            _tmpPageAlias = null;
                        } else {
                            _tmpPageAlias = _cursor.getString(15);
                        }
                        final boolean _tmpSharingEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(16);
                        _tmpSharingEnabled = _tmp_1 != 0;
                        final String _tmpSharingText;
                        if (_cursor.isNull(17)) {
                            _tmpSharingText = null;
                        } else {
                            _tmpSharingText = _cursor.getString(17);
                        }
                        final String _tmpSharingUrl;
                        if (_cursor.isNull(18)) {
                            _tmpSharingUrl = null;
                        } else {
                            _tmpSharingUrl = _cursor.getString(18);
                        }
                        final String _tmpCustomData;
                        if (_cursor.isNull(19)) {
                            _tmpCustomData = null;
                        } else {
                            _tmpCustomData = _cursor.getString(19);
                        }
                        // Position 19 is customData, the last selected column, decoded by the
                        // shared converter.
                        final Map<String, String> _tmpCustomData_1 = converter.fromJson(_tmpCustomData);
                        _item = new PurpleBookmark(_tmpId,_tmpIssueId,_tmpContentName,_tmpIssueType,_tmpSection,_tmpTitle,_tmpPage,_tmpPageLabel,_tmpNote,_tmpThumbnailPath,_tmpPresenter,_tmpState,_tmpCreated,_tmpLegacy,_tmpPageId,_tmpPageAlias,_tmpSharingEnabled,_tmpSharingText,_tmpSharingUrl,_tmpCustomData_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled statement is released after the cursor is closed, since this
                    // query runs only once.
                    _statement.release();
                }
            }
        }, arg0);
    }
}
