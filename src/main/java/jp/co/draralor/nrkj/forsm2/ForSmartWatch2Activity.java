/*
 * Builds a settings screen from a route passed in the launching Intent's extras. It shows a
 * checkbox for sending the route summary, a checkbox for each departure and arrival point that can
 * raise an alarm, three list settings for how many minutes before each kind of alarm fires, and a
 * send entry. Checkbox states live in the default SharedPreferences under fixed keys, with the leg
 * index added for arrivals, and they are reset to false whenever the screen is built.
 * onSharedPreferenceChanged enables the send entry when checkPref finds any box ticked and
 * refreshes titles through setTwoSummary. Sending runs jiraiKun, which packs labels, message
 * excerpts and trigger times into parallel arrays on an explicit Intent and then finishes the
 * activity.
 */
package jp.co.draralor.nrkj.forsm2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

public class ForSmartWatch2Activity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	PreferenceScreen prefScr;
	PreferenceCategory catTop, catResult, catAlarm, catAlarmNumSet;
	Preference prefTop;
	CheckBoxPreference checkDep;
	/**
	 * Holds the plain, non-checkbox departure rows for legs 1 to n-1, so its length is one less
	 * than checkArr's.
	 */
	Preference[] prefSta;

    /**
     * Parallel lists indexed by leg, filled from the Intent extras in onCreate. The arithmetic
     * used on them treats dates as yyyymmdd-packed ints and times as hhmm-packed ints. A negative
     * time keeps that row off the screen.
     */
    ArrayList<String> stationFrom = null;
    ArrayList<String> stationTo = null;
    ArrayList<String> routeName = null;
    ArrayList<Integer> dateFrom = null;
    ArrayList<Integer> dateTo = null;
    ArrayList<Integer> timeFrom = null;
    ArrayList<Integer> timeTo = null;
    String totalTimeStr = "";
    String sectionName = "";

    /**
     * PRE_ARR gets the leg index appended, giving keys such as PRE_ARR + "0" and PRE_ARR + "1".
     */
    private final static String PRE_RESULT = "pref_for_smart_watch2_result";
    private final static String PRE_ALL = "pref_for_smart_watch2_alarm_all";
    private final static String PRE_DEP = "pref_for_smart_watch2_from";
    private final static String PRE_ARR = "pref_for_smart_watch2_to";

	CheckBoxPreference[] checkArr;
	Preference[] prefStaNum;
	ListPreference[] prefSet;
	/**
	 * Mirrors the "all" checkbox by flipping on every change instead of reading the new value. It
	 * starts false, matching the reset of PRE_ALL in onCreate.
	 */
	private boolean alarmAllChecked = false;
	
	/**
	 * Set to the application context in onCreate. getAlarm and checkPref read preferences through
	 * it, so they must not run before onCreate.
	 */
	static Context mContext;
	/**
	 * Flips the flag. Only when it becomes true are the departure box and every arrival box
	 * ticked; turning it off leaves the other boxes as they are. Each setChecked writes through to
	 * the preferences, which can in turn trigger onSharedPreferenceChanged.
	 */
	static void toggleAllAlarms(ForSmartWatch2Activity instance) {
		instance.alarmAllChecked = !instance.alarmAllChecked;
		if (instance.alarmAllChecked) {
			instance.checkDep.setChecked(instance.alarmAllChecked);
			for (CheckBoxPreference pref : instance.checkArr)
				pref.setChecked(instance.alarmAllChecked);
		}
	}

	/**
	 * Returns the stored offset string for one of the three list keys, or the default resource
	 * when nothing is stored yet. ListPreference stores strings, so callers parse the result with
	 * Integer.parseInt.
	 */
	private String getAlarm(String key) {
		return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key,
				getString(R.string.nrkjforsw2_alarm_default_value));
	}

	/**
	 * Builds display text for an offset. For example, a stored "10" becomes "10" plus the _str_m
	 * suffix, and "60" becomes "1" plus the _str_h suffix.
	 */
	private String getZure(String key) {
		String res = getAlarm(key);
		if (res.equals("60")) {
			res = "1";
			return res + getString(R.string.nrkjforsw2_alarm_setting_str_h);
		}
		return res + getString(R.string.nrkjforsw2_alarm_setting_str_m);
	}

	/**
	 * Returns true if the result box, the departure box or any arrival box is stored as ticked.
	 * The loop stops at the first hit, and it needs checkArr, which only exists once onCreate has
	 * passed its null check.
	 */
	private boolean checkPref() {
		boolean checked = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		checked = prefs.getBoolean(PRE_RESULT, false);
		checked = checked || prefs.getBoolean(PRE_DEP, false);
		for (int i = 0; !checked && i < checkArr.length; i++) {
			checked = prefs.getBoolean(PRE_ARR + i, false);
		}
		return checked;
	}

	/**
	 * Collects one entry per ticked alarm into three parallel lists: a label in aList, an excerpt
	 * of totalTimeStr in bList and a trigger time in millis in cList. The departure entry comes
	 * first, followed by arrivals in leg order.
	 */
	private void jiraiKun() {
		// 送信データの準備
		ArrayList<String> aList = new ArrayList<String>();
		ArrayList<String> bList = new ArrayList<String>();
		ArrayList<Long>   cList = new ArrayList<Long>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		// アラームのセット
		Calendar dep; // 出発アラームの時間を設定
		Calendar arr; // 到着アラームの時間を1つずつ設定
		// Starts as the current time and is overwritten only when the departure box is ticked.
		dep = Calendar.getInstance();
		if (prefs.getBoolean(PRE_DEP, false)) {
            // Calendar.set takes year, month, day, hour, minute and second; the month is reduced
            // by one because Calendar months start at zero. For a time of 905 this gives hour 9
            // and minute 5. Seconds become 0, but the milliseconds taken from getInstance remain.
            dep.set(
                    (dateFrom.get(0) / 10000)
                    ,(
                            dateFrom.get(0) % 10000
                            ) / 100 - 1
                    ,dateFrom.get(0) % 100
                    ,timeFrom.get(0) / 100
                    ,timeFrom.get(0) % 100,0
                    );
            String str = getString(R.string.nrkjforsw2_alarm_setting_dep_key);
            int zure = Integer.parseInt(getAlarm(str)); // 何分前か
            // Calendar carries the subtraction across hours and days, so 9:05 with a 10-minute
            // offset becomes 8:55.
            dep.add(Calendar.MINUTE, -zure);
            // Builds the text to look for in the message, for example " 9:05" for 905, followed by
            // the short departure label and the space resource.
            String t = String.format(Locale.JAPAN, "%2d:%02d%s%s",
                    timeFrom.get(0) / 100, timeFrom.get(0) % 100,
                    getString(R.string.SearchDate_departure_short),
                    getString(R.string.space));
            // If the plain form is not found, the search retries with the time in parentheses.
            // When both searches miss, fD stays null and an empty string is sent.
            int num = totalTimeStr.indexOf(t);
			String fD = null;
			if (num > -1)
				fD = totalTimeStr.substring(num);
			else {
				t = String.format(Locale.JAPAN, "(%2d:%02d)%s%s",
						timeFrom.get(0) / 100, timeFrom.get(0) % 100,
						getString(R.string.SearchDate_departure_short),
						getString(R.string.space));
				num = totalTimeStr.indexOf(t);
				if (num > -1)
					fD = totalTimeStr.substring(num);
			}

			String sm = null;
			sm = getString(R.string.SearchDate_departure);
			// Mirrors getZure: an offset of 60 is labelled "1" with the hour suffix, and any other
			// value is labelled with its minutes.
			if (zure == 60) {
				sm = sm + "1"
						+ mContext.getString(R.string.nrkjforsw2_alarm_setting_str_h);
			} else {
				sm = sm + zure
						+ mContext.getString(R.string.nrkjforsw2_alarm_setting_str_m);
			}
			aList.add(sm);
			bList.add(fD == null ? "" : fD);
			cList.add(dep.getTimeInMillis());
		}

		// Every arrival key was reset to false in onCreate, so only boxes ticked on this screen
		// add entries.
		for (int i = 0; i < checkArr.length; i++) {
			arr = Calendar.getInstance();
            if (prefs.getBoolean(PRE_ARR + i, false)) {
                arr.set(
                        (dateTo.get(i) / 10000)
                        ,(
                                dateTo.get(i) % 10000
                                ) / 100 - 1
                        ,dateTo.get(i) % 100
                        ,timeTo.get(i) / 100
                        ,timeTo.get(i) % 100,0
                        );
                String str = getString(R.string.nrkjforsw2_alarm_setting_ari_key);
				// The last leg uses the arrival offset and earlier legs use the change offset.
				// With three legs, i = 0 and 1 use the change key and i = 2 uses the arrival key.
				if (i < checkArr.length - 1) {
					str = getString(R.string.nrkjforsw2_alarm_setting_change_key);
				}
				int zure = Integer.parseInt(getAlarm(str)); // 何分前か
				arr.add(Calendar.MINUTE, -zure);

                // getString with a format argument puts the formatted time into the arrival-short
                // resource before the space is appended.
                String t = getString(R.string.SearchDate_arrival_short, String
                        .format(Locale.JAPAN, "%2d:%02d", timeTo.get(i) / 100,
                                timeTo.get(i) % 100))
                        + getString(R.string.space);
                int num = totalTimeStr.indexOf(t);
				String fA = null;
				if (num > -1)
					fA = totalTimeStr.substring(num);
				else {
					t = getString(R.string.SearchDate_arrival_short, String
							.format(Locale.JAPAN, "(%2d:%02d)", timeTo.get(i) / 100,
									timeTo.get(i) % 100))
							+ getString(R.string.space);
					num = totalTimeStr.indexOf(t);
					if (num > -1)
						fA = totalTimeStr.substring(num);
				}

				String sm2 = null; // 到着アラームの名前
				sm2 = getString(R.string.SearchDate_arrival);
				if (zure == 60) {
					sm2 = sm2 + "1"
							+ mContext.getString(R.string.nrkjforsw2_alarm_setting_str_h);
				} else {
					sm2 = sm2 + zure
							+ mContext.getString(R.string.nrkjforsw2_alarm_setting_str_m);
				}
				aList.add(sm2);
				bList.add(fA == null ? "" : fA);
				cList.add(arr.getTimeInMillis());
			}
		}

		//------ データができました！------//
		String[] send1 = null;
		String[] send2 = null;
		long[] send3 = null;
		int num = aList.size();

        // The arrays are allocated only when there is at least one alarm; otherwise they stay null
        // and the alarm extras are left out below.
        if( num > 0 ) {
            send1 = new String[num];
            send2 = new String[num];
            send3 = new long[num];
            for (int i = 0; i < num; i++) {
                send1[i] = aList.get(i);
                send2[i] = bList.get(i);
                send3[i] = cList.get(i);
            }
        } else {
            num = 0;
        }

        Intent intent = new Intent();
        intent.setClassName("jp.co.draralor.nrkjforsw2", "jp.co.draralor.nrkjforsw2.Nrkjsw2PreferenceActivity");

		// Works as bit flags: 1 means the result extras are present, 2 means the alarm arrays are
		// present, and 3 means both.
		int kind = 0;
		// 案内を入れる
		if (prefs.getBoolean(PRE_RESULT, false)) {
			kind = kind + 1;
			intent.putExtra("nrkjforsw2_resultname",sectionName);
			intent.putExtra("nrkjforsw2_resultmessage",totalTimeStr);
		}
		// アラームを入れる
		if (num > 0) {
			kind = kind + 2;
			intent.putExtra("nrkjforsw2_alarmname", send1);	// 到着・出発・乗換
			intent.putExtra("nrkjforsw2_alarmmessage", send2);
			intent.putExtra("nrkjforsw2_alarmtime", send3);	// Calender
		}
		//転送
		if (kind > 0) {
			intent.putExtra("nrkjforsw2_type", kind);
			startActivity(intent);
		}
		this.finish();
	}


	/**
	 * Handles the three offset keys only. It sets that ListPreference's summary and rewrites the
	 * titles of the rows that use that offset: the departure box for the departure key, arrivals 0
	 * to n-2 for the change key, and the last arrival for the arrival key. Any other key, such as
	 * a checkbox key, changes nothing.
	 */
	private void setTwoSummary(String key) {
		String str = null;
		String arr = null;
		Preference pref;
		pref = findPreference(key);
		//出発アラーム
		if( key.equals(getString(R.string.nrkjforsw2_alarm_setting_dep_key))) {
			if(pref != null) {
				str = getZure(getString(R.string.nrkjforsw2_alarm_setting_dep_key));
				pref.setSummary(str);
				String time = String
						.format(Locale.JAPAN, "%2d:%02d%s %s %s", timeFrom.get(0) / 100,
								timeFrom.get(0) % 100, getString(R.string.SearchDate_departure_short), stationFrom.get(0),
								str);
				checkDep.setTitle(time);
			}
		} else if( key.equals(getString(R.string.nrkjforsw2_alarm_setting_change_key))) {
			if( pref != null ) {
				str = getZure(getString(R.string.nrkjforsw2_alarm_setting_change_key));
				pref.setSummary(str);

				// Rewrites every non-last arrival title, including rows that were never added
				// because their time was negative.
				for (int i = 0; i < checkArr.length - 1; i++) {
					arr = String
							.format(Locale.JAPAN, "%2d:%02d", timeTo.get(i) / 100, timeTo.get(i) % 100);
					arr = getString(R.string.SearchDate_arrival_short, arr);
					arr = String
							.format("%s %s %s", arr, stationTo.get(i), str);
					checkArr[i].setTitle(arr);
				}
			}
		} else if( key.equals(getString(R.string.nrkjforsw2_alarm_setting_ari_key))) {
			if( pref != null ) {
				str = getZure(getString(R.string.nrkjforsw2_alarm_setting_ari_key));
				pref.setSummary(str);
				arr = String
						.format(Locale.JAPAN, "%2d:%02d", timeTo.get(checkArr.length - 1) / 100,
								timeTo.get(checkArr.length - 1) % 100);
				arr = getString(R.string.SearchDate_arrival_short, arr);
				arr = String.format("%s %s %s", arr,
						stationTo.get(checkArr.length - 1), str);
				checkArr[checkArr.length - 1].setTitle(arr);
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before anything calls getAlarm or checkPref.
		mContext = getApplicationContext();

		// 遷移先のデータを取得
		Bundle bd = getIntent().getExtras();
		// Each list is loaded only when its extra is present, so any missing extra leaves its
		// field null and triggers the early return below.
		if (bd != null) {
			if (bd.containsKey("fromstation")) {
				stationFrom = bd.getStringArrayList("fromstation");
			}
			if (bd.containsKey("tostation")) {
				stationTo = bd.getStringArrayList("tostation");
			}

			if (bd.containsKey("fromdate")) {
				dateFrom = bd.getIntegerArrayList("fromdate");
			}
			if (bd.containsKey("todate")) {
				dateTo = bd.getIntegerArrayList("todate");
			}

			if (bd.containsKey("fromtime")) {
				timeFrom = bd.getIntegerArrayList("fromtime");
			}
			if (bd.containsKey("totime")) {
				timeTo = bd.getIntegerArrayList("totime");
			}

			if (bd.containsKey("rosenname")) {
				routeName = bd.getStringArrayList("rosenname");
			}
			if (bd.containsKey("name")) {
				sectionName = new StringBuilder("[\u7d4c\u8def]")
						.append(bd.getString("name")).toString();
			}

			if (bd.containsKey("message")) {
				totalTimeStr = bd.getString("message");
			}
		}

		// 見た目に関する諸々
		prefScr = getPreferenceManager().createPreferenceScreen(this);

		catTop = new PreferenceCategory(this);
		catTop.setTitle(R.string.nrkjforsw2_submit_title);
		catTop.setLayoutResource(R.layout.sw2_layout_category_item);
		catResult = new PreferenceCategory(this);
		catResult.setTitle(R.string.nrkjforsw2_result_title);
		catResult.setLayoutResource(R.layout.sw2_layout_category_item);
		catAlarm = new PreferenceCategory(this);
		catAlarm.setTitle(R.string.nrkjforsw2_alarm);
		catAlarm.setLayoutResource(R.layout.sw2_layout_category_item);
		prefTop = new Preference(this);

		// Returning here skips setPreferenceScreen, which is why onResume and onPause check
		// getPreferenceScreen for null.
		if (stationFrom == null || stationTo == null || dateFrom == null
				|| dateTo == null || timeFrom == null || timeTo == null
				|| routeName == null || totalTimeStr == null)
			return;

		// 案内の有無（CheckBox）
		CheckBoxPreference checkResult = new CheckBoxPreference(this);
		checkDep = new CheckBoxPreference(this);
		// The leg count comes from stationFrom's size; the other lists are indexed with the same
		// range.
		checkArr = new CheckBoxPreference[stationFrom.size()];
		prefStaNum = new Preference[checkArr.length];
		prefSta = new Preference[checkArr.length - 1];

		// Clears the selections left from earlier routes so that only boxes ticked now count.
		// commit writes synchronously, before the checkboxes below are created and read their
		// persisted values.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		editor.putBoolean(PRE_RESULT, false);
		editor.putBoolean(PRE_DEP, false);
		editor.putBoolean(PRE_ALL, false);
		for (int i = 0; i < checkArr.length; i++) {
			editor.putBoolean(PRE_ARR + i, false);
		}
		editor.commit();

		// **案内
		checkResult.setTitle(R.string.nrkjforsw2_result);
		checkResult.setKey(PRE_RESULT);
		checkResult.setLayoutResource(R.layout.sw2_layout_preference_item);
		prefScr.addPreference(catResult);
		catResult.addPreference(checkResult);

		// ***すべてオン
		CheckBoxPreference checkAll = new CheckBoxPreference(this);
		checkAll.setTitle(R.string.nrkjforsw2_alarm_all);
		checkAll.setKey(PRE_ALL);
		checkAll.setLayoutResource(R.layout.sw2_layout_preference_item);
		prefScr.addPreference(catAlarm);
		catAlarm.addPreference(checkAll);

		// *****アラーム いろいろ
		for (int i = 0; i < checkArr.length; i++) {
			checkArr[i] = new CheckBoxPreference(this);
			checkArr[i].setLayoutResource(R.layout.sw2_layout_preference_item);
            prefStaNum[i] = new Preference(this);
            prefStaNum[i].setLayoutResource(R.layout.sw2_layout_preference_rosen);

			if (i > 0) {
				prefSta[i - 1] = new Preference(this);
				prefSta[i - 1]
						.setLayoutResource(R.layout.sw2_layout_preference_item);
			}

			// ******出発
			if (i == 0) {
				checkDep.setKey(PRE_DEP);
				String dep = String.format(Locale.JAPAN,
						"%2d:%02d%s %s %s", timeFrom.get(0) / 100, timeFrom.get(0) % 100,
						getString(R.string.SearchDate_departure_short), stationFrom.get(0),
						getZure(getString(R.string.nrkjforsw2_alarm_setting_dep_key)));
				checkDep.setTitle(dep);
				checkDep.setLayoutResource(R.layout.sw2_layout_preference_item);
				catAlarm.addPreference(checkDep);
				prefStaNum[0].setTitle(new StringBuilder("  ").append(routeName.get(0)).toString());
				catAlarm.addPreference(prefStaNum[0]);

				// A negative arrival time leaves the box without a key and off the screen.
				if (timeTo.get(0) >= 0) {
					// ********到着→乗換
					checkArr[0].setKey(PRE_ARR + "0");
					dep = String.format(Locale.JAPAN, "%2d:%02d", timeTo.get(0) / 100, timeTo.get(0) % 100);
					dep = getString(R.string.SearchDate_arrival_short, dep);
					dep = String.format("%s %s %s", dep, stationTo.get(0),
							getZure(getString(R.string.nrkjforsw2_alarm_setting_change_key)));
					checkArr[0].setTitle(dep);
					catAlarm.addPreference(checkArr[0]);
				}
			} else {
				// ********到着→乗換
				if (timeFrom.get(i) >= 0) {
					String dep = String.format(Locale.JAPAN,
							"%2d:%02d%s %s",timeFrom.get(i) / 100, timeFrom.get(i) % 100,
							getString(R.string.SearchDate_departure_short), stationFrom.get(i));
					SpannableString fsstr = new SpannableString(dep);
					fsstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nacolor_typo_dark_strong_grayish)), 0, fsstr.length(), 0);
					prefSta[i - 1].setTitle(fsstr);
					catAlarm.addPreference(prefSta[i - 1]);
					prefStaNum[i].setTitle(new StringBuilder("  ").append(routeName.get(i)).toString());
				    catAlarm.addPreference(prefStaNum[i]);
				}

				if (timeTo.get(i) >= 0) {
					// ********到着→乗換
					checkArr[i].setKey(PRE_ARR + i);
					// These titles are replaced shortly afterwards by the setTwoSummary calls
					// below.
					String arr = String.format(Locale.JAPAN, "%2d:%02d%s %s %s",timeTo.get(i) / 100,
							timeTo.get(i) % 100, getString(R.string.SearchDate_arrival_short), stationTo.get(i),
							getZure((i < checkArr.length - 1) ? getString(R.string.nrkjforsw2_alarm_setting_change_key)
									: getString(R.string.nrkjforsw2_alarm_setting_ari_key)));
					checkArr[i].setTitle(arr);
					catAlarm.addPreference(checkArr[i]);
				}
			}

		}

		// ** アラーム設定画面3つ分
		catAlarmNumSet = new PreferenceCategory(this);
		catAlarmNumSet.setTitle(R.string.nrkjforsw2_alarm_setting);
		catAlarmNumSet.setLayoutResource(R.layout.sw2_layout_category_item);
		prefScr.addPreference(catAlarmNumSet);

		// The three offset settings share the same entries. Their keys are the ones getAlarm
		// reads, and their default matches getAlarm's fallback.
		prefSet = new ListPreference[3];
		prefSet[0] = new ListPreference(this);
		prefSet[1] = new ListPreference(this);
		prefSet[2] = new ListPreference(this);
		prefSet[0].setDialogTitle(getString(R.string.nrkjforsw2_alarm_setting_dep));
		prefSet[0].setTitle(getString(R.string.nrkjforsw2_alarm_setting_dep));
		prefSet[0].setEntries(R.array.nrkjforsw2_alarm_entries);
		prefSet[0].setEntryValues(R.array.nrkjforsw2_alarm_values);
		prefSet[0].setDefaultValue(getString(R.string.nrkjforsw2_alarm_default_value));
		prefSet[0].setKey(getString(R.string.nrkjforsw2_alarm_setting_dep_key));
		prefSet[0].setLayoutResource(R.layout.sw2_layout_preference_item);
		prefSet[1].setDialogTitle(getString(R.string.nrkjforsw2_alarm_setting_change));
		prefSet[1].setTitle(getString(R.string.nrkjforsw2_alarm_setting_change));
		prefSet[1].setEntries(R.array.nrkjforsw2_alarm_entries);
		prefSet[1].setEntryValues(R.array.nrkjforsw2_alarm_values);
		prefSet[1].setDefaultValue(getString(R.string.nrkjforsw2_alarm_default_value));
		prefSet[1].setKey(getString(R.string.nrkjforsw2_alarm_setting_change_key));
		prefSet[1].setLayoutResource(R.layout.sw2_layout_preference_item);
		prefSet[2].setDialogTitle(getString(R.string.nrkjforsw2_alarm_setting_ari));
		prefSet[2].setTitle(getString(R.string.nrkjforsw2_alarm_setting_ari));
		prefSet[2].setEntries(R.array.nrkjforsw2_alarm_entries);
		prefSet[2].setEntryValues(R.array.nrkjforsw2_alarm_values);
		prefSet[2].setDefaultValue(getString(R.string.nrkjforsw2_alarm_default_value));
		prefSet[2].setKey(getString(R.string.nrkjforsw2_alarm_setting_ari_key));
		prefSet[2].setLayoutResource(R.layout.sw2_layout_preference_item);

		catAlarmNumSet.addPreference(prefSet[0]);
		catAlarmNumSet.addPreference(prefSet[1]);
		catAlarmNumSet.addPreference(prefSet[2]);

		// データを送るボタン
		String jiraiStr = getString(R.string.nrkjforsw2_submit);
		SpannableString str = new SpannableString(jiraiStr);
		str.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.nacolor_typo_dark_strong_grayish)), 0, str.length(), 0);
		prefTop.setTitle(str);
		prefTop.setLayoutResource(R.layout.sw2_layout_preference_item);
		prefScr.addPreference(catTop);
		catTop.addPreference(prefTop);
		// 設定
		setPreferenceScreen(prefScr);

		// ***数字
		setTwoSummary(getString(R.string.nrkjforsw2_alarm_setting_dep_key));
		setTwoSummary(getString(R.string.nrkjforsw2_alarm_setting_change_key));
		setTwoSummary(getString(R.string.nrkjforsw2_alarm_setting_ari_key));

		prefTop.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				jiraiKun();
				return false;
			}
		});
		
		// Returns true so the new checkbox value is stored, and flips alarmAllChecked on every
		// change.
		checkAll.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				toggleAllAlarms(ForSmartWatch2Activity.this);
				return true;
			}
		});

		// Starts disabled because every box was just reset. onSharedPreferenceChanged enables it
		// once something is ticked.
		prefTop.setEnabled(false);
	}

	// ----------------------------------------------------------------------
	// 送信ボタン
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.for_sw2, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Does the same as the send entry, but shows an information dialog instead of sending when
		// checkPref finds nothing ticked.
		if (item.getItemId() == R.id.action_send) {
			boolean jirai = checkPref();
			if (jirai)
				jiraiKun();
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.nrkjforsw2_submit_err)
						.setTitle(R.string.app_name)
						.setIcon(R.drawable.ic_dialog_info)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 何もしない
									}
								});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// 何もしない
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
		// Passes the item to the superclass even after handling it here.
		return super.onOptionsItemSelected(item);
	}

	// ----------------------------------------------------------------------
	// プリファレンスの起動
	@Override
	protected final void onPause() {
		super.onPause();
		// getPreferenceScreen is null when onCreate returned early, so the listener is only
		// removed when a screen exists.
		if (getPreferenceScreen() != null)
			getPreferenceScreen().getSharedPreferences()
					.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// Registers only while the activity is resumed, paired with the removal in onPause.
		if (getPreferenceScreen() != null)
			getPreferenceScreen().getSharedPreferences()
					.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Converting the title with "%s" yields a plain String without the earlier span, so
		// exactly one colour span is applied below.
		CharSequence ps = prefTop.getTitle();
		String str = String.format("%s", ps);
		SpannableString stry = new SpannableString(str);

		if (checkPref()) {
			prefTop.setEnabled(true);
			stry.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nacolor_typo_dark)), 0, stry.length(), 0);
		} else {
			prefTop.setEnabled(false);
			stry.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nacolor_typo_dark_strong_grayish)), 0, stry.length(), 0);
		}
		prefTop.setTitle(stry);
		// Called for every key; only the three offset keys change any titles.
		setTwoSummary(key);
	}

	@Override
	public final void finish() {
		// Only delegates to the superclass; jiraiKun calls it after sending.
		super.finish();
	}
}
