/*
 * Keeps a MaterialButton's shape state in step with its ripple background drawable. The ripple's
 * first layer wraps a two-layer drawable, and getLayerShape reaches either layer through it.
 * applyShape pushes the current shape model and stroke color into both layers and into the
 * ripple's mask layer. Setting a new model through setShapeAppearanceModel re-applies it at once.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public LookupSource shapeModel;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeTint;
    public ColorHolder strokeColor;
    public RippleDrawable rippleDrawable;
    public boolean isCheckable;
    public ColorStateList rippleColor;
    public TaggedCallbackDispatcher shapeAppearance;
    public BaseStatefulDrawable materialShape;
    public boolean isShadowEnabled;
    public int cornerRadius;
    public boolean isChecked;
    public boolean isDirty;
    public int elevation;

    /**
     * A new helper starts unchecked with the shadow enabled, and the other fields keep Java
     * defaults until they are set.
     */
    public MaterialButtonHelper(MaterialButton button, LookupSource shape) {
        this.isChecked = false;
        this.isShadowEnabled = true;
        this.button = button;
        this.shapeModel = shape;
    }

    /**
     * Takes index 1 when isPressed is false and 0 when it is true, and returns null while there is
     * no ripple or the ripple has no layers. The casts assume that layer 0 is an InsetDrawable
     * around a LayerDrawable of BaseStatefulDrawable.
     */
    public final BaseStatefulDrawable getLayerShape(boolean isPressed) {
        LayerDrawable rippleLayer = this.rippleDrawable;
        if (rippleLayer != null && rippleLayer.getNumberOfLayers() > 0) {
            return (BaseStatefulDrawable) ((LayerDrawable) ((InsetDrawable)
                    this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(
                    !isPressed ? 1 : 0);
        }
        return null;
    }

    public final void setShapeAppearanceModel(LookupSource model) {
        this.shapeModel = model;
        applyShape();
    }

    public final void applyShape() {
        BaseStatefulDrawable inactiveLayer = getLayerShape(false);
        if (inactiveLayer != null) {
            inactiveLayer.setShapeModel(this.shapeModel);
            // A null strokeColor leaves the layer's current tint as it is.
            if (this.strokeColor != null) {
                inactiveLayer.setTint(this.strokeColor);
            }
        }
        BaseStatefulDrawable activeLayer = getLayerShape(true);
        if (activeLayer != null) {
            activeLayer.setShapeModel(this.shapeModel);
            if (this.strokeColor != null) {
                activeLayer.setTint(this.strokeColor);
            }
        }
        LayerDrawable rippleLayer = this.rippleDrawable;
        MaterialShapeDrawable maskDrawable = null;
        if (rippleLayer != null) {
            // The mask is found by android.R.id.mask, and a missing mask or one of another type is
            // left untouched.
            Drawable maskCandidate = rippleLayer.findDrawableByLayerId(android.R.id.mask);
            if (maskCandidate instanceof MaterialShapeDrawable) {
                maskDrawable = (MaterialShapeDrawable) maskCandidate;
            }
        }
        if (maskDrawable != null) {
            // A stateful mask gets the model and the stroke tint, while a plain
            // MaterialShapeDrawable gets only the model's fallback shape.
            if (maskDrawable instanceof BaseStatefulDrawable) {
                BaseStatefulDrawable shapeMask = (BaseStatefulDrawable) maskDrawable;
                shapeMask.setShapeModel(this.shapeModel);
                ColorHolder tint = this.strokeColor;
                if (tint != null) {
                    shapeMask.setTint(tint);
                    return;
                }
                return;
            }
            maskDrawable.setFallbackShape(this.shapeModel.fallback());
        }
    }
}
