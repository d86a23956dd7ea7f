/*
 * Maps ContentFile objects to rows of the assets table through Room statement adapters and direct
 * cursor reads. The constructor prepares every adapter once against the given database. The two
 * finder methods run a one-argument SELECT and rebuild ContentFile objects column by column.
 * insertReturningId and update each wrap a single adapter call in a transaction. The adapters bind
 * fields to placeholders in the fixed column order id, version, url, content_length, issue_id,
 * preview_issue_id, promo_content_id, which the bind methods and cursor reads must keep in step
 * with the table.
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

import app.issues.ContentFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RoomAssetDao extends AssetDao {
  /**
   * Database that every adapter and query here runs against; it also supplies the transaction
   * calls used by the write methods.
   */
  private final RoomDatabase __db;

  /**
   * Plain insert: on a constraint conflict SQLite aborts the statement and Room raises an
   * exception.
   */
  private final EntityInsertionAdapter<ContentFile> __insertionAdapterOfAsset;

  /**
   * INSERT OR REPLACE: a conflicting existing row is deleted and the new row takes its place.
   */
  private final EntityInsertionAdapter<ContentFile> __insertionAdapterOfAsset_1;

  /**
   * INSERT OR IGNORE: a conflicting row is skipped without error and the stored row stays
   * untouched; insertReturningId goes through this adapter.
   */
  private final EntityInsertionAdapter<ContentFile> __insertionAdapterOfAsset_2;

  /**
   * Deletes the row whose id matches the entity's id; no other field is bound.
   */
  private final EntityDeletionOrUpdateAdapter<ContentFile> __deletionAdapterOfAsset;

  /**
   * Rewrites all seven columns of the row matched by id; update goes through this adapter.
   */
  private final EntityDeletionOrUpdateAdapter<ContentFile> __updateAdapterOfAsset;

  /**
   * Each adapter pairs the SQL string from its createQuery with a bind method that fills the
   * numbered placeholders from one ContentFile.
   */
  public RoomAssetDao(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfAsset = new EntityInsertionAdapter<ContentFile>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `assets` (`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContentFile value) {
        // Nullable string fields take bindNull instead of bindString, because bindString does not
        // accept a null value.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        // version goes through bindLong with no null branch; the finders read it back with getInt,
        // so it must stay within int range to survive a round trip.
        statement.bindLong(2, value.getVersion());
        if (value.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUrl());
        }
        // content_length is bound as a long and read back with getLong, so its full range is kept.
        statement.bindLong(4, value.getContentLength());
        if (value.getIssueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIssueId());
        }
        if (value.getPreviewIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPreviewIssueId());
        }
        if (value.getPromoContentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPromoContentId());
        }
      }
    };
    this.__insertionAdapterOfAsset_1 = new EntityInsertionAdapter<ContentFile>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `assets` (`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContentFile value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getVersion());
        if (value.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUrl());
        }
        statement.bindLong(4, value.getContentLength());
        if (value.getIssueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIssueId());
        }
        if (value.getPreviewIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPreviewIssueId());
        }
        if (value.getPromoContentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPromoContentId());
        }
      }
    };
    this.__insertionAdapterOfAsset_2 = new EntityInsertionAdapter<ContentFile>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `assets` (`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContentFile value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getVersion());
        if (value.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUrl());
        }
        statement.bindLong(4, value.getContentLength());
        if (value.getIssueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIssueId());
        }
        if (value.getPreviewIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPreviewIssueId());
        }
        if (value.getPromoContentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPromoContentId());
        }
      }
    };
    this.__deletionAdapterOfAsset = new EntityDeletionOrUpdateAdapter<ContentFile>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `assets` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContentFile value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAsset = new EntityDeletionOrUpdateAdapter<ContentFile>(database) {
      @Override
      public String createQuery() {
        // The id placeholder appears twice, at position 1 in SET and position 8 in WHERE, so the
        // row is found by the entity's own id and that id stays the same.
        return "UPDATE OR ABORT `assets` SET `id` = ?,`version` = ?,`url` = ?,`content_length` = ?,`issue_id` = ?,`preview_issue_id` = ?,`promo_content_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContentFile value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getVersion());
        if (value.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUrl());
        }
        statement.bindLong(4, value.getContentLength());
        if (value.getIssueId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getIssueId());
        }
        if (value.getPreviewIssueId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPreviewIssueId());
        }
        if (value.getPromoContentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getPromoContentId());
        }
        // Binds the id again for the WHERE clause; for an asset with id "a1" the statement becomes
        // SET id = 'a1', ... WHERE id = 'a1', and if no row has that id nothing changes and no
        // error is raised.
        if (value.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getId());
        }
      }
    };
  }

  /**
   * No type converters are needed because every column binds directly as a string or an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns every asset whose preview_issue_id equals the argument as a new list, or an empty list
   * when none match. A null argument binds NULL, and since preview_issue_id = NULL is never true
   * in SQL, the result is then always empty.
   */
  @Override
  public List<ContentFile> findByPreviewIssueId(String previewIssueId) {
    final String _sql = "SELECT * FROM assets WHERE preview_issue_id = ?";
    // Acquires a pooled query with one argument slot; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (previewIssueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, previewIssueId);
    }
    // Room's guard that throws if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread with no cancellation signal; the cursor is closed in
    // the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop, and each lookup throws if the result
      // lacks that column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
      final int _cursorIndexOfPreviewIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_issue_id");
      final int _cursorIndexOfPromoContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_content_id");
      // Sized to the row count up front, so the list does not grow while rows are added.
      final List<ContentFile> _result = new ArrayList<ContentFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContentFile _item;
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
        final long _tmpContentLength;
        _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength);
        // Only id, version, url and content length go through the constructor; issue_id,
        // preview_issue_id and promo_content_id are set on the new object afterwards through
        // setters.
        _item = new ContentFile(_tmpId,_tmpVersion,_tmpUrl,_tmpContentLength);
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
      // The cursor is closed and the query returned to the pool even when a read throws, so
      // neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same steps as findByPreviewIssueId but filtered on issue_id; a null argument likewise yields
   * an empty list.
   */
  @Override
  public List<ContentFile> findByIssueId(String issueId) {
    final String _sql = "SELECT * FROM assets WHERE issue_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
      final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
      final int _cursorIndexOfPreviewIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_issue_id");
      final int _cursorIndexOfPromoContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "promo_content_id");
      final List<ContentFile> _result = new ArrayList<ContentFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContentFile _item;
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
        final long _tmpContentLength;
        _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength);
        _item = new ContentFile(_tmpId,_tmpVersion,_tmpUrl,_tmpContentLength);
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

  /**
   * Inserts one asset in its own transaction and returns the new row id, or -1 when INSERT OR
   * IGNORE skipped the row because of a conflict.
   */
  @Override
  public long insertReturningId(ContentFile asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAsset_2.insertAndReturnId(asset);
      // Reached only after the insert returns; if the insert throws, this step is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits when the transaction was marked successful, otherwise rolls back; it runs on every
      // path, so no transaction stays open.
      __db.endTransaction();
    }
  }

  /**
   * Writes all current fields of the asset to the row with the same id inside a transaction; a
   * missing row leaves the table unchanged.
   */
  @Override
  public void update(ContentFile asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but that count is not passed on, so callers cannot
      // tell a missing row from a successful update.
      __updateAdapterOfAsset.handle(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
