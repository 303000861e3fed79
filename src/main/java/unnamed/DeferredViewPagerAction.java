/*
 * Runs one of two actions when executed, chosen by kind. Kind 0 sets two flags on a ViewPager2
 * target, and any other kind calls checkValidity on a ValidityChecker target. The target's class
 * must match the kind, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class DeferredViewPagerAction extends DeferredAction {

    public final byte kind;
    public final Object target;

    public DeferredViewPagerAction(byte kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        byte kind = this.kind;
        switch (kind) {
            case 0:
                ViewPager2 viewPager2 = (ViewPager2) target;
                viewPager2.e = true;
                viewPager2.l.l = true;
                break;
            default:
                ((ValidityChecker) target).checkValidity();
                break;
        }
    }
}
