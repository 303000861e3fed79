/*
 * Builds the route search settings screen from intent extras, where three boolean flags choose
 * which optional rows appear and what the settings fragment receives. onCreate reads the extras,
 * picks a theme from the stored font size, and inflates the layout. It then shows or hides the
 * extra rows, adjusts the menu for simple mode, and on first creation adds the settings fragment.
 * The overridden loadData, handleResult and initViews hooks do nothing here.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.DateTimeActivity3;

import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.RouteMenuClickListener2;
import unnamed.SettingsDialogHelper;
import unnamed.StringBuilderUtils;
import unnamed.ThemeColors;

public class RouteSearchSettingActivity extends BaseTabActivity {
    /**
     * Set to this in onCreate and handed to the settings fragment.
     */
    public RouteSearchSettingActivity activity;

    public static final int defaultTheme = 0;

    /**
     * Each flag stays false unless the matching extra is present.
     */
    public boolean zipanguOnly = false;
    public boolean searchButtonOnly = false;
    public boolean freePassOnly = false;

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object callbackObject) {
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("ZIPANGU_ONLY")) {
            zipanguOnly = b.getBoolean("ZIPANGU_ONLY");
        }
        if (b != null && b.containsKey("SEARCH_BTN")) {
            searchButtonOnly = b.getBoolean("SEARCH_BTN");
        }
        if (b != null && b.containsKey("FREE_PASS_ONLEY")) {
            freePassOnly = b.getBoolean("FREE_PASS_ONLEY");
        }

        // The theme must be set before setContentView so the inflated views take its attributes.
        // For example, a stored size of 4 picks the XXX style, and any value other than 0, 1, 3 or
        // 4 falls back to the M style.
        int defaultFontSize = AppSettings.getFontSize();
        if (defaultFontSize == 3) {
            setTheme(R.style.AppTheme_Pulp_NoBar);
        } else if (defaultFontSize == 4) {
            setTheme(R.style.AppTheme_Pulp_NoBar_XXX);
        } else if (defaultFontSize == 1) {
            setTheme(R.style.AppTheme_Pulp_NoBar_SS);
        } else if (defaultFontSize == 0) {
            setTheme(R.style.AppTheme_Pulp_NoBar_S);
        } else {
            setTheme(R.style.AppTheme_Pulp_NoBar_M);
        }
        setContentView(R.layout.activity_routesearchsetting);

        // With this flag set, the line gets the theme line color and its button gets a listener
        // with code 0; otherwise the line is removed.
        if (zipanguOnly) {
            findViewById(R.id.Zipangu_Line).setBackgroundColor(ThemeColors.getLineColor());
            findViewById(R.id.Zipangu_Line).setVisibility(View.VISIBLE);
            View z = findViewById(R.id.Zipangu_Btn);
            z.setOnClickListener(new RouteMenuClickListener2(this, (byte) 0));
        } else {
            findViewById(R.id.Zipangu_Line).setVisibility(View.GONE);
        }

        if (searchButtonOnly) {
            TextView routeTitleTextView = findViewById(R.id.route_title);
            if (b != null) {
                StringBuilder label = new StringBuilder();
                // A title is built only when both key 0 and key 5 are present. The loop checks
                // keys 0 through 6 and puts the conjunction string before each present value after
                // the first. For example, with keys 0, 3 and 5 present the title reads value0,
                // conjunction, value3, conjunction, value5. When the check fails, the title is set
                // to empty text.
                if (b.containsKey(DateTimeActivity3.PARAM_KEYS[0]) && b.containsKey(DateTimeActivity3.PARAM_KEYS[5])) {
                    // Needs PARAM_KEYS to hold at least seven entries.
                    for (int i = 0; i < 7; i++) {
                        if (b.containsKey(DateTimeActivity3.PARAM_KEYS[i])) {
                            if (i != 0) {
                                label.append(this.getResources().getString(R.string.conjunction));
                            }
                            label.append(b.getString(DateTimeActivity3.PARAM_KEYS[i]));
                        }
                    }
                }
                routeTitleTextView.setText(label);
            }

            findViewById(R.id.Search_Btn_Line).setBackgroundColor(ThemeColors.getLineColor());
            findViewById(R.id.Search_Btn_Line).setVisibility(View.VISIBLE);
            View s = findViewById(R.id.Search_Btn);
            s.setOnClickListener(new RouteMenuClickListener2(this, (byte) 1));
        } else {
            findViewById(R.id.Search_Btn_Line).setVisibility(View.GONE);
        }

        // Simple mode relabels the first regular-case and free-pass buttons, gives them listener
        // codes 2 and 3, and hides the second buttons and their lines. Otherwise the whole menu
        // layout is hidden, and any failure is only logged.
        if (DeviceUtils.isSimpleMode()) {
            Button regularCaseBtn = findViewById(R.id.RegularCases_Btn);
            regularCaseBtn.setText(this.getText(R.string.regular_case_menu_title));
            regularCaseBtn.setOnClickListener(new RouteMenuClickListener2(this, (byte) 2));
            findViewById(R.id.RegularCases_Btn2).setVisibility(View.GONE);
            findViewById(R.id.RegularCases_Line2).setVisibility(View.GONE);
            Button freePassBtn = findViewById(R.id.FreePass_Btn);
            freePassBtn.setText(this.getText(R.string.freepass));
            freePassBtn.setOnClickListener(new RouteMenuClickListener2(this, (byte) 3));
            findViewById(R.id.FreePass_Btn2).setVisibility(View.GONE);
            findViewById(R.id.FreePass_Line2).setVisibility(View.GONE);
        } else {
            try {
                LinearLayout menuLayout = findViewById(R.id.MenuLayout);
                menuLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }

        // The fragment is added only on first creation because the fragment manager restores an
        // already added fragment after recreation.
        if (savedInstanceState == null) {
            RouteSearchSettingActivity settingActivity = activity;
            SettingsDialogHelper fragment = new SettingsDialogHelper();
            fragment.activity = settingActivity;
            fragment.hasFreepass = zipanguOnly;
            fragment.freepassActive = freePassOnly;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = StringBuilderUtils.beginTransaction(supportFragmentManager, supportFragmentManager);
            transaction.add(R.id.id_090c22, fragment, null);
            transaction.commit();
        }
    }
}
