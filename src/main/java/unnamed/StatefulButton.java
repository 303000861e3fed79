/*
 * Drawable built on BaseStatefulDrawable that always reports itself stateful, so it is given view
 * state changes.
 */
package unnamed;

public final class StatefulButton
extends BaseStatefulDrawable {
    @Override
    public final boolean isStateful() {
        return true;
    }

    public StatefulButton(ThemeContext themeContext) {
        super(themeContext);
    }
}
