/*
 * Abstracts reading a layout's children, their decorated edges and padded bounds.
 */
package unnamed;

import android.view.View;

public interface LayoutHelper {
    int getDecoratedStart(View view);

    int getStartAfterPadding();

    int getEndAfterPadding();

    View getChildAt(int index);

    int getDecoratedEnd(View view);
}
