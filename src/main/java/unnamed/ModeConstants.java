/*
 * Exposes DEFAULT_MODE as zero; because it is set in a static block, it is not a compile-time
 * constant.
 */
package unnamed;

public abstract class ModeConstants extends ConstantsBase {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
