/*
 * Runs one of several activity actions when a message arrives, chosen by the kind byte fixed at
 * construction. Each branch reads activityRef and acts only if the activity is still alive and
 * msg.what is 1, except kind 3. The actions start another screen, delete or insert a content row,
 * or finish the activity. The Looper and kind constructors leave activityRef null, so the caller
 * must assign it before any message is handled. Kind 11 also needs text set. The weak reference
 * lets a queued message outlive a destroyed activity without keeping it in memory.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.AboutActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.config.NrKjAboutActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

public final class ActivityMessageHandler extends Handler {
    /**
     * Selects the branch in handleMessage: 0–9 and 11 have their own cases, while 10 and every
     * other value fall to the TrainDiagramResultActivity default.
     */
    public final byte kind;
    /**
     * Raw weak reference that each branch casts to the activity class its kind expects. A kind
     * paired with the wrong activity type throws ClassCastException.
     */
    public WeakReference activityRef;
    /** Kind 11: the news id StationSearchActivity opens once its confirm dialog is accepted. */
    public String text;

    /**
     * Leaves activityRef null, so it must be set before the first message is dispatched to this
     * Looper.
     */
    public ActivityMessageHandler(Looper looper, byte kind) {
        super(looper);
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.kind) {
            case 0:
                AboutActivity activity = (AboutActivity) this.activityRef.get();
                // Only what == 1 triggers the action. Other values, or an activity already
                // collected, are ignored.
                if (activity != null && msg.what == 1) {
                    int defaultValue = AboutActivity.defaultValue;
                    // When shouldUseWebView is false the URL goes to an external VIEW intent.
                    // Otherwise it opens in WebViewActivity through the WEBVIEW_TARGETURL extra.
                    if (!DeviceUtils.shouldUseWebView()) {
                        String baseUrl = AppSettings.baseUrl;
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://touch.example/android/")));
                    } else {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        String baseUrl2 = AppSettings.baseUrl;
                        intent.putExtra("WEBVIEW_TARGETURL", "https://touch.example/android/");
                        activity.startActivity(intent);
                    }
                    // Runs after either launch path, so AboutActivity closes once the page is
                    // opened.
                    activity.finish();
                }
                return;
            case 1:
                AlarmSettingActivity activity2 = (AlarmSettingActivity) this.activityRef.get();
                if (activity2 != null && msg.what == 1) {
                    // Deletes the alarm row whose id is pendingCount appended to the content URI.
                    // For example, pendingCount 7 removes row 7, then the list is refreshed.
                    Uri uri = ContentUris.withAppendedId(AlarmContract.CONTENT_URI, activity2.pendingCount);
                    activity2.getContentResolver().delete(uri, null, null);
                    activity2.refreshList();
                    // Once no alarms remain, the stored menu is prepared again so the options menu
                    // matches the empty state.
                    if (AlarmSettingActivity.countAlarms(activity2.getContentResolver()) <= 0) {
                        activity2.onPrepareOptionsMenu(activity2.menu);
                    }
                }
                return;
            case 2:
                AlarmSettingActivity activity3 = (AlarmSettingActivity) this.activityRef.get();
                if (activity3 != null && msg.what == 1) {
                    // Deletes the row for alarmId, shows a long toast and closes the screen. The
                    // toast is created before finish so it uses the live activity.
                    activity3.getContentResolver().delete(ContentUris.withAppendedId(AlarmContract.CONTENT_URI, activity3.alarmId), null, null);
                    Toast.makeText(activity3, R.string.text_13039c, Toast.LENGTH_LONG).show();
                    activity3.finish();
                }
                return;
            case 3:
                int what = msg.what;
                // -1, -2 and -3 are the dialog button constants (positive, negative, neutral).
                // msg.obj must be the listener, and activityRef must hold the dialog passed to it.
                // There is no alive check here, so a collected dialog is passed as null.
                if (what == -1 || what == -2 || what == -3) {
                    ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) this.activityRef.get(), msg.what);
                    return;
                } else {
                    // For what == 1, msg.obj must be the dialog itself. It is dismissed and any
                    // other what value is ignored.
                    if (what == 1) {
                        ((DialogInterface) msg.obj).dismiss();
                        return;
                    }
                    return;
                }
            case 4:
                CouponBanarWebViewActivity activity4 = (CouponBanarWebViewActivity) this.activityRef.get();
                if (activity4 != null && msg.what == 1) {
                    String siteUrl = CouponBanarWebViewActivity.siteUrl;
                    try {
                        // Returns result code 101 with an empty intent to the caller. Any
                        // exception from setResult or finish is only logged.
                        activity4.setResult(101, new Intent());
                        activity4.finish();
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
                return;
            case 5:
                FaqMessageActivity activity5 = (FaqMessageActivity) this.activityRef.get();
                if (activity5 != null && msg.what == 1) {
                    try {
                        // SENDTO with a bare mailto: URI limits the chooser to mail apps. The
                        // recipient is mailSupport when non-empty, otherwise the fixed support
                        // address. If mailSupport is set, the fixed address is added as BCC, so it
                        // receives the mail either way.
                        Intent intent2 = new Intent("android.intent.action.SENDTO");
                        intent2.setData(Uri.parse("mailto:"));
                        intent2.putExtra("android.intent.extra.EMAIL", new String[]{TextUtils.isEmpty(activity5.mailSupport) ? "android-support@support.example" : activity5.mailSupport});
                        if (!TextUtils.isEmpty(activity5.mailSupport)) {
                            intent2.putExtra("android.intent.extra.BCC", new String[]{"android-support@support.example"});
                        }
                        int defaultValue2 = AboutActivity.defaultValue;
                        // The subject is a formatted string resource, filled with a second string
                        // resource, followed by mailTitle. The body comes from buildMailBody.
                        intent2.putExtra("android.intent.extra.SUBJECT", activity5.getString(R.string.text_1309d1, "" + AppSettings.getStringRes(R.string.text_1301ad)) + activity5.mailTitle);
                        intent2.putExtra("android.intent.extra.TEXT", activity5.buildMailBody());
                        activity5.startActivity(Intent.createChooser(intent2, ""));
                        activity5.finish();
                    } catch (ActivityNotFoundException e2) {
                        if (e2.getMessage() != null) {
                            Log.e("FaqMessageActivity", e2.getMessage());
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity5);
                        builder.setTitle(R.string.text_130407);
                        builder.setMessage(R.string.text_130469);
                        builder.setNeutralButton(activity5.getString(R.string.text_130a02), new ButtonClickListener2((byte) 6));
                        if (!activity5.isFinishing()) {
                            builder.show();
                        }
                    }
                    // Runs after both the success and the failure path, so the shared log buffer
                    // is reset whether or not the mail screen opened.
                    AppHelper.logBuffer = "";
                }
                return;
            case 6:
                FaqObjectActivity activity6 = (FaqObjectActivity) this.activityRef.get();
                if (activity6 != null && msg.what == 1) {
                    int defaultResult = FaqObjectActivity.defaultResult;
                    // Opens linkAddress with a VIEW intent and closes the FAQ screen.
                    Uri uri2 = Uri.parse(activity6.linkAddress);
                    activity6.startActivity(new Intent("android.intent.action.VIEW", uri2));
                    activity6.finish();
                }
                return;
            case 7:
                Context context = (NrKjAboutActivity) this.activityRef.get();
                if (context != null && msg.what == 1) {
                    int aboutCode = NrKjAboutActivity.aboutCode;
                    // Same browser or WebView choice as kind 0, but the terms URL depends on
                    // LanguageUtils.isJapanese(), and the activity is not finished.
                    if (!DeviceUtils.shouldUseWebView()) {
                        String baseUrl3 = AppSettings.baseUrl;
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(LanguageUtils.isJapanese() ? "https://about.example/terms/ja/" : "https://touch.example/android/japantransit/en/terms.html")));
                    } else {
                        Intent intent3 = new Intent(context, WebViewActivity.class);
                        String baseUrl4 = AppSettings.baseUrl;
                        intent3.putExtra("WEBVIEW_TARGETURL", LanguageUtils.isJapanese() ? "https://about.example/terms/ja/" : "https://touch.example/android/japantransit/en/terms.html");
                        context.startActivity(intent3);
                    }
                }
                return;
            case 8:
                Context context2 = (NrKjAboutActivity) this.activityRef.get();
                if (context2 != null && msg.what == 1) {
                    int aboutCode2 = NrKjAboutActivity.aboutCode;
                    // Same as kind 7, but with the privacy URL from AppSettings and no language
                    // switch.
                    if (!DeviceUtils.shouldUseWebView()) {
                        context2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppSettings.getPrivacyUrl())));
                    } else {
                        Intent intent4 = new Intent(context2, WebViewActivity.class);
                        intent4.putExtra("WEBVIEW_TARGETURL", AppSettings.getPrivacyUrl());
                        context2.startActivity(intent4);
                    }
                }
                return;
            case 9:
                RouteSearchResultActivity activity7 = (RouteSearchResultActivity) this.activityRef.get();
                if (activity7 != null && msg.what == 1) {
                    // Starts a REGISTER load for the current resultUrl.
                    new NodeSearchWorker(activity7.self, null).load(CallSite.REGISTER, activity7.resultUrl, -1);
                }
                return;
            case 11:
                StationSearchActivity activity9 = (StationSearchActivity) this.activityRef.get();
                if (activity9 != null && msg.what == 1) {
                    // The news confirm dialog was accepted: text is the news id to open ("" opens
                    // the news index).
                    activity9.openNewsDetail(this.text);
                }
                return;
            default:
                // Reached for kind 10 and any value without its own case.
                TrainDiagramResultActivity activity8 = (TrainDiagramResultActivity) this.activityRef.get();
                if (activity8 != null && msg.what == 1) {
                    // Saves the search key as the "name" column of a new MyTimetable row, then
                    // shows an alert built from the formatted detail line plus a string resource.
                    // If the insert throws, the alert is skipped and the exception is logged.
                    String searchKey = activity8.buildSearchKey();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", searchKey);
                    try {
                        activity8.getContentResolver().insert(MyTimetableContract.CONTENT_URI, contentValues);
                        TaggedAdapter.showAlert(activity8, TrafficInfoRepository.formatDetailLine(activity8.timetableData, activity8.getApplicationContext()) + activity8.getString(R.string.text_130178));
                    } catch (Exception e3) {
                        AppHelper.logException(e3);
                    }
                }
                return;
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so the thread must have one. activityRef
     * still has to be assigned afterwards.
     */
    public ActivityMessageHandler(byte kind) {
        super();
        this.kind = kind;
    }

    /**
     * Fixes kind 6 on the main looper and sets the reference at once, so no later assignment is
     * needed.
     */
    public ActivityMessageHandler(FaqObjectActivity faqObjectActivity) {
        super(Looper.getMainLooper());
        this.kind = 6;
        this.activityRef = new WeakReference(faqObjectActivity);
    }

    /**
     * Same as the FaqObjectActivity constructor, but with kind 5 for the mail branch.
     */
    public ActivityMessageHandler(FaqMessageActivity faqMessageActivity) {
        super(Looper.getMainLooper());
        this.kind = 5;
        this.activityRef = new WeakReference(faqMessageActivity);
    }
}
