/*
 * Holds the theme behavior shared by ThemeApiActivity and ThemeApiCollaboActivity. applyTheme
 * saves flags, logs the pending area event, and then either switches to a locally stored theme and
 * restarts, or launches a background resource job. showThemeDialog builds a preview dialog whose
 * apply button receives the chosen link. finishOrConfirm shows the pending info message before
 * leaving. The options menu opens ThemeSettingActivity, resets to the default theme, or finishes.
 * areaMode is written by subclasses and consumed once by applyTheme.
 */
package jp.co.draralor.nrkj.theme;

import unnamed.SessionState;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.lp.ViewPagerIndicator;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ResourceUrlLambda;
import unnamed.ImagePagerAdapter;
import unnamed.LanguageUtils;
import unnamed.DismissClickListener;
import unnamed.IndicatorPageListener;
import unnamed.ThemeColors;
import unnamed.Repository;
import unnamed.ClickActionHandler;
import unnamed.ThemeLinkItem;
import unnamed.TaggedDispatcher;
import unnamed.AppHelper;
import unnamed.ButtonClickListener2;
import unnamed.CoroutineScopes;
import unnamed.CoroutineDispatchers;
import unnamed.AppState;
import unnamed.DialogDismissHandler;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.MetadataHelper;
import unnamed.CoroutineLauncher;

public class ThemeApiBaseTabActivity extends BaseTabActivity {
    public static final int initialValue = 0;

    /**
     * Set by subclasses from the AREA_MODE extra; applyTheme logs it once and then empties it, so
     * a second apply logs nothing.
     */
    public String areaMode = "";

    public ThemeLinkItem themeData;

    /**
     * Registered in a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    public final ActivityResultLauncher pickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedDispatcher((byte) 6, this));

    @Override
    public void initViews() {
    }

    /**
     * Worked example for the version check: a code version of 58 saves PF_EVENT_THEME as false,
     * while -1 or 59 and above leave it unchanged. The flag THEME_API_ACTIVITY_APPLY is saved as
     * true on every call, whichever branch follows.
     */
    public final void applyTheme(final ThemeLinkItem link) {
        AppSettings.saveBoolean("THEME_API_ACTIVITY_APPLY", true);

        if (!TextUtils.isEmpty(areaMode)) {
            MetadataHelper.logEventWithLabel(areaMode, "FinishTutorial");
            areaMode = "";
        }

        if (AppConfig.getCodeVersion() != -1 && AppConfig.getCodeVersion() < 59) {
            AppSettings.saveBoolean("PF_EVENT_THEME", false);
        }

        JSONObject object = AppHelper.setBackgroundColor(link.id); // テーマの更新確認

        // ローカルファイルが存在し、更新日が一致している場合
        if (object != null && object.optString("update_date").equals(link.updateDate)) {
            Repository repository = new Repository(self);
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null,
                    new ResourceUrlLambda(repository, link, null, (byte) 0), 3);

            // The theme id is switched while the resource job runs in the background, and the
            // restart below is not tied to that job finishing.
            ThemeColors.setThemeId(link.id);

            Intent intent = new Intent(ThemeApiBaseTabActivity.this, RestartActivity.class);
            startActivity(intent);
            // Finishing right after starting RestartActivity removes this screen from the back
            // stack.
            finish();
        } else {
            Repository repository = new Repository(self);
            // Only this path keeps the job in repository.job and leaves the activity open.
            repository.mode = 0;
            repository.job = CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null,
                    new ResourceUrlLambda(repository, link, null, (byte) 1), 3);
        }
    }

    /**
     * When the info text is non-empty, an alert is shown instead of finishing, and the dismiss
     * handler receives this activity. Only an empty text finishes at once.
     */
    public final void finishOrConfirm() {
        String info = AppState.getUnusedInfo();
        if (!TextUtils.isEmpty(info)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(R.string.common_alert_title)
                    .setMessage(AppState.getUnusedInfo())
                    .setPositiveButton(R.string.common_queue_ok, new ButtonClickListener2((byte) 14))
                    .setOnDismissListener(new DialogDismissHandler((byte) 10, ThemeApiBaseTabActivity.this))
                    .show();
            // Cleared right after show() returns, while the dialog is still on screen.
            SessionState.alertText = "";
        } else {
            finish();
        }
    }

    public final void showThemeDialog(ThemeLinkItem link) {
        View dialogView = LayoutInflater.from(self).inflate(R.layout.theme_dialog, null);
        TextView caption = dialogView.findViewById(R.id.inspect_text);

        if (link.voice) {
            caption.setText(getResources().getString(R.string.theme_touch_inspect_text_message));
            caption.setVisibility(View.VISIBLE);
        } else {
            caption.setVisibility(View.GONE);
        }

        ImageView lockIcon = dialogView.findViewById(R.id.lock_icon);
        int lockVisibility = View.GONE;
        // Worked example: a paid, non-jrd theme shows the lock when the status check fails, or
        // when the flag B check fails. A jrd theme never shows the lock icon.
        if (link.paid
                && (!TransitUtils.checkValidStatus()
                || !TransitUtils.isNotNoDisplayFlagB())
                && !link.jrdContent) {
            lockVisibility = View.VISIBLE;
        }
        lockIcon.setVisibility(lockVisibility);

        // A paid jrd theme with an invalid status turns the lock label into a login button.
        if (link.paid && link.jrdContent && !TransitUtils.checkValidStatus()) {
            ((TextView) dialogView.findViewById(R.id.lock_label)).setText(R.string.theme_api_login_button);
            dialogView.findViewById(R.id.lock_label).setBackgroundResource(R.drawable.login_button);
        }

        // The dialog is built only while the activity is alive, since showing a window on a
        // finishing or destroyed activity fails.
        if (!isFinishing() && !isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setView(dialogView);
            AlertDialog dialog = builder.show();

            TextView titleView = dialogView.findViewById(R.id.theme_name);
            // Pipe characters in the name are shown as line breaks.
            titleView.setText(AppSettings.convertPipesToNewlines(link.name));

            ViewPager viewPager = dialogView.findViewById(R.id.theme_view_pager);
            String[] imagePaths;

            // No img gives a single null page. img1 adds a second page.
            if (TextUtils.isEmpty(link.img)) {
                imagePaths = new String[]{null};
            } else if (!TextUtils.isEmpty(link.img1)) {
                imagePaths = new String[]{
                        ThemeColors.getImagePrefix() + link.img,
                        ThemeColors.getImagePrefix() + link.img1
                };
            } else {
                imagePaths = new String[]{
                        ThemeColors.getImagePrefix() + link.img
                };
            }

            ImagePagerAdapter adapter = new ImagePagerAdapter(getApplicationContext(), imagePaths);
            viewPager.setAdapter(adapter);

            ViewPagerIndicator indicator = dialogView.findViewById(R.id.main_indicator);
            // The indicator takes its page count from the adapter; with a single page, either no
            // image or only img, the indicator is hidden.
            int pageCount = adapter.pageCount;
            indicator.setPageCount(pageCount);
            indicator.viewPager = viewPager;

            if (pageCount == 1) {
                indicator.setVisibility(View.GONE);
            }

            viewPager.addOnPageChangeListener(new IndicatorPageListener(indicator, (byte) 2));
            dialogView.findViewById(R.id.cancel_button).setOnClickListener(new DismissClickListener(dialog, (byte) 1));
            // The apply handler receives both the dialog and the link.
            dialogView.findViewById(R.id.apply_button).setOnClickListener(new ClickActionHandler(this, dialog, link, (byte) 10));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes and returns true without calling the base handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.setting_theme) {
            Intent intent = new Intent(this, ThemeSettingActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.default_theme) {
            // A theme id of -1 selects the default theme, and the app goes through RestartActivity
            // with this screen finished.
            ThemeColors.setThemeId(-1);
            Intent intent = new Intent(this, RestartActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem transitItem = menu.findItem(R.id.option_transit);
        if (transitItem != null) {
            transitItem.setVisible(false);
        }

        MenuItem defaultTheme = menu.findItem(R.id.default_theme);
        if (defaultTheme != null) {
            // Worked example: a missing PF_NOMAL_THEME2 reads as -1, which hides the default theme
            // item; any other stored value shows it.
            defaultTheme.setVisible(AppSettings.getInt(-1, "PF_NOMAL_THEME2") != -1);
        }

        MenuItem themeSetting = menu.findItem(R.id.setting_theme);
        // The item is hidden only for non-Japanese languages; otherwise it keeps the visibility
        // given by the menu resource.
        if (themeSetting != null && !LanguageUtils.isJapanese()) {
            themeSetting.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void handleResult(Object data) {
    }

    @Override
    public void loadData() {
    }

}
