/*
 * Static helpers that run raw SQL through a RoomDatabase and map cursor rows to catalog objects.
 * readIssues walks an issue query and, for every row, runs readPublication with the row's
 * publicationId and readContents with its id, so three issues cost 1 + 2 × 3 = 7 queries, all on
 * the calling thread. placeholders and acquire let callers build IN lists with bound string
 * arguments. Every reader closes its cursor and releases its statement in finally, including the
 * statement that readIssues receives.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.catalog.db.DatabaseCatalogIssue;
import app.catalog.db.DatabaseCatalogIssueContent;
import app.catalog.db.DatabaseCatalogPublication;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of catalog.db together with the rows they relate to (an issue with its
 * publication and contents), as Room does for the relation queries of the catalog DAOs.
 */
final class CatalogRelations {
    private CatalogRelations() {
    }

    /**
     * Builds the comma-joined markers for an IN clause: a count of 3 gives "?,?,?", and 0 or less
     * gives an empty string.
     */
    static String placeholders(final int count) {
        final StringBuilder _builder = new StringBuilder();
        for (int _i = 0; _i < count; _i++) {
            _builder.append(_i == 0 ? "?" : ",?");
        }
        return _builder.toString();
    }

    /**
     * Binds each string in list order to 1-based positions, so args.size() has to equal the number
     * of '?' in _sql.
     */
    static RoomSQLiteQuery acquire(final String _sql, final List<String> args) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.size());
        int _argIndex = 1;
        for (final String _item : args) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        return _statement;
    }

    static DatabaseCatalogPublication readPublication(final RoomDatabase __db, final CatalogTypeConverters __converters, final String id) {
        // Only the first row is read; no match returns null rather than throwing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM publications WHERE id = ?", 1);
        _statement.bindString(1, id);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            if (!_cursor.moveToFirst()) {
                return null;
            }
            // Columns are looked up by name on every call; tocPageLabelsEnabled is stored as an
            // integer and maps to true when non-zero, and type, tocStyle and properties pass
            // through the converters.
            return new DatabaseCatalogPublication(
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                    __converters.stringToPublicationType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"))),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "tocPageLabelsEnabled")) != 0,
                    __converters.stringToTocStyle(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "tocStyle"))),
                    __converters.jsonToMap(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "properties"))));
        } finally {
            // release hands the RoomSQLiteQuery back to Room's shared pool, so the statement is
            // not used after this.
            _cursor.close();
            _statement.release();
        }
    }

    static List<DatabaseCatalogIssueContent> readContents(final RoomDatabase __db, final CatalogTypeConverters __converters, final String column, final String id) {
        // The column name is spliced into the SQL inside backticks because identifiers cannot be
        // bound; only the id value is bound, and readIssues passes "issueId".
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM issue_contents WHERE `" + column + "` = ?", 1);
        _statement.bindString(1, id);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved once before the loop; getColumnIndexOrThrow throws if the table
            // lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueId");
            final int _cursorIndexOfPreviewIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "previewIssueId");
            // Presized to the row count; no rows gives an empty list, never null.
            final List<DatabaseCatalogIssueContent> _result = new ArrayList<DatabaseCatalogIssueContent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Only issueId and previewIssueId are checked with isNull; the other columns are
                // read directly.
                _result.add(new DatabaseCatalogIssueContent(
                        _cursor.getString(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfUrl),
                        _cursor.getLong(_cursorIndexOfContentLength),
                        __converters.stringToContentType(_cursor.getString(_cursorIndexOfType)),
                        _cursor.isNull(_cursorIndexOfIssueId) ? null : _cursor.getString(_cursorIndexOfIssueId),
                        _cursor.isNull(_cursorIndexOfPreviewIssueId) ? null : _cursor.getString(_cursorIndexOfPreviewIssueId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs an issue query and attaches each issue's publication and contents.
     */
    static List<DatabaseCatalogIssue> readIssues(final RoomDatabase __db, final CatalogTypeConverters __converters, final RoomSQLiteQuery _statement) {
        // The caller builds and binds _statement, for example with placeholders and acquire; this
        // method consumes and releases it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
            final int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfContentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLength");
            final int _cursorIndexOfPublicationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationDate");
            final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
            final int _cursorIndexOfIsPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchasable");
            final int _cursorIndexOfIsPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchased");
            final int _cursorIndexOfPurchasedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasedBy");
            final int _cursorIndexOfIsComingSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "isComingSoon");
            final int _cursorIndexOfDeleteOnLogout = CursorUtil.getColumnIndexOrThrow(_cursor, "deleteOnLogout");
            final int _cursorIndexOfForceContentPageShareEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "forceContentPageShareEnabled");
            final int _cursorIndexOfContentShareIconDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "contentShareIconDisabled");
            final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
            final int _cursorIndexOfPublicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationId");
            final List<DatabaseCatalogIssue> _result = new ArrayList<DatabaseCatalogIssue>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id and publicationId are read first because they also key the two nested
                // queries.
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpPublicationId = _cursor.getString(_cursorIndexOfPublicationId);
                // Arguments follow DatabaseCatalogIssue's constructor, not the column order:
                // productId is passed after purchasedBy although its index is looked up earlier,
                // and integer flags become true when non-zero.
                _result.add(new DatabaseCatalogIssue(
                        _tmpId,
                        _cursor.getInt(_cursorIndexOfVersion),
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.isNull(_cursorIndexOfAlias) ? null : _cursor.getString(_cursorIndexOfAlias),
                        _cursor.isNull(_cursorIndexOfExternalId) ? null : _cursor.getString(_cursorIndexOfExternalId),
                        __converters.stringToIssueType(_cursor.getString(_cursorIndexOfType)),
                        _cursor.getLong(_cursorIndexOfContentLength),
                        _cursor.getLong(_cursorIndexOfPublicationDate),
                        _cursor.getInt(_cursorIndexOfIsPurchasable) != 0,
                        _cursor.getInt(_cursorIndexOfIsPurchased) != 0,
                        __converters.jsonToPurchaseOptions(_cursor.getString(_cursorIndexOfPurchasedBy)),
                        _cursor.isNull(_cursorIndexOfProductId) ? null : _cursor.getString(_cursorIndexOfProductId),
                        _tmpPublicationId,
                        _cursor.getInt(_cursorIndexOfIsComingSoon) != 0,
                        _cursor.getInt(_cursorIndexOfDeleteOnLogout) != 0,
                        _cursor.getInt(_cursorIndexOfForceContentPageShareEnabled) != 0,
                        _cursor.getInt(_cursorIndexOfContentShareIconDisabled) != 0,
                        __converters.jsonToMap(_cursor.getString(_cursorIndexOfProperties)),
                        readPublication(__db, __converters, _tmpPublicationId),
                        readContents(__db, __converters, "issueId", _tmpId)));
            }
            // Each nested query runs while the outer cursor is still open and closes its own
            // cursor before the next row is read.
            return _result;
        } finally {
            // Runs even when a nested read throws, so the outer cursor and the caller's statement
            // are released on any failure.
            _cursor.close();
            _statement.release();
        }
    }
}
