/*
 * Declares a one-method callback that is handed a CallbackResult.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(CallbackResult callbackResult);
}
