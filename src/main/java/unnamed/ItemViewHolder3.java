/*
 * An ItemHolder that adds nothing and only passes its view to the base class.
 */
package unnamed;

import android.view.View;

public final class ItemViewHolder3 extends ItemHolder {
    public ItemViewHolder3(View view) {
        super(view);
    }
}
