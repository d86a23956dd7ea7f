/*
 * Stores preview issues and reads each one back together with its publication, its full issue and
 * the contents that point to it by previewIssueId. Writes follow the same pattern as the other
 * tables: shared binding in bindPreviewIssue, one transaction per call and a reusable prepared
 * DELETE. query walks the preview rows and makes further lookups through CatalogRelations for each
 * row, all inside one transaction. Suspending reads go through queryAsync, which returns either a
 * list or a single element from query's result.
 */
package dao;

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

import app.catalog.db.DatabaseCatalogIssue;
import app.catalog.db.DatabaseCatalogPreviewIssue;
import app.catalog.db.PreviewIssueDao;
import app.catalog.db.PreviewIssueEntity;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `preview_issues` table of catalog.db, written in the style of the generated
 * DAOs. Its queries return each preview with its publication, its issue and its contents.
 */
public final class PreviewIssueDao_Impl extends PreviewIssueDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PreviewIssueEntity> __insertionAdapterOfPreviewIssueEntity;

    private final EntityDeletionOrUpdateAdapter<PreviewIssueEntity> __updateAdapterOfPreviewIssueEntity;

    /**
     * Shared prepared DELETE; each deleteById acquires it and must release it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    public PreviewIssueDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPreviewIssueEntity = new EntityInsertionAdapter<PreviewIssueEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR IGNORE leaves an existing row with the same id untouched, and
                // insertAndReturnId then returns -1.
                return "INSERT OR IGNORE INTO `preview_issues` (`id`,`version`,`contentLength`,`issueId`,`publicationId`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final PreviewIssueEntity entity) {
                bindPreviewIssue(statement, entity);
            }
        };
        this.__updateAdapterOfPreviewIssueEntity = new EntityDeletionOrUpdateAdapter<PreviewIssueEntity>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `preview_issues` SET `id` = ?,`version` = ?,`contentLength` = ?,`issueId` = ?,`publicationId` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final PreviewIssueEntity entity) {
                bindPreviewIssue(statement, entity);
                // Slot 6 is the WHERE id and repeats slot 1, so the row is found by the entity's
                // own id.
                statement.bindString(6, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM preview_issues WHERE id = ?";
            }
        };
    }

    /**
     * All five values go to bindString or bindLong without a null check, so id, issueId and
     * publicationId must be non-null. The slot order matches both the INSERT and the UPDATE text.
     */
    private void bindPreviewIssue(final SupportSQLiteStatement statement, final PreviewIssueEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getVersion());
        statement.bindLong(3, entity.getContentLength());
        statement.bindString(4, entity.getIssueId());
        statement.bindString(5, entity.getPublicationId());
    }

    @Override
    public long insertReturningId(final PreviewIssueEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new row id, or -1 when the id already existed.
            final long _result = __insertionAdapterOfPreviewIssueEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final PreviewIssueEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count is dropped, so updating an unknown id passes silently.
            __updateAdapterOfPreviewIssueEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Reads every matching preview row and, for each one, makes three more CatalogRelations calls:
     * the issue by issueId, the publication by publicationId and the contents whose previewIssueId
     * equals this preview's id. Two matching previews therefore cost the main query plus six such
     * calls. Everything runs in one transaction that is marked successful only after the loop; an
     * exception from any lookup rolls it back through endTransaction.
     */
    private List<DatabaseCatalogPreviewIssue> query(final String _sql, final List<String> args) {
        final RoomSQLiteQuery _statement = CatalogRelations.acquire(_sql, args);
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // Columns are found by name, so the column order of SELECT * does not matter; a
                // missing column throws.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
                final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
                final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
                final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
                final List<DatabaseCatalogPreviewIssue> _result = new ArrayList<DatabaseCatalogPreviewIssue>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final String _tmpId = _cursor.getString(_cursorIndexOfId);
                    final String _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
                    final String _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                    // A new pooled query is built for each row and passed to readIssues. The
                    // returned list is reduced to its first element, or to null when the
                    // referenced issue is not stored.
                    final RoomSQLiteQuery _issueStatement = CatalogRelations.acquire("SELECT * FROM issues WHERE id = ?", Collections.singletonList(_tmpIssueId));
                    final List<DatabaseCatalogIssue> _issues = CatalogRelations.readIssues(__db, __catalogTypeConverters, _issueStatement);
                    _result.add(new DatabaseCatalogPreviewIssue(
                            _tmpId,
                            _cursor.getInt(_cursorIndexOfVersion),
                            _cursor.getLong(_cursorIndexOfContentLength),
                            _tmpIssueId,
                            _tmpPublicationId,
                            CatalogRelations.readPublication(__db, __catalogTypeConverters, _tmpPublicationId),
                            _issues.isEmpty() ? null : _issues.get(0),
                            CatalogRelations.readContents(__db, __catalogTypeConverters, "previewIssueId", _tmpId)));
                }
                // Marked successful inside the inner try, before the cursor and statement are
                // freed; the commit itself happens in the outer endTransaction.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // Released only after the cursor is closed, which returns the pooled query to
                // Room.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @SuppressWarnings("unchecked")
    private Object queryAsync(final String _sql, final List<String> args, final boolean single, final Continuation $completion) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Object>() {
            @Override
            public Object call() {
                final List<DatabaseCatalogPreviewIssue> _result = query(_sql, args);
                if (single) {
                    return _result.isEmpty() ? null : _result.get(0);
                }
                return _result;
            }
        }, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<DatabaseCatalogPreviewIssue>> $completion) {
        return queryAsync("SELECT * FROM preview_issues", Collections.<String>emptyList(), false, $completion);
    }

    @Override
    public Object findById(final String id, final Continuation<? super DatabaseCatalogPreviewIssue> $completion) {
        return queryAsync("SELECT * FROM preview_issues WHERE id = ?", Collections.singletonList(id), true, $completion);
    }

    @Override
    public DatabaseCatalogPreviewIssue findByIdBlocking(final String id) {
        // Blocking read that Room refuses inside a suspending transaction; the result is null when
        // no preview has this id.
        __db.assertNotSuspendingTransaction();
        final List<DatabaseCatalogPreviewIssue> _result = query("SELECT * FROM preview_issues WHERE id = ?", Collections.singletonList(id));
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public Object findAllByIds(final List<String> ids, final Continuation<? super List<DatabaseCatalogPreviewIssue>> $completion) {
        // The IN list is sized from ids.size() so that its placeholders line up with the ids
        // passed as arguments.
        final String _sql = "SELECT * FROM preview_issues WHERE id IN (" + CatalogRelations.placeholders(ids.size()) + ")";
        return queryAsync(_sql, ids, false, $completion);
    }

    @Override
    public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
        // The statement is bound before the transaction begins and released in the outer finally,
        // so a failed delete still returns it for reuse; the count of deleted rows is ignored.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindString(1, id);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * No converter has to be supplied from outside; the converter is created in a field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Arrays.asList();
    }
}
