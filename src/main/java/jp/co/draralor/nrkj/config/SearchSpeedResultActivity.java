/*
 * Shows a search-time benchmark screen with a toolbar title, a start message and a fixed no-data
 * message. Both setContentView overloads are overridden, so any content set on this activity gets
 * light status and navigation bar styling plus an insets listener on the content root. onCreate
 * reaches this setup through the int overload.
 */
package jp.co.draralor.nrkj.config;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import jp.co.draralor.nrkj.R;

import unnamed.AppHelper;
import unnamed.BillingCallbackHub;
import unnamed.DeviceUtils;

public class SearchSpeedResultActivity extends AppCompatActivity {
    public static final int resultCode = 0;

    /**
     * Shown in the benchmark message view at the end of onCreate.
     */
    public final String noDataMessage = "no data";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchspeed_result);

        Toolbar toolbar = findViewById(R.id.search_speed_toolbar);
        setSupportActionBar(toolbar);

        // Any exception while setting the titles, the start message or the bar-background window
        // flag is logged, and onCreate continues.
        try {
            toolbar.setTitle(this.getResources().getString(R.string.search_time_benchmark_title));
            setTitle(this.getResources().getString(R.string.search_time_benchmark_title));
            TextView txv = findViewById(R.id.startSpeedMessage);
            txv.setText(this.getResources().getString(R.string.haifu_bt_msg));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // In simple mode the toolbar is hidden, and any failure there is ignored.
        if (DeviceUtils.isSimpleMode() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
                //no action
            }
        }

        TextView v = findViewById(R.id.benchMessage);
        v.setText(noDataMessage);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Light status and navigation bars through androidx's insets controller.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
        // Replaces any earlier insets listener on the content root, since a view holds only one
        // such listener; each call creates a new listener with code 2.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new BillingCallbackHub((byte) 2));
    }

    @Override
    public final void setContentView(View view) {
        // Same setup as the int overload, for content given as a view.
        super.setContentView(view);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightNavigationBars(true);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new BillingCallbackHub((byte) 2));
    }
}
