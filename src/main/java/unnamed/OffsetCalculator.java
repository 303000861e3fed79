/*
 * Gives start and end float offsets for a child view within a ViewGroup.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface OffsetCalculator {
    float getEndOffset(ViewGroup viewGroup, View view);

    float getStartOffset(ViewGroup viewGroup, View view);
}
