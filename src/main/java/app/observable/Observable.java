/*
 * Lets observers subscribe and receive Result2 values through onNext callbacks.
 */
package app.observable;

public interface Observable<T> {

    void subscribe(Observer<T> observer);

    interface Observer<T> {

        void onNext(Result2<T> result);

    }

}
