// Copies of the material library (com.google.android.material.textfield.MaterialAutoCompleteTextView's
// dropdown ArrayAdapter): the type 2 case and constructor of MultiViewAdapter, moved here unchanged. No app
// file makes this adapter; the library serves its own. Left out of the build.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.SearchResultTrainInformationActivity;

public final class MultiViewAdapterLibraryCopies extends ArrayAdapter {
    public final byte viewType;
    public final Object source;
    public final Object items;
    public Object container;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 2: {
                // In type 2, source is the autocomplete field, items the pressed-state tint, and
                // container the background tint list.
                MaterialAutoCompleteTextView autoComplete = (MaterialAutoCompleteTextView) source;
                // ArrayAdapter inflates and fills the entry, and this case only changes its
                // background.
                View baseView = super.getView(position, convertView, parent);
                if (baseView instanceof TextView) {
                    // Give the currently selected entry a highlighted background
                    TextView textView = (TextView) baseView;
                    CharSequence currentText = autoComplete.getText();
                    CharSequence textOfView = textView.getText();
                    // Only the entry whose text equals the field's current text is highlighted,
                    // and only while autoComplete.k is nonzero. Every other entry gets a null
                    // background, which clears a highlight left on a recycled view.
                    Drawable drawable = null;
                    if (currentText.toString().contentEquals(textOfView) && autoComplete.k != 0) {
                        drawable = new ColorDrawable(autoComplete.k);
                        ColorStateList textColor = (ColorStateList) items;
                        // With no pressed-state tint, a plain ColorDrawable is used with no
                        // ripple.
                        if (textColor != null) {
                            drawable.setTintList((ColorStateList) this.container);
                            RippleDrawable rippleDrawable = new RippleDrawable(textColor, drawable, (Drawable) null);
                            FocusRingDrawable focusRingDrawable = FocusRingDrawable.f(getContext(), rippleDrawable, null);
                            if (focusRingDrawable != null) {
                                int[] stroke = autoComplete.g;
                                focusRingDrawable.o.x = stroke;
                            }
                            drawable = rippleDrawable;
                        }
                    }
                    ((TextView) baseView).setBackground(drawable);
                }
                return baseView;
            }

            default:
                return super.getView(position, convertView, parent);
        }
    }

    /**
     * Builds the type 2 adapter and precomputes both tint lists once, rather than on every getView
     * call.
     */
    public MultiViewAdapterLibraryCopies(MaterialAutoCompleteTextView autoComplete, Context context, int resource, String[] array) {
        super(context, resource, array);
        viewType = 2;
        source = autoComplete;
        ColorStateList normalTint = autoComplete.l;
        ColorStateList filteredTint = null;
        if (normalTint != null) {
            // Two states: pressed takes autoComplete.l's pressed colour, and everything else is
            // transparent (0).
            int[][] stateSets = new int[2][];
            int[] colors = new int[2];
            int[] pressedState = new int[]{android.R.attr.state_pressed};
            colors[0] = normalTint.getColorForState(pressedState, 0);
            colors[1] = 0;
            stateSets[0] = pressedState;
            stateSets[1] = new int[0];
            filteredTint = new ColorStateList(stateSets, colors);
        }
        items = filteredTint;
        int dropdownColor = autoComplete.k;
        if (dropdownColor != 0) {
            if (normalTint != null) {
                // ColorStateList uses the first matching state, so selected is checked before
                // hovered, and both exclude pressed. The last, empty set is the default.
                int[][] stateSets = new int[3][];
                int[] colors = new int[3];
                int[] pressedState = new int[]{android.R.attr.state_hovered, -android.R.attr.state_pressed};
                int[] selectedState = new int[]{android.R.attr.state_selected, -android.R.attr.state_pressed};
                int selectedColor = normalTint.getColorForState(selectedState, 0);
                int hoveredColor = normalTint.getColorForState(pressedState, 0);
                // The selected and hovered colours are composited over the dropdown colour rather
                // than used on their own.
                colors[0] = ColorBlender.composite(selectedColor, dropdownColor);
                colors[1] = ColorBlender.composite(hoveredColor, dropdownColor);
                colors[2] = dropdownColor;
                stateSets[0] = selectedState;
                stateSets[1] = pressedState;
                stateSets[2] = new int[0];
                filteredTint = new ColorStateList(stateSets, colors);
            } else {
                filteredTint = null;
            }
        } else {
            filteredTint = null;
        }
        // Stays null unless autoComplete.k is nonzero and autoComplete.l is non-null. getView
        // passes it as the background tint.
        container = filteredTint;
    }
}
