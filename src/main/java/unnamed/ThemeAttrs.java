package unnamed;

public abstract class ThemeAttrs
{
    /**
     * This holds a single attribute, so 0 is the only valid index.
     */
    public static final int[] THEME_ATTRS = new int[] {
            2130969925
    };
}
