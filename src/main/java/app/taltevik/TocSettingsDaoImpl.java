/*
 * Looks up the table of contents settings row of one publication and maps it to a TocSettings.
 * Null columns stay null, except the publication id, which is always read as text. The query is
 * taken from Room's pool, runs without a transaction, and is released together with its cursor
 * whatever happens.
 */
package app.taltevik;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import java.util.Collections;
import java.util.List;

import kioskdb.TocSettings;

/**
 * Room DAO for the legacy `toc_settings` table.
 */
public final class TocSettingsDaoImpl extends TocSettingsDao {
  private final RoomDatabase __db;

  public TocSettingsDaoImpl(RoomDatabase database) {
    this.__db = database;
  }

  /**
   * No converters are registered, because the style text is turned into a TocStyle inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public TocSettings findByPublicationId(String publicationId) {
    final String _sql = "SELECT * FROM toc_settings WHERE publication_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, publicationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_id");
      final int _cursorIndexOfPageLabelsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "page_labels_enabled");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final TocSettings _result;
      // Only the first matching row counts; when there is none, the method returns null.
      if (_cursor.moveToFirst()) {
        final Boolean _tmpPageLabelsEnabled;
        if (_cursor.isNull(_cursorIndexOfPageLabelsEnabled)) {
          _tmpPageLabelsEnabled = null;
        } else {
          // SQLite stores the flag as an integer, so 0 reads as false and any other value, such as
          // 1 or 2, reads as true.
          _tmpPageLabelsEnabled = _cursor.getInt(_cursorIndexOfPageLabelsEnabled) != 0;
        }
        final TocStyle _tmpStyle;
        if (_cursor.isNull(_cursorIndexOfStyle)) {
          _tmpStyle = null;
        } else {
          // The stored text goes to TocStyle.fromValue, while a NULL column skips that call and
          // leaves the style null.
          _tmpStyle = TocStyle.fromValue(_cursor.getString(_cursorIndexOfStyle));
        }
        _result = new TocSettings(_cursor.getString(_cursorIndexOfPublicationId), _tmpPageLabelsEnabled, _tmpStyle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
