/*
 * Stores and queries per-version download records in the package_downloads table through Room,
 * with each row matched by packageId plus packageVersion. Entity writes go through adapters whose
 * bind methods turn DownloadState and DownloadFailureCause into strings with the two converter
 * fields and turn paused into 0 or 1. Reads reverse those conversions to rebuild DownloadInfo or
 * PackageDownloadSummary objects. Suspending methods hand a Callable to CoroutinesRoom.execute,
 * and observeDownloads returns a Flow that re-queries whenever the table changes. Each shared
 * statement is acquired, bound, run inside a transaction and released in a finally block so the
 * next call can reuse it.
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

import com.raltalor.purple.android.content.DownloadState;
import com.raltalor.purple.android.content.manager.database.ContentPackageDao;
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class PackageDownloadDaoImpl extends ContentPackageDao {
  /**
   * Every adapter and shared statement is built on this database, and each write begins and ends
   * its transaction on it.
   */
  private final RoomDatabase db;

  /**
   * Uses the same nine-column bind as the other two insertion adapters; with ABORT, a constraint
   * conflict such as a duplicate key makes the statement fail instead of being skipped.
   */
  private final EntityInsertionAdapter<DownloadInfo> insertOrAbortAdapter;

  /**
   * With REPLACE, a conflicting row is removed and the new values are written in its place, which
   * resets every column the entity carries.
   */
  private final EntityInsertionAdapter<DownloadInfo> insertOrReplaceAdapter;

  /**
   * insert uses this adapter, so a conflicting row is left as it was and the insert reports -1
   * rather than a row id.
   */
  private final EntityInsertionAdapter<DownloadInfo> insertOrIgnoreAdapter;

  /**
   * Binds only the two key columns, so a delete matches on packageId and packageVersion whatever
   * the entity's other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadInfo> deleteAdapter;

  /**
   * Binds eleven parameters: the nine new column values, then the key again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadInfo> updateAdapter;

  private final DownloadStateConverter stateConverter = new DownloadStateConverter();

  /**
   * toDbValue and fromDbValue must round-trip, because failureCause is written by the entity
   * adapters and by setFailureCause and then read back in getDownloadInfo and getAllDownloads.
   */
  private final DownloadFailureCauseConverter failureCauseConverter = new DownloadFailureCauseConverter();

  /**
   * Clears failureCause whenever the state is set, so a row that leaves FAILED through setState
   * does not keep its old cause.
   */
  private final SharedSQLiteStatement updateStateStatement;

  /**
   * Acts as a compare-and-set: the fourth parameter is the expected current state, and rows in any
   * other state are left unchanged.
   */
  private final SharedSQLiteStatement updateStateIfCurrentStatement;

  private final SharedSQLiteStatement updatePausedStatement;

  /**
   * Matches only rows with paused = 1, so a row that is not paused keeps its failureCause when
   * this runs.
   */
  private final SharedSQLiteStatement clearPausedStatement;

  /**
   * Writes the FAILED state, the cause, paused = 1 and an incremented retryCount in one statement,
   * so the four columns change together.
   */
  private final SharedSQLiteStatement markFailedStatement;

  private final SharedSQLiteStatement deletePackageStatement;

  private final SharedSQLiteStatement updateProgressStatement;

  /**
   * The WHERE clause has no packageVersion, so every version row of the package gets the same
   * updatedAt.
   */
  private final SharedSQLiteStatement updateUpdatedAtStatement;

  private final SharedSQLiteStatement updateGroupKeyStatement;

  /**
   * Moves every row in DOWNLOADING back to QUEUED, whether or not it is paused, and leaves
   * progress and retryCount as they are.
   */
  private final SharedSQLiteStatement requeueDownloadingStatement;

  /**
   * Only builds the adapters and statements; each one supplies its SQL through createQuery, and no
   * query runs here.
   */
  public PackageDownloadDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertOrAbortAdapter = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `package_downloads` (`packageId`,`packageVersion`,`updatedAt`,`state`,`failureCause`,`paused`,`retryCount`,`progress`,`groupKey`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        // A null packageId is bound as SQL NULL, because bindString is not given a null value.
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        // Parameter positions follow the column list in createQuery, so position 2 must be
        // packageVersion and position 3 must be updatedAt; reordering either side breaks the
        // mapping.
        statement.bindLong(2, entity.getPackageVersion());
        statement.bindLong(3, entity.getUpdatedAt());
        final String _tmp;
        // The converter result can be null, and that case is bound as NULL in position 4 rather
        // than as text.
        _tmp = stateConverter.fromDownloadState(entity.getState());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        final int _tmp_2;
        // The boolean is stored as 1 or 0; the readers treat any non-zero value as true.
        _tmp_2 = entity.getPaused() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        statement.bindLong(7, entity.getRetryCount());
        statement.bindLong(8, entity.getProgress());
        if (entity.getGroupKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupKey());
        }
      }
    };
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `package_downloads` (`packageId`,`packageVersion`,`updatedAt`,`state`,`failureCause`,`paused`,`retryCount`,`progress`,`groupKey`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds values exactly as insertOrAbortAdapter does; only the conflict clause in the SQL
      // differs.
      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        statement.bindLong(2, entity.getPackageVersion());
        statement.bindLong(3, entity.getUpdatedAt());
        final String _tmp;
        _tmp = stateConverter.fromDownloadState(entity.getState());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = entity.getPaused() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        statement.bindLong(7, entity.getRetryCount());
        statement.bindLong(8, entity.getProgress());
        if (entity.getGroupKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupKey());
        }
      }
    };
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `package_downloads` (`packageId`,`packageVersion`,`updatedAt`,`state`,`failureCause`,`paused`,`retryCount`,`progress`,`groupKey`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds values exactly as the other insertion adapters do, so a row that is inserted holds
      // the same values whichever conflict mode is used.
      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        statement.bindLong(2, entity.getPackageVersion());
        statement.bindLong(3, entity.getUpdatedAt());
        final String _tmp;
        _tmp = stateConverter.fromDownloadState(entity.getState());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = entity.getPaused() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        statement.bindLong(7, entity.getRetryCount());
        statement.bindLong(8, entity.getProgress());
        if (entity.getGroupKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupKey());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `package_downloads` WHERE `packageId` = ? AND `packageVersion` = ?";
      }

      // Positions 1 and 2 fill the WHERE clause of the DELETE; a null packageId is bound as NULL
      // like the other adapters.
      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        statement.bindLong(2, entity.getPackageVersion());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `package_downloads` SET `packageId` = ?,`packageVersion` = ?,`updatedAt` = ?,`state` = ?,`failureCause` = ?,`paused` = ?,`retryCount` = ?,`progress` = ?,`groupKey` = ? WHERE `packageId` = ? AND `packageVersion` = ?";
      }

      // Positions 1–9 receive the new values in column order, and positions 10–11 repeat the key
      // for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo entity) {
        if (entity.getPackageId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPackageId());
        }
        statement.bindLong(2, entity.getPackageVersion());
        statement.bindLong(3, entity.getUpdatedAt());
        final String _tmp;
        _tmp = stateConverter.fromDownloadState(entity.getState());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = failureCauseConverter.toDbValue(entity.getFailureCause());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = entity.getPaused() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        statement.bindLong(7, entity.getRetryCount());
        statement.bindLong(8, entity.getProgress());
        if (entity.getGroupKey() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGroupKey());
        }
        // The WHERE key comes from the same entity as the SET values, so the statement finds the
        // row by the entity's own key and writes those key values back unchanged; an update cannot
        // move a row to another key.
        if (entity.getPackageId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getPackageId());
        }
        statement.bindLong(11, entity.getPackageVersion());
      }
    };
    // Parameters are bound in order: state, then packageId, then packageVersion.
    this.updateStateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_downloads SET state = ?, failureCause = NULL WHERE packageId = ? AND packageVersion = ?";
        return _query;
      }
    };
    // For example, with expected state DOWNLOADING, a row currently in QUEUED matches nothing and
    // is left as it is.
    this.updateStateIfCurrentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_downloads SET state = ?, failureCause = NULL WHERE packageId = ? AND packageVersion = ? AND state = ?";
        return _query;
      }
    };
    this.updatePausedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_downloads SET paused = ? WHERE packageId = ? AND packageVersion = ?";
        return _query;
      }
    };
    this.clearPausedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_downloads SET paused = 0, failureCause = NULL WHERE packageId = ? AND packageVersion = ? AND paused = 1";
        return _query;
      }
    };
    this.markFailedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The FAILED literal is written into the SQL directly, so it must match the text that
        // stateConverter produces and reads back for that state.
        final String _query = "UPDATE package_downloads SET state = 'FAILED', failureCause = ?, paused = 1, retryCount = retryCount+1 WHERE packageId = ? AND packageVersion = ?";
        return _query;
      }
    };
    this.deletePackageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM package_downloads WHERE packageId = ? AND packageVersion = ?";
        return _query;
      }
    };
    this.updateProgressStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_downloads SET progress = ? WHERE packageId = ? AND packageVersion = ?";
        return _query;
      }
    };
    this.updateUpdatedAtStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes only two parameters: updatedAt first, then packageId.
        final String _query = "UPDATE package_downloads SET updatedAt = ? WHERE packageId = ?";
        return _query;
      }
    };
    this.updateGroupKeyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_downloads SET groupKey = ? WHERE packageId = ? AND packageVersion = ?";
        return _query;
      }
    };
    this.requeueDownloadingStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no parameters, so it can be executed as soon as it is acquired.
        final String _query = "UPDATE package_downloads SET state = 'QUEUED' WHERE state = 'DOWNLOADING';";
        return _query;
      }
    };
  }

  /**
   * Runs one ignore-on-conflict insert in its own transaction and returns the new row id, or -1
   * when the insert was skipped because a conflicting row, such as one with the same key, already
   * exists.
   */
  @Override
  public long insert(final DownloadInfo downloadInfo) {
    // This is a blocking call, and this check rejects it when it runs inside a transaction opened
    // by suspending code.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final long _result = insertOrIgnoreAdapter.insertAndReturnId(downloadInfo);
      // Without this mark, endTransaction in the finally block rolls the insert back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Binds packageId and version, then runs the query through CoroutinesRoom.execute with a
   * cancellation signal so the query can be cancelled. Returns the first matching row as a
   * DownloadInfo, or null when no row matches.
   */
  @Override
  public Object getDownloadInfo(final String packageId, final int version,
      final Continuation<? super DownloadInfo> $completion) {
    final String _sql = "SELECT * FROM package_downloads WHERE packageId = ? AND packageVersion = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (packageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, version);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<DownloadInfo>() {
      @Override
      public DownloadInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // SELECT * gives no fixed column order, so each index is looked up by name, and a
          // missing column throws instead of reading the wrong slot.
          final int _cursorIndexOfPackageId = CursorUtil.getColumnIndexOrThrow(_cursor, "packageId");
          final int _cursorIndexOfPackageVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "packageVersion");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfFailureCause = CursorUtil.getColumnIndexOrThrow(_cursor, "failureCause");
          final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "paused");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfGroupKey = CursorUtil.getColumnIndexOrThrow(_cursor, "groupKey");
          final DownloadInfo _result;
          // moveToFirst returns false on an empty result, which is the case that gives null; only
          // the first row is read even if several match.
          if (_cursor.moveToFirst()) {
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final int _tmpPackageVersion;
            _tmpPackageVersion = _cursor.getInt(_cursorIndexOfPackageVersion);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final DownloadState _tmpState;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfState);
            }
            // A NULL state column reaches the converter as null, and the converter decides what
            // DownloadState that becomes.
            _tmpState = stateConverter.toDownloadState(_tmp);
            final DownloadFailureCause _tmpFailureCause;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFailureCause)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
            }
            _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
            final boolean _tmpPaused;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPaused);
            // Any non-zero stored value reads as paused, which matches the 1 and 0 that the
            // writers bind.
            _tmpPaused = _tmp_2 != 0;
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpGroupKey;
            if (_cursor.isNull(_cursorIndexOfGroupKey)) {
              _tmpGroupKey = null;
            } else {
              _tmpGroupKey = _cursor.getString(_cursorIndexOfGroupKey);
            }
            // Constructor arguments follow the entity's field order, which differs from the cursor
            // index order used here.
            _result = new DownloadInfo(_tmpPackageId,_tmpPackageVersion,_tmpUpdatedAt,_tmpState,_tmpFailureCause,_tmpPaused,_tmpRetryCount,_tmpProgress,_tmpGroupKey);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released on every path, including exceptions, so
          // the pooled RoomSQLiteQuery is returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns every row, newest updatedAt first, as a new list. An empty table gives an empty list,
   * not null.
   */
  @Override
  public Object getAllDownloads(final Continuation<? super List<DownloadInfo>> $completion) {
    // Every column is aliased explicitly, so the result order is known and the indices below can
    // be fixed numbers without name lookups.
    final String _sql = "SELECT `package_downloads`.`packageId` AS `packageId`, `package_downloads`.`packageVersion` AS `packageVersion`, `package_downloads`.`updatedAt` AS `updatedAt`, `package_downloads`.`state` AS `state`, `package_downloads`.`failureCause` AS `failureCause`, `package_downloads`.`paused` AS `paused`, `package_downloads`.`retryCount` AS `retryCount`, `package_downloads`.`progress` AS `progress`, `package_downloads`.`groupKey` AS `groupKey` FROM package_downloads ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indices 0–8 must stay in step with the column order of the SELECT; adding or moving a
          // column there requires updating these constants.
          final int _cursorIndexOfPackageId = 0;
          final int _cursorIndexOfPackageVersion = 1;
          final int _cursorIndexOfUpdatedAt = 2;
          final int _cursorIndexOfState = 3;
          final int _cursorIndexOfFailureCause = 4;
          final int _cursorIndexOfPaused = 5;
          final int _cursorIndexOfRetryCount = 6;
          final int _cursorIndexOfProgress = 7;
          final int _cursorIndexOfGroupKey = 8;
          // The list is sized from the row count so it does not grow while rows are added.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final int _tmpPackageVersion;
            _tmpPackageVersion = _cursor.getInt(_cursorIndexOfPackageVersion);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final DownloadState _tmpState;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfState);
            }
            _tmpState = stateConverter.toDownloadState(_tmp);
            final DownloadFailureCause _tmpFailureCause;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFailureCause)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfFailureCause);
            }
            _tmpFailureCause = failureCauseConverter.fromDbValue(_tmp_1);
            final boolean _tmpPaused;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfPaused);
            _tmpPaused = _tmp_2 != 0;
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final String _tmpGroupKey;
            if (_cursor.isNull(_cursorIndexOfGroupKey)) {
              _tmpGroupKey = null;
            } else {
              _tmpGroupKey = _cursor.getString(_cursorIndexOfGroupKey);
            }
            // For example, a row with paused = 1 and failureCause NULL becomes a DownloadInfo with
            // paused true and a failure cause taken from fromDbValue(null).
            _item = new DownloadInfo(_tmpPackageId,_tmpPackageVersion,_tmpUpdatedAt,_tmpState,_tmpFailureCause,_tmpPaused,_tmpRetryCount,_tmpProgress,_tmpGroupKey);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns a Flow that runs the query on collection and again whenever package_downloads is
   * invalidated, emitting the full list each time. The summary leaves out failureCause, retryCount
   * and progress, so changes to only those columns still cause a new emission that looks the same.
   */
  @Override
  public Flow<List<PackageDownloadSummary>> observeDownloads() {
    // Rows are ordered by updatedAt descending, so updateTimestamp changes the order of the
    // emitted list.
    final String _sql = "SELECT pd.packageId, pd.packageVersion, pd.state, pd.paused, pd.groupKey, pd.updatedAt FROM package_downloads pd ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing package_downloads as the watched table is what makes writes through this class
    // trigger a new emission.
    return CoroutinesRoom.createFlow(db, false, new String[] {"package_downloads"}, new Callable<List<PackageDownloadSummary>>() {
      @Override
      public List<PackageDownloadSummary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Fixed indices match the six-column SELECT order above, which differs from the
          // PackageDownloadSummary constructor order.
          final int _cursorIndexOfPackageId = 0;
          final int _cursorIndexOfPackageVersion = 1;
          final int _cursorIndexOfState = 2;
          final int _cursorIndexOfPaused = 3;
          final int _cursorIndexOfGroupKey = 4;
          final int _cursorIndexOfUpdatedAt = 5;
          final List<PackageDownloadSummary> _result = new ArrayList<PackageDownloadSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PackageDownloadSummary _item;
            final String _tmpPackageId;
            if (_cursor.isNull(_cursorIndexOfPackageId)) {
              _tmpPackageId = null;
            } else {
              _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
            }
            final int _tmpPackageVersion;
            _tmpPackageVersion = _cursor.getInt(_cursorIndexOfPackageVersion);
            final DownloadState _tmpState;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfState);
            }
            _tmpState = stateConverter.toDownloadState(_tmp);
            final boolean _tmpPaused;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPaused);
            _tmpPaused = _tmp_1 != 0;
            final String _tmpGroupKey;
            if (_cursor.isNull(_cursorIndexOfGroupKey)) {
              _tmpGroupKey = null;
            } else {
              _tmpGroupKey = _cursor.getString(_cursorIndexOfGroupKey);
            }
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            // The constructor takes updatedAt last, even though updatedAt is read from cursor
            // index 5 after groupKey.
            _item = new PackageDownloadSummary(_tmpPackageId,_tmpPackageVersion,_tmpState,_tmpPaused,_tmpGroupKey,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The flow re-runs the query on every table change, so the query is released only once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites all nine columns of the row that matches the entity's key, in a transaction of its
   * own. When no row matches, handle changes nothing, no error is raised and nothing is inserted.
   */
  @Override
  public void update(final DownloadInfo downloadInfo) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the count is ignored here, so a caller
      // cannot tell a missing row from a successful update.
      updateAdapter.handle(downloadInfo);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Sets the state of one version row unconditionally and clears its failureCause, leaving paused,
   * retryCount and progress as they were. For example, setState on a FAILED row with retryCount 2
   * gives the new state, a NULL cause and retryCount still 2.
   */
  @Override
  public Object setState(final String packageId, final int version, final DownloadState state,
      final Continuation<? super Unit> $completion) {
    // The true argument asks Room to run the Callable inside a transaction context; the explicit
    // begin and end below nest within it.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateStateStatement.acquire();
        final String _tmp;
        _tmp = stateConverter.fromDownloadState(state);
        if (_tmp == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _tmp);
        }
        // Positions 2 and 3 are the WHERE key, bound after the new state in position 1.
        int _argIndex = 2;
        if (packageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, packageId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, version);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs before the statement is released, and both run in finally so the
          // pooled statement is returned even when the update throws.
          db.endTransaction();
          updateStateStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes the paused flag for one version row and leaves failureCause alone; clearing the cause
   * together with unpausing is done only by clearPausedStatement.
   */
  @Override
  public Object updatePaused(final String packageId, final int version, final boolean paused,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updatePausedStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // The boolean becomes 1 or 0, the same encoding the entity adapters use, so the readers'
        // non-zero test stays consistent.
        _tmp = paused ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (packageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, packageId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, version);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          updatePausedStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Despite its name, this does more than store the cause: it marks the row FAILED, pauses it and
   * adds one to retryCount. Each call adds one, so two calls turn retryCount 0 into 2. The call is
   * blocking, unlike the suspending setters.
   */
  @Override
  public void setFailureCause(final String packageId, final int version,
      final DownloadFailureCause failureCause) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markFailedStatement.acquire();
    int _argIndex = 1;
    final String _tmp;
    // The cause becomes the first parameter; a null from the converter is stored as SQL NULL while
    // the row is still marked FAILED.
    _tmp = failureCauseConverter.toDbValue(failureCause);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (packageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, version);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      markFailedStatement.release(_stmt);
    }
  }

  /**
   * Stores the given progress value as is, with no range check, in a blocking call with its own
   * transaction.
   */
  @Override
  public void updateProgress(final String packageId, final int version, final int progress) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateProgressStatement.acquire();
    int _argIndex = 1;
    // Progress is position 1, ahead of the key, following the order of the SET clause.
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    if (packageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, version);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateProgressStatement.release(_stmt);
    }
  }

  /**
   * Sets updatedAt on every version row of packageId, because the statement has no version
   * condition. For example, a package with rows for versions 1 and 2 gets the same updatedAt on
   * both, and both move together in the ordered results of getAllDownloads and observeDownloads.
   */
  @Override
  public Object updateTimestamp(final String packageId, final long updatedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateUpdatedAtStatement.acquire();
        int _argIndex = 1;
        // Only two parameters are bound here, updatedAt and packageId, because the statement has
        // no packageVersion slot.
        _stmt.bindLong(_argIndex, updatedAt);
        _argIndex = 2;
        if (packageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, packageId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          updateUpdatedAtStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Binds the new groupKey and the row key; a null groupKey is bound as NULL, which clears the
   * column.
   */
  @Override
  public Object updateGroupKey(final String packageId, final int version, final String groupKey,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateGroupKeyStatement.acquire();
        int _argIndex = 1;
        if (groupKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupKey);
        }
        _argIndex = 2;
        if (packageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, packageId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, version);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          updateGroupKeyStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Moves every DOWNLOADING row back to QUEUED in one transaction. This includes paused rows, and
   * progress, retryCount and failureCause are left unchanged.
   */
  @Override
  public Object resetDownloadStates(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // There is nothing to bind, so the statement goes straight from acquire to execution.
        final SupportSQLiteStatement _stmt = requeueDownloadingStatement.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          requeueDownloadingStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns a shared immutable empty list, so callers cannot add to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
