/*
 * Callback that receives a ResultData value through onResult.
 */
package unnamed;

public interface ResultListener {
    void onResult(ResultData data);
}
