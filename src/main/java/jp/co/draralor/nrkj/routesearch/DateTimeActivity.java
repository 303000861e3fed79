/*
 * A dialog-style screen that lets the user pick a search time and a time type, then returns them
 * to the caller through setResult. The caller may pre-fill type, hour and minute through extras.
 * OK sends the spinner position with the picked time and a now flag of 0. The now button sends
 * type 1 with the device's current hour and minute and a now flag of 1, and cancel returns no
 * data. Results use the same extra keys the screen reads, so a result can be fed back in to reopen
 * the screen with the same values.
 */
package jp.co.draralor.nrkj.routesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import jp.co.draralor.nrkj.R;

/**
 * 検索時間選択画面
 *
 */
public class DateTimeActivity extends Activity {

    protected static final String INTENT_PARAM_SEARCH_HOUR = "INTENT_PARAM_SEARCH_HOUR";

    /**
     * The key string is spelled differently from the constant's name, so both sides must use this
     * constant rather than a literal.
     */
    protected static final String INTENT_PARAM_SEARCH_MINUTE = "INTENT_PARAM_SEARCH_MINIUTE";

    public static final String INTENT_PARAM_SEARCH_DATE_TYPE = "INTENT_PARAM_SEARCH_DATE_TYPE";

    public static final String INTENT_PARAM_SEARCH_DATE_NOW = "INTENT_PARAM_SEARCH_DATE_NOW";

    private TimePicker mTimePicker;

    private Button nowButton;

    protected Spinner mTypeSpiner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_time_activity);
        TextView alertTitle = (TextView) findViewById(R.id.alertTitle);
        alertTitle.setText(R.string.SearchDate_title);

        mTimePicker = (TimePicker) this.findViewById(R.id.timePicker);
        mTimePicker.setIs24HourView(true);
        mTypeSpiner = (Spinner) this.findViewById(R.id.SearchDateSpinnerType);
        nowButton = (Button) findViewById(R.id.ButtonToday);
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                Intent data = new Intent();
                // Type is forced to 1 whatever the spinner shows, and the time is the current wall
                // clock, e.g. 14:05 gives hour 14 and minute 5.
                data.putExtra(INTENT_PARAM_SEARCH_DATE_TYPE, 1);
                data.putExtra(INTENT_PARAM_SEARCH_DATE_NOW, 1);
                data.putExtra(INTENT_PARAM_SEARCH_HOUR, cal.get(Calendar.HOUR_OF_DAY));
                data.putExtra(INTENT_PARAM_SEARCH_MINUTE, cal.get(Calendar.MINUTE));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(
                this, R.array.srarch_date_type, android.R.layout.simple_spinner_item);
        typeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpiner.setAdapter(typeAdapter);
        // No-op listener; the selection is only read when OK is pressed.
        mTypeSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 表示用の日時データを取得
        Bundle bundle = getIntent().getExtras();
        // Missing extras read as 0 through getInt, so a bundle without them selects the first type
        // and shows 0:00.
        if (bundle != null) {
            int searchTimeType = bundle.getInt(INTENT_PARAM_SEARCH_DATE_TYPE);
            // Passing false skips the selection animation for this initial setting.
            mTypeSpiner.setSelection(searchTimeType, false);
            int hour = bundle.getInt(INTENT_PARAM_SEARCH_HOUR);
            int minte = bundle.getInt(INTENT_PARAM_SEARCH_MINUTE);
            mTimePicker.setCurrentHour(hour);
            mTimePicker.setCurrentMinute(minte);
        }

        ((Button) this.findViewById(R.id.ButtonOK))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent();
                        int searchTimeType = mTypeSpiner.getSelectedItemPosition();
                        data.putExtra(INTENT_PARAM_SEARCH_DATE_TYPE, searchTimeType);
                        data.putExtra(INTENT_PARAM_SEARCH_DATE_NOW, 0);
                        // Clearing focus commits a value still being typed into the picker before
                        // it is read.
                        mTimePicker.clearFocus();
                        data.putExtra(INTENT_PARAM_SEARCH_HOUR, mTimePicker.getCurrentHour());
                        data.putExtra(INTENT_PARAM_SEARCH_MINUTE, mTimePicker.getCurrentMinute());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });

        ((Button) findViewById(R.id.ButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canceled result carries no intent, so the caller gets null data.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
