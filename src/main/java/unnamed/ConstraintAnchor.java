/*
 * Models one attachment point of a LayoutWidget, which can be connected to an anchor on another
 * widget with a margin and an optional alternative margin. Connecting records this anchor in the
 * target's dependents set and reset removes it again, so a target can find the anchors that point
 * at it; addToSolver and hasVisibleDependents walk that set. A resolved position can be pinned
 * with setFinalValue, and a SolverVariable is created once per anchor and then recycled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class ConstraintAnchor {
    public SolverVariable solverVariable;
    public ConstraintAnchor target;
    public final int type;
    public final LayoutWidget owner;
    /**
     * Anchors whose target is this one; kept null rather than empty when there are none.
     */
    public HashSet dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no alternative margin is set, so getMarginValue falls back to
     * margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public int finalValue;
    public boolean hasFinalValue;

    public ConstraintAnchor(LayoutWidget layoutWidget, int i) {
        this.owner = layoutWidget;
        this.type = i;
    }

    /**
     * Validates the pairing and sets no alternative margin; the boolean result is dropped, and a
     * rejected pairing leaves the anchor unchanged.
     */
    public final void connect(ConstraintAnchor constraintAnchor, int i) {
        connectWithMargins(constraintAnchor, i, Integer.MIN_VALUE, false);
    }

    /**
     * A null anchor clears the connection through reset and still reports success. When z is true
     * the isValidConnection check is skipped. On success this anchor joins the target's
     * dependents, which are created on first use, and i and i2 become margin and goneMargin.
     */
    public final boolean connectWithMargins(ConstraintAnchor constraintAnchor, int i, int i2, boolean z) {
        if (constraintAnchor == null) {
            reset();
            return true;
        } else if (!z && !isValidConnection(constraintAnchor)) {
            return false;
        } else {
            this.target = constraintAnchor;
            if (constraintAnchor.dependents == null) {
                constraintAnchor.dependents = new HashSet();
            }
            HashSet hashSet = this.target.dependents;
            if (hashSet != null) {
                hashSet.add(this);
            }
            this.margin = i;
            this.goneMargin = i2;
            return true;
        }
    }

    /**
     * Passes the owner of each dependent anchor, with i, the list and the group, to
     * MetadataHelper.assignGroup; it does nothing when no anchor depends on this one.
     */
    public final void addToSolver(int i, WidgetGroup widgetGroup, ArrayList arrayList) {
        HashSet<ConstraintAnchor> hashSet = this.dependents;
        if (hashSet != null) {
            for (ConstraintAnchor constraintAnchor : hashSet) {
                MetadataHelper.assignGroup(constraintAnchor.owner, i, arrayList, widgetGroup);
            }
        }
    }

    public final int getFinalValue() {
        if (this.hasFinalValue) {
            return this.finalValue;
        }
        return 0;
    }

    /**
     * Returns 0 when the owner's visibility is 8. Otherwise goneMargin replaces margin only if it
     * was set and the target's owner has visibility 8. Example: with margin 16 and goneMargin 4
     * the result is 16, and it becomes 4 once the target's owner has visibility 8.
     */
    public final int getMarginValue() {
        ConstraintAnchor constraintAnchor;
        if (this.owner.visibility == 8) {
            return 0;
        }
        if (this.goneMargin == Integer.MIN_VALUE || (constraintAnchor = this.target) == null || constraintAnchor.owner.visibility != 8) {
            return this.margin;
        }
        return this.goneMargin;
    }

    /**
     * Picks another anchor of the same owner from this anchor's ordinal: 1 gives right, 2 bottom,
     * 3 left and 4 top. Ordinals 0 and 5 to 8 give null, and any other ordinal goes to
     * MultiHandler.fail and then gives null.
     */
    public final ConstraintAnchor getTargetAnchor() {
        int i = this.type;
        int ordinal = StringUtils2.typeOrdinal(i);
        LayoutWidget layoutWidget = this.owner;
        switch (ordinal) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return layoutWidget.rightAnchor;
            case 2:
                return layoutWidget.bottomAnchor;
            case 3:
                return layoutWidget.leftAnchor;
            case 4:
                return layoutWidget.topAnchor;
            default:
                MultiHandler.fail(ListUtils.anchorTypeName(i));
                return null;
        }
    }

    /**
     * True when, for any dependent, the anchor that getTargetAnchor picks on that dependent's
     * owner is connected; false when there are no dependents.
     */
    public final boolean hasVisibleDependents() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        for (ConstraintAnchor constraintAnchor : (HashSet<ConstraintAnchor>) hashSet) {
            if (constraintAnchor.getTargetAnchor().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * A pairing of the same type is accepted, except type 6, which needs hasBaseline on both
     * owners. Otherwise this anchor's ordinal is checked against the target's raw type. Ordinals 1
     * and 3 need type 2 or 4, or 8 on a GuidelineWidget. Ordinals 2 and 4 need type 3 or 5, or 9
     * on a guideline. Ordinal 5 takes any type except 2 and 4, ordinal 6 any type except 6, 8 and
     * 9, and ordinals 0, 7 and 8 refuse every pairing, as they do a null target.
     */
    public final boolean isValidConnection(ConstraintAnchor constraintAnchor) {
        if (constraintAnchor != null) {
            LayoutWidget targetOwner = constraintAnchor.owner;
            int i = constraintAnchor.type;
            int i2 = this.type;
            boolean z = true;
            if (i == i2) {
                if (i2 == 6 && (!targetOwner.hasBaseline || !this.owner.hasBaseline)) {
                    return false;
                }
                return true;
            }
            boolean z2 = false;
            switch (StringUtils2.typeOrdinal(i2)) {
                case 0:
                case 7:
                case 8:
                    return false;
                case 1:
                case 3:
                    if (i != 2 && i != 4) {
                        z = false;
                    }
                    if (targetOwner instanceof GuidelineWidget) {
                        if (!z && i != 8) {
                            return false;
                        }
                        return true;
                    }
                    return z;
                case 2:
                case 4:
                    if (i != 3 && i != 5) {
                        z = false;
                    }
                    if (targetOwner instanceof GuidelineWidget) {
                        if (!z && i != 9) {
                            return false;
                        }
                        return true;
                    }
                    return z;
                case 5:
                    if (i != 2 && i != 4) {
                        z2 = true;
                    }
                    return z2;
                case 6:
                    if (i != 6 && i != 8 && i != 9) {
                        z2 = true;
                    }
                    return z2;
                default:
                    MultiHandler.fail(ListUtils.anchorTypeName(i2));
                    break;
            }
        }
        return false;
    }

    public final void reset() {
        ConstraintAnchor constraintAnchor = this.target;
        if (constraintAnchor != null) {
            HashSet hashSet = constraintAnchor.dependents;
            if (hashSet != null) {
                hashSet.remove(this);
                // Drops the emptied set so that null keeps meaning no dependents.
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasFinalValue = false;
        this.finalValue = 0;
    }

    /**
     * Creates the variable on the first call and resets it on later calls, so repeated solves
     * reuse one object.
     */
    public final void createSolverVariable() {
        SolverVariable solverVariable = this.solverVariable;
        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    public final void setFinalValue(int i) {
        this.finalValue = i;
        this.hasFinalValue = true;
    }

    @Override
    public final String toString() {
        return this.owner.debugName + ":" + ListUtils.anchorTypeName(this.type);
    }
}
