/*
 * Shows an area-mode dialog whose title and URL come from the remote "area_mode" JSON. onCreate
 * closes the screen if the content is blocked or no entry supplies both values. For an area ID
 * whose AREA_MODE_DIALOG_ flag is stored, it opens the URL in a web view straight away, with the
 * current latitude and longitude appended. Otherwise it loads two images and wires the links, the
 * button and the notice checkbox.
 */
package jp.co.draralor.nrkj.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ModeSwitchListener;
import unnamed.ImageLoader;
import unnamed.ViewClickDispatcher;
import unnamed.LocationTracker;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class NS5GDialogActivity extends BaseTabActivity {
    public static final int defaultCode = 0;

    /**
     * Filled from the first "ns5g" entry, and kept empty when none is found.
     */
    public String title = "";
    public String url = "";
    public String areaId = "";

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_ns5g_dialog;
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The expected shape is {"area":[{"ns5g":{"title":...,"url":...}}]}. Entries that are
            // not objects, or have no "ns5g" object, are skipped.
            String areaList = MetadataHelper.getRemoteString("area_mode");
            JSONObject jsonObject = new JSONObject(areaList);
            JSONArray jsonArray = jsonObject.optJSONArray("area");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    JSONObject ns5g = obj.optJSONObject("ns5g");
                    if (ns5g != null) {
                        this.title = ns5g.optString("title", "");
                        this.url = ns5g.optString("url", "");
                        // The first matching entry wins, even if its title or url is empty.
                        break;
                    }
                }
            }
        } catch (Exception ignore) {
            // Any parse failure clears both values, so the check below closes the screen.
            this.title = "";
            this.url = "";
        }
        if (!TransitUtils.isNotBlocked() || TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.url)) {
            finish();
            return;
        }

        this.areaId = "";
        Bundle b = this.getIntent().getExtras();
        if (b != null && b.containsKey("ID")) {
            this.areaId = b.getString("ID");
        }
        final String id = this.areaId;
        if (!TextUtils.isEmpty(id)) {
            // The flag is stored per area ID; an empty ID skips the shortcut.
            boolean checked = AppSettings.getBoolean2("AREA_MODE_DIALOG_" + id, false);
            if (checked) {
                Intent intent = new Intent(this, ThemeWebViewActivity.class);
                intent.putExtra("WEB_GPS_OK", true);
                intent.putExtra("WEB_CAMERA_OK", true);
                // The latitude and longitude are micro-degree values formatted by LocationTracker
                // and appended as ?lat=...&lon=.... The web view is allowed GPS and camera access.
                intent.putExtra("WEBVIEW_TARGETURL", url + "?lat=" + LocationTracker.formatLatitude(TransitUtils.latitudeMicro) + "&lon=" + LocationTracker.formatLongitude(TransitUtils.longitudeMicro));
                startActivity(intent);
                finish();

                return;
            }
        }

        // Each image URL is the image base URL followed by a string resource, with a blank
        // drawable as the placeholder.
        ImageLoader.loadInto(new StringBuilder(ImageLoader.getImageBaseUrl(false)).append(getString(R.string.url37)).toString(), R.drawable.blank, (ImageView) findViewById(R.id.ns5g_dialog_img1), null, false);
        ImageLoader.loadInto(new StringBuilder(ImageLoader.getImageBaseUrl(false)).append(getString(R.string.url38)).toString(), R.drawable.blank, (ImageView) findViewById(R.id.ns5g_dialog_img2), null, false);
        findViewById(R.id.ns5g_dialog_link1).setOnClickListener(new ModeSwitchListener(this, (byte) 0));
        findViewById(R.id.ns5g_dialog_link2).setOnClickListener(new ModeSwitchListener(this, (byte) 1));
        findViewById(R.id.ns5g_dialog_button).setOnClickListener(new ModeSwitchListener(this, (byte) 2));
        // The checkbox handler receives the area ID, which may be empty.
        findViewById(R.id.ns5g_dialog_notice_check).setOnClickListener(new ViewClickDispatcher(this, id, (byte) 19));
    }
}
