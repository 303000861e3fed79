/*
 * A linear layout that, when built from XML, looks up the view with the preference layout id and
 * paints it in the theme background color.
 */
package jp.co.draralor.nrkj.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jp.co.draralor.nrkj.R;

import unnamed.ThemeColors;

public class PreferenceCustomLayout extends LinearLayout {
    public PreferenceCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        findViewById(R.id.preference_custom_layout).setBackgroundColor(ThemeColors.getBackgroundColor());
    }
}
