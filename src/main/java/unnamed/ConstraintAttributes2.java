/*
 * Holds values read from a view's XML attributes. readAttributes walks only the indices actually
 * present in the styled array and copies each recognised one into its field. Fields whose
 * attribute is absent keep their previous values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ConstraintAttributes2 {
    public float level;

    public int mode;

    public float fraction;

    public boolean applied;

    public int flag;

    public ConstraintAttributes2() {
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, ConstraintStyleable.ATTRS);
        // Set before parsing, so it records that readAttributes ran even when no attribute
        // matched.
        this.applied = true;
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 1) {
                this.level = obtainStyledAttributes.getFloat(index, this.level);
            } else if (index == 0) {
                // The raw attribute value is an index into the flag table
                this.flag = obtainStyledAttributes.getInt(index, this.flag);
                // A raw value outside the table's bounds throws ArrayIndexOutOfBoundsException
                // here.
                this.flag = androidx.constraintlayout.widget.d.h[this.flag];
            } else if (index == 4) {
                this.mode = obtainStyledAttributes.getInt(index, this.mode);
            } else if (index == 3) {
                this.fraction = obtainStyledAttributes.getFloat(index, this.fraction);
            }
        }
        // Returns the TypedArray to the system for reuse, so it must not be read after this line.
        obtainStyledAttributes.recycle();
    }
}
