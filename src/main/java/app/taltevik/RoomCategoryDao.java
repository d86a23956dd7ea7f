/*
 * Maps Category objects to the categories table through Room adapters built once in the
 * constructor, binding id, name, thumbnail_url and parent_id in that order. insertReturningId and
 * update each run one adapter call inside a transaction. Every column here is a nullable string,
 * so every bind has a null branch.
 */
package app.taltevik;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.issues.Category;

import java.util.Collections;
import java.util.List;

public final class RoomCategoryDao extends CategoryDao {
  /**
   * Database that supplies the adapters and the transaction calls.
   */
  private final RoomDatabase __db;

  /**
   * Insert that aborts with an exception on a constraint conflict.
   */
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  /**
   * Insert that replaces a conflicting row with the new one.
   */
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory_1;

  /**
   * Insert that skips a conflicting row without error; insertReturningId uses it.
   */
  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory_2;

  /**
   * Deletes by id only.
   */
  private final EntityDeletionOrUpdateAdapter<Category> __deletionAdapterOfCategory;

  /**
   * Rewrites all four columns of the row found by id; update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Category> __updateAdapterOfCategory;

  public RoomCategoryDao(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `categories` (`id`,`name`,`thumbnail_url`,`parent_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category value) {
        // Each placeholder gets NULL when its getter returns null, since bindString does not
        // accept null.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getThumbnailUrl());
        }
        if (value.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParentId());
        }
      }
    };
    this.__insertionAdapterOfCategory_1 = new EntityInsertionAdapter<Category>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `categories` (`id`,`name`,`thumbnail_url`,`parent_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getThumbnailUrl());
        }
        if (value.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParentId());
        }
      }
    };
    this.__insertionAdapterOfCategory_2 = new EntityInsertionAdapter<Category>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `categories` (`id`,`name`,`thumbnail_url`,`parent_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getThumbnailUrl());
        }
        if (value.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParentId());
        }
      }
    };
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `categories` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(database) {
      @Override
      public String createQuery() {
        // Five placeholders: four for SET and a fifth that repeats the id for WHERE.
        return "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`thumbnail_url` = ?,`parent_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Category value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getThumbnailUrl());
        }
        if (value.getParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParentId());
        }
        // The fifth binding is the id again for WHERE; with id "c1" the statement reads SET id =
        // 'c1', ... WHERE id = 'c1', so only that row changes and its id is kept.
        if (value.getId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getId());
        }
      }
    };
  }

  /**
   * Empty because all four columns bind as plain strings and need no conversion.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the new row id, or -1 when a category with a conflicting key already exists and the
   * insert is ignored; the existing row is not modified.
   */
  @Override
  public long insertReturningId(Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCategory_2.insertAndReturnId(category);
      // Reached only if the insert did not throw; otherwise endTransaction in the finally block
      // rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction is always closed, committing only when marked
      // successful.
      __db.endTransaction();
    }
  }

  /**
   * Writes all fields of the category to the row with the same id inside a transaction; a null or
   * unknown id matches no row, and the table is left unchanged.
   */
  @Override
  public void update(Category category) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count returned by handle is dropped, so a missing row goes unreported.
      __updateAdapterOfCategory.handle(category);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
