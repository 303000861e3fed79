/*
 * Holds one shared constant: zero wrapped as a Signal by AppUtils2.wrapInt.
 */
package unnamed;

public abstract class Defaults2 {
    public static final Signal DEFAULT_ZERO = AppUtils2.wrapInt(0);
}
