/*
 * Explains to the user which permissions the app uses. On leaving the screen on API 23 or later,
 * it requests storage, fine location and phone state at runtime once. The "pref_permission" flag
 * drives the flow. While it is false, the text uses the first set of labels, the settings button
 * is hidden, and finish requests permissions instead of closing. onRequestPermissionsResult logs
 * each result, sets the flag and calls finish again, which then closes the activity.
 */
package jp.co.draralor.nrkj.common;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.shared.DebugLog;
import jp.co.draralor.nrkj.theme.ThemeColors;

/**
 * 権限設定画面
 */
public class PermissionActivity extends BaseTabActivity {

    /**
     * handleResult and loadData are empty; all of the screen's content is built in onCreate.
     */
    @Override
	public final void handleResult(Object data) {

    }

    @Override
	public final void initViews() {
        contentLayoutId = R.layout.activity_permisson;
    }

    @Override
	public final void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.permission_title).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));

        StringBuilder builder = new StringBuilder();
        // The text is HTML for Html.fromHtml, with <br> breaks, a red font span and bold labels.
        // This piece ends with "<" and the next append completes the "<font" tag, so the two must
        // stay together.
        builder.append("Android OSの仕様変更にともない、乗換案内で使用する権限について個別にユーザー様の許可・不許可の設定が必要になりました。<br>お手数ですがご協力お願い致します。<br><br><")
            .append("font color=\"red\">")
            .append("なお、全ての権限を不許可にしても乗換案内は問題なくご使用いただけます。")
            .append("</font>")
            .append("<br><br><b>「")
            .append(!PreferenceUtil.getBoolean(getApplicationContext(), "pref_permission", false) ? "写真、メディア、ファイルへのアクセス" : "ストレージ")
            .append("」</b><br>")
            .append("経路検索結果のキャプチャの保存に必要な権限です。")
            .append("<br><br><b>「")
            .append(!PreferenceUtil.getBoolean(getApplicationContext(), "pref_permission", false) ? "位置情報へのアクセス" : "位置情報")
            .append("」</b><br>")
            .append("現在地からの検索や現在地の周辺スポットの検索に必要な権限です。")
            .append("<br><br><b>「")
            .append(!PreferenceUtil.getBoolean(getApplicationContext(), "pref_permission", false) ? "電話の発信と管理" : "電話")
            .append("」</b><br>")
            .append("端末の識別番号を利用します。Plusユーザー様のアカウントと端末の管理、お問い合わせに必要な権限です。");
        TextView permission_string = findViewById(R.id.permission_string);
        permission_string.setText(Html.fromHtml(builder.toString()));
        Button permission_ok = findViewById(R.id.permission_ok);
        permission_ok.setOnClickListener(new PermissionOkListener(this));
        Button permission_setting = findViewById(R.id.permission_setting);
        permission_setting.setOnClickListener(new PermissionSettingListener(this));

        // The settings button shows only after the flag is true, that is, after the permission
        // request has finished once.
        if (!PreferenceUtil.getBoolean(getApplicationContext(), "pref_permission", false)) {
            findViewById(R.id.permission_setting).setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Below API 23, or once the flag is set, the activity closes normally. Otherwise it
        // requests permissions and returns, so it stays open until the result arrives.
        if (Build.VERSION.SDK_INT >= 23 && !PreferenceUtil.getBoolean(getApplicationContext(), "pref_permission", false)) {
            String[] permissions	= {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE
            };
            // Request code 0 is the value checked in onRequestPermissionsResult.
            requestPermissions(permissions, 0);
            return;
        }
        super.finish();
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // The loop reads grantResults at the same index, so it relies on that array being as
            // long as permissions.
            for (int i = 0; i < permissions.length; i++) {
                DebugLog.log(permissions[i] + " = " + grantResults[i]);
            }
        }
        // The flag is set whatever the request code or results, so a denial does not cause a
        // repeat request, and the finish call below now reaches super.finish.
        PreferenceUtil.putBoolean(getApplicationContext(), "pref_permission", true);
        finish();
    }
}
