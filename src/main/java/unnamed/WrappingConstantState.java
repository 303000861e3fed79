/*
 * Drawable constant state whose behaviour is chosen by the kind byte. Kind 0 wraps another
 * ConstantState, forwarding its configuration and theme queries and wrapping every drawable it
 * creates. Kind 1 returns one fixed DrawableState drawable rather than a copy. Kind 2 and any
 * other kind create a DrawableDelegate around this state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappingConstantState extends Drawable.ConstantState {
    public final byte kind;
    public final Object wrapped;


    @Override
    public final int getChangingConfigurations() {
        switch (kind) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).getChangingConfigurations();
            case 1:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final Drawable newDrawable() {
        switch (kind) {
            case 0:
                WrapperDrawable wrapper = new WrapperDrawable(null);
                Drawable drawable = ((Drawable.ConstantState) this.wrapped).newDrawable();
                // The inner drawable's callback is set to the wrapper's callback object, so calls
                // the inner drawable makes on its callback go to the wrapper.
                wrapper.inner = drawable;
                drawable.setCallback(wrapper.callback);
                return wrapper;
            case 1:
                // Every call hands back the same instance, so all users of this state share one
                // drawable.
                return (DrawableState) this.wrapped;
            default:
                return new DrawableDelegate(this);
        }
    }

    @Override
    public Drawable newDrawable(Resources res) {
        switch (kind) {
            case 0:
                WrapperDrawable wrapper = new WrapperDrawable(null);
                Drawable drawable = ((Drawable.ConstantState) this.wrapped).newDrawable(res);
                wrapper.inner = drawable;
                drawable.setCallback(wrapper.callback);
                return wrapper;
            case 2:
                return new DrawableDelegate(this);
            default:
                // The platform default forwards to newDrawable(), so other kinds ignore res, and
                // kind 1 still yields its shared instance.
                return super.newDrawable(res);
        }
    }

    @Override
    public Drawable newDrawable(Resources res, Resources.Theme theme) {
        switch (kind) {
            case 0:
                WrapperDrawable wrapper = new WrapperDrawable(null);
                Drawable drawable = ((Drawable.ConstantState) this.wrapped).newDrawable(res, theme);
                wrapper.inner = drawable;
                drawable.setCallback(wrapper.callback);
                return wrapper;
            default:
                // The platform default calls newDrawable(res), so non-zero kinds ignore the theme.
                return super.newDrawable(res, theme);
        }
    }

    @Override
    public boolean canApplyTheme() {
        switch (kind) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).canApplyTheme();
            default:
                // Non-zero kinds report false through the platform default.
                return super.canApplyTheme();
        }
    }

    public WrappingConstantState(DrawableState drawableState) {
        super();
        this.kind = (byte) 1;
        this.wrapped = drawableState;
    }
    public WrappingConstantState(byte kind, Object wrapped) {
        super();
        this.wrapped = wrapped;
        this.kind = kind;
    }
}
