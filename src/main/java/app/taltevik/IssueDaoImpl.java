/*
 * Stores Issue objects as rows of the `issues` table of a Room database and reads them back. The
 * constructor prepares five statement adapters, each pairing SQL text with a bind routine that
 * copies an Issue's fields into 1-based placeholders. insertReturningId goes through the OR IGNORE
 * insert adapter and update through the update adapter, each inside its own transaction; findById
 * runs a SELECT and rebuilds an Issue from the first row. All of them share one database and one
 * StringSetConverter, which turns the tags and categories sets into single text columns and back.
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

import app.issues.Issue;

import com.raltalor.purple.android.kiosk.purple.model.StringSetConverter;

import java.util.Collections;
import java.util.List;
import java.util.Set;

     /**
      * Implements the findById, insertReturningId and update methods it overrides from IssueDao,
      * all against the one RoomDatabase handed to the constructor.
      */
     public final class IssueDaoImpl extends IssueDao {
       /**
        * Used directly for queries and transactions, and also handed to every adapter so its
        * statements run on the same database.
        */
       private final RoomDatabase database;

       /**
        * A conflict makes SQLite abort this one statement and raise an error; changes made earlier
        * in the same transaction are kept.
        */
       private final EntityInsertionAdapter<Issue> insertAbortAdapter;

       /**
        * On a uniqueness conflict SQLite deletes the clashing row and then inserts the new one, so
        * the stored row is replaced as a whole.
        */
       private final EntityInsertionAdapter<Issue> insertReplaceAdapter;

       /**
        * On a conflict SQLite skips the row without an error. insertReturningId relies on this
        * adapter, so a duplicate insert leaves the existing row untouched.
        */
       private final EntityInsertionAdapter<Issue> insertIgnoreAdapter;

       /**
        * Matches rows by id alone, so its binder reads only the entity's id.
        */
       private final EntityDeletionOrUpdateAdapter<Issue> deleteAdapter;

       /**
        * Rewrites all twenty columns of the row whose id equals the entity's id.
        */
       private final EntityDeletionOrUpdateAdapter<Issue> updateAdapter;

       /**
        * One converter instance serves the four full binders and findById, so tags and categories
        * are written and read in the same text form.
        */
       private final StringSetConverter __stringSetConverter = new StringSetConverter();

       /**
        * Only builds the adapters' SQL text and binding logic; no statement is run here, so
        * constructing this object does no database work.
        */
       public IssueDaoImpl(final RoomDatabase database) {
           this.database = database;
           this.insertAbortAdapter = new EntityInsertionAdapter<Issue>(database) {
               @Override
               public String createQuery() {
                   // The column list fixes the placeholder positions: `id` is 1 and
                   // `thumbnail_url` is 20, and each bindX index below must follow this order
                   // exactly or values land in the wrong columns.
                   return "INSERT OR ABORT INTO `issues` (`id`,`external_id`,`alias`,`sort_index`,`version`,`coming_soon`,`content_length`,`publication_date`,`number_of_pages`,`paid`,`locked`,`forceContentPageShareEnabled`,`content_share_icon_disabled`,`tags`,`categories`,`publication_id`,`product_id`,`display_description`,`display_name`,`thumbnail_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final Issue entity) {
                   // Nullable text fields bind SQL NULL explicitly, because bindString does not
                   // accept a null value.
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getExternalIssueId() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getExternalIssueId());
                   }
                   if (entity.getAlias() == null) {
                       statement.bindNull(3);
                   } else {
                       statement.bindString(3, entity.getAlias());
                   }
                   // The int sort index and version are widened to long, since the statement only
                   // binds integers as long.
                   statement.bindLong(4, entity.getIndex());
                   statement.bindLong(5, entity.getVersion());
                   // SQLite has no boolean type, so each flag is written as 1 for true and 0 for
                   // false; findById reads any nonzero value back as true.
                   final int _comingSoonFlag = entity.isComingSoon() ? 1 : 0;
                   statement.bindLong(6, _comingSoonFlag);
                   // Content length and publication date are already long; the page count is an
                   // int and is widened.
                   statement.bindLong(7, entity.getContentLength());
                   statement.bindLong(8, entity.getPublicationDate());
                   statement.bindLong(9, entity.getNumberOfPages());
                   final int _paidFlag = entity.isPurchasable() ? 1 : 0;
                   statement.bindLong(10, _paidFlag);
                   final int _lockedFlag = entity.isLockedContent() ? 1 : 0;
                   statement.bindLong(11, _lockedFlag);
                   final int _forceShareFlag = entity.isForceContentPageShareEnabled() ? 1 : 0;
                   statement.bindLong(12, _forceShareFlag);
                   final int _shareIconDisabledFlag = entity.isContentShareIconDisabled() ? 1 : 0;
                   statement.bindLong(13, _shareIconDisabledFlag);
                   // The whole tags set is flattened into one string by the shared converter; if
                   // the converter returns null, the column gets SQL NULL instead.
                   final String _tagsString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getTags());
                   if (_tagsString == null) {
                       statement.bindNull(14);
                   } else {
                       statement.bindString(14, _tagsString);
                   }
                   // Categories go through the same converter as tags, so both columns share one
                   // text format.
                   final String _categoriesString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getCategories());
                   if (_categoriesString == null) {
                       statement.bindNull(15);
                   } else {
                       statement.bindString(15, _categoriesString);
                   }
                   // The remaining text columns follow the same null check before binding, at
                   // positions 16 to 20.
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(16);
                   } else {
                       statement.bindString(16, entity.getPublicationId());
                   }
                   if (entity.getProductId() == null) {
                       statement.bindNull(17);
                   } else {
                       statement.bindString(17, entity.getProductId());
                   }
                   if (entity.getDisplayDescription() == null) {
                       statement.bindNull(18);
                   } else {
                       statement.bindString(18, entity.getDisplayDescription());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(19);
                   } else {
                       statement.bindString(19, entity.getDisplayName());
                   }
                   if (entity.getThumbnailUrl() == null) {
                       statement.bindNull(20);
                   } else {
                       statement.bindString(20, entity.getThumbnailUrl());
                   }
               }
           };
           // Binds exactly like the abort adapter, and only the conflict clause differs. A column
           // change has to be repeated in all four full binders and in findById to stay
           // consistent.
           this.insertReplaceAdapter = new EntityInsertionAdapter<Issue>(database) {
               @Override
               public String createQuery() {
                   // Same twenty columns and placeholders as the abort insert; only OR REPLACE
                   // differs.
                   return "INSERT OR REPLACE INTO `issues` (`id`,`external_id`,`alias`,`sort_index`,`version`,`coming_soon`,`content_length`,`publication_date`,`number_of_pages`,`paid`,`locked`,`forceContentPageShareEnabled`,`content_share_icon_disabled`,`tags`,`categories`,`publication_id`,`product_id`,`display_description`,`display_name`,`thumbnail_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final Issue entity) {
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getExternalIssueId() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getExternalIssueId());
                   }
                   if (entity.getAlias() == null) {
                       statement.bindNull(3);
                   } else {
                       statement.bindString(3, entity.getAlias());
                   }
                   statement.bindLong(4, entity.getIndex());
                   statement.bindLong(5, entity.getVersion());
                   final int _comingSoonFlag = entity.isComingSoon() ? 1 : 0;
                   statement.bindLong(6, _comingSoonFlag);
                   statement.bindLong(7, entity.getContentLength());
                   statement.bindLong(8, entity.getPublicationDate());
                   statement.bindLong(9, entity.getNumberOfPages());
                   final int _paidFlag = entity.isPurchasable() ? 1 : 0;
                   statement.bindLong(10, _paidFlag);
                   final int _lockedFlag = entity.isLockedContent() ? 1 : 0;
                   statement.bindLong(11, _lockedFlag);
                   final int _forceShareFlag = entity.isForceContentPageShareEnabled() ? 1 : 0;
                   statement.bindLong(12, _forceShareFlag);
                   final int _shareIconDisabledFlag = entity.isContentShareIconDisabled() ? 1 : 0;
                   statement.bindLong(13, _shareIconDisabledFlag);
                   final String _tagsString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getTags());
                   if (_tagsString == null) {
                       statement.bindNull(14);
                   } else {
                       statement.bindString(14, _tagsString);
                   }
                   final String _categoriesString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getCategories());
                   if (_categoriesString == null) {
                       statement.bindNull(15);
                   } else {
                       statement.bindString(15, _categoriesString);
                   }
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(16);
                   } else {
                       statement.bindString(16, entity.getPublicationId());
                   }
                   if (entity.getProductId() == null) {
                       statement.bindNull(17);
                   } else {
                       statement.bindString(17, entity.getProductId());
                   }
                   if (entity.getDisplayDescription() == null) {
                       statement.bindNull(18);
                   } else {
                       statement.bindString(18, entity.getDisplayDescription());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(19);
                   } else {
                       statement.bindString(19, entity.getDisplayName());
                   }
                   if (entity.getThumbnailUrl() == null) {
                       statement.bindNull(20);
                   } else {
                       statement.bindString(20, entity.getThumbnailUrl());
                   }
               }
           };
           // Third copy of the same binding, used by insertReturningId; with OR IGNORE, a
           // conflicting row is dropped rather than raising an error.
           this.insertIgnoreAdapter = new EntityInsertionAdapter<Issue>(database) {
               @Override
               public String createQuery() {
                   // Same column order as the other inserts, with the OR IGNORE policy.
                   return "INSERT OR IGNORE INTO `issues` (`id`,`external_id`,`alias`,`sort_index`,`version`,`coming_soon`,`content_length`,`publication_date`,`number_of_pages`,`paid`,`locked`,`forceContentPageShareEnabled`,`content_share_icon_disabled`,`tags`,`categories`,`publication_id`,`product_id`,`display_description`,`display_name`,`thumbnail_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final Issue entity) {
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getExternalIssueId() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getExternalIssueId());
                   }
                   if (entity.getAlias() == null) {
                       statement.bindNull(3);
                   } else {
                       statement.bindString(3, entity.getAlias());
                   }
                   statement.bindLong(4, entity.getIndex());
                   statement.bindLong(5, entity.getVersion());
                   final int _comingSoonFlag = entity.isComingSoon() ? 1 : 0;
                   statement.bindLong(6, _comingSoonFlag);
                   statement.bindLong(7, entity.getContentLength());
                   statement.bindLong(8, entity.getPublicationDate());
                   statement.bindLong(9, entity.getNumberOfPages());
                   final int _paidFlag = entity.isPurchasable() ? 1 : 0;
                   statement.bindLong(10, _paidFlag);
                   final int _lockedFlag = entity.isLockedContent() ? 1 : 0;
                   statement.bindLong(11, _lockedFlag);
                   final int _forceShareFlag = entity.isForceContentPageShareEnabled() ? 1 : 0;
                   statement.bindLong(12, _forceShareFlag);
                   final int _shareIconDisabledFlag = entity.isContentShareIconDisabled() ? 1 : 0;
                   statement.bindLong(13, _shareIconDisabledFlag);
                   final String _tagsString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getTags());
                   if (_tagsString == null) {
                       statement.bindNull(14);
                   } else {
                       statement.bindString(14, _tagsString);
                   }
                   final String _categoriesString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getCategories());
                   if (_categoriesString == null) {
                       statement.bindNull(15);
                   } else {
                       statement.bindString(15, _categoriesString);
                   }
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(16);
                   } else {
                       statement.bindString(16, entity.getPublicationId());
                   }
                   if (entity.getProductId() == null) {
                       statement.bindNull(17);
                   } else {
                       statement.bindString(17, entity.getProductId());
                   }
                   if (entity.getDisplayDescription() == null) {
                       statement.bindNull(18);
                   } else {
                       statement.bindString(18, entity.getDisplayDescription());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(19);
                   } else {
                       statement.bindString(19, entity.getDisplayName());
                   }
                   if (entity.getThumbnailUrl() == null) {
                       statement.bindNull(20);
                   } else {
                       statement.bindString(20, entity.getThumbnailUrl());
                   }
               }
           };
           // Deletion needs only the key, so the statement has one placeholder.
           this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Issue>(database) {
               @Override
               public String createQuery() {
                   return "DELETE FROM `issues` WHERE `id` = ?";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final Issue entity) {
                   // With a null id the statement compares `id = NULL`, which is never true in
                   // SQL, so no row is deleted.
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
               }
           };
           // Binds all twenty columns for SET and then the id once more for the WHERE clause,
           // twenty-one placeholders in all.
           this.updateAdapter = new EntityDeletionOrUpdateAdapter<Issue>(database) {
               @Override
               public String createQuery() {
                   // OR ABORT makes a constraint violation undo this statement and throw, which in
                   // turn rolls back the transaction opened by update.
                   return "UPDATE OR ABORT `issues` SET `id` = ?,`external_id` = ?,`alias` = ?,`sort_index` = ?,`version` = ?,`coming_soon` = ?,`content_length` = ?,`publication_date` = ?,`number_of_pages` = ?,`paid` = ?,`locked` = ?,`forceContentPageShareEnabled` = ?,`content_share_icon_disabled` = ?,`tags` = ?,`categories` = ?,`publication_id` = ?,`product_id` = ?,`display_description` = ?,`display_name` = ?,`thumbnail_url` = ? WHERE `id` = ?";
               }

               @Override
               public void bind(final SupportSQLiteStatement statement, final Issue entity) {
                   // The id is written back into itself in SET. Because the same getId value also
                   // selects the row, an entity with id "a" can only ever update row "a"; its key
                   // cannot be changed through this statement.
                   if (entity.getId() == null) {
                       statement.bindNull(1);
                   } else {
                       statement.bindString(1, entity.getId());
                   }
                   if (entity.getExternalIssueId() == null) {
                       statement.bindNull(2);
                   } else {
                       statement.bindString(2, entity.getExternalIssueId());
                   }
                   if (entity.getAlias() == null) {
                       statement.bindNull(3);
                   } else {
                       statement.bindString(3, entity.getAlias());
                   }
                   statement.bindLong(4, entity.getIndex());
                   statement.bindLong(5, entity.getVersion());
                   final int _comingSoonFlag = entity.isComingSoon() ? 1 : 0;
                   statement.bindLong(6, _comingSoonFlag);
                   statement.bindLong(7, entity.getContentLength());
                   statement.bindLong(8, entity.getPublicationDate());
                   statement.bindLong(9, entity.getNumberOfPages());
                   final int _paidFlag = entity.isPurchasable() ? 1 : 0;
                   statement.bindLong(10, _paidFlag);
                   final int _lockedFlag = entity.isLockedContent() ? 1 : 0;
                   statement.bindLong(11, _lockedFlag);
                   final int _forceShareFlag = entity.isForceContentPageShareEnabled() ? 1 : 0;
                   statement.bindLong(12, _forceShareFlag);
                   final int _shareIconDisabledFlag = entity.isContentShareIconDisabled() ? 1 : 0;
                   statement.bindLong(13, _shareIconDisabledFlag);
                   final String _tagsString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getTags());
                   if (_tagsString == null) {
                       statement.bindNull(14);
                   } else {
                       statement.bindString(14, _tagsString);
                   }
                   final String _categoriesString = IssueDaoImpl.this.__stringSetConverter.fromStringSet(entity.getCategories());
                   if (_categoriesString == null) {
                       statement.bindNull(15);
                   } else {
                       statement.bindString(15, _categoriesString);
                   }
                   if (entity.getPublicationId() == null) {
                       statement.bindNull(16);
                   } else {
                       statement.bindString(16, entity.getPublicationId());
                   }
                   if (entity.getProductId() == null) {
                       statement.bindNull(17);
                   } else {
                       statement.bindString(17, entity.getProductId());
                   }
                   if (entity.getDisplayDescription() == null) {
                       statement.bindNull(18);
                   } else {
                       statement.bindString(18, entity.getDisplayDescription());
                   }
                   if (entity.getDisplayName() == null) {
                       statement.bindNull(19);
                   } else {
                       statement.bindString(19, entity.getDisplayName());
                   }
                   if (entity.getThumbnailUrl() == null) {
                       statement.bindNull(20);
                   } else {
                       statement.bindString(20, entity.getThumbnailUrl());
                   }
                   // WHERE clause: the row is matched by its id
                   if (entity.getId() == null) {
                       // A null id makes the WHERE test `id = NULL`, which never matches, so
                       // nothing is updated.
                       statement.bindNull(21);
                   } else {
                       statement.bindString(21, entity.getId());
                   }
               }
           };
       }

       /**
        * Returns an empty list, so no converter class has to be supplied from outside; the
        * StringSetConverter is created directly in the field above.
        */
       public static List<Class<?>> getRequiredConverters() {
           return Collections.emptyList();
       }

       /**
        * Looks up one issue by id and returns it, or null when no row matches. For example,
        * findById("x") binds "x", reads the first matching row and copies its twenty columns into
        * a new Issue.
        */
       @Override
       public Issue findById(final String id) {
           final String _sql = "SELECT * FROM issues where id = ?";
           // Takes a pooled query object sized for one argument; release in the finally block
           // hands it back to the pool.
           final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
           int _argIndex = 1;
           // A null id binds SQL NULL, and `id = NULL` matches no row, so findById(null) returns
           // null.
           if (id == null) {
               _statement.bindNull(_argIndex);
           } else {
               _statement.bindString(_argIndex, id);
           }
           // Room throws here if this blocking call is made from inside a suspending transaction.
           this.database.assertNotSuspendingTransaction();
           // false means the cursor is used as returned rather than copied first, and null means
           // no cancellation signal is attached.
           final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
           try {
               // SELECT * gives no fixed column order, so each index is looked up by name; a
               // missing column makes getColumnIndexOrThrow throw IllegalArgumentException before
               // any row is read.
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfExternalIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "external_id");
               final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
               final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_index");
               final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
               final int _cursorIndexOfIsComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "coming_soon");
               final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "content_length");
               final int _cursorIndexOfPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_date");
               final int _cursorIndexOfNumberOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "number_of_pages");
               final int _cursorIndexOfIsPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
               final int _cursorIndexOfIsLockedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
               final int _cursorIndexOfForceContentPageShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "forceContentPageShareEnabled");
               final int _cursorIndexOfIsContentShareIconDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "content_share_icon_disabled");
               final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
               final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
               final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publication_id");
               final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
               final int _cursorIndexOfDisplayDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "display_description");
               final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
               final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
               final Issue _result;
               // Only the first row is read; if several rows shared the id, the rest would be
               // ignored.
               if (_cursor.moveToFirst()) {
                   final String _tmpId;
                   // Checking isNull first keeps a NULL text column as a Java null.
                   if (_cursor.isNull(_cursorIndexOfId)) {
                       _tmpId = null;
                   } else {
                       _tmpId = _cursor.getString(_cursorIndexOfId);
                   }
                   final String _tmpExternalIssueId;
                   if (_cursor.isNull(_cursorIndexOfExternalIssueId)) {
                       _tmpExternalIssueId = null;
                   } else {
                       _tmpExternalIssueId = _cursor.getString(_cursorIndexOfExternalIssueId);
                   }
                   final String _tmpAlias;
                   if (_cursor.isNull(_cursorIndexOfAlias)) {
                       _tmpAlias = null;
                   } else {
                       _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                   }
                   final int _tmpIndex;
                   // sort_index, version and page count are read as int, matching the int getters
                   // used when binding.
                   _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                   final int _tmpVersion;
                   _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                   final boolean _tmpIsComingSoon;
                   final int _comingSoonFlag;
                   _comingSoonFlag = _cursor.getInt(_cursorIndexOfIsComingSoon);
                   // Any nonzero stored value counts as true, so 1 and, for example, 2 both give
                   // true, and only 0 gives false.
                   _tmpIsComingSoon = _comingSoonFlag != 0;
                   final long _tmpContentLength;
                   // Content length and publication date are read as long, as they were bound.
                   _tmpContentLength = _cursor.getLong(_cursorIndexOfContentLength);
                   final long _tmpPublicationDate;
                   _tmpPublicationDate = _cursor.getLong(_cursorIndexOfPublicationDate);
                   final int _tmpNumberOfPages;
                   _tmpNumberOfPages = _cursor.getInt(_cursorIndexOfNumberOfPages);
                   final boolean _tmpIsPurchasable;
                   final int _paidFlag;
                   _paidFlag = _cursor.getInt(_cursorIndexOfIsPurchasable);
                   _tmpIsPurchasable = _paidFlag != 0;
                   final boolean _tmpIsLockedContent;
                   final int _lockedFlag;
                   _lockedFlag = _cursor.getInt(_cursorIndexOfIsLockedContent);
                   _tmpIsLockedContent = _lockedFlag != 0;
                   final boolean _tmpForceContentPageShareEnabled;
                   final int _forceShareFlag;
                   _forceShareFlag = _cursor.getInt(_cursorIndexOfForceContentPageShareEnabled);
                   _tmpForceContentPageShareEnabled = _forceShareFlag != 0;
                   final boolean _tmpIsContentShareIconDisabled;
                   final int _shareIconDisabledFlag;
                   _shareIconDisabledFlag = _cursor.getInt(_cursorIndexOfIsContentShareIconDisabled);
                   _tmpIsContentShareIconDisabled = _shareIconDisabledFlag != 0;
                   final String _tagsString;
                   if (_cursor.isNull(_cursorIndexOfTags)) {
                       _tagsString = null;
                   } else {
                       _tagsString = _cursor.getString(_cursorIndexOfTags);
                   }
                   // The converter is called even when the column is NULL, so what the Issue
                   // receives for missing tags depends on how toStringSet handles null.
                   final Set<String> _tmpTags = this.__stringSetConverter.toStringSet(_tagsString);
                   final String _categoriesString;
                   if (_cursor.isNull(_cursorIndexOfCategories)) {
                       _categoriesString = null;
                   } else {
                       _categoriesString = _cursor.getString(_cursorIndexOfCategories);
                   }
                   // Categories are rebuilt the same way as tags.
                   final Set<String> _tmpCategories = this.__stringSetConverter.toStringSet(_categoriesString);
                   final String _tmpPublicationId;
                   if (_cursor.isNull(_cursorIndexOfPublicationId)) {
                       _tmpPublicationId = null;
                   } else {
                       _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                   }
                   final String _tmpProductId;
                   if (_cursor.isNull(_cursorIndexOfProductId)) {
                       _tmpProductId = null;
                   } else {
                       _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
                   }
                   final String _tmpDisplayDescription;
                   if (_cursor.isNull(_cursorIndexOfDisplayDescription)) {
                       _tmpDisplayDescription = null;
                   } else {
                       _tmpDisplayDescription = _cursor.getString(_cursorIndexOfDisplayDescription);
                   }
                   final String _tmpDisplayName;
                   if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                       _tmpDisplayName = null;
                   } else {
                       _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                   }
                   final String _tmpThumbnailUrl;
                   if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                       _tmpThumbnailUrl = null;
                   } else {
                       _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                   }
                   // The constructor takes productId last, after thumbnailUrl, even though
                   // product_id is column 17 in the table. This argument list must follow the
                   // Issue constructor's own order, not the column order.
                   _result = new Issue(_tmpId, _tmpExternalIssueId, _tmpAlias, _tmpIndex, _tmpVersion, _tmpIsComingSoon, _tmpContentLength, _tmpPublicationDate, _tmpNumberOfPages, _tmpIsPurchasable, _tmpIsLockedContent, _tmpForceContentPageShareEnabled, _tmpIsContentShareIconDisabled, _tmpTags, _tmpCategories, _tmpPublicationId, _tmpDisplayDescription, _tmpDisplayName, _tmpThumbnailUrl, _tmpProductId);
               } else {
                   // No matching row gives null, so callers must check the result before using it.
                   _result = null;
               }
               return _result;
           } finally {
               // Runs on both normal return and exception, for instance when a column lookup
               // throws, so the cursor is always closed and the pooled query always returned.
               _cursor.close();
               _statement.release();
           }
       }

       /**
        * Inserts the issue with OR IGNORE and returns SQLite's row id for the new row. When a
        * conflict makes SQLite skip the insert, the Android statement reports -1 rather than the
        * existing row's id.
        */
       @Override
       public long insertReturningId(final Issue issue) {
           this.database.assertNotSuspendingTransaction();
           // The insert runs in its own transaction, so it commits or rolls back as a single unit.
           this.database.beginTransaction();
           try {
               final long _result = this.insertIgnoreAdapter.insertAndReturnId(issue);
               // Marked successful only after the insert returned; if insertAndReturnId throws,
               // this line is skipped.
               this.database.setTransactionSuccessful();
               return _result;
           } finally {
               // Commits if the transaction was marked successful and rolls back otherwise. It
               // runs in finally, so the transaction is ended even after an exception.
               this.database.endTransaction();
           }
       }

       /**
        * Rewrites the stored row whose id equals issue's id with all of its current field values,
        * inside one transaction.
        */
       @Override
       public void update(final Issue issue) {
           this.database.assertNotSuspendingTransaction();
           this.database.beginTransaction();
           try {
               // handle returns the number of changed rows, which is discarded here. An issue
               // whose id is not stored, or whose id is null, changes nothing and raises no error.
               this.updateAdapter.handle(issue);
               this.database.setTransactionSuccessful();
           } finally {
               // Commits when the update succeeded; when UPDATE OR ABORT threw, the transaction
               // was never marked successful, so it is rolled back.
               this.database.endTransaction();
           }
       }
     }
