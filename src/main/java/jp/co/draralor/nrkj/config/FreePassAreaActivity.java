/*
 * Lets the user choose a free pass by area. onCreate binds eleven area labels; onResume attaches a
 * FreePassClickListener to each label and then marks the label of the area that holds the saved
 * pass. The saved pass is found by matching the stored name and code preferences against the
 * "data" array of the remote "freepass" JSON. showAreaPicker opens a single-choice dialog of the
 * passes in one area, preselects the saved name, and hands both the name and code arrays to
 * AreaPickerClickListener.
 */
package jp.co.draralor.nrkj.config;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AreaPickerClickListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.FreePassClickListener;
import unnamed.MetadataHelper;
import unnamed.SettingsDialogHelper;

public class FreePassAreaActivity extends BaseTabActivity {
	public TextView areaLabel1;

	public TextView areaLabel2;

	public TextView areaLabel3;

	public TextView areaLabel4;

	public TextView areaLabel5;

	public TextView areaLabel6;

	public TextView areaLabel7;

	public TextView areaLabel8;

	public TextView areaLabel9;

	public TextView areaLabel10;

	public TextView areaLabel11;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.freepass_area;
	}

	/**
	 * Does nothing when either array cannot be found; any other failure is logged and no dialog is
	 * shown.
	 */
	public final void showAreaPicker(final String area) {
		try {
			final String selected = AppSettings.getStringPrefOrDefault(R.string.pref_key_freepass_name,
					R.string.pref_freepass_name_default);
			final String[] fareNameArray = SettingsDialogHelper.findFreepassValues("name", area);
			final String[] fareCodeArray = SettingsDialogHelper.findFreepassValues("code", area);
			if (fareCodeArray == null || fareNameArray == null) {
				return;
			}
			// Stays -1, meaning no row is preselected, when the saved name is absent. With
			// duplicate names the last match wins, because the loop does not stop early.
			int checkedItem = -1;
			for (int i = 0; i < fareNameArray.length; i++) {
				if (fareNameArray[i].equals(selected)) {
					checkedItem = i;
				}
			}
			// The dialog lists only names; the listener receives both arrays.
			final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(self);
			alertBuilder.setTitle(area).setSingleChoiceItems(fareNameArray, checkedItem,
							new AreaPickerClickListener(
									this,
									fareCodeArray,
									fareNameArray))
					.show();
			return;
		} catch (final Exception e) {
			AppHelper.logException(e);
		}
	}

	@Override
	public final void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		// All eleven labels must exist in the layout, because onResume uses them without null
		// checks.
		areaLabel1 = (TextView)findViewById(R.id.area_label1);
		areaLabel2 = (TextView)findViewById(R.id.area_label2);
		areaLabel3 = (TextView)findViewById(R.id.area_label3);
		areaLabel4 = (TextView)findViewById(R.id.area_label4);
		areaLabel5 = (TextView)findViewById(R.id.area_label5);
		areaLabel6 = (TextView)findViewById(R.id.area_label6);
		areaLabel7 = (TextView)findViewById(R.id.area_label7);
		areaLabel8 = (TextView)findViewById(R.id.area_label8);
		areaLabel9 = (TextView)findViewById(R.id.area_label9);
		areaLabel10 = (TextView)findViewById(R.id.area_label10);
		areaLabel11 = (TextView)findViewById(R.id.area_label11);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Listeners are attached again on every resume. The codes do not follow label order:
		// labels 10 and 11 use 1 and 2, and labels 2 to 9 use 3 to 10.
		areaLabel1.setOnClickListener(new FreePassClickListener(this, (byte) 0));
		areaLabel2.setOnClickListener(new FreePassClickListener(this, (byte) 3));
		areaLabel3.setOnClickListener(new FreePassClickListener(this, (byte) 4));
		areaLabel4.setOnClickListener(new FreePassClickListener(this, (byte) 5));
		areaLabel5.setOnClickListener(new FreePassClickListener(this, (byte) 6));
		areaLabel6.setOnClickListener(new FreePassClickListener(this, (byte) 7));
		areaLabel7.setOnClickListener(new FreePassClickListener(this, (byte) 8));
		areaLabel8.setOnClickListener(new FreePassClickListener(this, (byte) 9));
		areaLabel9.setOnClickListener(new FreePassClickListener(this, (byte) 10));
		areaLabel10.setOnClickListener(new FreePassClickListener(this, (byte) 1));
		areaLabel11.setOnClickListener(new FreePassClickListener(this, (byte) 2));
		final String name = AppSettings.getStringPrefOrDefault(R.string.pref_key_freepass_name,
				R.string.pref_freepass_name_default);
		final String code = AppSettings.getStringPrefOrDefault(R.string.pref_key_freepass_code,
				R.string.pref_freepass_code_default);
		// Stays empty when the JSON cannot be read or no entry matches both name and code.
		String area = "";
		try {
			final JSONArray fareJsonArray = new JSONObject(MetadataHelper.getRemoteString("freepass"))
					.optJSONArray("data");
			if (fareJsonArray != null && fareJsonArray.length() > 0) {
				for (int i = 0; i < fareJsonArray.length(); i++) {
					JSONObject fareJsonObject = fareJsonArray.optJSONObject(i);
					// Both name and code must match, and the first such entry decides the area.
					if (fareJsonObject.optString("name").equals(name)
							&& fareJsonObject.optString("code").equals(code)) {
						area = fareJsonObject.optString("area");
						break;
					}
				}
			}
		} catch (final Exception e) {
			AppHelper.logException(e);
		}
		// Only labels 1 to 9 can get the check mark, which is drawn at the right edge; labels 10
		// and 11 are never marked here. The area is compared with the localized area strings, so
		// an entry whose area equals the FreePass_AreaKansai text marks areaLabel5.
		if (area.equals(self.getString(R.string.FreePass_AreaHokkaido))) {
			areaLabel1.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaTokyo))) {
			areaLabel2.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaTohoku))) {
			areaLabel3.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaTokai))) {
			areaLabel4.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaKansai))) {
			areaLabel5.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaShikoku))) {
			areaLabel6.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaKyusyu))) {
			areaLabel7.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaOkinawa))) {
			areaLabel8.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		} else if (area.equals(self.getString(R.string.FreePass_AreaOther))) {
			areaLabel9.setCompoundDrawablesWithIntrinsicBounds(null, null, AppSettings.getDrawable(R.drawable.checked_blue_1), null);
		}
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(final Object resultData) {
	}

}
