/*
 * Fixed array of eight custom attribute resource ids, where each array position stands for one
 * attribute.
 */
package unnamed;

import jp.co.draralor.nrkj.R;

public abstract class StyleableAttrs {
    public static final int[] ATTRS = {R.attr.nrkjClearEnabled, R.attr.nrkjClearDrawable, R.attr.nrkjCursorVisible, R.attr.nrkjEms, R.attr.nrkjHint, R.attr.nrkjImeOptions, R.attr.nrkjSelectAllOnSet, R.attr.nrkjTextSize};
}
