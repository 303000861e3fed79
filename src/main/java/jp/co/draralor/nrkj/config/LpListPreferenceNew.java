/*
 * Shows the selected entry as text in a custom widget layout inside the row, with no selection
 * dialog, since the showDialog override does nothing. The layout is set before the parent inflates
 * the row, so the text view exists when onBindView fills it.
 */
package jp.co.draralor.nrkj.config;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;

public class LpListPreferenceNew extends ListPreference {

    public LpListPreferenceNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void showDialog(Bundle state) {
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        setWidgetLayoutResource(R.layout.lp_list_preference_new);
        return super.onCreateView(parent);
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        TextView maxMinSummary = view.findViewById(R.id.textViewLpListPreferenceNew);
        maxMinSummary.setText(getEntry());
    }

}
