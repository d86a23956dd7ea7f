/*
 * Stores PreviewIssue objects as rows of the `preview_issues` table and reads them back. The
 * constructor prepares five statement adapters that copy a PreviewIssue's seven fields into
 * 1-based placeholders. insertReturningId inserts with OR IGNORE and update rewrites a row by id,
 * each inside its own transaction; findById rebuilds a PreviewIssue from the first matching row.
 * The parent issue id is kept in the `issue_id` column, and no type converter is involved because
 * every field is plain text or an integer.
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

import app.issues.PreviewIssue;

import java.util.Collections;
import java.util.List;

     /**
      * Overrides findById, insertReturningId and update from PreviewIssueDao, all against the
      * RoomDatabase passed to the constructor.
      */
     public final class PreviewIssueDaoImpl extends PreviewIssueDao {
       /**
        * Shared by the queries, the transactions and every adapter, so all statements run on the
        * same database.
        */
       private final RoomDatabase database;

       /**
        * A conflict aborts only this statement and raises an error, keeping earlier changes in the
        * same transaction.
        */
       private final EntityInsertionAdapter<PreviewIssue> insertAbortAdapter;

       /**
        * On a uniqueness conflict SQLite deletes the existing row and inserts this one in its
        * place.
        */
       private final EntityInsertionAdapter<PreviewIssue> insertReplaceAdapter;

       /**
        * On a conflict the row is skipped silently; insertReturningId uses this adapter.
        */
       private final EntityInsertionAdapter<PreviewIssue> insertIgnoreAdapter;

       private final EntityDeletionOrUpdateAdapter<PreviewIssue> deleteAdapter;

       /**
        * Rewrites all seven columns of the row whose id matches the entity's id.
        */
       private final EntityDeletionOrUpdateAdapter<PreviewIssue> updateAdapter;

       /**
        * Only sets up SQL text and binding logic for each adapter; nothing is executed at
        * construction.
        */
       public PreviewIssueDaoImpl(final RoomDatabase database) {
           this.database = database;
           this.insertAbortAdapter = new EntityInsertionAdapter<PreviewIssue>(database) {
               @Override
               public String createQuery() {
                   // Placeholder positions follow this column list, from `id` at 1 to `issue_id`
                   // at 7, and every bind index below must match it.
                   return "INSERT OR ABORT INTO `preview_issues` (`id`,`display_name`,`version`,`number_of_pages`,`content_length`,`publication_id`,`issue_id`) VALUES (?,?,?,?,?,?,?)";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final PreviewIssue entity) {
                   // bindString does not accept null, so nullable text fields bind SQL NULL
                   // instead.
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getDisplayName());
                   }
                   // Version and page count are ints widened to long; content length is already
                   // long.
                   statement.bindLong(3, entity.getVersion());
                   statement.bindLong(4, entity.getNumberOfPages());
                   statement.bindLong(5, entity.getContentLength());
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(6);
                   } else {
                       statement.bindString(6, entity.getPublicationId());
                   }
                   // getParentIssueId is written to the `issue_id` column, and findById reads that
                   // column back into the same field.
                   if (entity.getParentIssueId() == null) {
                       statement.bindNull(7);
                   } else {
                       statement.bindString(7, entity.getParentIssueId());
                   }
               }
           };
           // Identical binding to the abort insert; only the conflict clause differs, so a column
           // change must be made in all four full binders and in findById.
           this.insertReplaceAdapter = new EntityInsertionAdapter<PreviewIssue>(database) {
               @Override
               public String createQuery() {
                   return "INSERT OR REPLACE INTO `preview_issues` (`id`,`display_name`,`version`,`number_of_pages`,`content_length`,`publication_id`,`issue_id`) VALUES (?,?,?,?,?,?,?)";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final PreviewIssue entity) {
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getDisplayName());
                   }
                   statement.bindLong(3, entity.getVersion());
                   statement.bindLong(4, entity.getNumberOfPages());
                   statement.bindLong(5, entity.getContentLength());
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(6);
                   } else {
                       statement.bindString(6, entity.getPublicationId());
                   }
                   if (entity.getParentIssueId() == null) {
                       statement.bindNull(7);
                   } else {
                       statement.bindString(7, entity.getParentIssueId());
                   }
               }
           };
           // The OR IGNORE copy of the same binding, used by insertReturningId.
           this.insertIgnoreAdapter = new EntityInsertionAdapter<PreviewIssue>(database) {
               @Override
               public String createQuery() {
                   return "INSERT OR IGNORE INTO `preview_issues` (`id`,`display_name`,`version`,`number_of_pages`,`content_length`,`publication_id`,`issue_id`) VALUES (?,?,?,?,?,?,?)";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final PreviewIssue entity) {
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getDisplayName());
                   }
                   statement.bindLong(3, entity.getVersion());
                   statement.bindLong(4, entity.getNumberOfPages());
                   statement.bindLong(5, entity.getContentLength());
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(6);
                   } else {
                       statement.bindString(6, entity.getPublicationId());
                   }
                   if (entity.getParentIssueId() == null) {
                       statement.bindNull(7);
                   } else {
                       statement.bindString(7, entity.getParentIssueId());
                   }
               }
           };
           // Deletion binds only the id, one placeholder.
           this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PreviewIssue>(database) {
               @Override
               public String createQuery() {
                   return "DELETE FROM `preview_issues` WHERE `id` = ?";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final PreviewIssue entity) {
                   // A null id gives `id = NULL`, which never matches, so nothing is deleted.
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
               }
           };
           // Binds the seven SET values and then the id again for WHERE, eight placeholders in
           // all; the entity's id both selects the row and is written back unchanged.
           this.updateAdapter = new EntityDeletionOrUpdateAdapter<PreviewIssue>(database) {
               @Override
               public String createQuery() {
                   return "UPDATE OR ABORT `preview_issues` SET `id` = ?,`display_name` = ?,`version` = ?,`number_of_pages` = ?,`content_length` = ?,`publication_id` = ?,`issue_id` = ? WHERE `id` = ?";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final PreviewIssue entity) {
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getDisplayName());
                   }
                   statement.bindLong(3, entity.getVersion());
                   statement.bindLong(4, entity.getNumberOfPages());
                   statement.bindLong(5, entity.getContentLength());
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(6);
                   } else {
                       statement.bindString(6, entity.getPublicationId());
                   }
                   if (entity.getParentIssueId() == null) {
                       statement.bindNull(7);
                   } else {
                       statement.bindString(7, entity.getParentIssueId());
                   }
                   // WHERE clause: the row is matched by its id
                   if (entity.getId() == null) {
                       // With a null id the WHERE test never matches, so no row is updated.
                       statement.bindNull(8);
                   } else {
                       statement.bindString(8, entity.getId());
                   }
               }
           };
       }

       /**
        * Returns an empty list, since this class uses no type converters.
        */
       public static List<Class<?>> getRequiredConverters() {
           return Collections.emptyList();
       }

       /**
        * Returns the preview issue with the given id, or null when none matches; a null id binds
        * SQL NULL, which matches no row.
        */
       @Override
       public PreviewIssue findById(final String id) {
           final String _sql = "SELECT * FROM preview_issues where id = ?";
           // Pooled query with one argument slot; the finally block releases it back to the pool.
           final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
           int _argIndex = 1;
           if (id == null) {
               _statement.bindNull(_argIndex);
           } else {
               _statement.bindString(_argIndex, id);
           }
           // Room throws if this blocking call is made inside a suspending transaction.
           this.database.assertNotSuspendingTransaction();
           // false uses the cursor as returned without copying it first; null attaches no
           // cancellation signal.
           final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
           try {
               // Columns are found by name because SELECT * fixes no order; a missing column
               // throws before any row is read.
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
               final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
               final int _cursorIndexOfNumberOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_pages");
               final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_id");
               final int _cursorIndexOfParentIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_id");
               final PreviewIssue _result;
               // Only the first matching row is turned into a PreviewIssue.
               if (_cursor.moveToFirst()) {
                   final String _tmpId;
                   // isNull keeps a NULL text column as a Java null.
                   if (_cursor.isNull(_cursorIndexOfId)) {
                       _tmpId = null;
                   } else {
                       _tmpId = _cursor.getString(_cursorIndexOfId);
                   }
                   final String _tmpDisplayName;
                   if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                       _tmpDisplayName = null;
                   } else {
                       _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                   }
                   final int _tmpVersion;
                   // Version and page count are read as int and content length as long, matching
                   // how they were bound.
                   _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                   final int _tmpNumberOfPages;
                   _tmpNumberOfPages = _cursor.getInt(_cursorIndexOfNumberOfPages);
                   final long _tmpContentLength;
                   _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength);
                   final String _tmpPublicationId;
                   if (_cursor.isNull(_cursorIndexOfPublicationId)) {
                       _tmpPublicationId = null;
                   } else {
                       _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                   }
                   final String _tmpParentIssueId;
                   if (_cursor.isNull(_cursorIndexOfParentIssueId)) {
                       _tmpParentIssueId = null;
                   } else {
                       _tmpParentIssueId = _cursor.getString(_cursorIndexOfParentIssueId);
                   }
                   // The argument order here follows the column order, ending with the parent
                   // issue id from `issue_id`.
                   _result = new PreviewIssue(_tmpId, _tmpDisplayName, _tmpVersion, _tmpNumberOfPages, _tmpContentLength, _tmpPublicationId, _tmpParentIssueId);
               } else {
                   // No row gives null, which callers must handle.
                   _result = null;
               }
               return _result;
           } finally {
               // Runs on every exit path, so the cursor is closed and the query released even when
               // reading throws.
               _cursor.close();
               _statement.release();
           }
       }

       /**
        * Inserts with OR IGNORE and returns the new row id; when a conflict makes SQLite skip the
        * row, the Android statement reports -1.
        */
       @Override
       public long insertReturningId(final PreviewIssue previewIssue) {
           this.database.assertNotSuspendingTransaction();
           // The insert runs in its own transaction, which commits only if
           // setTransactionSuccessful is reached.
           this.database.beginTransaction();
           try {
               final long _result = this.insertIgnoreAdapter.insertAndReturnId(previewIssue);
               this.database.setTransactionSuccessful();
               return _result;
           } finally {
               // Commits when marked successful and otherwise rolls back; placed in finally so the
               // transaction always ends.
               this.database.endTransaction();
           }
       }

       /**
        * Rewrites the row matching previewIssue's id with all seven of its field values inside one
        * transaction.
        */
       @Override
       public void update(final PreviewIssue previewIssue) {
           this.database.assertNotSuspendingTransaction();
           this.database.beginTransaction();
           try {
               // The affected-row count returned by handle is ignored, so an update of a row that
               // does not exist passes silently.
               this.updateAdapter.handle(previewIssue);
               this.database.setTransactionSuccessful();
           } finally {
               // Rolls back when the OR ABORT update threw before the transaction was marked
               // successful, and commits otherwise.
               this.database.endTransaction();
           }
       }
     }
