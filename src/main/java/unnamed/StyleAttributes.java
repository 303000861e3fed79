/*
 * Holds one int array of twelve attribute ids, three literal numbers followed by nine app
 * attributes, in a fixed order.
 */
package unnamed;

import jp.co.draralor.nrkj.R;

public abstract class StyleAttributes {
    public static final int[] THEME_ATTRS = {16842948, 16842987, 16842993, R.attr.attr_040240, R.attr.attr_040241, R.attr.attr_040242, R.attr.attr_040243,
            R.attr.attr_040244, R.attr.attr_040315, R.attr.attr_0404aa, R.attr.attr_040504, R.attr.attr_040513};
}
