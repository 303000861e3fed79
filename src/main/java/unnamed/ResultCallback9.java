/*
 * Receives a subscription handle, a success value, or an error from an asynchronous source.
 */
package unnamed;

public interface ResultCallback9 {
    void onError(Throwable th);

    void onSuccess(Object obj);

    void onSubscribe(Disposable disposable);
}
