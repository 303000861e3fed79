/*
 * Lets the user view and edit train-information push settings: up to 15 rails, days of the week
 * plus a holiday flag, hourly time zones and one content choice. onCreate binds the views, sizes
 * the flag arrays from resource arrays and then calls fetchSettings; the menu's check item calls
 * saveSettings, which encodes the same state into a query string for AppSettings.buildPushUrl(1).
 * When no registration ID exists, both methods first start a TicketTask with an empty URL and code
 * 64, and set pendingAction so that handleResult can rerun them on status 130. handleResult
 * branches on an integer status, parses JSON files read through SessionState.openStorageFile into
 * rails, dayFlags, timezoneFlags and contentIndex, and redraws through refreshView.
 */
package jp.co.draralor.nrkj.traininformation;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.MediaUtils;
import unnamed.CancelListener;
import unnamed.MultiRoleHolder;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.RouteSearchResult2;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.AppState;
import unnamed.TrainSelectionClickListener;
import unnamed.ColorEntry;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.SettingClickListener2;
import unnamed.ClickActionListener2;
import unnamed.DialogButtonListener2;
import unnamed.TaggedAdapter;
import unnamed.MultiChoiceListener;
import unnamed.MultiChoiceClickListener;

/**
 * 運行情報通知の設定を取得・登録するアクティビティです
 *
 */
public class TrainInformationSettingActivity extends BaseTabActivity {
    public static final int NO_VALUE = 0;

    /**
     * Shown in place of the rail rows when rails is empty; refreshView switches between the two.
     */
    public LinearLayout emptyView;
    public Button addRailButton;
    public Button removeRailButton;
    public TextView railCountText;
    public LinearLayout railRow;
    public LinearLayout dayRow;
    public LinearLayout holidayRow;
    public LinearLayout timezoneRow;
    public LinearLayout contentRow;
    public TextView contentText;
    public TextView dayText;
    public TextView timezoneText;
    /**
     * The three arrays below have 30 slots bound in onCreate, but refreshView, the icon listeners
     * and the add-button limit only use indexes 0 to 14.
     */
    public final LinearLayout[] railRows = new LinearLayout[30]; // 路線(行)
    public final TextView[] railNames = new TextView[30];
    public final ImageView[] railIcons = new ImageView[30];
    /**
     * Holds rail names as Strings in display and submission order; handleResult rebuilds it from
     * SRails, and saveSettings joins it with commas.
     */
    public ArrayList rails;
    /**
     * 66 means rerun saveSettings and 67 means rerun fetchSettings once handleResult sees status
     * 130; handleResult does not reset it.
     */
    public byte pendingAction; // 登録ID取得後に行う処理

    /**
     * Sized from train_information_day_name, so index i matches the i-th day name; saveSettings
     * sends every entry but the last as DaysBit and sends the last entry as HolidayId.
     */
    public boolean[] dayFlags; // 最後の要素は祝日
    /**
     * One flag per entry of train_information_time_zone; refreshView prints index i as the hour
     * range from i to i+1.
     */
    public boolean[] timezoneFlags;
    /**
     * Zero-based index into train_information_content_name; the server value is this plus one, in
     * both directions.
     */
    public int contentIndex = 0;

    /**
     * Filled from AppState.loadRailList when status 185 arrives, and supplies the names for the
     * rail selection dialog.
     */
    public RouteSearchResult2 railList;

    /**
     * Registered in a field initializer, so it runs during construction, before the activity
     * reaches STARTED, which registerForActivityResult requires.
     */
    public final ActivityResultLauncher resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiRoleHolder((byte) 15, this));

    @Override
    public final void initViews() {
        // The same layout id that onCreate assigns before calling super.onCreate.
        contentLayoutId = R.layout.ac_train_information_setting;
    }

    /**
     * サーバーに設定されている情報を取得します
     */
    public final void fetchSettings() {

        // Stops when AppSettings.checkPlayServices fails; nothing is requested and pendingAction
        // keeps its old value.
        if (!AppSettings.checkPlayServices(this)) {
            return;
        }

        final String registrationId = AppSettings.getRegistrationId();
        // The settings query needs the ID as Uid, so the ID request (empty URL, code 64) runs
        // first and pendingAction 67 makes handleResult call fetchSettings again.
        if (TextUtils.isEmpty(registrationId)) {
            // 登録IDを取得してから再実行する
            pendingAction = 67;
            httpTask = new TicketTask(this);
            httpTask.execute(getApplicationContext(), "", 64);
            return;
        }

        // 登録IDがあれば設定を取得する
        final String url = AppSettings.buildPushUrl(3) + "?AllFlg=0" + SettingActivity.getQueryParams() + "&Uid=" + MediaUtils.urlEncode(registrationId) + "&OsId=5";
        // The URL built above is buildPushUrl(3) with AllFlg=0, SettingActivity.getQueryParams(),
        // the URL-encoded ID and OsId=5; it is sent with code 67.
        httpTask = new TicketTask(this);
        httpTask.execute(getApplicationContext(), url, 67);
    }

    /**
     * 編集されたリスト内容をサーバーに送信し、設定情報を更新します
     */
    public final void saveSettings() {

        // As in fetchSettings, a failed check ends the method without sending anything.
        if (!AppSettings.checkPlayServices(this)) {
            return;
        }
        final String registrationId = AppSettings.getRegistrationId();
        // pendingAction 66 makes handleResult call saveSettings again once the ID request reports
        // status 130.
        if (TextUtils.isEmpty(registrationId)) {
            // 登録IDを取得してから再実行する
            pendingAction = 66;
            httpTask = new TicketTask(this);
            httpTask.execute(getApplicationContext(), "", 64);
            return;
        }

        // Parameters are appended in a fixed order: Uid, OsId, Rails, TimezoneBit, DaysBit,
        // HolidayId, ContentId, then the shared query params.
        final StringBuilder url = new StringBuilder(AppSettings.buildPushUrl(1));
        final StringBuilder rails = new StringBuilder();
        final StringBuilder timezoneBits = new StringBuilder();
        final StringBuilder daysBits = new StringBuilder();
        // Joins names with commas before URL-encoding: ["A","B"] becomes "A,B". An empty list
        // sends an empty Rails value.
        for (int i = 0; i < this.rails.size(); ++i) {
            if (i > 0) {
                rails.append(",");
            }
            rails.append(this.rails.get(i));
        }
        // One digit per time-zone flag, then a fixed trailing "0": flags true,false,true give
        // "1010".
        for (boolean f : timezoneFlags) {
            timezoneBits.append(f ? 1 : 0);
        }
        timezoneBits.append("0");
        // Leaves out the last entry (the holiday flag) and again adds "0". With eight flags where
        // only the first and last are true, DaysBit is "10000000" and HolidayId is "1".
        for (int i = 0; i < dayFlags.length - 1; ++i) {
            daysBits.append(dayFlags[i] ? 1 : 0);
        }
        daysBits.append("0");
        // Reads the ID again from AppSettings.getRegistrationId rather than reusing the local copy
        // checked above.
        url.append("?Uid=").append(MediaUtils.urlEncode(AppSettings.getRegistrationId()));
        url.append("&OsId=5");
        url.append("&Rails=").append(MediaUtils.urlEncode(rails.toString()));
        url.append("&TimezoneBit=").append(timezoneBits);
        url.append("&DaysBit=").append(daysBits);
        // true maps to "1" and false to "2"; handleResult reverses this by treating only "1" as
        // set.
        url.append("&HolidayId=").append(dayFlags[dayFlags.length - 1] ? "1" : "2");
        url.append("&ContentId=").append(contentIndex + 1); // Rest上の数値は1始まり
        url.append(SettingActivity.getQueryParams());

        httpTask = new TicketTask(this);
        // Sent with code 66; the screen closes only if handleResult later receives status 132 with
        // Error code ER00.
        httpTask.execute(getApplicationContext(), url.toString(), 66);
    }

    /**
     * 変更された内容に合わせ画面表示を更新します
     */
    public final void refreshView() {
        // Only rows 0 to 14 are updated, which matches the 15-rail limit enforced by
        // addRailButton.
        if (rails.size() > 0) {
            emptyView.setVisibility(View.GONE);

            for (int i = 0; i < 15; ++i) {
                // Row i is visible only when rails has an entry at i. With 3 rails, rows 0 to 2
                // show their names and rows 3 to 14 are hidden.
                this.railRows[i].setVisibility(i < rails.size() ? View.VISIBLE : View.GONE);
                if (i < rails.size()) {
                    this.railNames[i].setText((CharSequence) rails.get(i));
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);

            for (int i = 0; i < 15; ++i) {
                this.railRows[i].setVisibility(View.GONE);
            }
        }

        // Adding is allowed only while fewer than 15 rails are chosen.
        this.addRailButton.setEnabled(rails.size() < 15);

        // Shows the remaining capacity between the prefix and postfix strings; with 4 rails the
        // number is 11.
        railCountText.setText(String.format(Locale.JAPAN, "%s%d%s", getString(R.string.train_information_chose_rail_prefix), 15 - rails.size(), getString(R.string.train_information_chose_rail_postfix)));

        StringBuilder days = new StringBuilder();
        String[] daysOfString = this.getResources().getStringArray(R.array.train_information_day_name);
        // Concatenates the names of the set days with no separator and wraps the last (holiday)
        // entry in parentheses, so the first day plus holiday gives name0 + "(" + holidayName +
        // ")". With no flags set, the text is empty.
        for (int i = 0; i < dayFlags.length; ++i) {
            if (dayFlags[i]) {
                if (i == dayFlags.length - 1) {
                    days.append("(");
                }
                days.append(daysOfString[i]);
                if (i == dayFlags.length - 1) {
                    days.append(")");
                }
            }
        }

        dayText.setText("" + days);

        // true while inside a run of consecutive set hours, so only the start hour of a run and
        // its closing hour are written.
        boolean isBetween = false;

        StringBuilder timezone = new StringBuilder();
        // Example with flags 7, 8, 9 and 18 set out of 24, writing H for the time_hour string. At
        // 7 it writes "7H" and enters a run. At 8 nothing is added. At 9 the next flag is unset,
        // so it writes "～10H". At 18 it writes ",18H～19H". The result is "7H～10H,18H～19H".
        for (int i = 0; i < timezoneFlags.length; ++i) {
            if (timezoneFlags[i]) {
                if (!isBetween) {
                    if (!timezone.toString().equals("")) {
                        timezone.append(",");
                    }
                    timezone.append(i).append(this.getString(R.string.time_hour));
                    // A run that starts at the last index closes immediately, so index 23 in a
                    // 24-entry array yields "23H～24H".
                    if (i == timezoneFlags.length - 1) {
                        timezone.append("～").append(i + 1).append(this.getString(R.string.time_hour));
                    } else if (!timezoneFlags[i + 1]) {
                        timezone.append("～").append(i + 1).append(this.getString(R.string.time_hour));
                    } else {
                        isBetween = true;
                    }
                } else {
                    // Inside a run, the range closes at i+1 when the next flag is unset or the
                    // array ends, and the run state is cleared.
                    if (i == timezoneFlags.length - 1) {
                        timezone.append("～").append(i + 1).append(this.getString(R.string.time_hour));
                    } else if (!timezoneFlags[i + 1]) {
                        timezone.append("～").append(i + 1).append(this.getString(R.string.time_hour));
                        isBetween = false;
                    }
                }

            }
        }

        // 長い場合は途中で切って「…」を付ける
        if (AppState.measureLength(timezone.toString()) > 2) {
            // Keeps the text before AppState.findCutIndex(...) minus one and adds "…"; both the
            // limit and the cut point come from the AppState helpers.
            timezone = new StringBuilder(timezone.substring(0, AppState.findCutIndex(timezone.toString()) - 1) + "…");
        }

        timezoneText.setText("" + timezone);

        // contentIndex must lie within the content name array; handleResult sets it from ContentId
        // minus one.
        contentText.setText("" + this.getResources().getStringArray(R.array.train_information_content_name)[contentIndex]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        contentLayoutId = R.layout.ac_train_information_setting;
        // contentLayoutId is already set when super.onCreate runs.
        super.onCreate(savedInstanceState);

        // ツールバーの設定
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Exceptions from title and up-navigation setup are swallowed, so the screen still opens
        // without them.
        try {
            toolbar.setTitle(R.string.setting_rail_status_title);
            setTitle(R.string.setting_rail_status_title);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception e) {
            // Exceptionは無視
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            // Exceptionは無視
        }
        // Hides the toolbar when DeviceUtils.shouldHideToolbar is true; the null check covers a
        // layout without the toolbar id.
        if (DeviceUtils.shouldHideToolbar()) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception e) {
                    // Exceptionは無視
                }
            }
        }
        // Gives the rail, date, time and content sections the theme's section background.
        findViewById(R.id.rail).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        findViewById(R.id.date).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        findViewById(R.id.time).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        findViewById(R.id.content).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        // Starts with no rail list and no rails, so the first refreshView shows emptyView until a
        // fetch fills rails.
        railList = null;
        rails = new ArrayList<String>();

        addRailButton = findViewById(R.id.AddRail);
        removeRailButton = findViewById(R.id.RemoveRail);

        emptyView = findViewById(R.id.AddRailText);
        railRow = findViewById(R.id.RailRow);
        dayRow = findViewById(R.id.DayRow);
        holidayRow = findViewById(R.id.HolidayRow);
        timezoneRow = findViewById(R.id.TimezoneRow);
        contentRow = findViewById(R.id.ContentRow);
        railCountText = findViewById(R.id.LimitText);

        // Each block binds all 30 ids inside one try. If a lookup throws, the exception is logged
        // and the later slots of that block stay null.
        try {
            // 路線行のViewを取得する
            railRows[0] = findViewById(R.id.Rail0Layout);
            railRows[1] = findViewById(R.id.Rail1Layout);
            railRows[2] = findViewById(R.id.Rail2Layout);
            railRows[3] = findViewById(R.id.Rail3Layout);
            railRows[4] = findViewById(R.id.Rail4Layout);
            railRows[5] = findViewById(R.id.Rail5Layout);
            railRows[6] = findViewById(R.id.Rail6Layout);
            railRows[7] = findViewById(R.id.Rail7Layout);
            railRows[8] = findViewById(R.id.Rail8Layout);
            railRows[9] = findViewById(R.id.Rail9Layout);
            railRows[10] = findViewById(R.id.Rail10Layout);
            railRows[11] = findViewById(R.id.Rail11Layout);
            railRows[12] = findViewById(R.id.Rail12Layout);
            railRows[13] = findViewById(R.id.Rail13Layout);
            railRows[14] = findViewById(R.id.Rail14Layout);
            railRows[15] = findViewById(R.id.Rail15Layout);
            railRows[16] = findViewById(R.id.Rail16Layout);
            railRows[17] = findViewById(R.id.Rail17Layout);
            railRows[18] = findViewById(R.id.Rail18Layout);
            railRows[19] = findViewById(R.id.Rail19Layout);
            railRows[20] = findViewById(R.id.Rail20Layout);
            railRows[21] = findViewById(R.id.Rail21Layout);
            railRows[22] = findViewById(R.id.Rail22Layout);
            railRows[23] = findViewById(R.id.Rail23Layout);
            railRows[24] = findViewById(R.id.Rail24Layout);
            railRows[25] = findViewById(R.id.Rail25Layout);
            railRows[26] = findViewById(R.id.Rail26Layout);
            railRows[27] = findViewById(R.id.Rail27Layout);
            railRows[28] = findViewById(R.id.Rail28Layout);
            railRows[29] = findViewById(R.id.Rail29Layout);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            railNames[0] = findViewById(R.id.RailName0);
            railNames[1] = findViewById(R.id.RailName1);
            railNames[2] = findViewById(R.id.RailName2);
            railNames[3] = findViewById(R.id.RailName3);
            railNames[4] = findViewById(R.id.RailName4);
            railNames[5] = findViewById(R.id.RailName5);
            railNames[6] = findViewById(R.id.RailName6);
            railNames[7] = findViewById(R.id.RailName7);
            railNames[8] = findViewById(R.id.RailName8);
            railNames[9] = findViewById(R.id.RailName9);
            railNames[10] = findViewById(R.id.RailName10);
            railNames[11] = findViewById(R.id.RailName11);
            railNames[12] = findViewById(R.id.RailName12);
            railNames[13] = findViewById(R.id.RailName13);
            railNames[14] = findViewById(R.id.RailName14);
            railNames[15] = findViewById(R.id.RailName15);
            railNames[16] = findViewById(R.id.RailName16);
            railNames[17] = findViewById(R.id.RailName17);
            railNames[18] = findViewById(R.id.RailName18);
            railNames[19] = findViewById(R.id.RailName19);
            railNames[20] = findViewById(R.id.RailName20);
            railNames[21] = findViewById(R.id.RailName21);
            railNames[22] = findViewById(R.id.RailName22);
            railNames[23] = findViewById(R.id.RailName23);
            railNames[24] = findViewById(R.id.RailName24);
            railNames[25] = findViewById(R.id.RailName25);
            railNames[26] = findViewById(R.id.RailName26);
            railNames[27] = findViewById(R.id.RailName27);
            railNames[28] = findViewById(R.id.RailName28);
            railNames[29] = findViewById(R.id.RailName29);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            railIcons[0] = findViewById(R.id.RailIcon0);
            railIcons[1] = findViewById(R.id.RailIcon1);
            railIcons[2] = findViewById(R.id.RailIcon2);
            railIcons[3] = findViewById(R.id.RailIcon3);
            railIcons[4] = findViewById(R.id.RailIcon4);
            railIcons[5] = findViewById(R.id.RailIcon5);
            railIcons[6] = findViewById(R.id.RailIcon6);
            railIcons[7] = findViewById(R.id.RailIcon7);
            railIcons[8] = findViewById(R.id.RailIcon8);
            railIcons[9] = findViewById(R.id.RailIcon9);
            railIcons[10] = findViewById(R.id.RailIcon10);
            railIcons[11] = findViewById(R.id.RailIcon11);
            railIcons[12] = findViewById(R.id.RailIcon12);
            railIcons[13] = findViewById(R.id.RailIcon13);
            railIcons[14] = findViewById(R.id.RailIcon14);
            railIcons[15] = findViewById(R.id.RailIcon15);
            railIcons[16] = findViewById(R.id.RailIcon16);
            railIcons[17] = findViewById(R.id.RailIcon17);
            railIcons[18] = findViewById(R.id.RailIcon18);
            railIcons[19] = findViewById(R.id.RailIcon19);
            railIcons[20] = findViewById(R.id.RailIcon20);
            railIcons[21] = findViewById(R.id.RailIcon21);
            railIcons[22] = findViewById(R.id.RailIcon22);
            railIcons[23] = findViewById(R.id.RailIcon23);
            railIcons[24] = findViewById(R.id.RailIcon24);
            railIcons[25] = findViewById(R.id.RailIcon25);
            railIcons[26] = findViewById(R.id.RailIcon26);
            railIcons[27] = findViewById(R.id.RailIcon27);
            railIcons[28] = findViewById(R.id.RailIcon28);
            railIcons[29] = findViewById(R.id.RailIcon29);
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        contentText = findViewById(R.id.ContentText);

        // Both flag arrays start all false, so saveSettings and refreshView see "nothing selected"
        // until handleResult copies in server values.
        dayFlags = new boolean[this.getResources().getStringArray(R.array.train_information_day_name).length];
        Arrays.fill(dayFlags, false);
        dayText = findViewById(R.id.DayText);

        timezoneFlags = new boolean[this.getResources().getStringArray(R.array.train_information_time_zone).length];
        Arrays.fill(timezoneFlags, false);
        timezoneText = findViewById(R.id.TimezoneText);

        // Each control gets its own SettingClickListener2 selector byte, from 0 to 6: add, remove,
        // rail row, day row, holiday row, time zone row, content row.
        addRailButton.setOnClickListener(new SettingClickListener2(this, (byte) 0));
        removeRailButton.setOnClickListener(new SettingClickListener2(this, (byte) 1));
        railRow.setOnClickListener(new SettingClickListener2(this, (byte) 2));
        dayRow.setOnClickListener(new SettingClickListener2(this, (byte) 3));
        holidayRow.setOnClickListener(new SettingClickListener2(this, (byte) 4));
        timezoneRow.setOnClickListener(new SettingClickListener2(this, (byte) 5));
        contentRow.setOnClickListener(new SettingClickListener2(this, (byte) 6));

        // Only the first 15 icons get a ClickActionListener2, which carries the row index and byte
        // 13.
        for (int i = 0; i < 15; ++i) {
            railIcons[i].setOnClickListener(new ClickActionListener2(this, i, (byte) 13));
        }

        // The advertisement area is visible only when TransitUtils.checkValidStatus() returns
        // false.
        findViewById(R.id.advertisement_area).setVisibility(!TransitUtils.checkValidStatus() ? View.VISIBLE : View.GONE);

        // Runs last, so that rails, the flag arrays and the views used by handleResult and
        // refreshView already exist.
        fetchSettings();
    }

    /**
     * 更新ボタンを表示します
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the menu_check item that onOptionsItemSelected routes to
        // saveSettings.
        getMenuInflater().inflate(R.menu.train_information_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 更新ボタンや戻るボタンがクリックされた時の処理を行います
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen at once. The check item starts an asynchronous save and still
        // falls through to super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_check:
                saveSettings();
                break;
            default:
                // ignored.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 通知オフに関するチェックを行う。
        final NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates the push channel with default importance when it does not exist yet, so the
        // importance lookup below finds it.
        if (manager.getNotificationChannel(getString(R.string.push_channel_id)) == null) {
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.push_channel_id), getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // 通知がオンで、かつ通知チャネルがオンになっている場合は何もしない
        if (manager.areNotificationsEnabled() && manager.getNotificationChannel(getString(R.string.push_channel_id)).getImportance() != NotificationManager.IMPORTANCE_NONE
                && manager.areNotificationsEnabled()) {
            // Leaves without a dialog only when notifications are enabled and the push channel's
            // importance is not IMPORTANCE_NONE.
            return;
        }

        // Otherwise it warns the user. The two buttons use DialogButtonListener2 with bytes 2 and
        // 3, and cancelling uses CancelListener with byte 12.
        new AlertDialog.Builder(self)
                .setTitle(R.string.msg_services_error)
                .setMessage(R.string.msg_settings_not_available2)
                .setPositiveButton(R.string.decide, new DialogButtonListener2(this, (byte) 2))
                .setNegativeButton(R.string.check_failure_text, new DialogButtonListener2(this, (byte) 3))
                .setOnCancelListener(new CancelListener((byte) 12, this))
                .show();
    }

    /**
     * Nothing is loaded here; settings arrive through fetchSettings and handleResult.
     */
    @Override
    public final void loadData() {
        // ignored.
    }

    @Override
    public final void handleResult(Object result) {
        // The result must be a non-null Integer; the unboxing cast throws for anything else.
        final int status = (int) result;
        String errorMessage = "";
        // Set to true only when a 134 response carries Error code ER02 or ER00. It suppresses the
        // shared alert at the end.
        boolean isCertificationRide = false;

        // 130 ends the registration-ID request; pendingAction chooses which request to repeat now
        // that an ID exists.
        if (status == 130) {
            // 登録IDを取得し終えたら、保留中の処理を行う
            if (pendingAction == 66) {
                // saveでアクション
                saveSettings();
                return;
            }
            if (pendingAction == 67) {
                // fetchでアクション
                fetchSettings();
                return;
            }
            // Any other pendingAction value leaves nothing to redo.
            return;
        } else if (status == 134) {
            // Reads and parses the stored straffic_get response. If the file is missing, only
            // refreshView runs, with the current state.
            BufferedInputStream response;

            String url = "straffic_get";
            response = SessionState.openStorageFile(url);

            if (response != null) {
                try {
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response, StandardCharsets.UTF_8));
                    StringBuilder responseText = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        responseText.append(inputLine);
                    }
                    bufferedReader.close();

                    final JSONObject jsObj = new JSONObject(responseText.toString());
                    // The error Text is stored in SessionState.alertText either way; only the code
                    // decides isCertificationRide.
                    if (jsObj.has("Error")) {
                        final JSONObject errcodeObj = jsObj.getJSONObject("Error");
                        final String code = errcodeObj.getString("Code");
                        SessionState.alertText = errcodeObj.getString("Text");
                        isCertificationRide = (!TextUtils.isEmpty(code) && code.equals("ER02")) || (!TextUtils.isEmpty(code) && code.equals("ER00"));
                    }


                    // SSetting fields overwrite the flags and content index that saveSettings will
                    // later send back.
                    if (jsObj.has("SSetting")) {
                        JSONObject setting = jsObj.getJSONObject("SSetting");

                        // 時間帯
                        String bits = setting.getString("TimezoneBit");
                        // Each character is read in its own try. A bit string shorter than the
                        // array throws at charAt, which is logged, and the remaining flags keep
                        // their old values: "1100" against 24 flags sets indexes 0 to 3 and leaves
                        // 4 to 23 unchanged.
                        for (int i = 0; i < timezoneFlags.length; ++i) {
                            try {
                                timezoneFlags[i] = bits.charAt(i) == '1' ? true : false;
                            } catch (Exception e) {
                                AppHelper.logException(e);
                            }
                        }

                        // 曜日
                        bits = setting.getString("DaysBit");
                        // Fills every day flag except the last, which holds the holiday and comes
                        // from HolidayId.
                        for (int i = 0; i < dayFlags.length - 1; ++i) {
                            try {
                                dayFlags[i] = bits.charAt(i) == '1' ? true : false;
                            } catch (Exception e) {
                                AppHelper.logException(e);
                            }
                        }

                        // 休日
                        String day = setting.getString("HolidayId");
                        try {
                            // Only "1" sets the holiday flag; "2" or any other value clears it.
                            dayFlags[dayFlags.length - 1] = day.equals("1") ? true : false;
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }

                        // 通知内容
                        String content = setting.getString("ContentId");
                        try {
                            // ContentId "2" gives index 1. A value that is not a number is logged
                            // and the previous index stays.
                            contentIndex = Integer.parseInt(content) - 1;
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    }

                    if (jsObj.has("SRails")) {
                        try {
                            JSONArray array = jsObj.getJSONArray("SRails");
                            // The list is rebuilt from SRails only when that key is present, so a
                            // response without it keeps the current rails.
                            rails.clear();
                            rails = new ArrayList<String>();
                            for (int i = 0; i < array.length(); ++i) {
                                final JSONObject rail = array.getJSONObject(i);
                                rails.add(rail.getString("Rail"));
                            }
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    }
                } catch (Exception e) {
                    // Any read or JSON failure replaces alertText with the fetch error text, which
                    // the shared alert shows unless isCertificationRide is set.
                    AppHelper.logException(e);
                    SessionState.alertText = "" + getString(R.string.setting_rail_status_fetch_error);
                }
            }
            // Readをしたら、次に再描画を行う
            refreshView();
        } else if (status == 132) {
            // Reads the stored straffic_reg response that follows a save.
            BufferedInputStream response;

            String url = "straffic_reg";
            response = SessionState.openStorageFile(url);

            if (response != null) {
                try {
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response, StandardCharsets.UTF_8));
                    StringBuilder responseText = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        responseText.append(inputLine);
                    }
                    bufferedReader.close();

                    final JSONObject jsObj = new JSONObject(responseText.toString());

                    if (jsObj.has("Error")) {
                        JSONObject errcodeObj = jsObj.getJSONObject("Error");
                        final String code = errcodeObj.getString("Code");
                        SessionState.alertText = errcodeObj.getString("Text");

                        // ER00 here means the save succeeded: a toast is shown, the screen closes
                        // and the method returns before the shared alert. Any other code leaves
                        // its Text in alertText for that alert.
                        if (!TextUtils.isEmpty(code) && code.equals("ER00")) {
                            Toast.makeText(getApplicationContext(), R.string.train_information_setting_posted, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                    }
                } catch (Exception e) {
                    // A failed read or parse sets the post-error text for the shared alert.
                    AppHelper.logException(e);
                    SessionState.alertText = "" + getString(R.string.setting_rail_status_post_error);
                }
            }

        } else if (status == 185) {
            // Loads the rail list and builds the dialog items from each ColorEntry's rosenName, in
            // list order.
            railList = AppState.loadRailList(1, "");

            String[] items = new String[railList.colorEntries.size()];
            for (int i = 0; i < railList.colorEntries.size(); ++i) {
                items[i] = ((ColorEntry) railList.colorEntries.get(i)).rosenName;
            }

            // Every choice starts unchecked; MultiChoiceListener and both button listeners share
            // this array, so all three see the same selection.
            final boolean[] rails = new boolean[items.length];
            Arrays.fill(rails, false);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.train_information_rails_tital));
            builder.setMultiChoiceItems(items, rails, new MultiChoiceListener(rails, (byte) 0));

            // Null listeners only create the buttons. The real handlers are attached after show(),
            // because getButton returns the buttons only once the dialog is shown. Handlers set
            // this way do not dismiss the dialog on their own.
            builder.setPositiveButton(R.string.decide, null);
            builder.setNeutralButton(R.string.chose_update_rail, null);
            builder.setNegativeButton(R.string.detail_search_cancel, null);

            final AlertDialog dialog = builder.show();
            final ListView listView = dialog.getListView();

            // The positive button receives the activity, the checked states, the item names and
            // the dialog; the neutral and negative buttons receive the checked states and the
            // dialog's ListView.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiChoiceClickListener(this, rails, items, dialog, (byte) 0));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new TrainSelectionClickListener(rails, listView, (byte) 2));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new TrainSelectionClickListener(rails, listView, (byte) 3));
        } else if (status == 100) {

            // Reads the stored push_alert file and shows its first section's title and first row
            // as a dialog.
            final AlertDialog.Builder ad = new AlertDialog.Builder(self);

            String title;
            String message;
            BufferedInputStream response;

            String filename = "push_alert";
            response = SessionState.openStorageFile(filename);

            title = "";
            message = "";
            if (response != null) {
                try {
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response, StandardCharsets.UTF_8));
                    StringBuilder responseText = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        responseText.append(inputLine);
                    }
                    bufferedReader.close();

                    final JSONObject jsObj = new JSONObject(responseText.toString());

                    if (jsObj.has("Sections")) {
                        final JSONArray array = jsObj.getJSONArray("Sections");
                        // Only the first section and its first row are used; other sections and
                        // rows are ignored.
                        final JSONObject object = array.getJSONObject(0);

                        if (object.has("TableTitle")) {
                            title = object.getString("TableTitle");
                        }
                        if (object.has("Rows")) {
                            JSONArray rows = object.getJSONArray("Rows");
                            message = rows.getString(0);
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException(e);
                    SessionState.alertText = "" + getString(R.string.setting_rail_status_information_error);
                }
            }

            // The dialog appears only when both title and message were found and the activity is
            // not finishing.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                ad.setTitle(title);
                ad.setMessage(message);
                ad.setPositiveButton(R.string.decide, null);
                if (!isFinishing()) {
                    ad.show();
                }
            }
            // This return comes before the shared error alert, so a parse error here only sets
            // SessionState.alertText.
            return;
        }

        // Reached after status 134, after a 132 response other than ER00, after 185 and after any
        // unhandled status; it shows whatever alert text SessionState currently holds.
        errorMessage = SessionState.getAlertTextOrNull();

        // Skipped when the fetch reported ER02 or ER00 or when there is no text.
        if (!isCertificationRide && !TextUtils.isEmpty(errorMessage)) {
            TaggedAdapter.showAlert(this, errorMessage);
        }
    }
}
