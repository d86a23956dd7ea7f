/*
 * Reads, inserts and updates rows of the publications table through Room, and maps each row to a
 * Publication with its id and name. The constructor prepares one insertion adapter and one update
 * adapter, each holding its SQL and binding a Publication's fields to it. insertReturningId and
 * update run these adapters inside a transaction. findById takes a pooled query, reads at most one
 * row and releases the query afterwards. Every method first asserts that it is not called inside a
 * suspending transaction on the current thread.
 */
package app.taltevik;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.issues.Publication;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the legacy `publications` table.
 */
public final class PublicationDaoImpl extends PublicationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Publication> __insertionAdapterOfPublication;

  private final EntityDeletionOrUpdateAdapter<Publication> __updateAdapterOfPublication;

  public PublicationDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfPublication = new EntityInsertionAdapter<Publication>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose id already exists leaves the table unchanged instead of
        // failing, and insertAndReturnId then reports -1 rather than a row id.
        return "INSERT OR IGNORE INTO `publications` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Publication value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getName());
      }
    };
    this.__updateAdapterOfPublication = new EntityDeletionOrUpdateAdapter<Publication>(database) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so this statement never changes a row's id; OR ABORT
        // undoes the statement on a constraint conflict and throws.
        return "UPDATE OR ABORT `publications` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Publication value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getName());
        // The third placeholder is the WHERE key and is bound to the same id as the first.
        statement.bindString(3, value.getId());
      }
    };
  }

  /**
   * No type converters are needed, because every column is bound and read as a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Publication findById(String id) {
    final String _sql = "SELECT * FROM publications WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database, with no copy of the cursor and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final Publication _result;
      // Only the first matching row is read, and no match returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        // A publication without a name reads as an empty string.
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? "" : _cursor.getString(_cursorIndexOfName);
        _result = new Publication(_cursor.getString(_cursorIndexOfId), _tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released on every path, including when a column
      // is missing and getColumnIndexOrThrow throws.
      _statement.release();
    }
  }

  @Override
  public long insertReturningId(Publication publication) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is marked successful only after the insert returns, so an exception skips
      // that step and endTransaction rolls the insert back.
      final long _result = __insertionAdapterOfPublication.insertAndReturnId(publication);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Publication publication) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the publication and runs the update once; the count of changed rows is not
      // returned, so an id with no row passes without error.
      __updateAdapterOfPublication.handle(publication);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
