/*
 * A dialog for editing a stored date and time, with a switch for whether that value is used. The
 * pickers are prefilled from the DGDATE_DT setting, and the switch from DGDATE_USE. The reset
 * button's listener receives the switch and both pickers. The close button goes to
 * ActionClickListener2 with code 20.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TimePicker;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.ActionClickListener2;
import unnamed.ActivityClickListener;
import unnamed.AppSettings;

public class DgdateActivity extends BaseDialogActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dgdate_activity);

        DatePicker datePicker = findViewById(R.id.datePicker);
        TimePicker timePicker = findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);

        // DGDATE_DT is read as at least 12 digits: four for the year, then two each for month,
        // day, hour and minute. A shorter or non-numeric value throws here.
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("DGDATE_DT", ""))) {
            String dateString = AppSettings.getStringOrDefault("DGDATE_DT", "").substring(0, 8);
            String timeString = AppSettings.getStringOrDefault("DGDATE_DT", "").substring(8);
            int year = Integer.parseInt(dateString.substring(0, 4));
            int month = Integer.parseInt(dateString.substring(4, 6));
            int day = Integer.parseInt(dateString.substring(6, 8));
            int hour = Integer.parseInt(timeString.substring(0, 2));
            int minute = Integer.parseInt(timeString.substring(2, 4));

            // DatePicker months count from zero, so a stored month "03" becomes index 2. The null
            // listener means no change callback is set.
            datePicker.init(year, month - 1, day, null);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        Switch dgdateSwitch = findViewById(R.id.use_dgdate_switch);
        dgdateSwitch.setChecked(AppSettings.getBoolean2("DGDATE_USE", false));

        findViewById(R.id.btn_reset).setOnClickListener((new ActivityClickListener(this,dgdateSwitch, datePicker, timePicker, (byte) 1)));
        findViewById(R.id.btn_close).setOnClickListener(new ActionClickListener2((byte) 20,this));

    }

}
