package app.taltevik

/**
 * Base interface for Data Access Objects.
 */
public interface Dao<T> {
  /**
   * Runs [insertReturningId] first and updates the row when it returns -1.
   */
  public fun insert(obj: T) {
    if (insertReturningId(obj) == -1L) {
      update(obj)
    }
  }

  public fun insertReturningId(obj: T): Long

  public fun update(obj: T)

  public fun insertAll(obj: List<T>): Int = obj.count { insertReturningId(it) != -1L }
}
