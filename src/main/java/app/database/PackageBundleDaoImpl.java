/*
 * Reads and writes PackageBundle rows in the package_bundles table through Room. The constructor
 * builds statement adapters over the shared RoomDatabase: three inserters whose SQL differs only
 * in the conflict clause (ABORT, REPLACE, IGNORE), plus a deleter and an updater that both find
 * the row by id. Queries acquire a RoomSQLiteQuery, bind their arguments, map each cursor row
 * column by column into a PackageBundle, then close the cursor and release the query. The write
 * methods wrap their statement in beginTransaction, setTransactionSuccessful and endTransaction,
 * so a write that throws never gets the success mark.
 */
package app.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.raltalor.purple.android.content.manager.database.PackageBundle;
import com.raltalor.purple.android.content.manager.database.PackageBundleDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PackageBundleDaoImpl extends PackageBundleDao {
    /**
     * All adapters and queries below use this one instance; the constructor hands it to each
     * adapter.
     */
    private final RoomDatabase database;
    /**
     * A conflict such as a duplicate id makes this insert throw instead of changing the existing
     * row.
     */
    private final EntityInsertionAdapter<PackageBundle> insertAbortInserter;
    /**
     * On a conflict SQLite deletes the existing row and inserts the new one in its place.
     */
    private final EntityInsertionAdapter<PackageBundle> insertReplaceInserter;
    /**
     * On a conflict the new row is skipped without an error and the existing row is kept.
     */
    private final EntityInsertionAdapter<PackageBundle> insertIgnoreInserter;
    /**
     * Writes every column and locates the target row by id, which it binds as the last parameter.
     */
    private final EntityDeletionOrUpdateAdapter<PackageBundle> updater;
    /**
     * Removes the row whose id matches the given bundle's id.
     */
    private final EntityDeletionOrUpdateAdapter<PackageBundle> deleter;

    /**
     * Builds the five adapters once, before any query or write runs; each adapter holds its SQL
     * text and binding code and is reused on later calls.
     */
    public PackageBundleDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAbortInserter = new EntityInsertionAdapter<PackageBundle>(database) {
            @Override
            public String createQuery() {
                // Parameters 1 to 6 follow this column list, and bind() below must use the same
                // order.
                return "INSERT OR ABORT INTO `package_bundles` (`id`,`fileName`,`size`,`packageId`,`packageVersion`,`url`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PackageBundle entity) {
                // Nullable String fields bind SQL NULL explicitly, so bindString is reached only
                // with a non-null value.
                if (entity.getId() == null)
                    statement.bindNull(1);
                else
                    statement.bindString(1, entity.getId());

                if (entity.getFileName() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, entity.getFileName());

                // size and packageVersion are bound with bindLong and have no null branch.
                statement.bindLong(3, entity.getSize());
                if (entity.getPackageId() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, entity.getPackageId());

                statement.bindLong(5, entity.getPackageVersion());
                if (entity.getUrl() == null)
                    statement.bindNull(6);
                else
                    statement.bindString(6, entity.getUrl());

            }
        };
        this.insertReplaceInserter = new EntityInsertionAdapter<PackageBundle>(database) {
            @Override
            public String createQuery() {
                // Same columns and bind order as the abort inserter; only the conflict clause
                // differs.
                return "INSERT OR REPLACE INTO `package_bundles` (`id`,`fileName`,`size`,`packageId`,`packageVersion`,`url`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PackageBundle entity) {
                if (entity.getId() == null)
                    statement.bindNull(1);
                else
                    statement.bindString(1, entity.getId());

                if (entity.getFileName() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, entity.getFileName());

                statement.bindLong(3, entity.getSize());
                if (entity.getPackageId() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, entity.getPackageId());

                statement.bindLong(5, entity.getPackageVersion());
                if (entity.getUrl() == null)
                    statement.bindNull(6);
                else
                    statement.bindString(6, entity.getUrl());

            }
        };
        this.insertIgnoreInserter = new EntityInsertionAdapter<PackageBundle>(database) {
            @Override
            public String createQuery() {
                // Same columns and bind order as the other two inserters, with IGNORE as the
                // conflict clause.
                return "INSERT OR IGNORE INTO `package_bundles` (`id`,`fileName`,`size`,`packageId`,`packageVersion`,`url`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PackageBundle entity) {
                if (entity.getId() == null)
                    statement.bindNull(1);
                else
                    statement.bindString(1, entity.getId());

                if (entity.getFileName() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, entity.getFileName());

                statement.bindLong(3, entity.getSize());
                if (entity.getPackageId() == null)
                    statement.bindNull(4);
                else
                    statement.bindString(4, entity.getPackageId());

                statement.bindLong(5, entity.getPackageVersion());
                if (entity.getUrl() == null)
                    statement.bindNull(6);
                else
                    statement.bindString(6, entity.getUrl());

            }
        };
        this.deleter = new EntityDeletionOrUpdateAdapter<PackageBundle>(database) {
            @Override
            public String createQuery() {
                // Only the id is bound, so the bundle's other fields have no effect on which row
                // is removed.
                return "DELETE FROM `package_bundles` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PackageBundle entity) {
                if (entity.getId() == null)
                    statement.bindNull(1);
                else
                    statement.bindString(1, entity.getId());

            }
        };
        this.updater = new EntityDeletionOrUpdateAdapter<PackageBundle>(database) {
            @Override
            public String createQuery() {
                // Seven parameters: 1 to 6 are the new column values and 7 is the id in the WHERE
                // clause, so the bundle's id is bound twice. With OR ABORT, a constraint conflict
                // makes the update throw.
                return "UPDATE OR ABORT `package_bundles` SET `id` = ?,`fileName` = ?,`size` = ?,`packageId` = ?,`packageVersion` = ?,`url` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PackageBundle entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }

                if (entity.getFileName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFileName());
                }

                statement.bindLong(3, entity.getSize());
                if (entity.getPackageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPackageId());
                }

                statement.bindLong(5, entity.getPackageVersion());
                if (entity.getUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getUrl());
                }

                // The WHERE clause matches on the bundle's id.
                if (entity.getId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getId());
                }

            }
        };
    }

    /**
     * Returns an empty list because no TypeConverter classes are needed: every column maps
     * straight to a String or a number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<PackageBundle> list(String packageId, final int packageVersion) {
        // The 2 is the number of ? placeholders. The query object comes from Room's pool and must
        // be released, which the finally block does.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM package_bundles WHERE packageId = ? AND packageVersion = ?", 2);
        // A null packageId binds SQL NULL, and `packageId = NULL` is never true in SQL, so the
        // result is then an empty list.
        if (packageId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageId);
        }

        statement.bindLong(2, packageVersion);
        // This is Room's check that a blocking query is not run from inside a suspending
        // transaction. It throws if it is.
        this.database.assertNotSuspendingTransaction();
        // false and null mean the cursor is used as returned, with no copy and no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);

        List<PackageBundle> result;
        try {
            // Column indexes are looked up by name once, before the loop. A missing column makes
            // CursorUtil throw instead of reading the wrong slot.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(cursor, "packageId");
            final int _cursorIndexOfPackageVersion = CursorUtil.getColumnIndexOrThrow(cursor, "packageVersion");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // The list is sized to the row count. With no matching rows the loop body never runs
            // and an empty list is returned.
            result = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                String _tmpId;
                // Each text column is checked with isNull before getString, so a stored NULL
                // becomes a Java null.
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getString(_cursorIndexOfId);
                }

                String _tmpFileName;
                if (cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                }

                // The values are read in the order of the PackageBundle constructor's parameters:
                // id, fileName, size as a long, packageId, packageVersion as an int, and url.
                final long _tmpSize = cursor.getLong(_cursorIndexOfSize);
                String _tmpPackageId;
                if (cursor.isNull(_cursorIndexOfPackageId)) {
                    _tmpPackageId = null;
                } else {
                    _tmpPackageId = cursor.getString(_cursorIndexOfPackageId);
                }

                final int _tmpPackageVersion = cursor.getInt(_cursorIndexOfPackageVersion);
                String _tmpUrl;
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                }

                PackageBundle _item = new PackageBundle(_tmpId, _tmpFileName, _tmpSize, _tmpPackageId, _tmpPackageVersion, _tmpUrl);
                result.add(_item);
            }
        } finally {
            // The cursor is closed before release() is called on the statement, and both run even if
            // reading a row throws.
            cursor.close();
            statement.release();
        }

        return result;
    }

    @Override
    public PackageBundle get(String id) {
        // Reads at most one row. moveToFirst below takes only the first match, and if nothing
        // matches the method returns null.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM package_bundles where id = ?", 1);
        // A null id binds NULL, and `id = NULL` never matches, so the method then returns null.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }

        this.database.assertNotSuspendingTransaction();
        RoomDatabase db = this.database;
        // A stored NULL url becomes this value, so the bundle's url is null in that case.
        String missingUrl = null;
        PackageBundle bundle = null;
        Cursor cursor = DBUtil.query(db, statement, false, null);

        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(cursor, "packageId");
            int _cursorIndexOfPackageVersion = CursorUtil.getColumnIndexOrThrow(cursor, "packageVersion");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            // When no row matched this is false, so bundle stays null and is returned as null.
            if (cursor.moveToFirst()) {
                String _tmpId;
                if (cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = cursor.getString(_cursorIndexOfId);
                }

                String _tmpFileName;
                if (cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = cursor.getString(_cursorIndexOfFileName);
                }

                long _tmpSize = cursor.getLong(_cursorIndexOfSize);
                String _tmpPackageId;
                if (cursor.isNull(_cursorIndexOfPackageId)) {
                    _tmpPackageId = null;
                } else {
                    _tmpPackageId = cursor.getString(_cursorIndexOfPackageId);
                }

                int _tmpPackageVersion = cursor.getInt(_cursorIndexOfPackageVersion);
                String _tmpUrl;
                if (cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = missingUrl;
                } else {
                    _tmpUrl = cursor.getString(_cursorIndexOfUrl);
                }

                bundle = new PackageBundle(_tmpId, _tmpFileName, _tmpSize, _tmpPackageId, _tmpPackageVersion, _tmpUrl);
            }
        } finally {
            cursor.close();
            statement.release();
        }

        return bundle;
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void insertBundle(final PackageBundle bundle) {
        // beginTransaction() is called before the try, so endTransaction() in the finally only runs
        // once it has returned. setTransactionSuccessful() is reached only if the base call does not
        // throw.
        this.database.beginTransaction();

        try {
            // Behaviour comes from the base class; this override only wraps it between the
            // beginTransaction(), setTransactionSuccessful() and endTransaction() calls.
            super.insertBundle(bundle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public Object insertBundleSuspend(final PackageBundle bundle, Continuation<? super Unit> $completion) {
        // The Continuation parameter makes this the suspend form of the insert. With true as the
        // inTransaction flag, CoroutinesRoom runs the Callable as a transaction, and the Object
        // returned here is what that execute call returns.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                PackageBundleDaoImpl.this.database.beginTransaction();

                Unit unit;
                try {
                    // This uses the abort inserter, so a duplicate id makes this call throw.
                    // setTransactionSuccessful() is then skipped, and endTransaction() still runs.
                    PackageBundleDaoImpl.this.insertAbortInserter.insert(bundle);
                    PackageBundleDaoImpl.this.database.setTransactionSuccessful();
                    // unit is assigned only after the insert and the success mark both complete.
                    // If the insert throws, the exception leaves call() and no value is returned.
                    unit = Unit.INSTANCE;
                } finally {
                    PackageBundleDaoImpl.this.database.endTransaction();
                }

                return unit;
            }
        }, $completion);
    }

    @Override
    public long insertBundleIgnore(PackageBundle bundle) {
        // Same suspending-transaction check as in list().
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        // Holds the new row id. Under OR IGNORE a conflicting row is not inserted, and the id
        // returned is then -1.
        long rowId;
        try {
            // insertAndReturnId() returns a long, and that value is handed back to the caller unchanged.
            rowId = this.insertIgnoreInserter.insertAndReturnId(bundle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    @Override
    public void delete(PackageBundle bundle) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // handle() binds only the id. If no row has that id, nothing is deleted and no error
            // is raised.
            this.deleter.handle(bundle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateBundle(PackageBundle bundle) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();

        try {
            // Rewrites the row whose id equals the bundle's id. If OR ABORT throws on a conflict,
            // setTransactionSuccessful is skipped and endTransaction rolls the write back.
            this.updater.handle(bundle);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
