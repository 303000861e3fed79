/*
 * A single-method callback that receives an so1 subscriber.
 */
package unnamed;

public interface ResultCallback8 {
    void accept(so1 subscriber);
}
