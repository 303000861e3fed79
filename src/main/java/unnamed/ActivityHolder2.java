package unnamed;

import android.app.AlertDialog;
import android.text.TextUtils;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

import kotlin.coroutines.Continuation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account and walking-speed requests of the personal input screen, one kind each:
 * kind 0 saves the entered sex and birth date (updateMydata): on success the screen closes in save
 * mode and goes on to the walking measurement (step 1) otherwise; a failure shows a dialog whose
 * OK closes the screen.
 * kind 1 reads the stored account data (getMydata) and preselects the sex and birth date spinners
 * from the same "sex" ("m"/"f") and "birth_date" ("yyyyMMdd") fields that kind 0 sends.
 * kind 2 sends the recorded fixes (calc_walk_speed) and shows the result step with the walking
 * speed the server computed: the code does not show the answer's shape, so the speed is read as
 * "speed" in metres per minute, from the answer or its "results" object; an answer without a
 * positive speed shows the failure dialog and returns to step 1.
 */
public final class ActivityHolder2 extends TrafficInfoRepository {
    public final byte kind;
    public final PersonalInputActivity activity;

    public ActivityHolder2(PersonalInputActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object parseResult(StreamResponse streamResponse, Continuation continuation) throws JSONException {
        final PersonalInputActivity activity = this.activity;
        String body = SessionState.readAllLines(streamResponse.stream);
        final JSONObject response = new JSONObject(body);
        switch (this.kind) {
            case 0: {
                JSONObject responseInfo = response.optJSONObject("response_info");
                if (responseInfo == null || !responseInfo.optString("status_code").equals("0000")) {
                    if (responseInfo != null) {
                        AppHelper.logError("updateMydata " + responseInfo.optString("status_code") + " " + responseInfo.optString("error_message") + " " + responseInfo.optString("request_id"));
                    }
                    showFailure(true);
                    return null;
                }
                // In save mode the screen closes; otherwise it goes on to the measurement.
                activity.runOnUiThread(new RunnableTask((byte) 24, this));
                return null;
            }
            case 1: {
                final String sex = response.optString("sex");
                final String birth = response.optString("birth_date");
                // The sex spinner and user property are set by BackgroundTask kind 0.
                activity.runOnUiThread(new BackgroundTask(this, sex, (byte) 0));
                activity.runOnUiThread(() -> {
                    // Position p of the year spinner is year p + 1899; month and day positions
                    // are the numbers themselves.
                    if (birth.length() == 8 && TextUtils.isDigitsOnly(birth)) {
                        int year = Integer.parseInt(birth.substring(0, 4)) - 1899;
                        int month = Integer.parseInt(birth.substring(4, 6));
                        int day = Integer.parseInt(birth.substring(6, 8));
                        if (year > 0 && year < activity.set12Yearly.getCount()) {
                            activity.set12Yearly.setSelection(year);
                        }
                        if (month > 0 && month < activity.set12Monthly.getCount()) {
                            activity.set12Monthly.setSelection(month);
                        }
                        if (day > 0 && day < activity.set12Day.getCount()) {
                            activity.set12Day.setSelection(day);
                        }
                    }
                });
                return null;
            }
            default: {
                JSONObject results = response.optJSONObject("results");
                final int speed = results != null ? results.optInt("speed", response.optInt("speed")) : response.optInt("speed");
                if (speed <= 0) {
                    AppHelper.logError("calc_walk_speed " + body);
                    showFailure(false);
                    return null;
                }
                activity.runOnUiThread(() -> {
                    // Saved by the result step's OK button as pendingIndex * 60 (metres an hour).
                    activity.pendingIndex = speed;
                    activity.set3Vehicle.setText(String.format(Locale.getDefault(), "歩行速度およそ時速%.1fkm", speed * 60 / 1000.0d));
                    activity.showStep(4);
                });
                return null;
            }
        }
    }

    /**
     * Shows the "try again later" dialog on the main thread, unless the screen is finishing; its
     * OK closes the screen when closeOnOk, else returns to the measurement start (step 1).
     */
    public final void showFailure(final boolean closeOnOk) {
        final PersonalInputActivity activity = this.activity;
        final ActivityHolder2 holder = this;
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.failed_try_again_later);
            if (closeOnOk) {
                builder.setPositiveButton(R.string.ok, new DialogClickHandler3((byte) 8, holder));
            } else {
                builder.setPositiveButton(R.string.ok, (dialog, which) -> activity.showStep(1));
            }
            builder.show();
        });
    }
}
