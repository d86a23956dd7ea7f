package app.taltevik;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.h_2;
import androidx.room.i_2;
import androidx.room.v_2;

import app.issues.TalteVik;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import p0.a_2;
import p0.b_2;
import r0.k_2;

/**
 * Row-level access to the content_bundles table. Each statement adapter binds the entity's fields
 * by position, so the order of the `?` placeholders in the SQL and the bind indices must be kept
 * in step.
 */
public final class TalteVikDaoImpl extends TalteVikDao {
  private final RoomDatabase __db;

  /**
   * Used by no method in this class. It aborts the statement when a row with a conflicting key
   * already exists.
   */
  private final i_2<TalteVik> __insertionAdapterOfTalteVik;

  /**
   * Used by no method in this class. On a conflict it replaces the existing row instead of
   * failing.
   */
  private final i_2<TalteVik> __insertionAdapterOfTalteVik_1;

  /**
   * This is the only insertion adapter in use, through insert(). On a conflict it skips the row,
   * so an existing bundle is left untouched.
   */
  private final i_2<TalteVik> __insertionAdapterOfTalteVik_2;

  private final h_2<TalteVik> __deletionAdapterOfTalteVik;

  private final h_2<TalteVik> __updateAdapterOfTalteVik;

  public TalteVikDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTalteVik = new i_2<TalteVik>(__db) {
      @Override
      public String e() {
        return "INSERT OR ABORT INTO `content_bundles` (`number_of_pages`,`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(k_2 statement, TalteVik entity) {
        statement.J0(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.e2(2);
        } else {
          statement.e(2, entity.getId());
        }
        statement.J0(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.e2(4);
        } else {
          statement.e(4, entity.getUrl());
        }
        statement.J0(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.e2(6);
        } else {
          statement.e(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.e2(7);
        } else {
          statement.e(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.e2(8);
        } else {
          statement.e(8, entity.getPromoContentId());
        }
      }
    };
    this.__insertionAdapterOfTalteVik_1 = new i_2<TalteVik>(__db) {
      @Override
      public String e() {
        return "INSERT OR REPLACE INTO `content_bundles` (`number_of_pages`,`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(k_2 statement, TalteVik entity) {
        statement.J0(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.e2(2);
        } else {
          statement.e(2, entity.getId());
        }
        statement.J0(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.e2(4);
        } else {
          statement.e(4, entity.getUrl());
        }
        statement.J0(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.e2(6);
        } else {
          statement.e(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.e2(7);
        } else {
          statement.e(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.e2(8);
        } else {
          statement.e(8, entity.getPromoContentId());
        }
      }
    };
    this.__insertionAdapterOfTalteVik_2 = new i_2<TalteVik>(__db) {
      @Override
      public String e() {
        return "INSERT OR IGNORE INTO `content_bundles` (`number_of_pages`,`id`,`version`,`url`,`content_length`,`issue_id`,`preview_issue_id`,`promo_content_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(k_2 statement, TalteVik entity) {
        statement.J0(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.e2(2);
        } else {
          statement.e(2, entity.getId());
        }
        statement.J0(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.e2(4);
        } else {
          statement.e(4, entity.getUrl());
        }
        statement.J0(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.e2(6);
        } else {
          statement.e(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.e2(7);
        } else {
          statement.e(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.e2(8);
        } else {
          statement.e(8, entity.getPromoContentId());
        }
      }
    };
    this.__deletionAdapterOfTalteVik = new h_2<TalteVik>(__db) {
      @Override
      public String e() {
        return "DELETE FROM `content_bundles` WHERE `id` = ?";
      }

      @Override
      public void i(k_2 statement, TalteVik entity) {
        if (entity.getId() == null) {
          statement.e2(1);
        } else {
          statement.e(1, entity.getId());
        }
      }
    };
    this.__updateAdapterOfTalteVik = new h_2<TalteVik>(__db) {
      @Override
      public String e() {
        // The SET list rewrites every column, including id, while the WHERE clause also uses id.
        // Both are bound from the same getId(), so the key never actually changes.
        return "UPDATE OR ABORT `content_bundles` SET `number_of_pages` = ?,`id` = ?,`version` = ?,`url` = ?,`content_length` = ?,`issue_id` = ?,`preview_issue_id` = ?,`promo_content_id` = ? WHERE `id` = ?";
      }

      @Override
      public void i(k_2 statement, TalteVik entity) {
        statement.J0(1, entity.getPageCount());
        if (entity.getId() == null) {
          statement.e2(2);
        } else {
          statement.e(2, entity.getId());
        }
        statement.J0(3, entity.getVersion());
        if (entity.getUrl() == null) {
          statement.e2(4);
        } else {
          statement.e(4, entity.getUrl());
        }
        statement.J0(5, entity.getContentLength());
        if (entity.getIssueId() == null) {
          statement.e2(6);
        } else {
          statement.e(6, entity.getIssueId());
        }
        if (entity.getPreviewIssueId() == null) {
          statement.e2(7);
        } else {
          statement.e(7, entity.getPreviewIssueId());
        }
        if (entity.getPromoContentId() == null) {
          statement.e2(8);
        } else {
          statement.e(8, entity.getPromoContentId());
        }
        // Parameter 9 is the WHERE key. It must stay last because it follows the eight SET
        // placeholders.
        if (entity.getId() == null) {
          statement.e2(9);
        } else {
          statement.e(9, entity.getId());
        }
      }
    };
  }

  /**
   * No type converters are needed, because every column maps directly to an int, a long or a
   * String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<TalteVik> getByIssueId(String issueId) {
    final String _sql = "SELECT * FROM content_bundles WHERE issue_id = ?";
    final v_2 _statement = v_2.c(_sql, 1);
    int _argIndex = 1;
    if (issueId == null) {
      _statement.e2(_argIndex);
    } else {
      _statement.e(_argIndex, issueId);
    }
    __db.d();
    // The cursor is taken outside the try block, so a failing query leaves the statement
    // unreleased. Once the cursor exists, the finally block closes it and releases the statement.
    final Cursor _cursor = b_2.c(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, so the order of columns from `SELECT *` does
      // not matter.
      final int _cursorIndexOfNumberOfPages = a_2.d(_cursor, "number_of_pages");
      final int _cursorIndexOfId = a_2.d(_cursor, "id");
      final int _cursorIndexOfVersion = a_2.d(_cursor, "version");
      final int _cursorIndexOfUrl = a_2.d(_cursor, "url");
      final int _cursorIndexOfBytes = a_2.d(_cursor, "content_length");
      final int _cursorIndexOfIssueId = a_2.d(_cursor, "issue_id");
      final int _cursorIndexOfPreviewIssueId = a_2.d(_cursor, "preview_issue_id");
      final int _cursorIndexOfPromoContentId = a_2.d(_cursor, "promo_content_id");
      // The list is sized to the row count up front to avoid regrowing it.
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
        // The constructor takes only id, version, url, content length and page count. The three
        // foreign-key fields are set afterwards through setters, in the same order the columns
        // appear.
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
      _statement.n();
    }
  }

  @Override
  public List<TalteVik> getByPreviewIssueId(String previewId) {
    final String _sql = "SELECT * FROM content_bundles WHERE preview_issue_id = ?";
    final v_2 _statement = v_2.c(_sql, 1);
    int _argIndex = 1;
    if (previewId == null) {
      _statement.e2(_argIndex);
    } else {
      _statement.e(_argIndex, previewId);
    }
    __db.d();
    final Cursor _cursor = b_2.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNumberOfPages = a_2.d(_cursor, "number_of_pages");
      final int _cursorIndexOfId = a_2.d(_cursor, "id");
      final int _cursorIndexOfVersion = a_2.d(_cursor, "version");
      final int _cursorIndexOfUrl = a_2.d(_cursor, "url");
      final int _cursorIndexOfBytes = a_2.d(_cursor, "content_length");
      final int _cursorIndexOfIssueId = a_2.d(_cursor, "issue_id");
      final int _cursorIndexOfPreviewIssueId = a_2.d(_cursor, "preview_issue_id");
      final int _cursorIndexOfPromoContentId = a_2.d(_cursor, "promo_content_id");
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
      _statement.n();
    }
  }

  @Override
  public long insert(TalteVik talteVik) {
    __db.d();
    __db.e();
    try {
      long _result = __insertionAdapterOfTalteVik_2.k(talteVik);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // the finally block ends the transaction without that mark, and the work is rolled back.
      __db.E();
      return _result;
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(TalteVik talteVik) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfTalteVik.j(talteVik);
      __db.E();
    } finally {
      __db.i();
    }
  }
}
