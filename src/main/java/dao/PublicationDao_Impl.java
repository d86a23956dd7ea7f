/*
 * Writes publication rows through Room. The constructor prepares an insert, an update and a
 * delete-all statement against one RoomDatabase, and each public method runs one of them inside
 * its own transaction. Insert and update share bindPublication, so both bind the six columns in
 * one order, id through properties, with the type, TOC style and property map turned into strings
 * by a single CatalogTypeConverters instance. Each method first calls
 * assertNotSuspendingTransaction, which fails inside a coroutine transaction of Room, so these
 * blocking calls must stay outside that kind of transaction.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.catalog.db.PublicationDao;
import app.catalog.db.PublicationEntity;
import com.raltalor.purple.android.catalog.db.catalog.CatalogTypeConverters;

import java.util.Arrays;
import java.util.List;

/**
 * Room DAO for the `publications` table of catalog.db, written in the style of the generated DAOs.
 */
public final class PublicationDao_Impl extends PublicationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PublicationEntity> __insertionAdapterOfPublicationEntity;

    private final EntityDeletionOrUpdateAdapter<PublicationEntity> __updateAdapterOfPublicationEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final CatalogTypeConverters __catalogTypeConverters = new CatalogTypeConverters();

    public PublicationDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPublicationEntity = new EntityInsertionAdapter<PublicationEntity>(__db) {
            @Override
            protected String createQuery() {
                // OR IGNORE leaves an existing row with the same id untouched instead of failing,
                // so inserting a duplicate is not an error.
                return "INSERT OR IGNORE INTO `publications` (`id`,`name`,`type`,`tocPageLabelsEnabled`,`tocStyle`,`properties`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final PublicationEntity entity) {
                bindPublication(statement, entity);
            }
        };
        this.__updateAdapterOfPublicationEntity = new EntityDeletionOrUpdateAdapter<PublicationEntity>(__db) {
            @Override
            protected String createQuery() {
                // The SET list also writes id, and the seventh parameter selects the row. An
                // entity whose id matches no row changes nothing, and OR ABORT undoes just this
                // statement on a constraint conflict.
                return "UPDATE OR ABORT `publications` SET `id` = ?,`name` = ?,`type` = ?,`tocPageLabelsEnabled` = ?,`tocStyle` = ?,`properties` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement, final PublicationEntity entity) {
                bindPublication(statement, entity);
                // Index 7 fills the WHERE clause with the same id already bound to index 1, so the
                // row is found by the entity's own id.
                statement.bindString(7, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM publications";
            }
        };
    }

    /**
     * Binds parameters 1 to 6 in the column order that both the insert and the update query use,
     * so a change of column order must be made here and in both queries together.
     */
    private void bindPublication(final SupportSQLiteStatement statement, final PublicationEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, __catalogTypeConverters.publicationTypeToString(entity.getType()));
        // SQLite has no boolean column type, so the flag is stored as 1 for true and 0 for false.
        final int _tmp = entity.getTocPageLabelsEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindString(5, __catalogTypeConverters.tocStyleToString(entity.getTocStyle()));
        // The whole property map goes into one text column as JSON, written by mapToJson.
        statement.bindString(6, __catalogTypeConverters.mapToJson(entity.getProperties()));
    }

    @Override
    public long insertReturningId(final PublicationEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // When OR IGNORE skips the row because its id already exists, insertAndReturnId gives
            // -1 instead of a rowid; that is how a caller tells a duplicate from a new row.
            final long _result = __insertionAdapterOfPublicationEntity.insertAndReturnId(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final PublicationEntity obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this one entity and drops the count of changed rows, so
            // updating an id that has no row returns normally.
            __updateAdapterOfPublicationEntity.handle(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it goes back for reuse even when the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Arrays.asList();
    }
}
