/*
 * Opens the collaboration theme screen. It sets up the toolbar, then reads the intent extras to
 * start one theme fetch, for every category or for a single category, with results sent to a
 * callback tagged 29. A start with neither extra fetches nothing.
 */
package jp.co.draralor.nrkj.theme;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;

import unnamed.DispatchingLambda;
import unnamed.ThemeColors;
import unnamed.Repository;
import unnamed.AppHelper;

/**
 * テーマコラボ登録ポップアップ
 */

public class ThemeApiCollaboActivity extends ThemeApiBaseTabActivity {
    public static final int initialValue = 0;

    /**
     * True only when the activity is created without saved state; set back to false once state is
     * saved.
     */
    public boolean firstLaunch = false;
    public String connectCategory = "";

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_theme_collabo_api;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            firstLaunch = true;
        }

        // Sets the same layout id as initViews, after super.onCreate has run.
        contentLayoutId = R.layout.activity_theme_collabo_api;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.theme_select);
            setTitle(R.string.theme_select);
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // ALL_CATEGORY wins when both extras are present. An empty or missing
            // CONNECT_CATEGORY, with ALL_CATEGORY false or absent, starts no fetch.
            if (extras.containsKey("ALL_CATEGORY") && extras.getBoolean("ALL_CATEGORY", false)) {
                Repository repository = new Repository(self);
                repository.fetchThemes(new DispatchingLambda((byte) 29, this), false, "");
            } else if (extras.containsKey("CONNECT_CATEGORY") && !TextUtils.isEmpty(extras.getString("CONNECT_CATEGORY"))) {
                // Kept in connectCategory, and the same extra value is passed to fetchThemes
                // below.
                connectCategory = extras.getString("CONNECT_CATEGORY");
                Repository repository = new Repository(self);
                repository.fetchThemes(new DispatchingLambda((byte) 29, this), false, extras.getString("CONNECT_CATEGORY"));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        firstLaunch = false;
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object data) {
    }

}
