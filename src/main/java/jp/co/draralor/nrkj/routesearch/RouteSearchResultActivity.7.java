package jp.co.draralor.nrkj.routesearch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import unnamed.CaptureResult;
import unnamed.RouteSearchResponse;
import unnamed.TimerContract;
import unnamed.ResultItem;
import unnamed.i5;
import unnamed.TicketTask;
import unnamed.j5;
import unnamed.SerializableRecord;
import unnamed.RoutePagerAdapter;
import unnamed.RouteMenuClickListener3;
import unnamed.StringUtils;
import unnamed.RouteItem;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.ActionHost;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.RouteSearchResultHandler2;
import unnamed.DialogActionListener3;
import unnamed.CommonUtils;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.RouteAreaUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.StrUtil;

/**
 * Route results screen; currentRouteIndex tracks the pager page and selects which entry of
 * searchResult.routes the menu actions use.
 */
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback5 {
    public boolean statusFlag;
    public ViewPager2 viewPager;
    public RoutePagerAdapter pagerAdapter;
    public FloatingActionButton floatingButton;
    public RouteSearchResponse searchResult;
    public final j5 resultLauncher = registerForActivityResult(new i5((byte) 2), new RouteSearchResultHandler2(this, (byte) 0));
    public boolean pageChangedByKey = false;
    public LinearLayout linearLayout;
    public SerializableRecord condition;
    public String routeText;
    public String cachedUrl;
    public int currentRouteIndex=0;

    public String areaModeOption;
    public static String searchYear;
    public static String searchMonth;
    public static String searchDay;
    public static String searchHour;
    public static String searchMinute;
    /**
     * Reopens the search form with the current route reversed: the old destination becomes the
     * origin, and the via points are saved in reverse order.
     */
    public final void returnToSearch() {
        MetadataHelper.logEvent("ResearchBack");
        Intent i = new Intent(this, RouteSearchActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("SEISHUN18_ENABLED", condition.enabled);
        Boolean mActivateZipangu = !TextUtils.isEmpty(MetadataHelper.resolveCode(condition.note));
        if (mActivateZipangu) {i.putExtra("ZIPANGU_ENABLED", true);}
        i.putExtra("STATE_FREEPASS_MODE", ((SerializableRecord)condition).archived);
        i.putExtra("STATE_BACK", true);
        // Needs at least one route with at least one step at currentRouteIndex; otherwise this
        // throws before anything is saved.
        RouteData firstStep = (RouteData) ((RouteItem) searchResult.routes.get(currentRouteIndex)).steps.get(0);
        int date = firstStep.date;
        // Time is zero-padded to four digits, so 905 becomes "0905", giving hour "09" and minute
        // "05".
        String mRTcd = String.format(Locale.JAPAN, "%04d", firstStep.time);
        // Date must have exactly eight digits, e.g. 20240315 gives "2024", "03" and "15"; a
        // shorter value makes substring throw.
        searchYear = Integer.toString(date).substring(0,4);
        searchMonth = Integer.toString(date).substring(4,6);
        searchDay = Integer.toString(date).substring(6,8);
        searchHour = mRTcd.substring(0,2);
        searchMinute = mRTcd.substring(2,4);

        i.putExtra("INTENT_PARAM_DATE_YEAR", searchYear);
        i.putExtra("INTENT_PARAM_DATE_MONTH", searchMonth);
        i.putExtra("INTENT_PARAM_DATE_DAY", searchDay);
        i.putExtra("INTENT_PARAM_SEARCH_HOUR", searchHour);
        i.putExtra("INTENT_PARAM_SEARCH_MINIUTE", searchMinute);
        i.putExtra("STATE_FREEPASS_MODE", condition.archived);
        i.putExtra("AreaModeOption", areaModeOption);

        String mToCode = this.searchResult.toCode;

        Boolean Preferred = false;
        // Point type 0 gets the "R-" prefix; other types and blank codes are kept as they are.
        if (!StrUtil.isBlank(mToCode)) {
            int code = MetadataHelper.getPointType(mToCode);
            switch (code)
            {
                case 0:
                    Preferred = true;
                    break;
            }
        }
        String mRToCode;
        if (Preferred) {
            mRToCode = ListUtils.concatWithPrefix("R-", this.searchResult.toCode);
        } else {
            mRToCode = this.searchResult.toCode;
        }
        // Read in reverse (via4 first) so that ROUTE_PASS..ROUTE_PASS4 below hold the stops in
        // return-trip order.
        String mVia4 = this.searchResult.via4Code;
        String mVia3 = this.searchResult.via3Code;
        String mVia2 = this.searchResult.via2Code;
        String mVia1 = this.searchResult.via1Code;
        String mFromCode = this.searchResult.fromCode;

        Preferred = false;
        if (!StrUtil.isBlank(mFromCode)) {
            int code = MetadataHelper.getPointType(mFromCode);
            switch (code)
            {
                case 0:
                    Preferred = true;
                    break;
            }
        }
        String mRFromCode;
        if (Preferred) {
            mRFromCode = ListUtils.concatWithPrefix("R-", this.searchResult.fromCode);
        } else {
            mRFromCode = this.searchResult.fromCode;
        }
        // the return trip starts at the original destination
        String mNewFrom = mRToCode;
        if (StrUtil.isBlank(mNewFrom)) {
            mNewFrom = StrUtil.emptyOrDefault(mNewFrom);
        }
        if (StrUtil.isBlank(mVia4)) {
            mVia4 = StrUtil.emptyOrDefault(mVia4);
        }
        if (StrUtil.isBlank(mVia3)) {
            mVia3 = StrUtil.emptyOrDefault(mVia3);
        }
        if (StrUtil.isBlank(mVia2)) {
            mVia2 = StrUtil.emptyOrDefault(mVia2);
        }
        if (StrUtil.isBlank(mVia1)) {
            mVia1 = StrUtil.emptyOrDefault(mVia1);
        }
        String mNewTo = mRFromCode;
        if (StrUtil.isBlank(mNewTo)) {
            mNewTo = StrUtil.emptyOrDefault(mNewTo);
        }
        // The key suffix keeps separate saved routes per mode: "", "_SEISHUN18", "_ZIPANGU" or
        // "_SEISHUN18_ZIPANGU".
        String Seishun18text = "";
        String Zipangutext = "";
        if (this.searchResult.hasDetails == true) {Seishun18text = "_SEISHUN18";}
        if (!TextUtils.isEmpty(this.searchResult.lastMessage)) {Zipangutext = "_ZIPANGU";}
        String SharedFormatTmp = Seishun18text+Zipangutext;
        AppSettings.saveString("ROUTE_FROM"+SharedFormatTmp,mNewFrom);
        AppSettings.saveString("ROUTE_TO"+SharedFormatTmp,mNewTo);
        AppSettings.saveString("ROUTE_PASS"+SharedFormatTmp,mVia4);
        AppSettings.saveString("ROUTE_PASS2"+SharedFormatTmp,mVia3);
        AppSettings.saveString("ROUTE_PASS3"+SharedFormatTmp,mVia2);
        AppSettings.saveString("ROUTE_PASS4"+SharedFormatTmp,mVia1);
        AppSettings.saveString("ROUTE_FROM_MYPOINT"+SharedFormatTmp,mRToCode);
        AppSettings.saveString("ROUTE_TO_MYPOINT"+SharedFormatTmp,mRFromCode);

        // Started only after the preferences are written, so the reordered search screen can read
        // the swapped route from them.
        startActivity(i);
    }

    /**
     * Writes the bitmap as a PNG under Pictures/<app name>. The bitmap is always recycled before
     * returning, including the early returns, so callers must not use it afterwards.
     */
    public final CaptureResult saveCapture(Bitmap bm, boolean share, boolean shortcut, String mSiteName) {
        TextView tView = findViewById(R.id.FromTo);
        String m = "";
        if (tView!=null) {
            if (tView.getText() != null) {
                // "/" would act as a path separator in the display name, so it is replaced with
                // the full-width "／".
                m = tView.getText().toString().replace("/", "／");
            }
        }
        if (mSiteName!=null) {
            mSiteName = mSiteName.replace("/", "／");
        }
        String mRegionsSpFormat = getString(R.string.app_name);
        Calendar cal = Calendar.getInstance();
        // Name is the site name, or else the header text, plus a timestamp and the app name, e.g.
        // "A～B_20240315090507_<app name>". Field 2 is Calendar.MONTH, which counts from 0.
        String mFileName = (TextUtils.isEmpty(mSiteName)?m:mSiteName)+"_"+String.format(Locale.JAPAN, "%d%02d%02d%02d%02d%02d",
                cal.get(Calendar.YEAR), CommonUtils.fieldWithOffset(cal, 2, 1), cal.get(Calendar.DATE),
                cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND))+"_"+mRegionsSpFormat;
        Uri mUri = null;
        int type = 1;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, mFileName);
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + mRegionsSpFormat);
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // IS_PENDING keeps the entry hidden from other apps until the PNG is fully written; it
            // is cleared at 225.
            cv.put(MediaStore.MediaColumns.IS_PENDING, true);
            mUri = this.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), cv);
            if (mUri==null) {
                // Type 1 marks a failed save; an exception also leaves type at 1 or 2, and mUri
                // may still be set.
                return new CaptureResult((Uri) null, 1);
            }
            try (OutputStream outputStream = this.getContentResolver().openOutputStream(mUri)) {
                if (outputStream == null) {
                    return new CaptureResult((Uri) null, 1);
                }
                // 書き出し
                bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            // 画像ファイル書き出し完了
            cv.clear();
            cv.put(MediaStore.MediaColumns.IS_PENDING, false);
            this.getContentResolver().update(mUri, cv, null, null);
            if (share) {
                type = 2;
            }
            MetadataHelper.logEvent("Capture" + (share ? "_Share" : "") + (shortcut ? "_Shortcut" : ""));
            AppSettings.updateCaptureDate();
            if (shortcut) {
                AppState.addShortcut(this.getApplicationContext(), mUri, mFileName);
            }
            // Type 0 is returned only when every step above finished without an exception.
            type = 0;
        } catch (Exception e) {
            AppHelper.logException(e);
        } finally {
            if (bm.isRecycled() == false) {
                bm.recycle();
            }
        }
        return new CaptureResult(mUri, type);
    }

    /**
     * With the flag set, the booking URL opens in a browser. Otherwise an expired ID sends the
     * user to user info and closes this screen, and anything else shows the restart dialog.
     */
    public final void openAtamiBooking(String mFromCode, String mToCode, String mParamA) {
        if (TransitUtils.isTempFlagOne()) {
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(RouteAreaUtils.buildBookingUrl(RouteAreaUtils.getAtamiAreaJson(), mFromCode, mToCode, mParamA, false)));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(self, self.getString(R.string.alert1));
            }
        } else if (AppSettings.getBoolean("EID_EXPIRED", false)) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
            finish();
        } else {
            showRestartDialog(previousActivity);
        }
    }
    public final void openMiyakoBooking(String mFromCode, String mToCode, String mParamA) {
        if (TransitUtils.isTempFlagOne()) {
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(RouteAreaUtils.buildBookingUrl(RouteAreaUtils.getMiyakoAreaJson(), mFromCode, mToCode, mParamA, false)));
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                TaggedAdapter.showAlert(self, self.getString(R.string.alert1));
            }
        } else if (AppSettings.getBoolean("EID_EXPIRED", false)) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            startActivity(intent);
            finish();
        } else {
            showRestartDialog(previousActivity);
        }
    }

    /**
     * Acts on the first step that has a valid time and whose range kind is neither "E" nor "N" and
     * whose run count is not 2, then returns. If no step qualifies, only the auto-timer notice is
     * shown.
     */
    public final void checkTimerSetting() {
        int size = ((RouteItem)searchResult.routes.get(currentRouteIndex)).steps.size();

        for(int i = 0; i < size; ++i) {
            RouteData item = this.getRouteItem(i);
            if (item.timeMinutes >= 0 && item.time > 0 && !item.rangeKind.equals("E") && !item.rangeKind.equals("N") && item.runCount != 2) {
                String timer = this.buildTimerName();
                if (!TextUtils.isEmpty(timer)) {
                    // The timer name is escaped before it goes into the selection string; an
                    // existing match only offers the notice dialog and saves nothing.
                    Cursor cursor = RouteAreaUtils.queryTimers(this.getContentResolver(), "timer=" + DatabaseUtils.sqlEscapeString(timer));
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
                            alertAlldelete.setIcon(R.drawable.launcher_icon_datsuwaku_50x50_2);
                            alertAlldelete.setTitle(R.string.timernotifytitle);
                            alertAlldelete.setMessage(R.string.timernotifymessage2);
                            alertAlldelete.setPositiveButton(R.string.ok, new AppDialogClickListener((byte)26)); //閉じる
                            alertAlldelete.setNeutralButton(getString(2131955907), new RouteMenuClickListener3(this, (byte)3));
                            if (!this.isFinishing()) {
                                alertAlldelete.show();
                            }
                            return;
                        }
                    }
                }
                // Storage is full when the user has no valid status and any timer exists, or when
                // 20 or more exist. The first timer read back is offered for overwrite.
                if ((!TransitUtils.checkValidStatus() && RouteAreaUtils.countRows(this.getContentResolver()) > 0) || RouteAreaUtils.countRows(this.getContentResolver()) > 19) {
                    ResultItem release = (ResultItem) RouteAreaUtils.readAlarmTimers(this.getContentResolver(), this, null).get(0);
                    AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
                    alertAlldelete.setIcon(R.drawable.launcher_icon_datsuwaku_50x50_2);
                    alertAlldelete.setTitle(R.string.timernotifytitle);
                    // Assumes the timer being replaced has at least one departure name and
                    // legCount arrival names.
                    alertAlldelete.setMessage("保存件数が上限に達しています。\n「" + MetadataHelper.formatStationName((String) release.departureNames.get(0), true) + "～" + MetadataHelper.formatStationName((String) release.arrivalNames.get(release.legCount - 1), true) + "」に「" + MetadataHelper.formatStationName(searchResult.fromCodeEncoded, true) + "～" + MetadataHelper.formatStationName(searchResult.toCodeEncoded, true) + "」を上書きしてよろしいですか？");
                    alertAlldelete.setPositiveButton(R.string.save, new DialogActionListener3(this, release, (byte)11));
                    alertAlldelete.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte)27));
                    if (!this.isFinishing()) {
                        alertAlldelete.show();
                    }
                } else {
                    AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
                    alertAlldelete.setIcon(R.drawable.launcher_icon_datsuwaku_50x50_2);
                    alertAlldelete.setTitle(R.string.timernotifytitle);
                    alertAlldelete.setMessage(this.getString(R.string.TimerreserveMessage, new Object[]{"「" + MetadataHelper.formatStationName(searchResult.fromCodeEncoded, true) + "～" + MetadataHelper.formatStationName(searchResult.toCodeEncoded, true) + "」"}));
                    alertAlldelete.setPositiveButton(R.string.save, new RouteMenuClickListener3(this, (byte)4));
                    alertAlldelete.setNegativeButton(R.string.cancel, new AppDialogClickListener((byte)28));
                    if (!this.isFinishing()) {
                        alertAlldelete.show();
                    }
                }

                return;
            }
        }

        AlertDialog.Builder alertAlldelete = (new AlertDialog.Builder(this)).setTitle(R.string.timaraignotifytitle).setMessage(R.string.autotimernotifymessage).setPositiveButton(R.string.ok, null).setCancelable(true);
        Dialog alert2 = alertAlldelete.create();
        if (!this.isFinishing()) {
            alert2.setCanceledOnTouchOutside(true);
            alert2.show();
        }

    }

    public final void openTaxiFee() {
        RouteItem item = ((RouteItem)searchResult.routes.get(currentRouteIndex));
        Intent intent = new Intent(this, TaxiFeeActivity.class);
        if (!TextUtils.isEmpty(searchResult.miccarnaviArea) && !TextUtils.isEmpty(searchResult.miccarnaviParam)) {
            intent.putExtra("MICCARNAVIAREA", searchResult.miccarnaviArea);
            intent.putExtra("MICCARNAVIPARAM", searchResult.miccarnaviParam);
        }

        long millsTime = System.currentTimeMillis();
        // "Hmm" gives the clock time as a number without a leading zero, e.g. 9:05 becomes 905 and
        // 22:30 becomes 2230.
        SimpleDateFormat mHhmmFormatter = new SimpleDateFormat("Hmm", Locale.getDefault());
        int mTime = Integer.parseInt(mHhmmFormatter.format(millsTime));
        // Late night runs from 22:00 until 5:00 inclusive; exactly 5:00 (500) still counts as late
        // night.
        if (mTime > 500 && mTime < 2200) {
        } else {
            intent.putExtra("IS_LATENIGHT", true);
        }
        // The route is passed through a static field, so it must be set before the activity
        // starts.
        TaxiFeeActivity.route = item;
        startActivity(intent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is ACTION_DOWN, so each key press is handled once.
        if (event.getAction() == 0) {
            switch(event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // On D-pad devices, left and right move the page only when no ticket button
                    // has focus. Otherwise the event goes to super, so focus can move between the
                    // buttons.
                    boolean flag = !DeviceUtils.isDpadDevice() || this.ticketButton1 == null || !ticketButton1.isFocused() && !ticketButton2.isFocused() && !ticketButton3.isFocused() && !ticketButton4.isFocused() && !ticketButton5.isFocused() && !ticketButton6.isFocused();
                    if (flag && this.currentRouteIndex > 0) {
                        // Set before the page change so the page callback can tell a key-driven
                        // change from a swipe.
                        pageChangedByKey = true;
                        viewPager.setCurrentItem(this.currentRouteIndex - 1, false);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    flag = !DeviceUtils.isDpadDevice() || this.ticketButton1 == null || !ticketButton1.isFocused() && !ticketButton2.isFocused() && !ticketButton3.isFocused() && !ticketButton4.isFocused() && !ticketButton5.isFocused() && !ticketButton6.isFocused();
                    // Bounded by the adapter count so the last page does not move past the end.
                    if (flag && this.currentRouteIndex < pagerAdapter.getItemCount() - 1) {
                        pageChangedByKey = true;
                        viewPager.setCurrentItem(this.currentRouteIndex + 1, false);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_PROG_RED:
                    this.openAfterTimeSearch();
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    this.returnToSearch();
                    return true;
                case KeyEvent.KEYCODE_PROG_BLUE:
                    this.handleBlueKey();
                    return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public final void registerTimer() {
        MetadataHelper.logEvent("SendTimer");
        String timername = this.buildTimerName();
        // An empty timer name is reported with the same null-or-duplicate message as a failed
        // insert.
        if (!TextUtils.isEmpty(timername) && !timername.isEmpty()) {
            ContentResolver cr = this.getContentResolver();
            if (!TextUtils.isEmpty(timername)) {
                Uri uri = TimerContract.CONTENT_URI;
                ContentValues cvTimer = new ContentValues();
                cvTimer.put("timer", timername);

                try {
                    // A failing insert is treated as a duplicate or invalid timer; the method
                    // returns without saving the id.
                    cr.insert(uri, cvTimer);
                } catch (Exception e) {
                    ActionHost.createSnackbar(self, findViewById(android.R.id.content), this.getString(R.string.timernotifyregernullorduplication2), -1).show();
                    return;
                }

                Cursor cursor = RouteAreaUtils.queryTimers(this.getContentResolver(), "timer=" + DatabaseUtils.sqlEscapeString(timername));
                // The new id is remembered only when the name matches exactly one row.
                if (cursor != null && cursor.getCount() == 1) {
                    this.startManagingCursor(cursor);

                    while(cursor.moveToNext()) {
                        AppSettings.saveInt(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), "TIMER_SETTING_FAVORITE");
                    }
                }
                ActionHost.createSnackbar(self, findViewById(android.R.id.content), this.getString(R.string.timernotifyregerdone, "「" + MetadataHelper.formatStationName(searchResult.fromCodeEncoded, true) + "～" + MetadataHelper.formatStationName(searchResult.toCodeEncoded, true) + "」"), -1).show();
            }
        } else {
            ActionHost.createSnackbar(self, findViewById(android.R.id.content), this.getString(R.string.timernotifyregernullorduplication2), -1).show();
        }

    }

    public final void openTeikiSearch() {
        if (this.searchResult == null || !MetadataHelper.isValidCode(this.searchResult.fromCode) || !MetadataHelper.isValidCode(this.searchResult.toCode)) {
            AlertDialog.Builder alertAlldelete = new AlertDialog.Builder(this);
            alertAlldelete.setMessage(R.string.no_commutation);
            alertAlldelete.setPositiveButton(R.string.ok, new AppDialogClickListener((byte)25));
            if (!this.isFinishing()) {
                alertAlldelete.show();
            }

        } else {
            // Via points go in their stored order here, unlike the reversed order in
            // returnToSearch.
            Intent i = new Intent(this, CommutationSearchActivity.class);
            // REWARD_OK is sent only when the user has no valid status.
            if (!TransitUtils.checkValidStatus()) {
                i.putExtra("REWARD_OK", true);
            }

            i.putExtra("STATE_SEARCH", true);
            i.putExtra("TEIKI_FROM", this.searchResult.fromCode);
            i.putExtra("TEIKI_TO", this.searchResult.toCode);
            if (!TextUtils.isEmpty(this.searchResult.via1Code)) {
                i.putExtra("TEIKI_PASS", this.searchResult.via1Code);
            }

            if (!TextUtils.isEmpty(this.searchResult.via2Code)) {
                i.putExtra("TEIKI_PASS2", this.searchResult.via2Code);
            }

            if (!TextUtils.isEmpty(this.searchResult.via3Code)) {
                i.putExtra("TEIKI_PASS3", this.searchResult.via3Code);
            }

            if (!TextUtils.isEmpty(this.searchResult.via4Code)) {
                i.putExtra("TEIKI_PASS4", this.searchResult.via4Code);
            }

            i.putExtra("XPD", 0);
            this.startActivity(i);
            MetadataHelper.logEvent("searchTeiki");
        }
    }

    /**
     * Does nothing unless a result with search parameters is present. The follow-up query is built
     * from the current route's URL plus fixed paging parameters.
     */
    public final void openAfterTimeSearch() {
        if (this.searchResult != null && this.searchResult.searchParam != null) {
            MetadataHelper.logEvent("AfterTime");
            String param = SettingActivity.getRegistrationParam();
            String Route = ((RouteItem)this.searchResult.routes.get(currentRouteIndex)).url;
            Route = StringUtils.appendQuery(Route, "&c=10&p=90&srme=3&kn=");
            boolean pinned = condition.pinned;
            String url1 = AppSettings.buildSearchUrl(true, true);
            httpTask = new TicketTask(this);
            httpTask.execute(this, url1+this.searchResult.buildUrl(cachedUrl, true)+Route+param, 0);
        }

    }
}
