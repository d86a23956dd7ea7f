/*
 * Stores and reads content bundle rows in the content_bundles table for TalteVikDao, mapping each
 * TalteVik's eight properties onto the table's eight columns. The constructor builds the statement
 * adapters once on the given RoomDatabase. The two lookups bind one key, walk a cursor and rebuild
 * TalteVik objects from it. Insert and update each run a single adapter statement inside their own
 * transaction. All four DAO methods first assert that they are not running inside a suspending
 * transaction, and all share the one __db handle.
 */
package app.taltevik;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.issues.TalteVik;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TalteVikDaoImpl extends TalteVikDao {
  /**
   * Database that every adapter and query in this class runs against; the adapters are bound to it
   * at construction.
   */
  private final RoomDatabase __db;

  /**
   * Plain INSERT (OR ABORT): a constraint conflict makes the statement fail and throw instead of
   * changing the table.
   */
  private final EntityInsertionAdapter<TalteVik> __insertionAdapterOfTalteVik;

  /**
   * INSERT OR REPLACE variant: a conflicting existing row is removed and the new row written in
   * its place.
   */
  private final EntityInsertionAdapter<TalteVik> __insertionAdapterOfTalteVik_1;

  /**
   * INSERT OR IGNORE variant, the one insertReturningId uses: a conflicting row is skipped without
   * an exception.
   */
  private final EntityInsertionAdapter<TalteVik> __insertionAdapterOfTalteVik_2;

  /**
   * Deletes by id only, so two TalteVik objects with the same id delete the same row.
   */
  private final EntityDeletionOrUpdateAdapter<TalteVik> __deletionAdapterOfTalteVik;

  /**
   * Rewrites all eight columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<TalteVik> __updateAdapterOfTalteVik;

  public TalteVikDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTalteVik = new EntityInsertionAdapter<TalteVik>(__db) {
      @Override
      public String createQuery() {
        // The bind positions in bind() must follow this column list exactly: 1 is number_of_pages,
        // 2 is id, up to 8 for promo_content_id.
        return "INSERT OR ABORT INTO `content_bundles` (`number_of_pages`,`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TalteVik entity) {
        // Numeric properties are bound as they are; each String property below is bound as SQL
        // NULL when it is null, because bindString cannot take a null.
        statement.bindLong(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        statement.bindLong(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPromoContentId());
        }
      }
    };
    this.__insertionAdapterOfTalteVik_1 = new EntityInsertionAdapter<TalteVik>(__db) {
      @Override
      public String createQuery() {
        // Same eight-column layout and binding as the first adapter; only the conflict clause
        // differs.
        return "INSERT OR REPLACE INTO `content_bundles` (`number_of_pages`,`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TalteVik entity) {
        statement.bindLong(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        statement.bindLong(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPromoContentId());
        }
      }
    };
    this.__insertionAdapterOfTalteVik_2 = new EntityInsertionAdapter<TalteVik>(__db) {
      @Override
      public String createQuery() {
        // On a conflict SQLite skips the row, and the insert reports -1 instead of a new row id.
        return "INSERT OR IGNORE INTO `content_bundles` (`number_of_pages`,`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TalteVik entity) {
        statement.bindLong(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        statement.bindLong(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPromoContentId());
        }
      }
    };
    this.__deletionAdapterOfTalteVik = new EntityDeletionOrUpdateAdapter<TalteVik>(__db) {
      @Override
      public String createQuery() {
        // If the entity's id is null, the WHERE clause becomes id = NULL, which matches no row
        // under SQL equality, so nothing is deleted.
        return "DELETE FROM `content_bundles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TalteVik entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfTalteVik = new EntityDeletionOrUpdateAdapter<TalteVik>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once as a SET value at position 2 and once in the WHERE clause at
        // position 9. Both come from the same getter, so this statement finds the row by id but
        // cannot change the id.
        return "UPDATE OR ABORT `content_bundles` SET `number_of_pages` = ?,`id` = ?,`version` = ?,`url` = ?,`content_length` = ?,`issue_id` = ?,`preview_issue_id` = ?,`promo_content_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TalteVik entity) {
        statement.bindLong(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        statement.bindLong(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUrl());
        }
        statement.bindLong(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPromoContentId());
        }
        // Position 9 feeds the WHERE clause. For an entity with id "b1", the row whose id is "b1"
        // is overwritten, and no row changes if none has that id.
        if (entity.getId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getId());
        }
      }
    };
  }

  /**
   * No type converters are needed, since every column maps to a String, int or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<TalteVik> findByIssueId(String issueId) {
    // With a null issueId the bound parameter is NULL, and issue_id = NULL matches no row, so the
    // result is an empty list.
    final String _sql = "SELECT * FROM content_bundles WHERE issue_id = ?";
    // Takes a pooled query object with one argument slot; it must be handed back through release()
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    // Guards against running this blocking read inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and no cancellation signal is passed, so the read runs to
    // completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the mapping does not
      // depend on the column order of SELECT *. A missing column throws here, before any row is
      // read.
      final int _cursorIndexOfNumberOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_pages");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
      final int _cursorIndexOfPreviewIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_issue_id");
      final int _cursorIndexOfPromoContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_content_id");
      // Sized to the row count up front; a query with no matches returns an empty list, never
      // null.
      final List<TalteVik> _result = new ArrayList<TalteVik>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpNumberOfPages;
        _tmpNumberOfPages = _cursor.getInt(_cursorIndexOfNumberOfPages);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        // The constructor takes only five of the eight values. issue_id, preview_issue_id and
        // promo_content_id are set through setters afterwards, and a NULL column leaves the
        // property null.
        final TalteVik _item = new TalteVik(_tmpId,_tmpVersion,_tmpUrl,_tmpBytes,_tmpNumberOfPages);
        final String _tmpIssueId;
        if (_cursor.isNull(_cursorIndexOfIssueId)) {
          _tmpIssueId = null;
        } else {
          _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
        }
        _item.setIssueId(_tmpIssueId);
        final String _tmpPreviewIssueId;
        if (_cursor.isNull(_cursorIndexOfPreviewIssueId)) {
          _tmpPreviewIssueId = null;
        } else {
          _tmpPreviewIssueId = _cursor.getString(_cursorIndexOfPreviewIssueId);
        }
        _item.setPreviewIssueId(_tmpPreviewIssueId);
        final String _tmpPromoContentId;
        if (_cursor.isNull(_cursorIndexOfPromoContentId)) {
          _tmpPromoContentId = null;
        } else {
          _tmpPromoContentId = _cursor.getString(_cursorIndexOfPromoContentId);
        }
        _item.setPromoContentId(_tmpPromoContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TalteVik> findByPreviewIssueId(String previewId) {
    // Mirrors findByIssueId but filters on preview_issue_id. A null previewId likewise yields an
    // empty list.
    final String _sql = "SELECT * FROM content_bundles WHERE preview_issue_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (previewId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, previewId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNumberOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_pages");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
      final int _cursorIndexOfPreviewIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_issue_id");
      final int _cursorIndexOfPromoContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_content_id");
      // One TalteVik is built per matching row, with the same
      // five-constructor-values-plus-three-setters mapping as findByIssueId.
      final List<TalteVik> _result = new ArrayList<TalteVik>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpNumberOfPages;
        _tmpNumberOfPages = _cursor.getInt(_cursorIndexOfNumberOfPages);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final long _tmpBytes;
        _tmpBytes = _cursor.getLong(_cursorIndexOfBytes);
        final TalteVik _item = new TalteVik(_tmpId,_tmpVersion,_tmpUrl,_tmpBytes,_tmpNumberOfPages);
        final String _tmpIssueId;
        if (_cursor.isNull(_cursorIndexOfIssueId)) {
          _tmpIssueId = null;
        } else {
          _tmpIssueId = _cursor.getString(_cursorIndexOfIssueId);
        }
        _item.setIssueId(_tmpIssueId);
        final String _tmpPreviewIssueId;
        if (_cursor.isNull(_cursorIndexOfPreviewIssueId)) {
          _tmpPreviewIssueId = null;
        } else {
          _tmpPreviewIssueId = _cursor.getString(_cursorIndexOfPreviewIssueId);
        }
        _item.setPreviewIssueId(_tmpPreviewIssueId);
        final String _tmpPromoContentId;
        if (_cursor.isNull(_cursorIndexOfPromoContentId)) {
          _tmpPromoContentId = null;
        } else {
          _tmpPromoContentId = _cursor.getString(_cursorIndexOfPromoContentId);
        }
        _item.setPromoContentId(_tmpPromoContentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertReturningId(TalteVik talteVik) {
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction; if no transaction is open yet, it commits on
    // its own.
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the row conflicts and the OR IGNORE clause skips it.
      // Callers can compare the result with -1 to tell whether anything was written.
      long _result = __insertionAdapterOfTalteVik_2.insertAndReturnId(talteVik);
      // Reached only if the insert did not throw; without this mark, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TalteVik talteVik) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so an entity whose id matches no row ends the call
      // silently with nothing changed. A constraint violation throws under OR ABORT, which skips
      // setTransactionSuccessful.
      __updateAdapterOfTalteVik.handle(talteVik);
      __db.setTransactionSuccessful();
    } finally {
      // Commits when the transaction was marked successful, otherwise rolls back; this runs even
      // when handle throws.
      __db.endTransaction();
    }
  }
}
