/*
 * Holds one shared integer constant, zero, named as the default mode.
 */
package unnamed;

public abstract class DefaultFlags {
    public static final int DEFAULT_MODE = 0;
}
