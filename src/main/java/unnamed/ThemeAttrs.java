/*
 * Holds a one-element array naming a single theme attribute.
 */
package unnamed;

import jp.co.draralor.nrkj.R;

public abstract class ThemeAttrs
{
    public static final int[] THEME_ATTRS = new int[] {
            R.attr.attr_040545
    };
}
