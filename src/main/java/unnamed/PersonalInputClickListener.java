/*
 * Handles taps on the personal walking-speed setup screen, with the action fixed at construction
 * selecting the behaviour. The actions cover confirming exit, validating and saving the user
 * profile, and starting location tracking after a permission check. Others move between steps or
 * save the measured speed. Dialogs are shown only while the activity is not finishing.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

import org.json.JSONObject;

public final class PersonalInputClickListener implements View.OnClickListener {
    public final byte action;
    public final PersonalInputActivity activity;

    public PersonalInputClickListener(PersonalInputActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Shows a confirmation dialog. The positive button hands off to
            // PersonalInputDialogListener with action 0, and the negative button just dismisses
            // through CancelClickListener.
            case 0:
                int day = PersonalInputActivity.defaultValue;
                AlertDialogBuilder builder = new AlertDialogBuilder(activity.activity);
                builder.params.message = activity.getString(R.string.text_1309d8, activity.getString(R.string.text_1301ad));
                builder.setPositiveButton(R.string.text_13126b, new PersonalInputDialogListener(activity, (byte) 0));
                builder.setNegativeButton(R.string.text_13094d, new CancelClickListener((byte) 28));
                builder.create();
                if (!activity.isFinishing()) {
                    builder.show();
                }
                return;
            case 1:
                day = PersonalInputActivity.defaultValue;
                // Position 0 of each spinner counts as nothing chosen. If any of the four is at 0,
                // an alert saying required items are unselected is shown instead.
                if (activity.set12Sex.getSelectedItemPosition() != 0 && activity.set12Yearly.getSelectedItemPosition() != 0 && activity.set12Monthly.getSelectedItemPosition() != 0 && activity.set12Day.getSelectedItemPosition() != 0) {
                    MetadataHelper.logEventWithLabel("WalkSpeedPersonalize", "UserDataNextStep");
                    // Height is stored only if the text is non-empty, all digits and positive.
                    // Otherwise the stored value is removed, so clearing the field clears the
                    // setting.
                    if (!TextUtils.isEmpty(activity.heightEdit.getText()) && TextUtils.isDigitsOnly(activity.heightEdit.getText()) && parseDigits(activity.heightEdit.getText()) > 0) {
                        AppSettings.saveInt(parseDigits(activity.heightEdit.getText()), "PERSONAL_HEIGHT");
                    } else {
                        AppSettings.removePref("PERSONAL_HEIGHT");
                    }

                    // Weight follows the same rule as height.
                    if (!TextUtils.isEmpty(activity.set12heavy.getText()) && TextUtils.isDigitsOnly(activity.set12heavy.getText()) && parseDigits(activity.set12heavy.getText()) > 0) {
                        AppSettings.saveInt(parseDigits(activity.set12heavy.getText()), "PERSONAL_WEIGHT");
                    } else {
                        AppSettings.removePref("PERSONAL_WEIGHT");
                    }

                    TrafficInfoRepository launcher = new ActivityHolder2(activity, (byte) 0);

                    try {
                        JSONObject json = new JSONObject();
                        // The year position is offset by 1899, while the month and day positions
                        // are used directly. Positions 91, 3 and 7 give "19900307".
                        String birth = String.format(Locale.getDefault(), "%d%02d%02d", activity.set12Yearly.getSelectedItemPosition() + 1899, activity.set12Monthly.getSelectedItemPosition(), activity.set12Day.getSelectedItemPosition());
                        // Position 1 maps to male, and any other nonzero position maps to female.
                        MetadataHelper.setUserProperty2("user_gender", activity.set12Sex.getSelectedItemPosition() == 1 ? "male" : "female");
                        MetadataHelper.setUserProperty2("user_birth1", birth);
                        MetadataHelper.setUserProperty2("user_birth2", birth);
                        json.put("sex", activity.set12Sex.getSelectedItemPosition() == 1 ? "m" : "f");
                        json.put("birth_date", birth);
                        // The JSON text is appended to the request string, which is launched with
                        // the flag set. Any failure in this block is only logged.
                        launcher.launchRequestWithFlag(activity.activity, "https://id.example/account/api/updateMydata?" + json, true);
                    } catch (Exception exception) {
                        AppHelper.logException(exception);
                    }
                } else {
                    AlertDialog.Builder uiBuilder = new AlertDialog.Builder(activity.activity);
                    uiBuilder.setMessage("必須項目が未選択です");
                    uiBuilder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 28));
                    if (!activity.isFinishing()) {
                        uiBuilder.show();
                    }
                }
                return;
            case 2:
                day = PersonalInputActivity.defaultValue;
                // -1 is PERMISSION_DENIED, which triggers a request with code 0. Otherwise
                // tracking starts at once.
                if (LanguageUtils.checkSelfPermission(activity.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == -1) {
                    activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 0);
                } else {
                    activity.startLocationTracking();
                }
                return;
            case 3:
                day = PersonalInputActivity.defaultValue;
                activity.finish();
                return;
            case 4:
                day = PersonalInputActivity.defaultValue;
                activity.showStep(0);
                return;
            case 5:
                day = PersonalInputActivity.defaultValue;
                // Tracking stops before the screen returns to step 1.
                activity.stopLocationTracking();
                activity.showStep(1);
                return;
            case 6:
                day = PersonalInputActivity.defaultValue;
                MetadataHelper.logEventWithLabel("WalkSpeedPersonalize", "CalcSuccess");
                // pendingIndex is multiplied by 60 before saving, and PERSONAL_ON marks
                // personalisation as enabled.
                AppSettings.saveInt(activity.pendingIndex * 60, "AVG_SPEED");
                AppSettings.saveBoolean("PERSONAL_ON", true);

                AlertDialog.Builder uiBuilder = new AlertDialog.Builder(activity.activity);
                uiBuilder.setMessage("歩行速度の設定が完了しました！\n再設定をしたいときは「検索設定」→「歩行速度パーソナライズ」から設定できます");
                // The completion dialog's button passes on to PersonalInputDialogListener with
                // action 2.
                uiBuilder.setPositiveButton(R.string.text_130a02, new PersonalInputDialogListener(activity, (byte) 2));
                if (!activity.isFinishing()) {
                    uiBuilder.show();
                }
                return;
            default:
                // Any unlisted action also shows step 1.
                day = PersonalInputActivity.defaultValue;
                activity.showStep(1);
                return;
        }
    }

    private static int parseDigits(CharSequence text) {
        // Digit strings too large for an int throw NumberFormatException and yield 0, which the
        // callers treat as no value.
        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
