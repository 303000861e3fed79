package unnamed;

public abstract class StyleAttributes {
    /**
     * Order matters: obtained styled values are indexed by position in this array.
     */
    public static final int[] THEME_ATTRS = {16842948, 16842987, 16842993, 2130969152, 2130969153, 2130969154, 2130969155,
            2130969156, 2130969365, 2130969770, 2130969860, 2130969875};
}
