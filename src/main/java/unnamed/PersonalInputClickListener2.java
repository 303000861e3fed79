/*
 * Handles two buttons on the personal input screen, chosen by the mode byte. Mode 0 checks that
 * the sex and birth-date spinners are set and saves or clears the optional height and weight
 * preferences. It then records gender and birth date as analytics user properties and sends them
 * in a request. Any other mode derives an average walking speed from age and sex, stores it, turns
 * the personal setting on and shows a completion dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

import org.json.JSONObject;

public final class PersonalInputClickListener2 implements View.OnClickListener {
    public final PersonalInputActivity activity;
    public final Calendar calendar;
    public final byte mode;

    public PersonalInputClickListener2(PersonalInputActivity personalInputActivity, Calendar calendar, byte mode) {
        this.mode = mode;
        this.activity = personalInputActivity;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        byte mode = this.mode;
        Calendar calendar = this.calendar;
        PersonalInputActivity personalInputActivity = this.activity;
        switch (mode) {
            case (byte) 0:
                int i = PersonalInputActivity.defaultValue;
                // Position 0 of each spinner means nothing chosen, so any unset required field
                // shows the error dialog and stops here.
                if (personalInputActivity.set12Sex.getSelectedItemPosition() == 0 || personalInputActivity.set12Yearly.getSelectedItemPosition() == 0 || personalInputActivity.set12Monthly.getSelectedItemPosition() == 0 || personalInputActivity.set12Day.getSelectedItemPosition() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(personalInputActivity.activity);
                    builder.setMessage("必須項目が未選択です");
                    builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 28));
                    // Skipped while the activity is finishing, since its window may already be
                    // gone.
                    if (!personalInputActivity.isFinishing()) {
                        builder.show();
                    }
                } else {
                    MetadataHelper.logEventWithLabel("WalkSpeedPersonalize", "UserDataFinish");
                    // Height is saved only when the text is non-empty, all digits, and positive
                    // once parsed; otherwise the stored value is removed. A digit string too long
                    // for int parses to 0 and so also clears it.
                    if (TextUtils.isEmpty(personalInputActivity.heightEdit.getText()) || !TextUtils.isDigitsOnly(personalInputActivity.heightEdit.getText()) || parseOrZero(personalInputActivity.heightEdit.getText()) <= 0) {
                        AppSettings.removePref("PERSONAL_HEIGHT");
                    } else {
                        AppSettings.saveInt(parseOrZero(personalInputActivity.heightEdit.getText()), "PERSONAL_HEIGHT");
                    }
                    // Weight follows the same rules as height.
                    if (TextUtils.isEmpty(personalInputActivity.set12heavy.getText()) || !TextUtils.isDigitsOnly(personalInputActivity.set12heavy.getText()) || parseOrZero(personalInputActivity.set12heavy.getText()) <= 0) {
                        AppSettings.removePref("PERSONAL_WEIGHT");
                    } else {
                        AppSettings.saveInt(parseOrZero(personalInputActivity.set12heavy.getText()), "PERSONAL_WEIGHT");
                    }
                    TrafficInfoRepository apiResponseHandler2 = new ApiResponseHandler2(personalInputActivity, calendar, (byte) 2);
                    try {
                        JSONObject jSONObject = new JSONObject();
                        // Builds yyyyMMdd: the year is position + 1899, while month and day use
                        // their positions directly, since position 0 is the blank entry. For
                        // example, positions 91, 4 and 7 give 19900407.
                        String format = String.format(Locale.getDefault(), "%d%02d%02d", new Object[]{Integer.valueOf((personalInputActivity.set12Yearly.getSelectedItemPosition() + 1899)), Integer.valueOf(personalInputActivity.set12Monthly.getSelectedItemPosition()), Integer.valueOf(personalInputActivity.set12Day.getSelectedItemPosition())});
                        String str = "user_gender";
                        MetadataHelper.setUserProperty2(str, personalInputActivity.set12Sex.getSelectedItemPosition() == 1 ? "male" : "female");
                        MetadataHelper.setUserProperty2("user_birth1", format);
                        MetadataHelper.setUserProperty2("user_birth2", format);
                        // Position 1 maps to male and any other chosen position to female,
                        // matching the user property above.
                        jSONObject.put("sex", personalInputActivity.set12Sex.getSelectedItemPosition() == 1 ? "m" : "f");
                        jSONObject.put("birth_date", format);
                        // The JSON object's text is appended as the query string of the request
                        // URL.
                        apiResponseHandler2.launchRequestWithFlag(personalInputActivity.activity, "https://id.example/account/api/updateMydata?" + jSONObject, true);
                        return;
                    } catch (Exception e) {
                        // Any failure while building or sending is logged and dropped; height and
                        // weight were already saved above.
                        AppHelper.logException(e);
                        return;
                    }
                }
                return;
            default:
                int i2 = PersonalInputActivity.defaultValue;
                // Resets the calendar to now, so the age below uses the current year.
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Age is current year minus birth year, ignoring month and day; the second
                // argument is true only for spinner position 1.
                AppSettings.saveInt(ImageLoader.calcRatio((calendar.get(1) - (personalInputActivity.set12Yearly.getSelectedItemPosition() + 1899)), personalInputActivity.set12Sex.getSelectedItemPosition() == 1), "AVG_SPEED");
                AppSettings.saveBoolean("PERSONAL_ON", true);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(personalInputActivity.activity);
                builder2.setMessage("歩行速度の設定が完了しました！\n再設定をしたいときは「検索設定」→「歩行速度パーソナライズ」から設定できます");
                builder2.setPositiveButton(R.string.text_130a02, new PersonalInputDialogListener(personalInputActivity, (byte) 2));
                if (!personalInputActivity.isFinishing()) {
                    builder2.show();
                    return;
                }
                return;
        }
    }

    /**
     * Returns 0 for text that is not a valid int, which callers treat the same as no value.
     */
    private static int parseOrZero(CharSequence text) {
        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
