/*
 * Single-method callback that receives one int result.
 */
package unnamed;

public abstract class IntCallback {
    public abstract void onResult(int i);
}
