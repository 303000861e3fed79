package unnamed;

public abstract class StyleableAttrs {
    /**
     * Values from obtainStyledAttributes come back indexed by position here.
     */
    public static final int[] ATTRS = {2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666};
}
