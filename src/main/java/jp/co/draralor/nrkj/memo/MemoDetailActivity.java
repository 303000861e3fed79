/*
 * Displays one trip memo from the intent extras (date, stations, fare, round-trip flag, comment)
 * and lets the user edit the round-trip box and the comment. The cost and comment buttons and the
 * erase panel are handed to listeners that receive this activity. Saving runs from the options
 * menu through SaveMemo. When mode is 0 it updates the existing row chosen by id; any other mode
 * inserts a new row built from the extras. After a successful write it returns RESULT_OK and
 * closes.
 */
package jp.co.draralor.nrkj.memo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppHelper;
import unnamed.CheckedChangeListener;
import unnamed.DeviceUtils;
import unnamed.MemoContract;
import unnamed.MemoDetailClickListener;
import unnamed.RouteFormatter;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class MemoDetailActivity extends BaseTabActivity {

    /**
     * Default for date4memo, time, remainingDays and mode. Because mode keeps this value when no
     * extras arrive, SaveMemo then takes its update branch.
     */
    public static final int NO_VALUE = 0;

	/**
	 * id, round and cost stay at -1 until an extras bundle that contains the key "id" supplies
	 * them.
	 */
	public int id = -1;
	public int round = -1;
	public int cost = -1;
	/**
	 * Integer date that SaveMemo writes to the "date" column on insert; the string field date is
	 * only shown on screen.
	 */
	public int date4memo = NO_VALUE;
	public int time = NO_VALUE;
	public int remainingDays = NO_VALUE;
	public String fromstation = "";
	public String tostation = "";
	public String comment = "";
	public String date = "";
	public int mode = NO_VALUE;
	public TextView costTextView;
	public EditText edittext;
	public CheckBox check;

	@Override
	public final void loadData() {

	}

	@Override
	public final void handleResult(Object result) {

	}

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.memo_detail_layout;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which matches what initViews sets; every view looked up below
		// comes from this layout.
		contentLayoutId = R.layout.memo_detail_layout;
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Extras are read only when the key "id" is present. Any other key missing from that
		// bundle gives null for the strings and 0 for the ints.
		if (bundle != null && bundle.containsKey("id")) {
			id = bundle.getInt("id");
			date = bundle.getString("date");
			round = bundle.getInt("round");
			cost = bundle.getInt("cost");
			fromstation = bundle.getString("fromstation");
			tostation = bundle.getString("tostation");
			comment = bundle.getString("comment");
			mode = bundle.getInt("mode");
			date4memo = bundle.getInt("date4memo");
			time = bundle.getInt("time");
			remainingDays = bundle.getInt("remainingdays");
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		try {
			// Mode 1 gets the IC menu title and every other mode gets the modify title; a failure
			// is only logged.
			toolbar.setTitle((mode == 1 ? R.string.str_ic_menu : R.string.str_modify_menu));
			setTitle((mode == 1 ? R.string.str_ic_menu : R.string.str_modify_menu));
		} catch (Exception e) {
		    AppHelper.logException(e);
		}

		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception e) {
		    AppHelper.logException(e);
		}

		if (DeviceUtils.shouldHideToolbar()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception ignored) {}
			}
		}

		TextView remainingdays_tv = (TextView) findViewById(R.id.icMenuMemoRestRemainingDays);
		TextView iccard_tv = (TextView) findViewById(R.id.icMenuMemoDetailValueMemberId);
		TextView date_tv = (TextView) findViewById(R.id.memoDetailValueDate);
		TextView fromstation_tv = (TextView) findViewById(R.id.memoDetailValueFrom);
		TextView tostation_tv = (TextView) findViewById(R.id.memoDetailValueTo);
		costTextView = (TextView) findViewById(R.id.memoDetailValueCost);
		edittext = (EditText) findViewById(R.id.memoDetailValueMemo);
		check = (CheckBox) findViewById(R.id.memoDetailCheckRoundTrip);
		// The check box, the two cost buttons, the comment eraser and the erase panel each get
		// their own listener, built with this activity and a distinct byte code.
		check.setOnCheckedChangeListener(new CheckedChangeListener((byte) 3, this));

		Button btn = (Button) findViewById(R.id.memoDetailPlusCost);
		btn.setOnClickListener(new MemoDetailClickListener(this, (byte) 0));

		Button btnm = (Button) findViewById(R.id.memoDetailMinusCost);
		btnm.setOnClickListener(new MemoDetailClickListener(this, (byte) 1));

		ImageView btner = (ImageView) findViewById(R.id.memoDetailDeleteComments);
		btner.setOnClickListener(new MemoDetailClickListener(this, (byte) 2));

		LinearLayout btnEraser_data = (LinearLayout) findViewById(R.id.getCommuteServiceDrawInformations);
		TextView title = (TextView) findViewById(R.id.getCommuteServiceDrawAddPointTitle);
		title.setText(R.string.str_erace_comment);

		TextView subTitle = (TextView) findViewById(R.id.getCommuteServiceDrawAddPointSubTitle);
		subTitle.setText(R.string.str_erace_comment_sub_title);
		btnEraser_data.setOnClickListener(new MemoDetailClickListener(this, (byte) 3));

		// The erase panel is hidden when either check is true, so the user cannot click it.
		if (TransitUtils.checkValidStatus()
				|| TransitUtils.isBlockedFlag()) {
			btnEraser_data.setVisibility(View.GONE);
		}
		// Fields are copied into the views only for an existing row (id > 0) or for mode 1;
		// otherwise the views keep their layout defaults.
		if (id > 0 || mode == 1) {
			date_tv.setText(date);
			fromstation_tv.setText(fromstation);
			tostation_tv.setText(tostation);
			// The shown fare doubles for a round trip: with cost 210 and round 1,
			// formatNumber(420) is shown plus the yen unit. The cost field itself stays 210.
			costTextView.setText(RouteFormatter.formatNumber(round == 1 ? (cost * 2) : cost)
					+ getString(R.string.cost_unit_yen));
			check.setChecked(round == 1);
			edittext.setText(comment);
			// Remaining days appear only in mode 1 while checkValidStatus is false; the member-id
			// view appears only if isNotBlocked also holds.
			if (mode == 1 && !TransitUtils.checkValidStatus()) {
				remainingdays_tv.setText(getString(
						R.string.str_menu_ic_memo_rest_days, remainingDays));
				remainingdays_tv.setVisibility(View.VISIBLE);
				if (TransitUtils.isNotBlocked()) {
					iccard_tv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		int menu_memo_other = R.menu.memo_detail_menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menu_memo_other, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_id_save) {
			// The item is still passed on to super after saving.
			SaveMemo();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Writes through the content resolver. On an exception it logs, shows the error toast and
	 * returns, so the screen stays open and no result is set.
	 */
	public final void SaveMemo() {
		ContentResolver resolver = getContentResolver();
		ContentValues values = new ContentValues();
		if (mode == 0) {
			values.put("round", check.isChecked() ? 1 : 0);
			values.put("comment", edittext.getText().toString());
			int layout_errors = R.string.str_memo_save_error;
			int layout_success = R.string.str_memo_save_success;
			// The selection is built by concatenation with no arguments: id 12 gives "_id = 12".
			// Only round and comment change in that row.
			String not_saved = "_id = " + id;
			try {
				resolver.update(MemoContract.CONTENT_URI, values, not_saved,
						null);
			} catch (Exception e) {
			    AppHelper.logException(e);
				Toast.makeText(self, layout_errors, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(self, layout_success, Toast.LENGTH_LONG).show();
			// RESULT_OK is set only after the write returns without an exception.
			setResult(RESULT_OK);
			finish();
		} else {
			values.put("date", date4memo);
			values.put("time", time);
			values.put("from_station", fromstation);
			values.put("to_station", tostation);
			values.put("round", check.isChecked() ? 1 : 0);
			values.put("comment", edittext.getText().toString());
			// The one-way cost is stored; the doubling exists only on screen, and round is stored
			// beside it.
			values.put("cost", cost);
			int layout_err = R.string.str_memo_save_error;
			int layout_success = R.string.str_memo_save_success;
			try {
				resolver.insert(MemoContract.CONTENT_URI, values);
			} catch (Exception e) {
			    AppHelper.logException(e);
				Toast.makeText(self, layout_err, Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(self, layout_success, Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}
	}
}
