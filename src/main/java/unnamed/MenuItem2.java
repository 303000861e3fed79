package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One icon-and-text row of OptionListAdapter: the title and icon resources it shows, and the
 * action that a tap on the row invokes.
 */
public final class MenuItem2 {
    public final int titleRes;
    public final int iconRes;
    public final Function0 action;

    public MenuItem2(int titleRes, int iconRes, Function0 action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = action;
    }
}
