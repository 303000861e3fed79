/*
 * Holds one shared Signal, built by AppUtils2.wrapInt from zero.
 */
package unnamed;

public abstract class EmptyHolder2 {
    public static final Signal EMPTY = AppUtils2.wrapInt(0);
}
