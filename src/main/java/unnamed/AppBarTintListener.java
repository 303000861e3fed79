/*
 * Runs on each frame of a ValueAnimator to tint an app bar. The animated fraction is passed to
 * blendColor together with the layout's field v and the default color of the stored
 * ColorStateList. The result fills the background drawable and, when the key matches, tints the
 * layout's drawable w. Each SearchBarHolder in the layout's collection r then gets its own blend
 * from the same fraction, so the bars change in step with the app bar.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class AppBarTintListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final ColorStateList colors;
    public final BaseStatefulDrawable background;
    public final Integer colorKey;

    public AppBarTintListener(AppBarLayout appBarLayout, ColorStateList colorStateList, BaseStatefulDrawable statefulDrawable, Integer num) {
        this.appBarLayout = appBarLayout;
        this.colors = colorStateList;
        this.background = statefulDrawable;
        this.colorKey = num;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AppBarLayout.A;
        AppBarLayout appBarLayout = this.appBarLayout;
        AbstractCollection searchBarListeners = appBarLayout.r;
        ArrayList updateListeners = appBarLayout.q;
        // Assumes the animator produces Float values; any other value type fails this cast.
        float floatValue = (Float) valueAnimator.getAnimatedValue();
        int color = AwaitAllKt.blendColor(floatValue, appBarLayout.v, colors.getDefaultColor());
        ColorStateList list = ColorStateList.valueOf(color);
        BaseStatefulDrawable background = this.background;
        background.setFillColor(list);
        // w is tinted only when it is set and x is non-null and equal to colorKey; a null colorKey
        // never matches.
        if (appBarLayout.w != null) {
            Integer foregroundColor = appBarLayout.x;
            if (foregroundColor != null && foregroundColor.equals(colorKey)) {
                appBarLayout.w.setTint(color);
            }
        }
        if (!updateListeners.isEmpty()) {
            for (Object listener : updateListeners) {
                if (listener == null) {
                    if (background.state.fillColor != null) {
                        throw null;
                    }
                    continue;
                }
                CodeErrors.unsupported();
                return;
            }
        }
        if (!searchBarListeners.isEmpty()) {
            for (SearchBarHolder holder : (AbstractCollection<SearchBarHolder>) searchBarListeners) {
                SearchBar searchBar = holder.searchBar;
                ColorStateList tint = searchBar.b0;
                // Search bars whose b0 tint list is null are skipped and keep their current fill.
                if (tint != null) {
                    // Each bar blends from its own W field to its own tint default, using the app
                    // bar's fraction.
                    int blended = AwaitAllKt.blendColor(floatValue, searchBar.W, tint.getDefaultColor());
                    searchBar.u1.setFillColor(ColorStateList.valueOf(blended));
                }
            }
        }
    }
}
