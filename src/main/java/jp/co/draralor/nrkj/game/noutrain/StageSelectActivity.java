/*
 * Shows the stage choice screen for one route. onCreate hands the route lists from the starting
 * intent to TransitUtils, then fills labels, colours and stage buttons from TransitUtils static
 * fields and hides sections according to its flags. onPrepareOptionsMenu keeps the menu in
 * optionsMenu so that onOptionsItemSelected can swap the favourite icon after saving the route,
 * with a cap of 30 or 3 routes depending on checkValidStatus. onResume refreshes the stored best
 * times for three modes each time the screen comes back.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.DialogClickListener3;
import unnamed.ImageLoader;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.StageClickListener;
import unnamed.ThemeColors;
import unnamed.TransitUtils;
import unnamed.AppSettings;

public class StageSelectActivity extends BaseTabActivity {
    public static final int INITIAL_INDEX = 0;
    /**
     * Set only by onPrepareOptionsMenu, so it stays null until the menu has been prepared; the
     * icon updates in onOptionsItemSelected sit in try blocks for that reason.
     */
    public Menu optionsMenu;
    /**
     * Controls whether onPrepareOptionsMenu hides the menu_this_sample item; becomes true only
     * through the FROMFAVORITE intent extra.
     */
    public boolean fromFavorite = false;

    @Override public final void initViews() {
        contentLayoutId = R.layout.activity_stage_select;
    }

    @Override public final void loadData() {}

    @Override public final void handleResult(Object result) {}

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title setup is wrapped so that a failure is logged instead of stopping the rest of
        // onCreate.
        try { toolbar.setTitle(R.string.title_stagelist); setTitle(R.string.title_stagelist); }
        catch (Exception e) { AppHelper.logException(e); }
        // Looks the toolbar up again; a null result or a failing colour call is caught and logged
        // here.
        try { findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getBackgroundColor()); }
        catch (Exception e) { AppHelper.logException(e); }

        // The null check keeps a layout without a toolbar from failing when DeviceUtils asks for
        // it to be hidden.
        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try { toolbar.setVisibility(View.GONE); } catch (Exception ignored) {}
        }

        // Reset on every creation, so a recreated activity only counts as opened from favourites
        // if the current intent says so.
        fromFavorite = false;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        ArrayList<String> rosenNameList = null;
        ArrayList<String> lineColorList = null;
        ArrayList<String> stationNameList = null;

        // All three lists must be present. Otherwise the whole route block is skipped, the labels
        // keep their layout text and no stage button gets a listener.
        if (extras != null && extras.containsKey("ROSENNAME") && extras.containsKey("LINECOLOR") && extras.containsKey("STATIONNAME")) {
            rosenNameList = extras.getStringArrayList("ROSENNAME");
            lineColorList = extras.getStringArrayList("LINECOLOR");
            stationNameList = extras.getStringArrayList("STATIONNAME");

            getApplicationContext();
            // Every TransitUtils read below comes after this call, so the lists have to be handed
            // over first.
            TransitUtils.setRouteData(rosenNameList, lineColorList, stationNameList);

            ((TextView) findViewById(R.id.txtLine)).setText(TransitUtils.firstStationName);
            // firstLineColor must be a string Color.parseColor accepts, such as "#RRGGBB".
            // Otherwise parseColor throws here, outside any try block.
            findViewById(R.id.txtLine).setBackgroundColor(Color.parseColor(TransitUtils.firstLineColor));

            ((TextView) findViewById(R.id.txtSpellNomal)).setText(TransitUtils.firstReading);
            ((TextView) findViewById(R.id.txtSpellHard)).setText(TransitUtils.firstReading);
            ((TextView) findViewById(R.id.txtSpellBlind)).setText(TransitUtils.firstReading);

            ((TextView) findViewById(R.id.txtStartStationNormal)).setText((CharSequence) TransitUtils.stationReadings.get(TransitUtils.shortSectionCount - 1));
            ((TextView) findViewById(R.id.txtStartStationHard)).setText((CharSequence) TransitUtils.stationReadings.get(TransitUtils.mediumSectionCount - 1));
            ((TextView) findViewById(R.id.txtStartStationBlind)).setText((CharSequence) TransitUtils.stationReadings.get(TransitUtils.totalSectionCount - 1));

            // Each stage button gets its own StageClickListener with a distinct code, 0 to 4, that
            // tells the listener which stage was picked.
            findViewById(R.id.btnStageEasy).setOnClickListener(new StageClickListener(this, (byte) 0));
            findViewById(R.id.btnStageNormal).setOnClickListener(new StageClickListener(this, (byte) 1));
            findViewById(R.id.btnStageHard).setOnClickListener(new StageClickListener(this, (byte) 2));

            findViewById(R.id.btnStageBlind).setOnClickListener(new StageClickListener(this, (byte) 3));
            findViewById(R.id.btnStageTwin).setOnClickListener(new StageClickListener(this, (byte) 4));

            // When checkValidStatus is true, the normal and hard score tables are removed from the
            // layout.
            if(TransitUtils.checkValidStatus()){
                findViewById(R.id.tblScoreNormal).setVisibility(View.GONE);
                findViewById(R.id.tblScoreHard).setVisibility(View.GONE);
            }
            // imgNG stays visible only when the medium count is below the total and
            // longSectionLength is above 30. For example, medium 8, total 12 and length 31 keep
            // it, while medium 12 and total 12 hide it.
            if(TransitUtils.mediumSectionCount >= TransitUtils.totalSectionCount || TransitUtils.longSectionLength <= 30){
                findViewById(R.id.imgNG).setVisibility(View.GONE);
            }
            // A blocked route hides the hard stage table and imgNG whatever the check above
            // decided.
            if(TransitUtils.isBlockedFlag()) {
                findViewById(R.id.tblStageHard).setVisibility(View.GONE);
                findViewById(R.id.imgNG).setVisibility(View.GONE);
            }
            // Read only inside the route block, so FROMFAVORITE has no effect when a route list is
            // missing.
            if(extras.containsKey("FROMFAVORITE")){
                fromFavorite = extras.getBoolean("FROMFAVORITE");
            }
        }

        updateBottomBanner();

        // The header image URL is the ImageLoader base URL with the stage list path string
        // resource appended.
        final String headerImgUrl = ImageLoader.getImageBaseUrl(false) + getString(R.string.stagelist_ad_path);
        ImageLoader.loadUrlInto((ImageView) findViewById(R.id.ivAllHeader), headerImgUrl);
    }

    @Override public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stagelist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public final void onDestroy() {
        removeTopBanner();
        super.onDestroy();
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        // One builder is created per call and used by whichever favourite branch shows a dialog.
        AlertDialog.Builder dlg = new AlertDialog.Builder(self);
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_favorite) {
            // A route already saved only gets a toast, and nothing is saved again.
            if (TransitUtils.favoriteExists) {
                Toast.makeText(self, R.string.msg_favorite_exists, Toast.LENGTH_SHORT).show();
            } else {
                if (TransitUtils.checkValidStatus()) {
                    // The 30-route limit applies when checkValidStatus is true; at 30 or more, a
                    // dialog explains the limit and nothing is saved.
                    if (TransitUtils.countFavoriteStations() >= 30) {
                        dlg.setMessage("お気に入り登録できる経路数は30経路です。");
                        dlg.setPositiveButton(getString(R.string.btn_ok), new DialogClickListener3((byte) 10));
                        // The dialog is skipped while the activity is finishing, when its window
                        // could no longer be shown.
                        if (!isFinishing()) dlg.show();
                    } else {
                        TransitUtils.saveFavoriteStations();
                        TransitUtils.favoriteExists = true;
                        // The remaining count uses countFavoriteStations called after the save; if
                        // it returns 5, the message offers 25 more.
                        String msg = getString(R.string.msg_favorite_saved) + "\n" + "あと" + (30 - TransitUtils.countFavoriteStations()) +"経路登録できます。";
                        try { optionsMenu.findItem(R.id.menu_favorite).setIcon(R.drawable.ic_action_star_10); } catch (Exception e) { AppHelper.logException(e); }
                        dlg.setMessage(msg);
                        dlg.setPositiveButton(getString(R.string.btn_ok), new DialogClickListener3((byte) 10));
                        if (!isFinishing()) dlg.show();
                    }
                } else {
                    String msg;
                    // Without valid status the cap is 3. For example, a count of 2 allows one more
                    // save, and the message then offers 3 minus the new count.
                    if (TransitUtils.countFavoriteStations() < 3) {
                        TransitUtils.saveFavoriteStations();
                        TransitUtils.favoriteExists = true;
                        msg = getString(R.string.msg_favorite_saved) + "\n";
                        msg += "あと" + (3 - TransitUtils.countFavoriteStations()) +"経路登録できます。";
                        // The note about saving up to 30 routes is added only when isNotBlocked is
                        // true.
                        msg += (TransitUtils.isNotBlocked())?"\n※Plusモードであれば、最大30経路登録できます。" : "";
                        try { optionsMenu.findItem(R.id.menu_favorite).setIcon(R.drawable.ic_action_star_10); } catch (Exception e) { AppHelper.logException(e); }
                        dlg.setMessage(msg);
                        dlg.setPositiveButton(getString(R.string.btn_ok), new DialogClickListener3((byte) 10));
                        if (!isFinishing()) dlg.show();
                    } else {
                        // At the cap of 3, isNotBlocked decides between opening the screen reached
                        // through startLpActivity with code 26 and a dialog saying three routes
                        // are already saved.
                        if (TransitUtils.isNotBlocked()) {
                            TransitUtils.startLpActivity(26, self);
                        } else {
                            dlg.setMessage("3件保存済みです。");
                            dlg.setPositiveButton(R.string.btn_ok, new DialogClickListener3((byte) 10));
                            if (!isFinishing()) dlg.show();
                        }
                    }
                }
            }
        } else if (item.getItemId() == R.id.menu_this_sample) {
            // Opens MainActivity and closes this screen so it is not left underneath.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }
        // The favourite branches fall through to here, so their return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override public final boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu for later icon changes; a null menu returns false, which tells Android
        // not to show the menu.
        if (menu != null) optionsMenu = menu;
        else { return false; }

        try { if (TransitUtils.favoriteExists) { menu.findItem(R.id.menu_favorite).setIcon(R.drawable.ic_action_star_10); } } catch (Exception e) { AppHelper.logException(e); }
        // Entered from favourites, the menu_this_sample item is hidden.
        try { if (fromFavorite) { menu.findItem(R.id.menu_this_sample).setVisible(false); } } catch (Exception e) { AppHelper.logException(e); }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override public final void onResume() {
        // A stored value of 0 or less leaves the layout's text untouched, so only positive scores
        // replace it with formatSeconds output.
        int normalScore = AppSettings.getInt(0, TransitUtils.gameScoreKeys[0]);
        if (normalScore > 0) { ((TextView) findViewById(R.id.txtNomal)).setText(TransitUtils.formatSeconds(normalScore)); }
        int hardScore = AppSettings.getInt(0, TransitUtils.gameScoreKeys[1]);
        if (hardScore > 0) { ((TextView) findViewById(R.id.txtHard)).setText(TransitUtils.formatSeconds(hardScore)); }
        int blindScore = AppSettings.getInt(0, TransitUtils.gameScoreKeys[2]);
        if (blindScore > 0) { ((TextView) findViewById(R.id.txtBlind)).setText(TransitUtils.formatSeconds(blindScore)); }
        // The scores are written before super.onResume, and the bottom banner is refreshed after
        // it.
        super.onResume();
        updateBottomBanner();
    }
}
