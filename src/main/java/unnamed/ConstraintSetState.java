/*
 * Holds the start and end ConstraintSet ids, duration, delay, progress, priority and flags of one
 * state. The values are read from an XML element's styled attributes, or set by the other two
 * constructors. The XML constructor visits only the attributes present and stores each by its
 * index. As a side effect, it appends layout-based ConstraintSets into the owner's constraintSets.
 * All three constructors take their default duration from the owner.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.Xml;

import java.util.ArrayList;

public final class ConstraintSetState {
    public boolean autoTransition;
    public final ArrayList constraints;
    public int constraintId;
    public int delay;
    public int duration;
    public int endConstraintSetId;
    public int gridSize;
    public int motionFlags;
    /**
     * Set only when the XML gave no end id. The other two constructors leave it false.
     */
    public boolean isDefaultState = false;
    /**
     * The copying constructor replaces this list with the other state's list object, so the two
     * states then share one list.
     */
    public ArrayList keyFrameList = new ArrayList();
    public TouchHandler touchHandler = null;
    public final ConstraintSetRegistry owner;
    public float progress;
    public int stateId = -1;
    public int startConstraintSetId = -1;
    public int priority;
    public String resourceName;
    public int variantType = 0;

    public ConstraintSetState(ConstraintSetRegistry parser, Context context, XmlResourceParser resources) {
        constraints = new ArrayList();
        priority = 0;
        autoTransition = false;
        this.delay = -1;
        this.gridSize = 0;
        this.motionFlags = 0;
        this.endConstraintSetId = -1;
        this.resourceName = null;
        this.constraintId = -1;
        // This 400 is overwritten by the owner's defaultDuration, which is the default that takes
        // effect.
        this.duration = 400;
        this.progress = 0.0f;
        this.duration = parser.defaultDuration;
        SparseArray sparseArray = parser.constraintSets;
        this.gridSize = parser.defaultGridSize;
        this.owner = parser;
        // getIndex yields only the attributes present in the XML, so any field not named there
        // keeps the default set above.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(resources), StyleableArrays.CONSTRAINT_SET_STATE);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 2) {
                this.startConstraintSetId = obtainStyledAttributes.getResourceId(index, -1);
                // The resource type decides the handling. A layout id gets a new ConstraintSet,
                // passed the id and context through j, appended to constraintSets under that same
                // id. An xml id is replaced by resolveConstraintSetId's result. Any other type is
                // kept as read. The end id below follows the same rule.
                String resourceTypeName = context.getResources().getResourceTypeName(this.startConstraintSetId);
                if ("layout".equals(resourceTypeName)) {
                    androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
                    int i2 = this.startConstraintSetId;
                    constraintSet.j(i2, context);
                    sparseArray.append(i2, constraintSet);
                } else if ("xml".equals(resourceTypeName)) {
                    this.startConstraintSetId = parser.resolveConstraintSetId(this.startConstraintSetId, context);
                }
            } else if (index == 3) {
                this.endConstraintSetId = obtainStyledAttributes.getResourceId(index, this.endConstraintSetId);
                String resourceTypeName2 = context.getResources().getResourceTypeName(this.endConstraintSetId);
                if ("layout".equals(resourceTypeName2)) {
                    androidx.constraintlayout.widget.ConstraintSet endSet = new androidx.constraintlayout.widget.ConstraintSet();
                    int i3 = this.endConstraintSetId;
                    endSet.j(i3, context);
                    sparseArray.append(i3, endSet);
                } else if ("xml".equals(resourceTypeName2)) {
                    this.endConstraintSetId = parser.resolveConstraintSetId(this.endConstraintSetId, context);
                }
            } else if (index == 6) {
                // Type 1 is TypedValue.TYPE_REFERENCE and type 3 is TYPE_STRING.
                int type = obtainStyledAttributes.peekValue(index).type;
                if (type == 1) {
                    this.constraintId = obtainStyledAttributes.getResourceId(index, -1);
                    if (this.constraintId != -1) {
                        this.variantType = -2;
                    }
                } else if (type == 3) {
                    String string = obtainStyledAttributes.getString(index);
                    this.resourceName = string;
                    if (string != null) {
                        // A string with '/' after its first character, such as "@id/name", is
                        // resolved to a resource id and gets variantType −2. A plain name gets −1
                        // and is kept only in resourceName.
                        if (string.indexOf("/") > 0) {
                            this.constraintId = obtainStyledAttributes.getResourceId(index, -1);
                            this.variantType = -2;
                        } else {
                            this.variantType = -1;
                        }
                    }
                } else {
                    this.variantType = obtainStyledAttributes.getInteger(index, this.variantType);
                }
            } else if (index == 4) {
                int i4 = obtainStyledAttributes.getInt(index, this.duration);
                this.duration = i4;
                // Durations below 8 are raised to 8, so 5 becomes 8.
                if (i4 < 8) {
                    this.duration = 8;
                }
            } else if (index == 8) {
                this.progress = obtainStyledAttributes.getFloat(index, this.progress);
            } else if (index == 1) {
                this.priority = obtainStyledAttributes.getInteger(index, this.priority);
            } else if (index == 0) {
                this.stateId = obtainStyledAttributes.getResourceId(index, this.stateId);
            } else if (index == 9) {
                this.autoTransition = obtainStyledAttributes.getBoolean(index, this.autoTransition);
            } else if (index == 7) {
                this.delay = obtainStyledAttributes.getInteger(index, -1);
            } else if (index == 5) {
                this.gridSize = obtainStyledAttributes.getInteger(index, 0);
            } else if (index == 10) {
                this.motionFlags = obtainStyledAttributes.getInteger(index, 0);
            }
        }
        if (this.endConstraintSetId == -1) {
            this.isDefaultState = true;
        }
        // Recycling comes after the last read, and the array must not be touched afterwards.
        obtainStyledAttributes.recycle();
    }

    /**
     * Takes the start id from the caller and a fixed end id, so isDefaultState stays false.
     */
    public ConstraintSetState(ConstraintSetRegistry parser, int i) {
        this.constraints = new ArrayList();
        this.priority = 0;
        this.autoTransition = false;
        this.delay = -1;
        this.gridSize = 0;
        this.motionFlags = 0;
        this.endConstraintSetId = -1;
        this.resourceName = null;
        this.constraintId = -1;
        this.duration = 400;
        this.progress = 0.0f;
        this.stateId = -1;
        this.owner = parser;
        this.endConstraintSetId = 2131300351;
        this.startConstraintSetId = i;
        this.duration = parser.defaultDuration;
        this.gridSize = parser.defaultGridSize;
    }

    /**
     * Copies delay, variant, resource name, constraint id, duration, progress and grid size from
     * other. The start and end ids, priority, flags and autoTransition keep their defaults. When
     * other is null, gridSize stays 0 instead of taking the owner's defaultGridSize.
     */
    public ConstraintSetState(ConstraintSetRegistry parser, ConstraintSetState other) {
        this.constraints = new ArrayList();
        this.priority = 0;
        this.autoTransition = false;
        this.delay = -1;
        this.gridSize = 0;
        this.motionFlags = 0;
        this.endConstraintSetId = -1;
        this.resourceName = null;
        this.constraintId = -1;
        this.duration = 400;
        this.progress = 0.0f;
        this.owner = parser;
        this.duration = parser.defaultDuration;
        if (other != null) {
            this.delay = other.delay;
            this.variantType = other.variantType;
            this.resourceName = other.resourceName;
            this.constraintId = other.constraintId;
            this.duration = other.duration;
            this.keyFrameList = other.keyFrameList;
            this.progress = other.progress;
            this.gridSize = other.gridSize;
        }
    }
}
