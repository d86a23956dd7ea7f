package app.taltevik

/**
 * Base interface for Data Access Objects.
 */
public interface Dao<T> {
  /**
   * Runs [insertReturningId] first and repeats the insert when it returns -1.
   */
  public fun insert(obj: T) {
    // Recursion ends only once insertReturningId returns something other than -1.
    if (insertReturningId(obj) == -1L) {
      insert(obj)
    }
  }

  public fun insertReturningId(obj: T): Long

  public fun insertAll(obj: List<T>): Int
}
