/*
 * Declares a single-method callback that receives a ResultData result.
 */
package unnamed;

public interface ResultListener4 {
    void onResult(ResultData result);
}
