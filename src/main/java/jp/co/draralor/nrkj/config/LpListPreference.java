/*
 * Shows the selected entry of a list preference as styled text inside the row, and never opens a
 * selection dialog because the showDialog override is empty. onCreateView sets the widget layout
 * before the parent inflates the row, and onBindView fills, colours and sizes that text on each
 * bind.
 */
package jp.co.draralor.nrkj.config;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import unnamed.AppSettings;
import jp.co.draralor.nrkj.R;

public class LpListPreference extends ListPreference {

    public LpListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LpListPreference(Context context) {
        super(context);
    }

    @Override
    protected final View onCreateView(ViewGroup parent) {
        // This must come before the parent call, which inflates this widget layout into the row.
        setWidgetLayoutResource(R.layout.lp_list_preference);
        return super.onCreateView(parent);
    }

    @Override
    protected final void showDialog(Bundle state) {
    }

    @Override
    protected final void onBindView(View view) {
        super.onBindView(view);
        TextView maxMinSummary = view.findViewById(R.id.textViewLpListPreference);
        maxMinSummary.setText(getEntry());
        maxMinSummary.setTextColor(ContextCompat.getColor(getContext(), R.color.holo_blue_light));
        // Text size follows the user's font size setting
        int setting = AppSettings.getFontSize();
        // Sizes are in scaled pixels: setting 2 gives 17, setting 4 gives 10, and any unlisted
        // value falls back to 12.
        maxMinSummary.setTextSize(setting == 1 ? 13.0F : setting == 2 ? 17.0F : setting == 3 ? 11.0F : setting == 4 ? 10.0F : 12.0F);
    }

}
