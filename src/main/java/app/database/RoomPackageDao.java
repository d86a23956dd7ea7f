/*
 * Stores and reads ContentPackage rows in a packages table through Room, mapping each row's six
 * columns (id, version, displayName, storageId, state, failureCause) to a ContentPackage and back.
 * The constructor builds insert, update and delete adapters plus four reusable single-purpose
 * statements, all tied to the one RoomDatabase. The state and failureCause values pass through the
 * two converter fields on every write and every read. Methods that take a Continuation run their
 * work through CoroutinesRoom.execute and suspend, while insert, update, listByStorage,
 * removeVersion and updateStorageId block the calling thread. Every write runs inside a
 * beginTransaction, setTransactionSuccessful, endTransaction bracket, and every pooled query or
 * statement is released in a finally block.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raltalor.purple.android.content.PackageInstallState;
import com.raltalor.purple.android.content.manager.database.ContentPackage;
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause;
import com.raltalor.purple.android.content.manager.database.PackageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Concrete implementation of the abstract PackageDao methods. All state is final and set in the
 * constructor, so one instance can be shared for the lifetime of the database it wraps.
 */
public final class RoomPackageDao extends PackageDao {
    /**
     * The single database that every adapter, shared statement and query in this class runs
     * against; transactions opened here cover all statements issued on the same connection.
     */
    private final RoomDatabase database;

    /**
     * Turns PackageInstallState values to and from the string stored in the state column; used
     * when binding writes, when binding the state filter in getContentPackagesByStorageIdAndState,
     * and when reading rows.
     */
    private final PackageInstallStateConverter installStateConverter = new PackageInstallStateConverter();

    /**
     * Turns DownloadFailureCause values to and from the string stored in the failureCause column;
     * a null result from toDbValue is bound as SQL NULL.
     */
    private final DownloadFailureCauseConverter failureCauseConverter = new DownloadFailureCauseConverter();

    /**
     * Insert used by save: with OR ABORT a constraint conflict fails the statement and the error
     * propagates out of the transaction, so nothing is committed.
     */
    private final EntityInsertionAdapter<ContentPackage> abortInsertAdapter;

    /**
     * Insert with OR REPLACE: on a constraint conflict SQLite deletes the conflicting row and then
     * inserts the new one, rather than failing.
     */
    private final EntityInsertionAdapter<ContentPackage> replaceInsertAdapter;

    /**
     * Insert used by insert: with OR IGNORE a conflicting row is skipped without an error, and the
     * existing row stays unchanged.
     */
    private final EntityInsertionAdapter<ContentPackage> ignoreInsertAdapter;

    /**
     * Deletes by id only, so every row sharing that id is removed whatever its version; compare
     * deleteStatement, which also matches version.
     */
    private final EntityDeletionOrUpdateAdapter<ContentPackage> deleteAdapter;

    /**
     * Rewrites all six columns of the rows whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<ContentPackage> updateAdapter;

    /**
     * Reusable delete matching both id and version, used by removeVersion; acquired and released
     * around each call so the compiled statement can be reused.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Reusable statement that moves one (id, version) row to another storageId; used by
     * updateStorageId.
     */
    private final SharedSQLiteStatement updateStorageIdStatement;

    /**
     * Reusable statement that writes state and failureCause together in one update, so the two
     * columns never disagree after setState.
     */
    private final SharedSQLiteStatement updateStateStatement;

    /**
     * Reusable statement that sets failureCause to NULL for one (id, version) row without touching
     * state.
     */
    private final SharedSQLiteStatement clearFailureCauseStatement;

    /**
     * Only stores the database and builds the adapters and statement holders; Room compiles each
     * query from createQuery lazily when it is first used, not here.
     */
    public RoomPackageDao(final RoomDatabase database) {
        this.database = database;
        this.abortInsertAdapter = new EntityInsertionAdapter<ContentPackage>(database) {
            @Override
            public String createQuery() {
                // Column order here fixes the bind positions 1 to 6 used in bind below; changing
                // one without the other shifts values into the wrong columns.
                return "INSERT OR ABORT INTO `packages` (`id`,`version`,`displayName`,`storageId`,`state`,`failureCause`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContentPackage entity) {
                // A null id binds SQL NULL rather than throwing; whether the table accepts it
                // depends on its schema.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // version is a primitive int, so it is always bound as a number and never as NULL.
                statement.bindLong(2, entity.getVersion());
                if (entity.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDisplayName());
                }
                if (entity.getStorageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStorageId());
                }
                // state goes through the converter first and the converter's result decides NULL
                // or text, so a non-null state can still be stored as NULL if the converter
                // returns null for it.
                final String tmp = installStateConverter.toDbValue(entity.getState());
                if (tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp);
                }
                // Same rule as state: the converted failureCause string, not the enum, decides
                // whether position 6 is NULL.
                final String tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
                if (tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tmp_1);
                }
            }
        };
        // The bind method here is identical to the OR ABORT adapter's; only the conflict clause in
        // the query differs, so all three insert adapters must be edited together when a column is
        // added.
        this.replaceInsertAdapter = new EntityInsertionAdapter<ContentPackage>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE removes the old conflicting row before inserting, so any column the
                // new entity leaves null ends up NULL rather than keeping the old value.
                return "INSERT OR REPLACE INTO `packages` (`id`,`version`,`displayName`,`storageId`,`state`,`failureCause`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContentPackage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                statement.bindLong(2, entity.getVersion());
                if (entity.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDisplayName());
                }
                if (entity.getStorageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStorageId());
                }
                final String tmp = installStateConverter.toDbValue(entity.getState());
                if (tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp);
                }
                final String tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
                if (tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tmp_1);
                }
            }
        };
        // Binding matches the other two insert adapters position for position.
        this.ignoreInsertAdapter = new EntityInsertionAdapter<ContentPackage>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE makes a conflicting insert a silent no-op; insertAndReturnId then
                // reports -1 instead of a row id.
                return "INSERT OR IGNORE INTO `packages` (`id`,`version`,`displayName`,`storageId`,`state`,`failureCause`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContentPackage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                statement.bindLong(2, entity.getVersion());
                if (entity.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDisplayName());
                }
                if (entity.getStorageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStorageId());
                }
                final String tmp = installStateConverter.toDbValue(entity.getState());
                if (tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp);
                }
                final String tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
                if (tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tmp_1);
                }
            }
        };
        // Binds only the id; the other fields of the passed entity play no part in which rows are
        // removed.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ContentPackage>(database) {
            @Override
            public String createQuery() {
                // Matches on id alone, so for an id stored under several versions all of them are
                // deleted.
                return "DELETE FROM `packages` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContentPackage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
        // Binds seven values: the six new column values and then the id again for the WHERE
        // clause.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ContentPackage>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict during the update fail the statement
                // instead of replacing or skipping rows.
                return "UPDATE OR ABORT `packages` SET `id` = ?,`version` = ?,`displayName` = ?,`storageId` = ?,`state` = ?,`failureCause` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ContentPackage entity) {
                // Position 1 sets id to the entity's own id, so the id column is rewritten with
                // the same value it was matched on.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                statement.bindLong(2, entity.getVersion());
                if (entity.getDisplayName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDisplayName());
                }
                if (entity.getStorageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStorageId());
                }
                final String tmp = installStateConverter.toDbValue(entity.getState());
                if (tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, tmp);
                }
                final String tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
                if (tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, tmp_1);
                }
                // Position 7 feeds WHERE id = ?, the same id bound at position 1, so the update
                // can only target rows already carrying this id.
                if (entity.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getId());
                }
            }
        };
        // The query string is returned on demand and compiled once by SharedSQLiteStatement; the
        // four bound values come from the calling method.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both id and version must match, so other versions of the same id survive; a null
                // id binds NULL and, since id = NULL is never true in SQL, deletes nothing.
                final String query = "DELETE FROM packages WHERE id = ? AND version = ?";
                return query;
            }
        };
        // Bind order is storageId first, then id and version, matching the placeholders left to
        // right.
        this.updateStorageIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE packages SET storageId = ? WHERE id = ? AND version = ?";
                return query;
            }
        };
        // Placeholders run state, failureCause, id, version; setState binds in exactly that order.
        this.updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE packages SET state = ?, failureCause = ? WHERE id = ? AND version = ?";
                return query;
            }
        };
        // NULL is written literally, so only the id and version placeholders are bound.
        this.clearFailureCauseStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE packages SET failureCause = NULL WHERE id = ? AND version = ?";
                return query;
            }
        };
    }

    /**
     * Returns no converter classes because both converters are created directly as fields of this
     * class rather than supplied by the database.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Suspends until the row is inserted; because abortInsertAdapter is used, a conflict raises an
     * error to the caller instead of overwriting or skipping.
     */
    @Override
    public Object save(final ContentPackage contentPackage,
          final Continuation<? super Unit> continuation) {
        // The second argument true asks Room to run the callable inside a transaction context on
        // its transaction executor.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit begin/end pair still wraps the insert so a failure before
                // setTransactionSuccessful rolls the insert back.
                database.beginTransaction();
                try {
                    // insert discards the new row id; only success or an exception reaches the
                    // caller.
                    abortInsertAdapter.insert(contentPackage);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran; on an exception
                    // it rolls back.
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocking insert returning the new row id, or -1 when OR IGNORE skipped a conflicting row;
     * for example inserting the same entity twice returns a row id the first time and -1 the
     * second, assuming a constraint rejects the duplicate.
     */
    @Override
    public long insert(final ContentPackage contentPackage) {
        // Room's check that this blocking call is not made while a coroutine-based transaction is
        // active; it throws IllegalStateException in that case.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // insertAndReturnId returns the result of executeInsert, which is the rowid of the
            // inserted row.
            final long _result = this.ignoreInsertAdapter.insertAndReturnId(contentPackage);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Blocking update of the row whose id matches the entity's; the count of changed rows from
     * handle is dropped, so updating a missing id is a silent no-op.
     */
    @Override
    public void update(final ContentPackage contentPackage) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the entity and executes the UPDATE once; any OR ABORT conflict throws
            // here and the finally rolls back.
            this.updateAdapter.handle(contentPackage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Suspending write that clears only failureCause for one (id, version); when no row matches,
     * nothing changes and no error is raised.
     */
    @Override
    public Object clearFailureCause(final String id, final int version,
        final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired inside the callable, so it is bound and used on
                // the executor thread that runs the transaction.
                final SupportSQLiteStatement _stmt = clearFailureCauseStatement.acquire();
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, id);
                }
                _stmt.bindLong(2, version);
                // Binding happens before the transaction opens; only the execute step needs to be
                // inside it.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Releasing after endTransaction returns the compiled statement to its owner
                    // so the next clearFailureCause call can reuse it; skipping this would leave
                    // it held.
                    clearFailureCauseStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of every row, unfiltered and in no specified order; an empty table yields an
     * empty list, never null.
     */
    @Override
    public Object getAll(final Continuation<? super List<ContentPackage>> continuation) {
        // Columns are listed explicitly in a fixed order, which is why the loop below reads them
        // by position 0 to 5 rather than by name.
        final String _sql = "SELECT `packages`.`id` AS `id`, `packages`.`version` AS `version`, `packages`.`displayName` AS `displayName`, `packages`.`storageId` AS `storageId`, `packages`.`state` AS `state`, `packages`.`failureCause` AS `failureCause` FROM packages";
        // The second argument is the number of bind parameters, zero here; the query object comes
        // from a pool and must be released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets coroutine cancellation interrupt the running SQLite query instead of waiting for it
        // to finish.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction is opened for this read.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<ContentPackage>>() {
            @Override
            public List<ContentPackage> call() {
                // The last two arguments ask for no copying of the cursor and no explicit
                // cancellation signal; cancellation of the coroutine still passes through the
                // signal given to execute.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getCount pre-sizes the list to the row count; for three rows the list starts
                    // with capacity 3 and ends with three items.
                    final List<ContentPackage> _result = new ArrayList<ContentPackage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        // Each text column is null-checked first so a NULL cell becomes a Java
                        // null rather than going through getString.
                        if (_cursor.isNull(0)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(0);
                        }
                        final int _tmpVersion;
                        // version is read as an int with no null check, matching the primitive int
                        // field of ContentPackage.
                        _tmpVersion = _cursor.getInt(1);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(2)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(2);
                        }
                        final String _tmpStorageId;
                        if (_cursor.isNull(3)) {
                            _tmpStorageId = null;
                        } else {
                            _tmpStorageId = _cursor.getString(3);
                        }
                        final String _tmp;
                        if (_cursor.isNull(4)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(4);
                        }
                        final PackageInstallState _tmpState;
                        // The stored string, or null, is handed to the converter, which decides
                        // the resulting enum value.
                        _tmpState = installStateConverter.fromDbValue(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(5)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(5);
                        }
                        final DownloadFailureCause _tmpFailureCause;
                        _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
                        final ContentPackage _item;
                        // Constructor arguments follow column order: id, version, displayName,
                        // storageId, state, failureCause.
                        _item = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query released even when reading a row
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of the id column only; an id stored under several versions appears once per
     * row, so duplicates are possible.
     */
    @Override
    public Object getPackageIds(final Continuation<? super List<String>> continuation) {
        // A single selected column, so the loop reads index 0.
        final String _sql = "SELECT id FROM packages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            public List<String> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // A NULL id in the table becomes a null entry in the returned list rather
                        // than being skipped.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending lookup by id alone; returns null when no row matches, and when several versions
     * share the id only the first row the cursor yields is returned.
     */
    @Override
    public Object findContentPackage(final String id, final Continuation<? super ContentPackage> continuation) {
        // SELECT * gives no fixed column order, so the reader below looks every column up by name.
        final String _sql = "SELECT * FROM packages WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Parameters are bound before execute is called, while still on the calling thread; a null
        // id binds NULL, which matches no row.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Read-only and not in a transaction, like the other suspending queries.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<ContentPackage>() {
            @Override
            public ContentPackage call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                    // named column, so a schema rename fails loudly here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final ContentPackage _result;
                    // moveToFirst is false on an empty result, which leads to the null return
                    // below.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        if (_cursor.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null;
                        } else {
                            _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfState);
                        }
                        final PackageInstallState _tmpState;
                        _tmpState = installStateConverter.fromDbValue(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        final DownloadFailureCause _tmpFailureCause;
                        _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
                        _result = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                    } else {
                        // No matching row is reported as null, not as an exception.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending lookup of the row with this exact id and version; returns null when that pair is
     * absent, for example id present only at version 2 when version 3 is asked for.
     */
    @Override
    public Object getContentPackage(final String id, final int version,
        final Continuation<? super ContentPackage> continuation) {
        // Two parameters: id at position 1 and version at position 2.
        final String _sql = "SELECT * FROM packages WHERE id = ? AND version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // version is bound as a long; the int widens without loss.
        _statement.bindLong(2, version);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<ContentPackage>() {
            @Override
            public ContentPackage call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final ContentPackage _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        if (_cursor.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null;
                        } else {
                            _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfState);
                        }
                        final PackageInstallState _tmpState;
                        _tmpState = installStateConverter.fromDbValue(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        final DownloadFailureCause _tmpFailureCause;
                        _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
                        _result = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    // Returns the first package whose id ends with the given value.
    @Override
    public Object findByPartialId(final String id, final Continuation<? super ContentPackage> continuation) {
        // The pattern is built in SQL: for an argument of abc it becomes %abc, matching ids such
        // as pkg.abc or abc itself. SQLite LIKE treats % and _ inside the argument as wildcards
        // too, and compares ASCII letters without regard to case by default. With no ORDER BY,
        // which of several matches is first is up to SQLite.
        final String _sql = "SELECT * FROM packages WHERE id LIKE '%' || ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null argument binds NULL; concatenating with NULL yields NULL, so LIKE matches nothing
        // and the method returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<ContentPackage>() {
            @Override
            public ContentPackage call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final ContentPackage _result;
                    // LIMIT 1 means at most one row comes back, so moveToFirst is the only row
                    // check needed.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        if (_cursor.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null;
                        } else {
                            _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfState);
                        }
                        final PackageInstallState _tmpState;
                        _tmpState = installStateConverter.fromDbValue(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        final DownloadFailureCause _tmpFailureCause;
                        _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
                        _result = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking read of all rows whose storageId equals the argument; a null storageId binds NULL,
     * and since storageId = NULL is never true this returns an empty list rather than rows with no
     * storage.
     */
    @Override
    public List<ContentPackage> listByStorage(final String storageId) {
        final String _sql = "SELECT * FROM packages WHERE storageId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Parameter binding happens before the thread check, so the assertion below only guards
        // the query itself.
        if (storageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, storageId);
        }
        // Runs the query on the calling thread, so this must not be invoked from inside a
        // coroutine transaction.
        this.database.assertNotSuspendingTransaction();
        // No transaction wraps this read; the cursor is consumed fully before returning.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
            final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
            // The list is sized from the cursor's row count and filled in cursor order.
            final List<ContentPackage> _result = new ArrayList<ContentPackage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final int _tmpVersion;
                _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                final String _tmpStorageId;
                if (_cursor.isNull(_cursorIndexOfStorageId)) {
                    _tmpStorageId = null;
                } else {
                    _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfState);
                }
                final PackageInstallState _tmpState;
                _tmpState = installStateConverter.fromDbValue(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
                }
                final DownloadFailureCause _tmpFailureCause;
                _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
                final ContentPackage _item;
                _item = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Suspending read filtered on both storageId and state; either filter becoming NULL, from a
     * null storageId or a converter returning null for the state, makes the query return an empty
     * list.
     */
    @Override
    public Object getContentPackagesByStorageIdAndState(final String storageId,
        final PackageInstallState state, final Continuation<? super List<ContentPackage>> continuation) {
        final String _sql = "SELECT * FROM packages WHERE storageId = ? AND state = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (storageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, storageId);
        }
        // The filter state is converted with the same converter used on writes, so the comparison
        // is against the stored string form.
        final String _tmp = installStateConverter.toDbValue(state);
        if (_tmp == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<ContentPackage>>() {
            @Override
            public List<ContentPackage> call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                    final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
                    final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storageId");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
                    final List<ContentPackage> _result = new ArrayList<ContentPackage>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        final String _tmpDisplayName;
                        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                            _tmpDisplayName = null;
                        } else {
                            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                        }
                        final String _tmpStorageId;
                        if (_cursor.isNull(_cursorIndexOfStorageId)) {
                            _tmpStorageId = null;
                        } else {
                            _tmpStorageId = _cursor.getString(_cursorIndexOfStorageId);
                        }
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfState);
                        }
                        final PackageInstallState _tmpState;
                        _tmpState = installStateConverter.fromDbValue(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfFailureCause)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfFailureCause);
                        }
                        final DownloadFailureCause _tmpFailureCause;
                        _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_2);
                        final ContentPackage _item;
                        _item = new ContentPackage(_tmpId,_tmpVersion,_tmpDisplayName,_tmpStorageId,_tmpState,_tmpFailureCause);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of just the failureCause for one (id, version); a missing row gives null,
     * while an existing row's value, NULL or not, goes through the converter.
     */
    @Override
    protected Object queryDownloadFailureCause(final String id, final int version,
        final Continuation<? super DownloadFailureCause> continuation) {
        final String _sql = "SELECT failureCause FROM packages WHERE id = ? AND version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        _statement.bindLong(2, version);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<DownloadFailureCause>() {
            @Override
            public DownloadFailureCause call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final DownloadFailureCause _result;
                    // If no row matches, the converter is never called and the result is null.
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        // A NULL column reaches the converter as null; what it returns for that
                        // decides the result.
                        _result = failureCauseConverter.fromDbValue(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Suspending read of just the state for one (id, version); a missing row gives null without
     * calling the converter.
     */
    @Override
    protected Object queryPackageInstallState(final String id, final int version,
        final Continuation<? super PackageInstallState> continuation) {
        final String _sql = "SELECT state FROM packages WHERE id = ? AND version = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        _statement.bindLong(2, version);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<PackageInstallState>() {
            @Override
            public PackageInstallState call() {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final PackageInstallState _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        // The converter alone maps the stored string, or null, to the returned
                        // PackageInstallState.
                        _result = installStateConverter.fromDbValue(_tmp);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking delete of one (id, version) row; returns how many rows were deleted, so 0 means the
     * pair was not present.
     */
    @Override
    public int removeVersion(final String id, final int version) {
        this.database.assertNotSuspendingTransaction();
        // The shared delete is acquired here and must be released in the finally below, even if
        // execution throws.
        final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        _stmt.bindLong(2, version);
        // The transaction opens only after all parameters are bound.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the changed-row count, which becomes the method's
            // result.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction so the statement is free only once its work is
            // committed or rolled back.
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * Suspending write of state and failureCause together for one (id, version); a null
     * failureCause is converted first, and if the converter yields null the column is cleared.
     */
    @Override
    public Object setState(final String id, final int version, final PackageInstallState state,
        final DownloadFailureCause failureCause, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // As in clearFailureCause, the statement is acquired and bound on the executor
                // thread inside the callable.
                final SupportSQLiteStatement _stmt = updateStateStatement.acquire();
                final String _tmp = installStateConverter.toDbValue(state);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                final String _tmp_1 = failureCauseConverter.toDbValue(failureCause);
                if (_tmp_1 == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _tmp_1);
                }
                if (id == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, id);
                }
                // version fills the fourth placeholder, after state, failureCause and id.
                _stmt.bindLong(4, version);
                // The update runs inside its own transaction nested in Room's transaction context;
                // the changed-row count is not checked, so a missing row is silent.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateStateStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Blocking move of one (id, version) row to a new storageId; a null storageId clears the
     * column, and a pair that does not exist changes nothing without error.
     */
    @Override
    public void updateStorageId(final String id, final int version, final String storageId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.updateStorageIdStatement.acquire();
        if (storageId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, storageId);
        }
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        _stmt.bindLong(3, version);
        this.database.beginTransaction();
        try {
            // The number of changed rows is discarded, so callers cannot tell from this method
            // whether any row moved.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStorageIdStatement.release(_stmt);
        }
    }
}
