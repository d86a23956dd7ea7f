/*
 * Stores package file records in the package_files table and reads them back, acting as the
 * database side of PackageFileDao. The constructor builds reusable statements that write a
 * PackageFile's eight columns in a fixed order, using the two converter fields to turn FileState
 * and ChecksumType into strings. insert, update and setFileState each run their write inside their
 * own transaction, and saveBlocking wraps the inherited logic in one. The read methods pick the
 * files whose bundleId belongs to a package_bundles row with a given package id and version, then
 * rebuild PackageFile or ContentFileInfo objects one column at a time. loadFiles and getFileStates
 * run that query through CoroutinesRoom for suspending callers; every other method blocks the
 * calling thread.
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

import com.raltalor.purple.android.content.FileState;
import com.raltalor.purple.android.content.manager.database.ChecksumType;
import com.raltalor.purple.android.content.manager.database.PackageFileDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each column is bound by a 1-based placeholder index, so any change to a column list in an SQL
 * string must also change the matching bind calls.
 */
public final class PackageFileDaoImpl extends PackageFileDao {

    /**
     * Every adapter, shared statement, query and transaction in this class uses this database.
     */
    private final RoomDatabase database;

    /**
     * Turns FileState into the string kept in the state column and back again; one instance serves
     * every bind and every read below.
     */
    private final FileStateConverter fileStateConverter = new FileStateConverter();

    /**
     * Turns ChecksumType into the string kept in the checksumType column and back again; it is
     * used the same way as fileStateConverter.
     */
    private final ChecksumTypeConverter checksumTypeConverter = new ChecksumTypeConverter();

    private final EntityInsertionAdapter<PackageFile> insertAdapter;

    private final EntityInsertionAdapter<PackageFile> insertOrReplaceAdapter;

    private final EntityInsertionAdapter<PackageFile> insertOrIgnoreAdapter;

    private final EntityDeletionOrUpdateAdapter<PackageFile> deleteAdapter;

    /**
     * Used by update to rewrite a whole row found by its bundleId and path.
     */
    private final EntityDeletionOrUpdateAdapter<PackageFile> updateAdapter;

    /**
     * Statement shared across calls. It is taken with acquire and must be given back with release
     * after each use.
     */
    private final SharedSQLiteStatement updateStateStatement;

    /**
     * Sets up the adapters and shared statement. Each pairs an SQL string with a bind method whose
     * indexes follow that string's placeholders from left to right.
     */
    public PackageFileDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PackageFile>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `package_files` (`bundleId`,`path`,`size`,`state`,`priority`,`metadataFile`,`checksum`,`checksumType`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PackageFile entity) {
                if (entity.getBundleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBundleId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                statement.bindLong(3, entity.getSize());
                String _tmp = PackageFileDaoImpl.this.fileStateConverter.fromFileState(entity.getState());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, entity.getPriority());
                int _tmp_1 = entity.getMetadataFile() ? 1 : 0;
                statement.bindLong(6, (long)_tmp_1);
                if (entity.getChecksum() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getChecksum());
                }
                String _tmp_2 = PackageFileDaoImpl.this.checksumTypeConverter.fromChecksumType(entity.getChecksumType());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2);
                }
            }
        };
        this.insertOrReplaceAdapter = new EntityInsertionAdapter<PackageFile>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `package_files` (`bundleId`,`path`,`size`,`state`,`priority`,`metadataFile`,`checksum`,`checksumType`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PackageFile entity) {
                if (entity.getBundleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBundleId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                statement.bindLong(3, entity.getSize());
                String _tmp = PackageFileDaoImpl.this.fileStateConverter.fromFileState(entity.getState());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, entity.getPriority());
                int _tmp_1 = entity.getMetadataFile() ? 1 : 0;
                statement.bindLong(6, (long)_tmp_1);
                if (entity.getChecksum() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getChecksum());
                }
                String _tmp_2 = PackageFileDaoImpl.this.checksumTypeConverter.fromChecksumType(entity.getChecksumType());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2);
                }
            }
        };
        this.insertOrIgnoreAdapter = new EntityInsertionAdapter<PackageFile>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `package_files` (`bundleId`,`path`,`size`,`state`,`priority`,`metadataFile`,`checksum`,`checksumType`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PackageFile entity) {
                if (entity.getBundleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBundleId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                statement.bindLong(3, entity.getSize());
                String _tmp = PackageFileDaoImpl.this.fileStateConverter.fromFileState(entity.getState());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, entity.getPriority());
                int _tmp_1 = entity.getMetadataFile() ? 1 : 0;
                statement.bindLong(6, (long)_tmp_1);
                if (entity.getChecksum() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getChecksum());
                }
                String _tmp_2 = PackageFileDaoImpl.this.checksumTypeConverter.fromChecksumType(entity.getChecksumType());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PackageFile>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `package_files` WHERE `bundleId` = ? AND `path` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PackageFile entity) {
                if (entity.getBundleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBundleId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
            }
        };
        // Overwrites all eight columns of the row whose bundleId and path equal the entity's. With
        // OR ABORT, a constraint violation stops the statement and raises an error instead of
        // changing the row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PackageFile>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `package_files` SET `bundleId` = ?,`path` = ?,`size` = ?,`state` = ?,`priority` = ?,`metadataFile` = ?,`checksum` = ?,`checksumType` = ? WHERE `bundleId` = ? AND `path` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PackageFile entity) {
                // A null key binds SQL NULL, and `bundleId = NULL` is never true in a WHERE
                // clause, so an entity with a null bundleId or path updates no row.
                if (entity.getBundleId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBundleId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPath());
                }
                statement.bindLong(3, entity.getSize());
                // A null from the converter becomes SQL NULL instead of a string.
                String _tmp = PackageFileDaoImpl.this.fileStateConverter.fromFileState(entity.getState());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                statement.bindLong(5, entity.getPriority());
                // The boolean is stored as 1 or 0; the readers below treat any nonzero value as
                // true.
                int _tmp_1 = entity.getMetadataFile() ? 1 : 0;
                statement.bindLong(6, (long)_tmp_1);
                if (entity.getChecksum() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getChecksum());
                }
                String _tmp_2 = PackageFileDaoImpl.this.checksumTypeConverter.fromChecksumType(entity.getChecksumType());
                if (_tmp_2 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_2);
                }
                // Placeholders 9 and 10 bind the key again for the WHERE clause. SET writes the
                // same bundleId and path, so the row keeps its key: for bundle "b1" and path
                // "a.bin", the row ("b1","a.bin") is rewritten in place.
                if (entity.getBundleId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getBundleId());
                }
                if (entity.getPath() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getPath());
                }
            }
        };
        // Updates only the state column of one file. The placeholders go state first, then
        // bundleId, then path, and setFileState binds them in that order.
        this.updateStateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE package_files SET state = ? WHERE bundleId = ? AND path = ?";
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
    public List<PackageFile> getFiles(String owner, int version) {
        // The subquery limits rows to one package version. A file in bundle "b1" is returned only
        // if package_bundles has a row with id "b1" and the given packageId and packageVersion.
        // Files of other versions, or of bundles with no such row, are left out.
        String _sql = "SELECT * FROM package_files WHERE bundleId IN (SELECT id FROM package_bundles WHERE packageId = ? AND packageVersion = ?)";
        // The 2 is the number of placeholders. The query object comes from a shared pool and is
        // released in the finally block below.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // A null owner binds NULL. `packageId = NULL` never matches, so a null owner gives an
        // empty list.
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        _statement.bindLong(2, version);
        RoomDatabase _db = this.database;
        // Rejects this blocking call while a coroutine-based transaction is active.
        _db.assertNotSuspendingTransaction();
        // The query runs on the caller's thread with no cancellation signal. The cursor stays open
        // until the finally block closes it.
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            // Column positions are looked up once before the loop. A missing column throws here
            // instead of producing a partly filled list.
            int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            int _cursorIndexOfMetadataFile = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataFile");
            int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
            int _cursorIndexOfChecksumType = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumType");
            // The list is sized to the cursor's row count up front. An empty result returns an
            // empty list, never null.
            List<PackageFile> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpBundleId;
                if (_cursor.isNull(_cursorIndexOfBundleId)) {
                    _tmpBundleId = null;
                } else {
                    _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
                }
                String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                String _tmp;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfState);
                }
                // The raw state string, which may be null, is decoded by the converter.
                FileState _tmpState = this.fileStateConverter.toFileState(_tmp);
                int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                boolean _tmpMetadataFile;
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMetadataFile);
                // Any nonzero stored value counts as true, so 1 and 2 both give a metadata file.
                _tmpMetadataFile = _tmp_1 != 0;
                String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfChecksum);
                }
                String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfChecksumType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfChecksumType);
                }
                ChecksumType _tmpChecksumType = this.checksumTypeConverter.toChecksumType(_tmp_3);
                // The arguments follow PackageFile's constructor order: key, size, state,
                // priority, metadata flag, then checksum and its type.
                PackageFile _item = new PackageFile(_tmpBundleId, _tmpPath, _tmpSize, _tmpState, _tmpPriority, _tmpMetadataFile, _tmp_2, _tmpChecksumType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object loadFiles(String owner, int version, Continuation<? super List<PackageFile>> continuation) {
        String _sql = "SELECT * FROM package_files WHERE bundleId IN (SELECT id FROM package_bundles WHERE packageId = ? AND packageVersion = ?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        _statement.bindLong(2, version);
        // This signal lets cancelling the calling coroutine also cancel the running query.
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the query is not wrapped in a transaction. The Callable does all cursor work
        // wherever CoroutinesRoom runs it.
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<PackageFile>>() {
            @Override
            public List<PackageFile> call() {
                Cursor _cursor = DBUtil.query(PackageFileDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    int _cursorIndexOfMetadataFile = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataFile");
                    int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
                    int _cursorIndexOfChecksumType = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumType");
                    List<PackageFile> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpBundleId;
                        if (_cursor.isNull(_cursorIndexOfBundleId)) {
                            _tmpBundleId = null;
                        } else {
                            _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
                        }
                        String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        String _tmp;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfState);
                        }
                        FileState _tmpState = PackageFileDaoImpl.this.fileStateConverter.toFileState(_tmp);
                        int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        boolean _tmpMetadataFile;
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMetadataFile);
                        _tmpMetadataFile = _tmp_1 != 0;
                        String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfChecksum)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfChecksum);
                        }
                        String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfChecksumType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfChecksumType);
                        }
                        ChecksumType _tmpChecksumType = PackageFileDaoImpl.this.checksumTypeConverter.toChecksumType(_tmp_3);
                        PackageFile _item = new PackageFile(_tmpBundleId, _tmpPath, _tmpSize, _tmpState, _tmpPriority, _tmpMetadataFile, _tmp_2, _tmpChecksumType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The query is released inside call, after it has run, so its bound arguments
                    // stay in place until the query executes.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getFileStates(String owner, int version, Continuation<? super List<ContentFileInfo>> continuation) {
        String _sql = "\n        SELECT pf.* FROM package_files AS pf\n        WHERE pf.bundleId IN (\n            SELECT id\n            FROM package_bundles\n            WHERE packageId = ? AND packageVersion = ?\n        )\n        ";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (owner == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, owner);
        }
        _statement.bindLong(2, version);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, _cancellationSignal, new Callable<List<ContentFileInfo>>() {
            @Override
            public List<ContentFileInfo> call() {
                Cursor _cursor = DBUtil.query(PackageFileDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
                    int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    int _cursorIndexOfMetadataFile = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataFile");
                    int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
                    int _cursorIndexOfChecksumType = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumType");
                    List<ContentFileInfo> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpBundleId;
                        if (_cursor.isNull(_cursorIndexOfBundleId)) {
                            _tmpBundleId = null;
                        } else {
                            _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
                        }
                        String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        String _tmp;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfState);
                        }
                        // The state is decoded here because ContentFileInfo takes it as an enum,
                        // not as the stored string.
                        FileState _tmpState = PackageFileDaoImpl.this.fileStateConverter.toFileState(_tmp);
                        int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        boolean _tmpMetadataFile;
                        int _tmp_1 = _cursor.getInt(_cursorIndexOfMetadataFile);
                        _tmpMetadataFile = _tmp_1 != 0;
                        String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfChecksum)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfChecksum);
                        }
                        String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfChecksumType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfChecksumType);
                        }
                        ChecksumType _tmpChecksumType = PackageFileDaoImpl.this.checksumTypeConverter.toChecksumType(_tmp_3);
                        // ContentFileInfo takes its arguments in a different order from
                        // PackageFile: priority, checksum and checksumType come before state and
                        // the metadata flag.
                        ContentFileInfo _item = new ContentFileInfo(_tmpBundleId, _tmpPath, _tmpSize, _tmpPriority, _tmp_2, _tmpChecksumType, _tmpState, _tmpMetadataFile);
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

    @Override
    public List<ContentFileInfo> getFilesByPath(String packageId, int version, String pathPattern) {
        String _sql = "\n        SELECT pf.* FROM package_files AS pf\n        WHERE pf.bundleId IN (\n            SELECT id\n            FROM package_bundles\n            WHERE packageId = ? AND packageVersion = ?\n        )\n        AND pf.path LIKE ?\n        ";
        // Three placeholders: package id, version, then path pattern. The bind calls below follow
        // that order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (packageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, packageId);
        }
        _statement.bindLong(2, version);
        if (pathPattern == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, pathPattern);
        }
        RoomDatabase _db = this.database;
        // Like getFiles, this is not allowed while a coroutine-based transaction is active.
        _db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(_db, _statement, false, null);
        try {
            int _cursorIndexOfBundleId = CursorUtil.getColumnIndexOrThrow(_cursor, "bundleId");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            int _cursorIndexOfMetadataFile = CursorUtil.getColumnIndexOrThrow(_cursor, "metadataFile");
            int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
            int _cursorIndexOfChecksumType = CursorUtil.getColumnIndexOrThrow(_cursor, "checksumType");
            List<ContentFileInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpBundleId;
                if (_cursor.isNull(_cursorIndexOfBundleId)) {
                    _tmpBundleId = null;
                } else {
                    _tmpBundleId = _cursor.getString(_cursorIndexOfBundleId);
                }
                String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                String _tmp;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfState);
                }
                FileState _tmpState = this.fileStateConverter.toFileState(_tmp);
                int _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                boolean _tmpMetadataFile;
                int _tmp_1 = _cursor.getInt(_cursorIndexOfMetadataFile);
                _tmpMetadataFile = _tmp_1 != 0;
                String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfChecksum)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfChecksum);
                }
                String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfChecksumType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfChecksumType);
                }
                ChecksumType _tmpChecksumType = this.checksumTypeConverter.toChecksumType(_tmp_3);
                // The same argument order as in getFileStates, so the two ContentFileInfo readers
                // build equal objects from equal rows.
                ContentFileInfo _item = new ContentFileInfo(_tmpBundleId, _tmpPath, _tmpSize, _tmpPriority, _tmp_2, _tmpChecksumType, _tmpState, _tmpMetadataFile);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void saveBlocking(PackageFile packageFile) {
        // Runs the base implementation inside a single transaction.
        this.database.beginTransaction();
        try {
            super.saveBlocking(packageFile);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void setFileState(String bundleId, String filePath, FileState state) {
        this.database.assertNotSuspendingTransaction();
        // Reuses the shared compiled statement instead of preparing a new one. Its arguments are
        // bound again on every call before it runs.
        SupportSQLiteStatement _stmt = this.updateStateStatement.acquire();
        String _tmp = this.fileStateConverter.fromFileState(state);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (bundleId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, bundleId);
        }
        if (filePath == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, filePath);
        }
        // The transaction begins only after all arguments are bound, so it covers just the single
        // UPDATE.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released after the transaction ends, including when the update
            // throws, so the next caller can acquire it.
            this.updateStateStatement.release(_stmt);
        }
    }

    @Override
    public long insert(PackageFile packageFile) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        long rowId;
        try {
            rowId = this.insertOrIgnoreAdapter.insertAndReturnId(packageFile);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return rowId;
    }

    @Override
    public void update(PackageFile packageFile) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(packageFile);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
