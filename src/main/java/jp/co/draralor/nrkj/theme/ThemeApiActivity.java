/*
 * Runs the two-panel theme picker screen. onCreate reads the intent extras into fromCustom,
 * areaMode, dressUpId and category. On each onResume the screen either forwards once to
 * ThemeApiCollaboActivity, or starts a dress-up lookup and calls applyColors. applyColors
 * highlights one panel and calls loadThemeData. loadThemeData either fetches through Repository
 * or, when RecommendParser.itemList is already filled, goes straight to showThemeFragments, which
 * swaps in the detail and list fragments. The static RecommendParser lists are shared state that
 * this activity reads and that onDestroy clears.
 */
package jp.co.draralor.nrkj.theme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import jp.co.draralor.nrkj.R;

import unnamed.ThemeSectionClickListener;
import unnamed.ThemeLoadCallback;
import unnamed.KisekaeSyncLambda;
import unnamed.ThemeCollaboDialogHolder;
import unnamed.ExternalLinkHolder;
import unnamed.LinkKind;
import unnamed.ThemeColors;
import unnamed.Repository;
import unnamed.RecommendParser;
import unnamed.ThemeListFragment;
import unnamed.ThemeWebFragment;
import unnamed.AppHelper;
import unnamed.CoroutineScopes;
import unnamed.CoroutineDispatchers;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ResponseHandler;
import unnamed.CoroutineLauncher;

/**
 * テーマポップアップ
 */
public class ThemeApiActivity extends ThemeApiBaseTabActivity {
    public static final int initialValue = 0;

    /**
     * Decides which panel applyColors highlights and which load path it takes. It is true when the
     * FROM_CUSTOM extra is missing or false, and false when that extra is true or the TransitUtils
     * check in onCreate fails.
     */
    public boolean fromCustom = false;
    /**
     * While this is non-empty, every onResume starts a background lookup. This class replaces the
     * value from new extras but never clears it.
     */
    public String dressUpId = "";
    /**
     * While this is non-empty, the next onResume forwards to ThemeApiCollaboActivity and then
     * resets it to "", so the forward happens once per value.
     */
    public String category = "";

    public FrameLayout leftPanel, rightPanel;
    public View divider;
    public TextView leftLabel, rightLabel;
    public Button actionButton;

    @Override
    public final void initViews() {
        // Only records the layout id; the findViewById calls in onCreate run after super.onCreate
        // and expect this layout's ids to be present.
        contentLayoutId = R.layout.activity_theme_api;
    }

    /**
     * With false, the method hands off to finishOrConfirm and returns without touching fragments.
     * With true, it builds the detail fragment from the cached RecommendParser.itemList, then the
     * list fragment. Any exception is logged instead of escaping.
     */
    public final void showThemeFragments(final Boolean fromMenu) {
        try {
            if (!fromMenu) {
                finishOrConfirm();
                return;
            }

            ExternalLinkHolder themeResponse = new ExternalLinkHolder(ThemeApiActivity.this, RecommendParser.itemList, LinkKind.RECOMMEND, true, true, "");

            final ThemeWebFragment themeDetailFragment = ThemeWebFragment.newInstance(RecommendParser.itemList, themeResponse);

            // Commits are skipped once state is saved or the manager is destroyed, because a
            // commit after onSaveInstanceState throws IllegalStateException.
            if (!getSupportFragmentManager().isStateSaved() && !getSupportFragmentManager().isDestroyed()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fm2 = fm.beginTransaction();
                fm2.replace(R.id.fragment_theme_detail, themeDetailFragment, null);
                fm2.commit();

                // The static holder is set before the list fragment is created and committed, and
                // it uses RecommendParser.recommendList as it is at this moment.
                ThemeListFragment.dialogHolder = new ThemeCollaboDialogHolder(ThemeApiActivity.this, self, RecommendParser.recommendList);

                final ThemeListFragment themeListFragment = new ThemeListFragment();

                // Checked again before the second transaction; if it fails, only the detail
                // fragment is replaced and the list container keeps its current visibility.
                if (!getSupportFragmentManager().isStateSaved() && !getSupportFragmentManager().isDestroyed()) {
                    FragmentTransaction fm3 = getSupportFragmentManager().beginTransaction();
                    fm3.replace(R.id.fragment_theme_list, themeListFragment, null);
                    fm3.commit();

                    // The list container becomes visible only here, and the non-custom branch of
                    // applyColors hides it.
                    findViewById(R.id.fragment_theme_list).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /**
     * There are three paths. fromMenu true with no cached itemList fetches with callback tag 0 and
     * flag true. fromMenu true with a cached list shows the fragments at once, with no fetch.
     * fromMenu false always fetches with tag 1 and flag false.
     */
    public final void loadThemeData(boolean fromMenu) {
        if (fromMenu) {
            if (RecommendParser.itemList == null) {
                new Repository(self).fetchThemes(new ThemeLoadCallback(ThemeApiActivity.this, (byte) 0), true, "");
            } else {
                showThemeFragments(true);
            }
        } else {
            new Repository(self).fetchThemes(new ThemeLoadCallback(ThemeApiActivity.this, (byte) 1), false, "");
        }
    }

    /**
     * The highlighted panel gets the accent background and accent text color, and the other panel
     * gets the plain background and primary text color. With fromCustom true, the right panel is
     * highlighted and themes load from the menu path; otherwise the left panel is highlighted, the
     * list container is hidden, and the other path runs.
     */
    public final void applyColors() {
        int bgColor = ThemeColors.getBackgroundColor();
        int accentColor = ThemeColors.getAccentColor();
        int textColor = ThemeColors.getTextColorPrimary();
        int accentTextColor = ThemeColors.getTextColorAccent();

        if (fromCustom) {
            rightPanel.setBackgroundColor(accentColor);
            rightLabel.setTextColor(accentTextColor);
            leftPanel.setBackgroundColor(bgColor);
            leftLabel.setTextColor(textColor);

            actionButton.setVisibility(View.GONE);

            loadThemeData(true);
        } else {
            rightPanel.setBackgroundColor(bgColor);
            rightLabel.setTextColor(textColor);
            leftPanel.setBackgroundColor(accentColor);
            leftLabel.setTextColor(accentTextColor);

            actionButton.setVisibility(View.GONE);
            findViewById(R.id.fragment_theme_list).setVisibility(View.GONE);

            loadThemeData(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Every failure in this toolbar setup is swallowed, including a failing color lookup.
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.theme_select);
            setTitle(R.string.theme_select);
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }

        try {
            // The toolbar color is set again in its own try, so it is still applied if the first
            // block threw before reaching its setBackgroundColor call.
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }

        findViewById(R.id.fragment_theme_one).setVisibility(View.GONE);
        findViewById(R.id.fragment_theme_frame).setVisibility(View.GONE);

        leftPanel = findViewById(R.id.left_panel);
        rightPanel = findViewById(R.id.right_panel);
        divider = findViewById(R.id.panel_divider);
        leftLabel = findViewById(R.id.label_theme);
        rightLabel = findViewById(R.id.label_kisekae);
        actionButton = findViewById(R.id.theme_action_button);

        // Extras can be null when the activity is started without any; each lookup below checks
        // for that.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("FROM_CUSTOM")) {
            // Worked example: FROM_CUSTOM true gives fromCustom false, FROM_CUSTOM false gives
            // true, and a missing key also gives true.
            fromCustom = !extras.getBoolean("FROM_CUSTOM");
        } else {
            fromCustom = true;
        }

        if (extras != null && extras.containsKey("AREA_MODE")) {
            areaMode = extras.getString("AREA_MODE");
        } else {
            areaMode = "";
        }

        // When this check fails, it overrides whatever the extras chose: fromCustom is forced to
        // false and the price box is hidden.
        if (!TransitUtils.isNotNoDisplayFlagB()) {
            fromCustom = false;
            findViewById(R.id.price_box).setVisibility(View.GONE);
        }

        if (extras != null && extras.containsKey("DRESSUPID")) {
            dressUpId = extras.getString("DRESSUPID");
        }

        // Stores the time the screen opened, in milliseconds, under this settings key.
        AppSettings.saveLong(System.currentTimeMillis(), "THEME_API_ACTIVITY_TIME");

        // Only a non-empty category is taken; an empty or missing one leaves category as "", so
        // onResume does not forward.
        if (extras != null && extras.containsKey("CATEGORY") && !TextUtils.isEmpty(extras.getString("CATEGORY"))) {
            category = extras.getString("CATEGORY");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static lists makes the next loadThemeData(true) see a null itemList and
        // fetch again, instead of reusing data from this instance.
        RecommendParser.itemList = null;
        RecommendParser.categoryList = null;
        RecommendParser.recommendList = null;
        RecommendParser.currentItem = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Only fromCustom and dressUpId are updated here. The TransitUtils override, areaMode and
        // category from onCreate are not reapplied, and getIntent still returns the first intent.
        // The onResume that follows uses the new values.
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("FROM_CUSTOM")) {
            fromCustom = !extras.getBoolean("FROM_CUSTOM");
        } else {
            fromCustom = true;
        }
        if (extras != null && extras.containsKey("DRESSUPID")) {
            dressUpId = extras.getString("DRESSUPID");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Labels and the divider color are set on every resume, before the forward check, so they
        // are in place even when onResume returns early.
        rightLabel.setText(R.string.kisekae_caption);
        leftLabel.setText(R.string.theme_caption);
        divider.setBackgroundColor(ThemeColors.getBackgroundColor());

        // コラボ登録からの遷移の場合
        if (!TextUtils.isEmpty(category)) {
            Intent intent = new Intent(this, ThemeApiCollaboActivity.class);
            intent.putExtra("CONNECT_CATEGORY", category);
            startActivity(intent);

            // Cleared before returning so that coming back to this screen does not forward again;
            // this pass skips applyColors and the listeners.
            category = "";
            return;
        }

        if (!TextUtils.isEmpty(dressUpId)) {
            Repository repository = new Repository(self);
            String id = dressUpId;
            ResponseHandler handler = new ResponseHandler((byte) 26, this);
            // The mode is set on the repository before it is handed to the background job.
            repository.mode = 2;
            // Looks up the dress-up id on a background coroutine
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null,
                    new KisekaeSyncLambda(repository, id, handler, null), 3);
        }

        // This runs on every resume, so panel colors are reapplied and themes are loaded again
        // each time the screen comes to the front.
        applyColors();

        // The tags 0, 1 and 2 tell the shared listener class which of the three views was tapped;
        // the listeners are replaced on every resume.
        leftPanel.setOnClickListener(new ThemeSectionClickListener(this, (byte) 0));
        rightPanel.setOnClickListener(new ThemeSectionClickListener(this, (byte) 1));
        actionButton.setOnClickListener(new ThemeSectionClickListener(this, (byte) 2));
    }

}
