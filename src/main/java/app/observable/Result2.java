package app.observable;

/**
 * One result that an {@link Observable} hands to its observers.
 */
public interface Result2<T> {
}
