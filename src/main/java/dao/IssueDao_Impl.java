/*
 * Stores issues and reads them back together with their related rows. Writes bind through the
 * shared bindIssue and each run in their own transaction, and deleteById reuses one prepared
 * DELETE statement. Every read goes through query, which opens a transaction around
 * CatalogRelations.readIssues so that all of its reading happens in one transaction. The
 * suspending finders wrap query in queryAsync, which runs it through CoroutinesRoom and returns
 * either the whole list or only its first element.
 */
package dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.catalog.db.DatabaseCatalogIssue;
import app.catalog.db.IssueDao;
import app.catalog.db.IssueEntity;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `issues` table of catalog.db, written in the style of the generated DAOs. Its
 * queries return each issue with its publication and contents.
 */
public final class IssueDao_Impl extends IssueDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<IssueEntity> __insertionAdapterOfIssueEntity;

    private final EntityDeletionOrUpdateAdapter<IssueEntity> __updateAdapterOfIssueEntity;

    /**
     * Prepared once and handed out by acquire; each use must release it so later calls can reuse
     * it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    public IssueDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIssueEntity = new EntityInsertionAdapter<IssueEntity>(__db) {
            @Override
            protected String createQuery() {
                // The 18 slots are filled by bindIssue; OR IGNORE skips a row whose id already
                // exists, and the returned id is then -1.
                return "INSERT OR IGNORE INTO `issues` (`id`,`version`,`name`,`alias`,`externalId`,`type`,`contentLength`,`publicationDate`,`productId`,`isPurchasable`,`isPurchased`,`purchasedBy`,`isComingSoon`,`deleteOnLogout`,`forceContentPageShareEnabled`,`contentShareIconDisabled`,`properties`,`publicationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueEntity entity) {
                bindIssue(statement, entity);
            }
        };
        this.__updateAdapterOfIssueEntity = new EntityDeletionOrUpdateAdapter<IssueEntity>(__db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `issues` SET `id` = ?,`version` = ?,`name` = ?,`alias` = ?,`externalId` = ?,`type` = ?,`contentLength` = ?,`publicationDate` = ?,`productId` = ?,`isPurchasable` = ?,`isPurchased` = ?,`purchasedBy` = ?,`isComingSoon` = ?,`deleteOnLogout` = ?,`forceContentPageShareEnabled` = ?,`contentShareIconDisabled` = ?,`properties` = ?,`publicationId` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final IssueEntity entity) {
                bindIssue(statement, entity);
                // Slot 19 is the WHERE id and repeats slot 1, so the row is matched by the
                // entity's own id and update cannot rename an id.
                statement.bindString(19, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM issues WHERE id = ?";
            }
        };
    }

    /**
     * Fills slots 1–18 in the column order shared by the INSERT and UPDATE texts. alias,
     * externalId and productId may be null and become SQL NULL; the other strings go straight to
     * bindString and must be non-null. Booleans are stored as 1 or 0, the type as its converted
     * string, and purchasedBy and properties as JSON text.
     */
    private void bindIssue(final SupportSQLiteStatement statement, final IssueEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindLong(2, entity.getVersion());
        statement.bindString(3, entity.getName());
        if (entity.getAlias() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getAlias());
        }
        if (entity.getExternalId() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getExternalId());
        }
        statement.bindString(6, __catalogTypeConverters.issueTypeToString(entity.getType()));
        statement.bindLong(7, entity.getContentLength());
        statement.bindLong(8, entity.getPublicationDate());
        if (entity.getProductId() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getProductId());
        }
        statement.bindLong(10, entity.isPurchasable() ? 1 : 0);
        statement.bindLong(11, entity.isPurchased() ? 1 : 0);
        statement.bindString(12, __catalogTypeConverters.purchaseOptionsToJson(entity.getPurchasedBy()));
        statement.bindLong(13, entity.isComingSoon() ? 1 : 0);
        statement.bindLong(14, entity.getDeleteOnLogout() ? 1 : 0);
        statement.bindLong(15, entity.getForceContentPageShareEnabled() ? 1 : 0);
        statement.bindLong(16, entity.getContentShareIconDisabled() ? 1 : 0);
        statement.bindString(17, __catalogTypeConverters.mapToJson(entity.getProperties()));
        statement.bindString(18, entity.getPublicationId());
    }

    /**
     * Returns the new row id, or -1 when a duplicate id was ignored; the transaction commits only
     * if the adapter does not throw.
     */
    @Override
    public long insertReturningId(final IssueEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfIssueEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final IssueEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped, so updating a missing id does nothing
            // and raises no error.
            __updateAdapterOfIssueEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Blocking core of every read. Everything CatalogRelations.readIssues reads happens inside
     * this one transaction, which is marked successful only after reading finishes; on any
     * exception, endTransaction in finally rolls it back.
     */
    private List<DatabaseCatalogIssue> query(final String _sql, final List<String> args) {
        final RoomSQLiteQuery _statement = CatalogRelations.acquire(_sql, args);
        __db.beginTransaction();
        try {
            final List<DatabaseCatalogIssue> _result = CatalogRelations.readIssues(__db, __catalogTypeConverters, _statement);
            __db.setTransactionSuccessful();
            return _result;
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
                final List<DatabaseCatalogIssue> _result = query(_sql, args);
                if (single) {
                    return _result.isEmpty() ? null : _result.get(0);
                }
                return _result;
            }
        }, $completion);
    }

    @Override
    public Object getAll(final Continuation<? super List<DatabaseCatalogIssue>> $completion) {
        return queryAsync("SELECT * FROM issues", Collections.<String>emptyList(), false, $completion);
    }

    @Override
    public Object findById(final String id, final Continuation<? super DatabaseCatalogIssue> $completion) {
        return queryAsync("SELECT * FROM issues WHERE id = ?", Collections.singletonList(id), true, $completion);
    }

    @Override
    public DatabaseCatalogIssue findByIdBlocking(final String id) {
        // Must be called outside a suspending transaction because it blocks; the result is null
        // when no issue has this id.
        __db.assertNotSuspendingTransaction();
        final List<DatabaseCatalogIssue> _result = query("SELECT * FROM issues WHERE id = ?", Collections.singletonList(id));
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public Object findAllByIds(final List<String> ids, final Continuation<? super List<DatabaseCatalogIssue>> $completion) {
        // The IN list is sized from ids.size() so that its placeholders can match the ids passed
        // on as arguments.
        final String _sql = "SELECT * FROM issues WHERE id IN (" + CatalogRelations.placeholders(ids.size()) + ")";
        return queryAsync(_sql, ids, false, $completion);
    }

    @Override
    public Object findByExternalId(final String externalId, final Continuation<? super DatabaseCatalogIssue> $completion) {
        // externalId and alias are not the key, so several rows may match; only the first row the
        // query returns is kept.
        return queryAsync("SELECT * FROM issues WHERE externalId = ?", Collections.singletonList(externalId), true, $completion);
    }

    @Override
    public Object findByAlias(final String alias, final Continuation<? super DatabaseCatalogIssue> $completion) {
        return queryAsync("SELECT * FROM issues WHERE alias = ?", Collections.singletonList(alias), true, $completion);
    }

    @Override
    public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
        // Runs on Room's transaction path without a cancellation signal. The statement is bound
        // before the transaction opens and is released in the outer finally, even when the delete
        // throws.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                _stmt.bindString(1, id);
                try {
                    __db.beginTransaction();
                    try {
                        // The number of deleted rows is ignored, so deleting an unknown id
                        // completes normally.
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
