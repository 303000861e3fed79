/*
 * Four callbacks: subscription, success with a value, completion, or error.
 */
package unnamed;

public interface SingleEmitterCallback {
    void onComplete();

    void onError(Throwable th);

    void onSubscribe(y41 disposable);

    void onSuccess(Object obj);
}
