/*
 * A Room DAO over the properties table. Two lookups read every property linked to an issue or a
 * publication into Property objects, an insert adds a property and returns its row id, and an
 * update rewrites a row by id. Both reads share one helper that binds a single id and always
 * closes the cursor and releases the statement; each write runs in its own transaction.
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

import app.issues.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the legacy `properties` table.
 */
public final class PropertyDaoImpl extends PropertyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Property> __insertionAdapterOfProperty;

  private final EntityDeletionOrUpdateAdapter<Property> __updateAdapterOfProperty;

  public PropertyDaoImpl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfProperty = new EntityInsertionAdapter<Property>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that would violate a constraint, such as a duplicate key, and
        // insertAndReturnId then returns -1 instead of throwing.
        return "INSERT OR IGNORE INTO `properties` (`id`,`name`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Property value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getName());
        statement.bindString(3, value.getValue());
      }
    };
    this.__updateAdapterOfProperty = new EntityDeletionOrUpdateAdapter<Property>(database) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undoes that statement.
        return "UPDATE OR ABORT `properties` SET `id` = ?,`name` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Property value) {
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getName());
        statement.bindString(3, value.getValue());
        // The id is bound both as the new value and in the WHERE clause, so an update never
        // changes a row's id; when no row has that id, nothing changes.
        statement.bindString(4, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Property> findByIssueId(String issueId) {
    return query("SELECT * FROM properties WHERE issue_id = ?", issueId);
  }

  @Override
  public List<Property> findByPublicationId(String publicationId) {
    return query("SELECT * FROM properties WHERE publication_id = ?", publicationId);
  }

  private List<Property> query(String _sql, String id) {
    // acquire takes a pooled statement sized for one argument, which goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, id);
    // This blocking call fails fast if it is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // The list is presized to the row count; an id with no matching rows gives an empty list,
      // not null.
      final List<Property> _result = new ArrayList<Property>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A property without a name or value reads as an empty string.
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? "" : _cursor.getString(_cursorIndexOfName);
        final String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? "" : _cursor.getString(_cursorIndexOfValue);
        _result.add(new Property(_cursor.getString(_cursorIndexOfId), _tmpName, _tmpValue));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertReturningId(Property property) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // endTransaction commits only if setTransactionSuccessful was reached, so an insert that
      // throws is rolled back.
      final long _result = __insertionAdapterOfProperty.insertAndReturnId(property);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Property property) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one property; if it throws, endTransaction rolls it back.
      __updateAdapterOfProperty.handle(property);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
