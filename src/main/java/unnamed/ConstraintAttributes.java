/*
 * Holds one set of layout attribute values read from XML and copies them between instances.
 * readAttributes walks every attribute present in the styled array and translates each styleable
 * index through ATTR_MAP to a case number. It then stores the value in the matching field. Most
 * reads pass the field's current value as the default, so an unreadable value keeps what was there
 * before. copyFrom transfers a subset of these fields from another instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

public final class ConstraintAttributes {
    /**
     * Maps a styleable index to the case number that readAttributes switches on. An index missing
     * from the map yields SparseIntArray's default of 0, which matches no case and is skipped.
     */
    public static final SparseIntArray ATTR_MAP = new SparseIntArray();
    /**
     * Set to true as soon as readAttributes runs, even when the XML supplies none of the handled
     * attributes.
     */
    public boolean specified;
    public int layoutType;
    public String fontFamily;
    public int progressLevel;
    public int gravity;
    public float scale;
    public float alpha;
    public int visibility;
    public float elevation;
    public int referenceType;
    public int resourceId;
    public String resourceName;
    public int priority;

    static {
        // The keys are not added in ascending order, so append falls back to a sorted insert. Each
        // key appears once.
        ATTR_MAP.append(3, 1);
        ATTR_MAP.append(5, 2);
        ATTR_MAP.append(9, 3);
        ATTR_MAP.append(2, 4);
        ATTR_MAP.append(1, 5);
        ATTR_MAP.append(0, 6);
        ATTR_MAP.append(4, 7);
        ATTR_MAP.append(8, 8);
        ATTR_MAP.append(7, 9);
        ATTR_MAP.append(6, 10);
    }



    /**
     * Copies only specified, layoutType, fontFamily, progressLevel, gravity, scale and alpha. The
     * remaining fields keep this instance's own values.
     */
    public final void copyFrom(ConstraintAttributes other) {
        this.specified = other.specified;
        this.layoutType = other.layoutType;
        this.fontFamily = other.fontFamily;
        this.progressLevel = other.progressLevel;
        this.gravity = other.gravity;
        this.scale = other.scale;
        this.alpha = other.alpha;
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.constraintAttributes);
        this.specified = true;
        // getIndexCount counts only the attributes actually set in the XML, so absent attributes
        // are never visited.
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            switch (ATTR_MAP.get(index)) {
                case 1:
                    this.scale = obtainStyledAttributes.getFloat(index, this.scale);
                    break;
                case 2:
                    this.progressLevel = obtainStyledAttributes.getInt(index, this.progressLevel);
                    break;
                case 3:
                    // Type 3 is TypedValue.TYPE_STRING, and a literal string is kept as given. Any
                    // other value is read as an integer that indexes FoldingType.NAMES.
                    if (obtainStyledAttributes.peekValue(index).type == 3) {
                        this.fontFamily = obtainStyledAttributes.getString(index);
                        break;
                    } else {
                        this.fontFamily = FoldingType.NAMES[obtainStyledAttributes.getInteger(index, 0)];
                        break;
                    }
                case 4:
                    // The default here is 0 rather than the current value, so an unreadable value
                    // resets gravity.
                    this.gravity = obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:
                    this.layoutType = androidx.constraintlayout.widget.d.l(obtainStyledAttributes, index, this.layoutType);
                    break;
                case 6:
                    this.priority = obtainStyledAttributes.getInteger(index, this.priority);
                    break;
                case 7:
                    this.alpha = obtainStyledAttributes.getFloat(index, this.alpha);
                    break;
                case 8:
                    this.visibility = obtainStyledAttributes.getInteger(index, this.visibility);
                    break;
                case 9:
                    this.elevation = obtainStyledAttributes.getFloat(index, this.elevation);
                    break;
                case 10:
                    // Type 1 is TypedValue.TYPE_REFERENCE. A resolved id sets referenceType to -2,
                    // while an id of -1 leaves referenceType unchanged but still overwrites
                    // resourceId.
                    int type = obtainStyledAttributes.peekValue(index).type;
                    if (type == 1) {
                        this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                        if (this.resourceId != -1) {
                            this.referenceType = -2;
                            break;
                        } else {
                            break;
                        }
                    } else if (type == 3) {
                        this.resourceName = obtainStyledAttributes.getString(index);
                        // A string with a '/' after its first character, such as "a/b", is
                        // resolved to a resource id with referenceType -2. Any other string is
                        // kept only by name, with referenceType -1.
                        if (this.resourceName.indexOf("/") > 0) {
                            this.resourceId = obtainStyledAttributes.getResourceId(index, -1);
                            this.referenceType = -2;
                            break;
                        } else {
                            this.referenceType = -1;
                            break;
                        }
                    } else {
                        // For any other value type, the integer value itself is stored in
                        // referenceType, with the current resourceId as the fallback.
                        this.referenceType = obtainStyledAttributes.getInteger(index, this.resourceId);
                        break;
                    }
            }
        }
        // Returns the TypedArray to the framework, so it must come after the last read from it.
        obtainStyledAttributes.recycle();
    }
}
