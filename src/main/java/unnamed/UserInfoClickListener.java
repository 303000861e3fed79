/*
 * Handles the user-info screen's dialog button presses, running one action chosen by the actionId
 * fixed at construction against the same activity. Values 0 to 18 each select a case, and any
 * other value behaves like 0. The actions clear user data and return to sign-in, log out with a
 * reason string, refresh data, open web pages, start auth web flows, copy my_jid's text, launch
 * the camera, or set an account-inheriting deadline and restart. The which argument is never read,
 * so any button of the dialog triggers the same action.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.CameraActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

public final class UserInfoClickListener implements DialogInterface.OnClickListener {
    public final byte actionId;
    public final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity activity, byte actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte actionId = this.actionId;
        UserInfoActivity activity = this.activity;
        // The switch is on the constructor's byte, so one listener instance always performs
        // exactly one action.
        switch (actionId) {
            case 0: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // User data is cleared before the sign-in activity starts, and finish removes this
                // screen from the back stack; the default branch repeats this exactly.
                AppSettings.clearUserData();
                activity.startActivity(new Intent(activity, FirebaseAuthActivity.class));
                activity.finish();
                return;
            }
            case 1: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // Cases 1, 9, 12 and 17 differ only in the reason string handed to
                // logoutWithReason, all using activity.self and the shared previousActivity.
                activity.logoutWithReason(activity.self, BaseTabActivity.previousActivity, "EID_EXPIRED logout");
                return;
            }
            case 2: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                activity.fetchFirstRankingList();
                return;
            }
            case 3: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // Cases 3 and 4 run the same refresh of the login status.
                activity.refreshLoginStatus();
                return;
            }
            case 4: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                activity.refreshLoginStatus();
                return;
            }
            case 5: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                activity.finish();
                return;
            }
            case 6: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                int errorCode = activity.pendingCode;
                // Only pendingCode 13 opens the FAQ page and closes this screen; any other code
                // does nothing further.
                if (errorCode == 13) {
                    BaseTabActivity self = activity.self;
                    Intent intent = new Intent(self, FaqObjectActivity.class);
                    intent.putExtra("FaqObject", "about/file33.xml");
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
                return;
            }
            case 7: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                BaseTabActivity self = activity.self;
                // Cases 7 and 8 are identical: they start this same activity again with the same
                // intent flags and finish the current instance.
                Intent intent = new Intent(self, UserInfoActivity.class);
                intent.setFlags(131072);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 8: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                BaseTabActivity self = activity.self;
                Intent intent = new Intent(self, UserInfoActivity.class);
                intent.setFlags(131072);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 9: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                activity.logoutWithReason(activity.self, BaseTabActivity.previousActivity, "EID_EXPIRED logout2");
                return;
            }
            case 10: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                String baseUrl = PrefsHelper.baseUrl;
                // The terms page depends only on the language check, and it is opened by whichever
                // app handles ACTION_VIEW for that URI.
                String singerUrl = LanguageUtils.isJapanese() ? "https://about.railinfo.example/terms/ja/" : "https://touch.railinfo.example/android/japantransit/en/terms.html";
                Uri uri = Uri.parse(singerUrl);
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            }
            case 11: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // The privacy page address comes from AppSettings at click time rather than being
                // fixed here.
                Uri uri = Uri.parse(AppSettings.getPrivacyUrl());
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            }
            case 12: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                activity.logoutWithReason(activity.self, BaseTabActivity.previousActivity, "logout2");
                return;
            }
            case 13: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                BaseTabActivity self = activity.self;
                // Starts the shared auth web flow with the delete script; title, cginame and
                // nexturl are passed as extras for that activity to read, and this screen stays
                // open.
                Intent intent = new Intent(self, SharedAuthWebActivity.class);
                intent.putExtra("title", activity.getString(R.string.text_130f35));
                intent.putExtra("cginame", "delete.cgi");
                intent.putExtra("nexturl", "DeleteJid://");
                activity.startActivity(intent);
                return;
            }
            case 14: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // getSystemService can return null, in which case nothing is copied; otherwise the
                // clip gets an empty label and whatever text my_jid shows at that moment.
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                if (clipboardManager != null) {
                    ClipData clip = ClipData.newPlainText("", activity.my_jid.getText());
                    clipboardManager.setPrimaryClip(clip);
                }
                return;
            }
            case 15: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // Same shape as case 13 but with the login script and its own next URL, using the
                // activity itself rather than activity.self as the intent context.
                Intent intent = new Intent(activity, SharedAuthWebActivity.class);
                intent.putExtra("title", activity.getString(R.string.text_130f36));
                intent.putExtra("cginame", "login.cgi");
                intent.putExtra("nexturl", "nrkj://");
                activity.startActivity(intent);
                return;
            }
            case 16: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                Intent intent = new Intent(activity, CameraActivity.class);
                // Launched through tempRegLauncher, so the camera result is delivered to that
                // launcher's registered callback.
                activity.tempRegLauncher.launch(intent);
                return;
            }
            case 17: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                activity.logoutWithReason(activity.self, BaseTabActivity.previousActivity, "logout");
                return;
            }
            case 18: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                // The event is logged before the deadline is computed and stored.
                MetadataHelper.logEventWithLabel("AccountInheriting", "pull");
                Calendar calendar = Calendar.getInstance();
                long currentTimeMillis = calendar.getTimeInMillis();
                // 2592000000 ms is 30 days; Calendar fields 11, 12 and 13 are hour of day, minute
                // and second, so a press at 10:15 on the 1st yields 23:59:59 on the 31st.
                long endTimeMillis = 2592000000L + currentTimeMillis;
                calendar.setTimeInMillis(endTimeMillis);
                calendar.set(11, 23);
                calendar.set(12, 59);
                calendar.set(13, 59);

                long millis = calendar.getTimeInMillis();
                // The limit is stored as epoch milliseconds; saveLong takes the value first and
                // the key second.
                AppSettings.saveLong(millis, "ACCOUNT_INHERITING_LIMIT");

                Intent intent = new Intent(activity, RestartActivity.class);
                // The restart screen gets the message text as an extra, and this activity finishes
                // so it is not left behind it.
                intent.putExtra("RESTARTMESSAGE", activity.getText(R.string.text_1306c0));
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default: {
                ResponseParser logTag = UserInfoActivity.userInfo;
                AppSettings.clearUserData();
                activity.startActivity(new Intent(activity, FirebaseAuthActivity.class));
                activity.finish();
            }
        }
    }
}
