/*
 * Stores Storage records in the storages table, keyed by id, and reads them back. The constructor
 * builds statement adapters that bind the id, path and type columns in that order, with
 * StorageType written as a string through storageTypeConverter. insert and update each run their
 * adapter inside their own transaction, and insertStorage runs the inherited StorageDao logic
 * inside one transaction. getAllStorages and getStorage run their queries through CoroutinesRoom,
 * resume the caller's continuation and rebuild Storage objects from cursor rows.
 */
package app.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.raltalor.purple.android.content.manager.database.Storage;
import com.raltalor.purple.android.content.manager.database.StorageDao;
import com.raltalor.purple.android.content.manager.database.StorageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * The id column alone identifies a row: both the delete and the update statements match only on
 * it.
 */
public final class StorageDaoImpl extends StorageDao {

    /**
     * Used by every adapter, query and transaction in this class.
     */
    private final RoomDatabase database;

    /**
     * Turns StorageType into the string kept in the type column and back; one instance serves
     * every bind and read below.
     */
    private final StorageTypeConverter storageTypeConverter = new StorageTypeConverter();

    private final EntityInsertionAdapter<Storage> insertAdapter;

    private final EntityInsertionAdapter<Storage> insertOrReplaceAdapter;

    private final EntityInsertionAdapter<Storage> insertOrIgnoreAdapter;

    private final EntityDeletionOrUpdateAdapter<Storage> deleteAdapter;

    /**
     * Used by update to rewrite one row found by its id.
     */
    private final EntityDeletionOrUpdateAdapter<Storage> updateAdapter;

    /**
     * Each adapter's bind method must set its placeholders in the same order as the columns appear
     * in its SQL string.
     */
    public StorageDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Storage>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `storages` (`id`,`path`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Storage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                String _tmp = StorageDaoImpl.this.storageTypeConverter.fromStorageType(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<Storage>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `storages` (`id`,`path`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Storage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                String _tmp = StorageDaoImpl.this.storageTypeConverter.fromStorageType(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
            }
        };
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<Storage>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `storages` (`id`,`path`,`type`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Storage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                String _tmp = StorageDaoImpl.this.storageTypeConverter.fromStorageType(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Storage>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `storages` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Storage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
        // Rewrites id, path and type of the row with a matching id. Because the SET id equals the
        // WHERE id, the key never changes. OR ABORT raises an error on a constraint violation
        // instead of applying the change.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Storage>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `storages` SET `id` = ?,`path` = ?,`type` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Storage entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                // A null from the converter is stored as SQL NULL.
                String _tmp = StorageDaoImpl.this.storageTypeConverter.fromStorageType(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // Placeholder 4 is the WHERE key. A null id binds NULL, and `id = NULL` never
                // matches, so nothing is updated.
                if (entity.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getId());
                }
            }
        };
    }

    /**
     * Declares no externally supplied type converters by returning an immutable empty list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAllStorages(Continuation<? super List<Storage>> continuation) {
        // The columns are named in a fixed order here, so the reader below can use positions 0, 1
        // and 2 instead of looking them up by name.
        String _sql = "SELECT `storages`.`id` AS `id`, `storages`.`path` AS `path`, `storages`.`type` AS `type` FROM storages";
        // Zero placeholders, so nothing is bound before the query runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction. The cancellation signal lets a cancelled coroutine stop the
        // query.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<Storage>>() {
            @Override
            public List<Storage> call() {
                Cursor _cursor = DBUtil.query(StorageDaoImpl.this.database, _statement, false, null);
                try {
                    List<Storage> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpId;
                        if (_cursor.isNull(0)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(0);
                        }
                        String _tmpPath;
                        if (_cursor.isNull(1)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(1);
                        }
                        String _tmp;
                        if (_cursor.isNull(2)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(2);
                        }
                        // The stored type string, which may be null, is decoded into a StorageType
                        // by the converter.
                        StorageType _tmpType = StorageDaoImpl.this.storageTypeConverter.toStorageType(_tmp);
                        Storage _item = new Storage(_tmpId, _tmpPath, _tmpType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Closing the cursor and releasing the query happen even if mapping a row
                    // throws.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getStorage(final String id, Continuation<? super Storage> continuation) {
        String _sql = "SELECT * FROM storages WHERE id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<Storage>() {
            @Override
            public Storage call() {
                Cursor _cursor = DBUtil.query(StorageDaoImpl.this.database, _statement, false, null);
                try {
                    // SELECT * gives no fixed column order, so positions are looked up by name. A
                    // missing column throws before any row is read.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    Storage _result = null;
                    // Only the first row is read; moveToFirst returning false leaves the result
                    // null.
                    if (_cursor.moveToFirst()) {
                        String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        StorageType _tmpType = StorageDaoImpl.this.storageTypeConverter.toStorageType(_tmp);
                        _result = new Storage(_tmpId, _tmpPath, _tmpType);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public void insertStorage(Storage storage) {
        // Runs the base implementation inside a single transaction.
        this.database.beginTransaction();
        try {
            super.insertStorage(storage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long insert(Storage storage) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long rowId;
        try {
            rowId = this.insertOrIgnoreAdapter.insertAndReturnId(storage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return rowId;
    }

    @Override
    public void update(Storage storage) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns how many rows changed, but the count is discarded here.
            this.updateAdapter.handle(storage);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
