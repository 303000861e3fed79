/*
 * Shows a stored geo-area debug string and wires the on and off buttons to the same listener
 * class, told apart by a byte code of 0 or 1. The settings section is shown only when the SDK
 * manager reports both its service flag and its geo service flag as true.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.draralor.nrkj.R;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

import unnamed.AppSettings;
import unnamed.GeoAreaClickListener;

public class GeoAreaLogActivity extends AppCompatActivity {
    public static final int debugFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geo_area_log);

        TextView textView = findViewById(R.id.geoAreaLogTextView);
        // Falls back to an empty string when nothing is stored under this key.
        String debugGeoAreaSetting = AppSettings.getStringOrDefault("GeoAreaDebug", "");
        textView.setText(debugGeoAreaSetting);
        View onButton = findViewById(R.id.onButton);
        onButton.setOnClickListener(new GeoAreaClickListener(this, (byte) 0));
        View offButton = findViewById(R.id.offButton);
        offButton.setOnClickListener(new GeoAreaClickListener(this, (byte) 1));

        View settingsLyt = findViewById(R.id.settingsLayout);
        settingsLyt.setVisibility((PPSDKManager.sharedManager(getApplicationContext()).getServiceFlag() && PPSDKManager.sharedManager(getApplicationContext()).getGeoServiceFlag()) ? View.VISIBLE : View.GONE);
    }
}
