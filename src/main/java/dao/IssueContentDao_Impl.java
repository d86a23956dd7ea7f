/*
 * Persists the downloadable content rows of an issue or a preview and reads them back by the
 * owning id. Three Room adapters are built once in the constructor against the same database. They
 * share bindContent, so insert and update bind slots 1–6 the same way, while delete binds only the
 * id. Each write runs in its own transaction that is marked successful only after the adapter
 * returns, so an exception rolls it back in endTransaction. Both finders go through query, which
 * turns each cursor row into an IssueContentEntity whose owner ids may be null.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.catalog.db.IssueContentDao;
import app.catalog.db.IssueContentEntity;
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room DAO for the `issue_contents` table of catalog.db, written in the style of the generated
 * DAOs.
 */
public final class IssueContentDao_Impl extends IssueContentDao {
    /**
     * Database that every adapter and query runs against.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<IssueContentEntity> __insertionAdapterOfIssueContentEntity;

    private final EntityDeletionOrUpdateAdapter<IssueContentEntity> __deletionAdapterOfIssueContentEntity;

    private final EntityDeletionOrUpdateAdapter<IssueContentEntity> __updateAdapterOfIssueContentEntity;

    /**
     * Converts the content type enum to and from the string kept in the type column; bindContent
     * and query use this one instance, so both directions agree.
     */
    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    public IssueContentDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIssueContentEntity = new EntityInsertionAdapter<IssueContentEntity>(__db) {
            @Override
            protected String createQuery() {
                // With OR IGNORE, a row whose id already exists is skipped instead of failing, and
                // insertAndReturnId then reports -1 rather than a row id.
                return "INSERT OR IGNORE INTO `issue_contents` (`id`,`url`,`contentLength`,`type`,`issueId`,`previewIssueId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueContentEntity entity) {
                bindContent(statement, entity);
            }
        };
        this.__deletionAdapterOfIssueContentEntity = new EntityDeletionOrUpdateAdapter<IssueContentEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `issue_contents` WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueContentEntity entity) {
                statement.bindString(1, entity.getId());
            }
        };
        this.__updateAdapterOfIssueContentEntity = new EntityDeletionOrUpdateAdapter<IssueContentEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement instead of
                // being skipped.
                return "UPDATE OR ABORT `issue_contents` SET `id` = ?,`url` = ?,`contentLength` = ?,`type` = ?,`issueId` = ?,`previewIssueId` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueContentEntity entity) {
                bindContent(statement, entity);
                // The WHERE id gets the same value as the SET id in slot 1, so the row is found by
                // the entity's own id and update can never change an id.
                statement.bindString(7, entity.getId());
            }
        };
    }

    /**
     * Binds slots 1–6 in the column order of both the INSERT and the UPDATE text. id, url and the
     * converted type go to bindString without a check, so they must be non-null. issueId and
     * previewIssueId become SQL NULL when absent, which lets a content row belong to an issue, a
     * preview or neither.
     */
    private void bindContent(final SupportSQLiteStatement statement, final IssueContentEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getUrl());
        statement.bindLong(3, entity.getContentLength());
        statement.bindString(4, __catalogTypeConverters.contentTypeToString(entity.getType()));
        if (entity.getIssueId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getPreviewIssueId());
        }
    }

    /**
     * Returns the SQLite row id of the new row, or -1 when OR IGNORE skipped a duplicate id.
     */
    @Override
    public long insertReturningId(final IssueContentEntity obj) {
        // Blocking write; Room rejects it when the caller is inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfIssueContentEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final IssueContentEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped, so updating an id that is not stored
            // passes silently.
            __updateAdapterOfIssueContentEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final List<IssueContentEntity> contents) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Adds up the rows removed for each entity; entities already gone add zero, so three
            // entities of which one is missing yield 2, and an empty list yields 0.
            final int _total = __deletionAdapterOfIssueContentEntity.handleMultiple(contents);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<IssueContentEntity> findByIssueId(final String issueId) {
        return query("SELECT * FROM issue_contents WHERE issueId = ?", issueId);
    }

    @Override
    public List<IssueContentEntity> findByPreviewIssueId(final String previewIssueId) {
        return query("SELECT * FROM issue_contents WHERE previewIssueId = ?", previewIssueId);
    }

    /**
     * Runs a one-argument SELECT without a transaction because only one statement is read. For
     * example, findByIssueId("a") binds "a" to the single placeholder and returns every row whose
     * issueId is "a", or an empty list.
     */
    private List<IssueContentEntity> query(final String _sql, final String id) {
        // Taken from Room's shared query pool, so it is released in finally, and only after the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
            final int _cursorIndexOfPreviewIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "previewIssueId");
            final List<IssueContentEntity> _result = new ArrayList<IssueContentEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CatalogIssueContentType _tmpType = __catalogTypeConverters.stringToContentType(_cursor.getString(_cursorIndexOfType));
                // Owner ids may be missing, so isNull is checked first to keep SQL NULL as Java
                // null.
                final String _tmpIssueId = _cursor.isNull(_cursorIndexOfIssueId) ? null : _cursor.getString(_cursorIndexOfIssueId);
                final String _tmpPreviewIssueId = _cursor.isNull(_cursorIndexOfPreviewIssueId) ? null : _cursor.getString(_cursorIndexOfPreviewIssueId);
                _result.add(new IssueContentEntity(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUrl), _cursor.getLong(_cursorIndexOfContentLength), _tmpType, _tmpIssueId, _tmpPreviewIssueId));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No converter has to be supplied from outside; CatalogTypeConverters is created in a field
     * instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Arrays.asList();
    }
}
