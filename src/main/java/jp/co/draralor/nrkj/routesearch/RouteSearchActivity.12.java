package jp.co.draralor.nrkj.routesearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.ImageButton;

import androidx.activity.result.ActivityResult;
import java.io.BufferedReader;
import java.io.StringReader;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.Analytics;
import unnamed.FilterController2;
import unnamed.MapCacheManager;
import unnamed.RouteSearchDialogListener;
import unnamed.StringBuilderUtils;
import unnamed.TaggedAdapter;

/**
 * 経路検索画面
 **/
public class RouteSearchActivity
        extends BaseTabActivity
        implements FilterController2, SensorEventListener {

    public boolean seishun18Enabled = false;
    public boolean zipanguEnabled = false;
    public boolean freepassMode = false;
    public boolean permissionRequested = false;
    public String trainName = "";
    public String pass1Station = "";
    public String dateQuery = "";
    public String dateText = "";
    public String departureTime = "";
    public boolean dateChanged;
    public boolean flg = false;
    public boolean areaMode = false;
    public String areaUrl = "";
    public String areaFinishedUrl = "";
    public String areaModeOption = "";
    public ImageButton swapButton;
    public int adRetryCount = 0;
    public String externalUrl;
    public String etcData = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleResult(Object result) {
        // The result is unboxed as an int error code, so a result that is not an Integer throws
        // ClassCastException before any branch runs.
        int errorCode = (int) result;
        // The pending sequence is checked before the code. The listed sequences reset it to 0 and
        // return. Sequence 0 and any unlisted sequence fall through to the error-code checks
        // below.
        switch (sequence) {
            case 0:
                break;
            case 64:
            case 125:
                sequence = 0;
                return;
            case 111:
                // 歩く速さ選択画面から
                sequence = 0;
                return;
            case 47:
                sequence = 0;
                if (errorCode == 0) {
                    AppSettings.saveInt(0, "temp");
                    // 再起動後に開く画面を保存
                    AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                    RestartActivity.finishActivitiesExcept(null);
                    AppSettings.sendStorageMail(this);
                    return;
                }
                String message = AppState.getErrorMessage();
                if (message != null)
                    TaggedAdapter.showAlert(this, message);
                else
                    TaggedAdapter.showAlert(this, getString(2131952650));
                return;
            case 126:
                sequence = 0;
                if (errorCode == 0) {
                    AppSettings.saveInt(0, "temp");
                    // 再起動後に開く画面を保存
                    AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
                    // The tag is saved as STARTDATA only when it is non-empty. It is then cleared
                    // so a later success does not carry it over.
                    if (!TextUtils.isEmpty(pendingTag)) {
                        AppSettings.saveString("STARTDATA", pendingTag);
                        // 再起動させたい後の画面に渡すタグを保存する
                        pendingTag = "";
                    }
                    RestartActivity.finishActivitiesExcept(null);
                    AppSettings.sendStorageMail(this);
                    return;
                } else if (errorCode == 191 || errorCode == 192) {
                    pendingTag = "";
                    // エラー 191/192 は WebView で表示する
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", getString((errorCode == 191
                            ? R.string.webview_express_pay
                            : R.string.webview_cancel_expresspay)));
                    intent.putExtra("WEBVIEW_TARGETURL", AppState.extraText);
                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                    intent.putExtra("DISPLAYHOMEBUTTON", true);
                    startActivity(intent);
                    return;
                }
                message = AppState.getErrorMessage();
                if (message != null)
                    TaggedAdapter.showAlert(this, message);
                else
                    TaggedAdapter.showAlert(this, getString(2131952650));
                return;
        }
        if (errorCode == -11000) {
            showAlertDialog(this);
            return;
        }
        if (errorCode == 99) {
            String behavior = "OK";
            String title = getString(R.string.my_application_information);
            StringBuilder body = new StringBuilder();
            int type = 0;
            try {
                @SuppressWarnings("RedundantSuppression") XmlPullParser xpp = Xml.newPullParser();
                try {
                    BufferedReader br = AppState.getMessageReader();
                    if (br == null) return;  // Fail safe
                    // ファイルを全部取り込む
                    StringBuilder responseText = new StringBuilder();
                    String strLine;
                    // Lines are joined with no separator, so line breaks inside the message text
                    // are lost before parsing.
                    while ((strLine = br.readLine()) != null)
                        responseText.append(strLine);
                    @SuppressWarnings("RedundantSuppression") StringReader sr = new StringReader(
                            responseText.toString());
                    xpp.setInput(sr);
                } catch (Resources.NotFoundException | XmlPullParserException e) {
                    return;
                }

                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // Only the first attribute of message is read. "update" gives type 1 and
                    // "error" gives type 2. Any other value stops parsing with type 0, so no
                    // dialog is shown.
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("message") && xpp.getAttributeName(0).equals("type")) {
                        if (xpp.getAttributeValue(0).equals("update")) {
                            type = 1;
                        } else if (xpp.getAttributeValue(0).equals("error")) {
                            type = 2;
                        } else {
                            type = 0;
                            break;
                        }
                    }
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("subject")) {
                        // This moves onto the text of subject. If the element has no text, the
                        // title keeps the application-information default.
                        eventType = xpp.next();
                        if (eventType == XmlPullParser.TEXT) {
                            title = xpp.getText();
                        }
                    }
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("body")) {
                        eventType = xpp.next();
                        if (eventType == XmlPullParser.TEXT)
                            body.append(xpp.getText() + "\n\n");
                    }
                    if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("link")) {
                        // The name attribute of link becomes the positive button label, and the
                        // link's text is kept in externalUrl.
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            if (xpp.getAttributeName(i).equals("name")) {
                                behavior = xpp.getAttributeValue(i);
                                if (xpp.next() == XmlPullParser.TEXT) {
                                    externalUrl = xpp.getText();
                                }
                            }
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                AppHelper.logException(e);
                return;
            }
            // No dialog appears when the type is unknown or no body text was collected.
            if (type == 0 || body.toString().isEmpty())
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(body.toString())
                    .setCancelable(false)
                    .setPositiveButton(behavior,
                            new RouteSearchDialogListener(this, (byte) 19));
            // Only update messages get a quit button. Error messages have only the positive
            // button.
            if (type == 1) {
                builder.setNegativeButton(R.string.quit,
                        new AppDialogClickListener((byte) 23));
            }
            builder.create();
            // The dialog is not shown while the activity is finishing.
            if (!this.isFinishing()) {
                builder.show();
            }
            return;
        }
        if (errorCode == 179) {
            return;
        }
        if (errorCode == 180) {
            // The remote value is cast to int before it is saved as ROSEN_MAP_UPDATE_DATE, so
            // values beyond int range wrap. The map opens afterwards.
            AppSettings.saveInt(
                    (int) Analytics.getRemoteLong(MapCacheManager.getDateKey()),
                    "ROSEN_MAP_UPDATE_DATE"
            );
            openMapActivity();
            return;
        }
        if (errorCode == -30) {
            // Code -30 opens station selection with the current search state. Area data is added
            // only in area mode, and EtcData only when it is non-empty.
            Intent intent = new Intent(self, SelectStation2Activity.class);
            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
            intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
            intent.putExtra("BUSONLY_ENABLED", false);
            intent.putExtra("STATE_TRAINONLY", dateChanged);
            intent.putExtra("SEARCH_DATE", AppSettings.pendingUrl);
            intent.putExtra("TRAINSEARCHDATE", dateQuery);
            intent.putExtra("TRAINSEARCHRESSYA", trainName);
            intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", pass1Station);
            intent.putExtra("TRAINSEARCHRESSYAHATSU", dateText);
            intent.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", departureTime);
            if (areaMode) {
                intent.putExtra("AreaMode", true);
                intent.putExtra("AreaUrl", areaUrl);
                intent.putExtra("AreaFinishedUrl", areaFinishedUrl);
            }
            if (!TextUtils.isEmpty(etcData)) {
                intent.putExtra("EtcData", etcData);
            }
            intent.putExtra("AreaModeOption", areaModeOption);
            startActivity(intent);
            return;
        }
        // A positive code opens the result screen with the search state.
        if (errorCode > 0) {
            Intent intent = new Intent(this, RouteSearchResultActivity.class);
            intent.putExtra("SEISHUN18_ENABLED", seishun18Enabled);
            if (zipanguEnabled) {
                String[] options = getResources().getStringArray(R.array.pref_zipangu_budget_list);
                // The stored budget preference is used as an index into the budget list. A
                // non-numeric value throws NumberFormatException, and an out-of-range index throws
                // ArrayIndexOutOfBoundsException.
                int which = Integer.parseInt(
                        AppSettings.getStringPrefOrDefault(R.string.PFK_ZIPANGU_BUDGET, R.string.PFK_ZIPANGU_BUDGET_DEFAULT)
                );
                // ZIPANGU_ENABLED carries the chosen budget label here, while the station screen
                // gets it as a boolean.
                intent.putExtra("ZIPANGU_ENABLED", options[which]);
            }
            intent.putExtra("STATE_FREEPASS_MODE", freepassMode);
            intent.putExtra("BUSONLY_ENABLED", false);
            intent.putExtra("STATE_TRAINONLY", dateChanged);
            intent.putExtra("SEARCH_DATE", AppSettings.pendingUrl);
            intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", pass1Station);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            if (areaMode) {
                intent.putExtra("AreaMode", true);
                intent.putExtra("AreaUrl", areaUrl);
                intent.putExtra("AreaFinishedUrl", areaFinishedUrl);
            }
            intent.putExtra("AreaModeOption", areaModeOption);
            startActivity(intent);
            if (permissionRequested) {
                permissionRequested = false;
            }
        } else {
            // Zero and negative codes, other than those handled above, end in an alert.
            String alertStr = AppState.getErrorMessage();
            if (!TextUtils.isEmpty(alertStr) && (seishun18Enabled || zipanguEnabled)) {
                String[] keyword = {
                        getString(R.string.route_search_station_search),
                        getString(R.string.route_search_near_by_station_search),
                        getString(R.string.route_search_destination_search),
                        getString(R.string.route_search_history),
                        getString(R.string.route_search_station_favorites),
                        getString(R.string.route_search_via)};
                // The first keyword (station search) becomes a no-train message, the last one
                // (via) a no-via message, and the rest a no-station message. The seishun18 text
                // takes priority over zipangu when both are enabled.
                for (int i = 0; i < keyword.length; i++) {
                    if (i == 0) {
                        alertStr = alertStr.replace(
                                keyword[i],
                                getString(
                                        seishun18Enabled ?
                                                R.string.message_18_no_train :
                                                R.string.message_zipangu_no_train
                                )
                        );
                    } else if (i == keyword.length - 1) {
                        alertStr = alertStr.replace(
                                keyword[i],
                                getString(
                                        seishun18Enabled ?
                                                R.string.message_18_no_via :
                                                R.string.message_zipangu_no_via
                                )
                        );
                    } else {
                        alertStr = alertStr.replace(
                                keyword[i],
                                getString(
                                        seishun18Enabled ?
                                                R.string.message_18_no_station :
                                                R.string.message_zipangu_no_station
                                )
                        );
                    }
                }
            } else if (!TextUtils.isEmpty(alertStr) && freepassMode  // フリーパスモードの付加
            ) {
                // The free-pass note is appended only when neither seishun18 nor zipangu applies.
                alertStr = StringBuilderUtils.newBuilder(alertStr).append(getString(R.string.freepass_string)).toString();
            }
            if (alertStr != null) {
                // Every message shown has the favorites-out-of-number phrase replaced by the
                // end-station-mode text.
                TaggedAdapter.showAlert(this, alertStr
                        .replace(
                                getString(R.string.route_search_station_favorites_out_of_number),
                                getString(R.string.route_search_end_station_mode)
                        )
                );
            } else {
                // A null message means no response. The text shown depends on whether that package
                // is installed.
                String baseUrl = AppSettings.baseUrl;
                TaggedAdapter.showAlert(this, getString(
                        AppState.isAppInstalled("com.opera.max.global") ?
                                R.string.Toast_nonresponse3 :
                                R.string.Toast_nonresponse4
                ));
            }
        }
    }

    public final void restartWithThemeChange() {
        // The event theme flag is cleared before the restart screen starts.
        AppSettings.saveBoolean("PF_EVENT_THEME", false);
        Intent intent = new Intent(this, RestartActivity.class);
        intent.putExtra("RESTARTMESSAGE", this.getApplicationContext().getText(R.string.restartmessage));
        startActivity(intent);
        // 経路検索画面終了
        super.finish();
    }

    /**
     * 利用規約画面の結果を処理する
     */
    public final void onTermsResult(ActivityResult result) {
        // The screen stays open only when the terms screen returned OK and the stored terms-of-use
        // flag is true. Every other outcome finishes it.
        if ((result.getResultCode() == Activity.RESULT_OK)
                && AppSettings.getBoolean2("HUAWEI_TERMSOFUSE", false)) {
            return;
        }
        super.finish();
    }

    /**
     * テーマ設定を初期化して再起動する
     */
    public final void resetThemeAndRestart() {
        // Both theme keys are set to -1 before the restart.
        AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
        AppSettings.saveInt(-1, "PF_THEME_UPDATE_NEED2");
        startActivity(new Intent(this, RestartActivity.class));
        super.finish();
    }
}
