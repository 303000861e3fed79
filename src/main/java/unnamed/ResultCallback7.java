/*
 * Declares a single-method callback that receives one result as a plain Object.
 */
package unnamed;

public interface ResultCallback7 {
    void accept(Object result);
}
