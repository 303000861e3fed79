/*
 * Shows a time picker as a dialog-style activity, seeded with "hour" and "min" extras that default
 * to 0. The window is sized when it is created and again on every configuration change. Both paths
 * use the same rule: four fifths of the usable height, with the width at three quarters of that
 * height, capped at the screen width.
 */
package jp.co.draralor.nrkj.common;

import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import jp.co.draralor.nrkj.R;

import unnamed.TimePickerView;

public class TimePanelActivity extends BaseDialogActivity {
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width;
        int height;
        // On API 30 and newer, the height is the window bounds minus the top and bottom system-bar
        // insets; older versions use the display size instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();

            Insets systemBars = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            height = metrics.getBounds().height() - systemBars.top - systemBars.bottom;
            width = metrics.getBounds().width();
        } else {
            Display windowManager = getWindowManager().getDefaultDisplay();
            Point size1 = new Point();
            windowManager.getSize(size1);
            height = size1.y;
            width = size1.x;
        }
        int dialogH;
        int dialogW;
        // Integer division truncates. For example, a height of 2000 gives 1600 by 1200, and a
        // width of 1080 then caps the width to 1080.
        dialogH = height * 4 / 5;
        dialogW = dialogH * 3 / 4;
        if (dialogW > width) {
            dialogW = width;
        }
        getWindow().setLayout(dialogW, dialogH);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int dialogH;
        int dialogW;
        View view;
        int width;
        int height;
        int hour = 0, min = 0;
        Bundle ext = getIntent().getExtras();
        if (null != ext) {
            if (ext.containsKey("hour"))
                hour = ext.getInt("hour");
            if (ext.containsKey("min"))
                min = ext.getInt("min");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();

            Insets systemBars = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            height = metrics.getBounds().height() - systemBars.top - systemBars.bottom;
            width = metrics.getBounds().width();
            view = new TimePickerView(this, getDisplay(),
                    hour, min, getString(R.string.timepicker_title));
        } else {
            Display windowManager = getWindowManager().getDefaultDisplay();
            view = new TimePickerView(this, windowManager,
                    hour, min, getString(R.string.timepicker_title));
            Point size1 = new Point();
            windowManager.getSize(size1);
            height = size1.y;
            width = size1.x;
        }
        ((TimePickerView) view).activity = this;
        setContentView(view);
        dialogH = height * 4 / 5;
        dialogW = dialogH * 3 / 4;
        if (dialogW > width) {
            dialogW = width;
        }
        getWindow().setLayout(dialogW, dialogH);
    }
}
