/*
 * Checks and redeems a reservation code through a chain of TicketTask requests. requestCode builds
 * the query parameters, records in requestType which step is running and starts the task;
 * handleResult then branches on requestType. Step 1 checks the code and then either asks to mail
 * support, fetches a storage id (step 4) or redeems directly (step 2). Step 2 redeems and moves on
 * to TelsaRoActivity, step 3 re-checks after authentication, and step 4 redeems once the storage
 * id has been fetched. The steps share reservationId, requestType and the static parse results.
 */
package jp.co.draralor.nrkj.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.draralor.nrkj.PrefUtil;
import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.ResponseStore;
import jp.co.draralor.nrkj.auth.AuthResult;
import jp.co.draralor.nrkj.auth.ReservationResult;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.shared.DebugLog;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;

public class ReservationCodeActivity extends BaseTabActivity {

    /**
     * Static, so the value is shared across instances and survives activity recreation; it is
     * overwritten on each parse.
     */
    private static AuthResult authResult;
    private static ReservationResult reservationInfo;
    /**
     * Set to null in onCreate; it must be non-null before requestCode runs, because requestCode
     * reads its length.
     */
    String reservationId;
    /**
     * Must be set before each task starts, since handleResult uses it alone to decide how to read
     * the result.
     */
    int requestType;
    /**
     * Passed to the support-mail confirmation dialog in step 1.
     */
    private Handler handler = new SupportMailHandler(this);
    /**
     * Cleared on every resume and set only after step 4 has issued the redeem request.
     */
    boolean codeRequested;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_reservation_code;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reservationId = null;
        // A logged-out user gets a warning offering to continue or to log in; the dialog is
        // skipped while the activity is finishing, since it cannot be shown on a closing window.
        if (!AppSettings.isLoggedIn()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(PrefUtil.getAppIconResId(getApplicationContext()));
            dialog.setTitle(R.string.app_fullname);
            dialog.setMessage(R.string.jid_attention);
            dialog.setPositiveButton(R.string.rsv_continue, new ContinueButtonListener(this));
            dialog.setNeutralButton(R.string.jid_attention_login, new LoginButtonListener(this));
            if (!isFinishing()) {
                dialog.show();
            }
        }
        Button btn = findViewById(R.id.reservationCodeButton);
        btn.setOnClickListener(new ReservationCodeButtonListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        codeRequested = false;
    }

    /**
     * Builds a parameter string, for example mode 2, strageId "S" and reservationId "AB" give
     * "&mode=2&edata=S&ReservationId=AB". A null strageId omits edata, and a reservationId of
     * length 0 or 1 is replaced by a fixed id.
     */
    public final void requestCode(int mode, String strageId, String reservationId) {
        String param = "&mode=" + Integer.toString(mode);
        if (strageId != null) {
            param += "&edata=" + strageId;
        }
        if (reservationId.length() > 1) {
            param += "&ReservationId=" + reservationId;
        } else {
            param += "&ReservationId=jsh964m91soteqwx";
        }
        httpTask = new TicketTask(this);
        // Only mode 2 leads to the redeem step; modes 0 and 1 both route the response back to the
        // code check.
        if (mode == 2) {
            // チケットを発行
            requestType = 2;
        } else {
            // 予約コードを確認
            requestType = 1;
        }
        httpTask.execute(context, param, 104);
    }

    @Override
    public final void handleResult(Object object) {
        String edata;
        // The task result must be an Integer, otherwise this cast throws.
        int result = (Integer) object;
        DebugLog.log("ConnectTaskOnPostExecute " + Integer.toString(result));
        switch (requestType) {
            case 1: // 予約コードを確認
                boolean success;
                ResponseStore.parseReservation();
                reservationInfo = ResponseStore.getReservation();
                // A null parse result and a success flag of false are handled alike, both ending
                // in the failure message below.
                if (reservationInfo != null && reservationInfo.success) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    if (reservationInfo.usedAt != 0) {
                        findViewById(R.id.result).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.result)).setText("利用済みの予約コードです。");
                    } else {
                        // A missing expiry date counts as expired. Because parseDate returns the
                        // previous day for an unparseable string, a malformed date also compares
                        // before now and counts as expired.
                        if (reservationInfo.expireDate == null
                                || parseDate(reservationInfo.expireDate,
                                "yyyy-MM-dd hh:mm:ss").compareTo(Calendar
                                .getInstance().getTime()) < 0) {
                            // Time Over
                            findViewById(R.id.result).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.result)).setText("期限切れの予約コードです。");

                        } else {
                            // When support is involved and no mail has been sent yet, the user
                            // must confirm first; the return skips both the storage-id fetch and
                            // the redeem request.
                            if (reservationInfo.supportCount > 0 && reservationInfo.mailSentCount == 0) {
                                new TaggedAdapter((byte) 1).showConfirmDialog(this, handler, "サポートにメールを送信します。よろしいでしょうか？");
                                return;
                            }
                            // コードを表示可能なら
                            edata = AppSettings.getString2("strageID");
                            // Without a stored storage id, the id is fetched first and step 4 then
                            // redeems; otherwise the code is redeemed directly with mode 2.
                            if (edata == null || edata.length() <= 0) {
                                String getMapUrl = PrefUtil.getServerUrl(context) + "?random=1&edataflg=1" + PrefUtil.getCommonParams() + "&allpayflg=1";
                                requestType = 4;
                                httpTask = new TicketTask(this);
                                httpTask.execute(this, getMapUrl, 47);
                            } else {
                                requestCode(2, edata, reservationId);
                            }
                            success = true;
                        }
                    }
                }
                if (!success) {
                    findViewById(R.id.result).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.result)).setText("チケットの発行に失敗しました。");
                }
                break;
            case 2: // 予約コードを消化する
                ResponseStore.parseReservation();
                reservationInfo = ResponseStore.getReservation();

                if (reservationInfo != null && reservationInfo.success) {
                    success = true;
                } else {
                    success = false;
                }
                if (success) {
                    // The ticket is shown only while the code is still unused. After that, the
                    // screen moves to TelsaRoActivity and closes.
                    if (reservationInfo.usedAt == 0) {
                        // Wifi接続に進む
                        edata = AppSettings.getString2("strageID");
                        // Both return values are discarded.
                        PreferenceUtil.getValue(this, "jid");
                        PreferenceUtil.getValue(this, "passwd");

                        findViewById(R.id.result).setVisibility(View.VISIBLE);
                        findViewById(R.id.limitTime)
                                .setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.result)).setText("チケットの発行を行いました。");
                        ((TextView) findViewById(R.id.limitTime)).setText(reservationInfo.limitTime);
                        // finish() removes this screen, so Back from TelsaRoActivity does not
                        // return to it.
                        Intent intent = new Intent(context, TelsaRoActivity.class);
                        startActivity(intent);
                        finish();
                        success = true;
                    } else {
                        findViewById(R.id.result).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.result)).setText("利用済みの予約コードです。");
                        success = false;
                    }
                }
                if (!success) {
                    findViewById(R.id.result).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.result)).setText("チケットの発行に失敗しました。");
                }
                break;

            case 3: // メール送信
                // Only a result of 115 continues; any other value shows the failure message.
                if (result == 115) {
                    ResponseStore.parseAuth();
                    authResult = ResponseStore.getAuth(context);
                    if (authResult == null || !authResult.success) {
                        success = false;
                    } else {
                        edata = AppSettings.getString2("strageID");
                        // Mode 0 is used when the stored id is empty and mode 1 otherwise; both
                        // send the response back to step 1, which checks the code again.
                        requestCode(edata.isEmpty() ? 0 : 1,
                                edata, reservationId);
                        success = true;
                    }
                } else {
                    success = false;
                }
                if (!success) {
                    findViewById(R.id.result).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.result)).setText("チケットの発行に失敗しました。");
                }
                break;

            case 4:
                // A result of 0 means the storage id is now stored, so it is read back and used
                // for the redeem request.
                if (result == 0) {
                    edata = AppSettings.getString2("strageID");
                    requestCode(2, edata, reservationId);
                    codeRequested = true;
                    success = true;
                } else {
                    success = false;
                }
                if (!success) {
                    findViewById(R.id.result).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.result)).setText("チケットの発行に失敗しました。");
                }
                break;
            case 5:
                if (result == 0) {
                    String WifiWigId = PreferenceUtil.getValue(this, "WifiWigId");
                    Integer expires = Integer.valueOf(Integer.parseInt(PreferenceUtil.getValue(this, "WifiDays")));

                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void loadData() {

    }

    /**
     * A new formatter is created on each call. On ParseException the method returns the current
     * time minus one day, so a caller comparing against now treats the value as past.
     */
    private static Date parseDate(String text, String pattern) {
        Date date;
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            date = formatter.parse(text);
        } catch (ParseException e) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            date = cal.getTime();
        }
        return date;
    }
}
