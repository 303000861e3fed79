/*
 * Animatable property that stores an alpha value in a ViewGroup's tag and applies it to every
 * current child, so that a group's children fade together.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import jp.co.evvetro.ppsdk.geo.R;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class<Float> cls, String str) {
        super(cls, str);
    }

    @Override
    public Float get(ViewGroup viewGroup) {
        Float f = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        // A group that was never set reads as fully opaque, 1.0.
        return f != null ? f : Float.valueOf(1.0f);
    }

    @Override
    public void set(ViewGroup viewGroup, Float f) {
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, f);
        // Only children present at the time of the set are updated; children added later keep
        // their own alpha.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(f.floatValue());
        }
    }
}
