/*
 * Declares a callback that receives a Frame result.
 */
package unnamed;

public interface ResultListener5 {
    void onResult(Frame frame);
}
