/*
 * A preference fragment that loads one of three XML layouts, binds click listeners, keeps list
 * summaries in step with SharedPreferences and reads freepass entries from a remote JSON string.
 * onCreateSettings picks the layout from freepassActive and hasFreepass; only the layout used when
 * both are false calls bindPreferences, which fills the Preference fields and adds items to a
 * category by language and mode. onResume registers this object as a preference listener and, for
 * that same layout, attaches click listeners and fills every summary; onPause unregisters it.
 * onSharedPreferenceChanged mirrors two numeric list values offset by one and refreshes the
 * changed key's summary.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import java.util.Objects;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.config.RouteSearchSettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingsDialogHelper extends BaseSettingsFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These Preference fields are filled only by bindPreferences, so under the other two layouts
     * they stay null and must not be touched.
     */
    public Preference freepassPref;
    public Preference ticketPref;
    public Preference commutePref;
    public Preference historyPref;
    public Preference fareSearchPref;
    public Preference freepassPrefCheck;
    public Preference alarmPref;
    public Preference notifyPref;
    public Preference mapPref;
    public ListPreference zipanguListPref;
    public ListPreference versionListPref;
    public ListPreference lang2ListPref;
    public SwitchPreference seishunSwitchPref;
    public SwitchPreference lowFareSwitchPref;
    public ListPreference themeListPref;
    /**
     * Looked up only when freepassActive is set; onResume uses it under the same condition.
     */
    public Preference supportPref;
    /**
     * Used as the Context for key strings in updateAllSummaries and updateSummary, so it must be
     * set before those run.
     */
    public RouteSearchSettingActivity activity;
    /**
     * Read in onCreateSettings and onResume; freepassActive takes precedence over hasFreepass when
     * both are true.
     */
    public boolean freepassActive;
    public boolean hasFreepass;

    /**
     * freepassデータのうち指定エリアの項目から、指定キーの値を取り出す
     */
    public static String[] findFreepassValues(String target, String areaName) {
        // Makes two passes over the "data" array: the first counts entries whose "area" equals
        // areaName to size the result, and the second copies their target values in order. For
        // example, areas [X, Y, X] with areaName X give a two-element array holding the first and
        // third entries' values. No match gives an empty array, while a missing or empty array, or
        // any exception, gives null.
        try {
            String area;
            String s = MetadataHelper.getRemoteString("freepass");
            JSONObject data = new JSONObject(s);
            JSONArray dataArr = data.optJSONArray("data");
            String[] strings1;
            if (dataArr != null && dataArr.length() > 0) {
                int index = 0;
                int k = 0;

                int i;
                for(i = 0; i < dataArr.length(); ++i) {
                    // A non-object element makes optJSONObject return null, so optString throws
                    // and the catch below turns the whole call into null.
                    area = dataArr.optJSONObject(i).optString("area");
                    if (area.equals(areaName)) {
                        ++index;
                    }
                }

                strings1 = new String[index];

                // i is reset as the write index while k walks the array; k is still 0 from its
                // declaration.
                for(i = 0; k < dataArr.length(); ++k) {
                    JSONObject dataObj = dataArr.optJSONObject(k);
                    area = dataObj.optString("area");
                    if (area.equals(areaName)) {
                        // optString yields an empty string for an entry lacking the target key, so
                        // no slot is left null.
                        strings1[i] = dataObj.optString(target);
                        ++i;
                    }
                }
                return strings1;
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        return null;
    }

    /**
     * The three layouts are mutually exclusive, and only the default one binds fields here; a
     * failure while loading or binding is logged, leaving the screen partly built.
     */
    @Override
    public final void onCreateSettings(String string) {
        try {
            if (this.freepassActive) {
                this.setPreferencesFromResource(R.xml.xml_160010, string);
                this.supportPref = this.findPreference(this.getString(R.string.text_130c2a));
            } else if (this.hasFreepass) {
                this.setPreferencesFromResource(R.xml.xml_160011, string);
            } else {
                this.setPreferencesFromResource(R.xml.xml_16000f, string);
                this.bindPreferences();
            }

        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /**
     * Each listener gets this fragment and a byte code for its action; code 0 is used for
     * supportPref in onResume. Every field here must already be set by bindPreferences, which
     * onResume relies on by calling this only for the default layout.
     */
    public final void bindPreferenceListeners() {
        this.seishunSwitchPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 3));
        this.commutePref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 5));
        this.historyPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 6));
        this.alarmPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 7));
        this.notifyPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 8));
        this.mapPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 9));
        this.ticketPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 10));
        this.fareSearchPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 11));
        this.lowFareSwitchPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 1));
        this.freepassPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 2));
        this.freepassPrefCheck.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 4));
    }

    /**
     * Fetches the default layout's preferences into fields and, when the category exists, adds
     * items to it; the Japanese check decides which of the chains below runs.
     */
    public final void bindPreferences() {
        // Each lookup uses requireNonNull, so a key that is absent from the loaded layout throws.
        // onCreateSettings catches and logs it.
        ListPreference pref0 = (ListPreference) this.findPreference(this.getString(R.string.text_130cec));
        Objects.requireNonNull(pref0);
        // Stored in seishunSwitchPref; its key also serves as the boolean preference read at the
        // end for zipanguListPref.
        SwitchPreference pref1 = (SwitchPreference) this.findPreference(this.getString(R.string.text_130c56));
        Objects.requireNonNull(pref1);
        this.seishunSwitchPref = pref1;
        ListPreference pref2 = (ListPreference) this.findPreference(this.getString(R.string.text_130cbb));
        Objects.requireNonNull(pref2);
        this.zipanguListPref = pref2;
        ListPreference pref3 = (ListPreference) this.findPreference(this.getString(R.string.text_130d14));
        Objects.requireNonNull(pref3);
        this.versionListPref = pref3;
        ListPreference pref4 = (ListPreference) this.findPreference(this.getString(R.string.text_130ce4));
        Objects.requireNonNull(pref4);
        this.themeListPref = pref4;
        SwitchPreference pref5 = (SwitchPreference) this.findPreference(this.getString(R.string.text_130c0b));
        Objects.requireNonNull(pref5);
        this.lowFareSwitchPref = pref5;
        ListPreference pref6 = (ListPreference) this.findPreference(this.getString(R.string.text_130d16));
        Objects.requireNonNull(pref6);
        this.lang2ListPref = pref6;
        Preference pref7 = this.findPreference(this.getString(R.string.text_130c00));
        Objects.requireNonNull(pref7);
        this.commutePref = pref7;
        Preference pref8 = this.findPreference(this.getString(R.string.text_130d15));
        Objects.requireNonNull(pref8);
        this.historyPref = pref8;
        Preference pref9 = this.findPreference(this.getString(R.string.text_130c8a));
        Objects.requireNonNull(pref9);
        this.alarmPref = pref9;
        Preference pref10 = this.findPreference(this.getString(R.string.text_130cf7));
        Objects.requireNonNull(pref10);
        this.notifyPref = pref10;
        Preference pref11 = this.findPreference(this.getString(R.string.text_130b48));
        Objects.requireNonNull(pref11);
        this.mapPref = pref11;
        Preference pref12 = this.findPreference(this.getString(R.string.text_130b50));
        Objects.requireNonNull(pref12);
        this.ticketPref = pref12;
        Preference pref13 = this.findPreference(this.getString(R.string.text_130c9c));
        Objects.requireNonNull(pref13);
        this.fareSearchPref = pref13;
        Preference pref14 = this.findPreference(this.getString(R.string.text_130c09));
        Objects.requireNonNull(pref14);
        this.freepassPref = pref14;
        Preference pref15 = this.findPreference(this.getString(R.string.text_130d1a));
        Objects.requireNonNull(pref15);
        this.freepassPrefCheck = pref15;
        // When this category is absent, nothing is added, but the enabled states at the end are
        // still set.
        PreferenceCategory prefCat = (PreferenceCategory) this.findPreference(this.getString(R.string.text_130cfc));
        if (prefCat != null) {
            // Japanese adds these two items, then falls into the else-if chain below, because that
            // chain hangs off the non-Japanese test.
            if (LanguageUtils.isJapanese()) {
                Preference pref16 = this.findPreference(this.getString(R.string.text_130c41));
                Objects.requireNonNull(pref16);
                prefCat.addPreference(pref16);
                Preference pref17 = this.findPreference(this.getString(R.string.text_130d3e));
                Objects.requireNonNull(pref17);
                prefCat.addPreference(pref17);
            }

            if (!LanguageUtils.isJapanese()) {
                // Non-Japanese gets this longer list and none of the later branches.
                Preference pref18 = this.findPreference(this.getString(R.string.text_130c1e));
                Objects.requireNonNull(pref18);
                prefCat.addPreference(pref18);
                Preference pref19 = this.findPreference(this.getString(R.string.text_130b28));
                Objects.requireNonNull(pref19);
                prefCat.addPreference(pref19);
                Preference pref20 = this.findPreference(this.getString(R.string.text_130d24));
                Objects.requireNonNull(pref20);
                prefCat.addPreference(pref20);
                Preference pref21 = this.findPreference(this.getString(R.string.text_130cf6));
                Objects.requireNonNull(pref21);
                prefCat.addPreference(pref21);
                prefCat.addPreference(this.versionListPref);
                Preference pref22 = this.findPreference(this.getString(R.string.text_130b47));
                Objects.requireNonNull(pref22);
                prefCat.addPreference(pref22);
                Preference pref23 = this.findPreference(this.getString(R.string.text_130b4f));
                Objects.requireNonNull(pref23);
                prefCat.addPreference(pref23);
                Preference pref24 = this.findPreference(this.getString(R.string.text_130d0b));
                Objects.requireNonNull(pref24);
                prefCat.addPreference(pref24);
                prefCat.addPreference(this.commutePref);
                prefCat.addPreference(this.historyPref);
                prefCat.addPreference(this.alarmPref);
                prefCat.addPreference(this.notifyPref);
                prefCat.addPreference(this.mapPref);
                prefCat.addPreference(this.ticketPref);
                prefCat.addPreference(this.fareSearchPref);
                Preference pref25 = this.findPreference(this.getString(R.string.text_130c8f));
                Objects.requireNonNull(pref25);
                prefCat.addPreference(pref25);
                prefCat.addPreference(this.lowFareSwitchPref);
                prefCat.addPreference(this.freepassPref);
                Preference pref26 = this.findPreference(this.getString(R.string.text_130c89));
                Objects.requireNonNull(pref26);
                prefCat.addPreference(pref26);
                // These two items are added only when checkValidStatus returns false.
                if (!TransitUtils.checkValidStatus()) {
                    Preference pref27 = this.findPreference(this.getString(R.string.text_130bff));
                    Objects.requireNonNull(pref27);
                    prefCat.addPreference(pref27);
                    Preference pref28 = this.findPreference(this.getString(R.string.text_130c9b));
                    Objects.requireNonNull(pref28);
                    prefCat.addPreference(pref28);
                }
            } else if (DeviceUtils.isSimpleMode()) {
                prefCat.addPreference(this.commutePref);
                prefCat.addPreference(this.historyPref);
                prefCat.addPreference(this.alarmPref);
                prefCat.addPreference(this.notifyPref);
                prefCat.addPreference(this.mapPref);
                prefCat.addPreference(this.ticketPref);
                prefCat.addPreference(this.fareSearchPref);
                prefCat.addPreference(this.lang2ListPref);
                prefCat.addPreference(this.freepassPref);
                Preference pref30 = this.findPreference(this.getString(R.string.text_130bff));
                Objects.requireNonNull(pref30);
                prefCat.addPreference(pref30);
                prefCat.addPreference(this.versionListPref);
                Preference pref31 = this.findPreference(this.getString(R.string.text_130c89));
                Objects.requireNonNull(pref31);
                prefCat.addPreference(pref31);
                Preference pref32 = this.findPreference(this.getString(R.string.text_130cf6));
                Objects.requireNonNull(pref32);
                prefCat.addPreference(pref32);
                Preference pref33 = this.findPreference(this.getString(R.string.text_130b47));
                Objects.requireNonNull(pref33);
                prefCat.addPreference(pref33);
                Preference pref34 = this.findPreference(this.getString(R.string.text_130b4f));
                Objects.requireNonNull(pref34);
                prefCat.addPreference(pref34);
                Preference pref35 = this.findPreference(this.getString(R.string.text_130c9b));
                Objects.requireNonNull(pref35);
                prefCat.addPreference(pref35);
                prefCat.addPreference(this.lang2ListPref);
                prefCat.addPreference(this.lowFareSwitchPref);
            } else if (TransitUtils.isNotNoDisplayFlagB() && !TransitUtils.checkValidStatus()) {
                Preference pref29 = this.findPreference(this.getString(R.string.text_130bff));
                Objects.requireNonNull(pref29);
                prefCat.addPreference(pref29);
                prefCat.addPreference(this.versionListPref);
                Preference pref30 = this.findPreference(this.getString(R.string.text_130c89));
                Objects.requireNonNull(pref30);
                prefCat.addPreference(pref30);
                Preference pref31 = this.findPreference(this.getString(R.string.text_130cf6));
                Objects.requireNonNull(pref31);
                prefCat.addPreference(pref31);
                Preference pref32 = this.findPreference(this.getString(R.string.text_130b47));
                Objects.requireNonNull(pref32);
                prefCat.addPreference(pref32);
                Preference pref33 = this.findPreference(this.getString(R.string.text_130b4f));
                Objects.requireNonNull(pref33);
                prefCat.addPreference(pref33);
                Preference pref34 = this.findPreference(this.getString(R.string.text_130c9b));
                Objects.requireNonNull(pref34);
                prefCat.addPreference(pref34);
                prefCat.addPreference(this.lang2ListPref);
                prefCat.addPreference(this.lowFareSwitchPref);
            } else {
                // Fallback for Japanese when neither condition above holds.
                prefCat.addPreference(this.commutePref);
                prefCat.addPreference(this.historyPref);
                prefCat.addPreference(this.alarmPref);
                prefCat.addPreference(this.notifyPref);
                prefCat.addPreference(this.mapPref);
                prefCat.addPreference(this.ticketPref);
                prefCat.addPreference(this.fareSearchPref);
                prefCat.addPreference(this.lang2ListPref);
                prefCat.addPreference(this.freepassPref);
            }
        }

        // zipanguListPref is disabled while the stored boolean under seishunSwitchPref's key is
        // true. The two switches then lock each other: with lowFareSwitchPref checked,
        // seishunSwitchPref is disabled, and if neither is checked, both stay enabled.
        this.zipanguListPref.setEnabled(!AppSettings.getBoolPrefByRes(R.string.text_130c56, R.string.text_130c55));
        this.seishunSwitchPref.setEnabled(!this.lowFareSwitchPref.isChecked());
        this.lowFareSwitchPref.setEnabled(!this.seishunSwitchPref.isChecked());
    }

    /**
     * Unregistering here pairs with the registration in onResume, so change callbacks arrive only
     * while the fragment is resumed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        AppSettings.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Registration comes before summaries are filled, so an edit made afterwards reaches
     * onSharedPreferenceChanged.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppSettings.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this);
        if (this.freepassActive) {
            // supportPref comes from onCreateSettings under the same flag; a failed lookup there
            // leaves it null.
            this.updateSummary(this.getString(R.string.text_130c2a));
            this.supportPref.setOnPreferenceClickListener(new SettingsPreferenceClickListener(this, (byte) 0));
        }

        // Only the default layout has the fields these calls use.
        if (!this.hasFreepass && !this.freepassActive) {
            this.bindPreferenceListeners();
            this.updateAllSummaries();
        }
    }

    /**
     * When Japanese, copies the text_130d14 list value into text_130d16 as one less; otherwise
     * copies the reverse direction as one more. Unparsable values become -1 first. Writing the
     * other key fires this method again, but the language test lets only the original direction
     * write, so the values do not bounce back and forth.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if (LanguageUtils.isJapanese()) {
            if (s.equals(this.getString(R.string.text_130d14))) {
                String string1 = sharedPreferences.getString(this.getString(R.string.text_130d14),
                        this.getString(R.string.text_130d12));
                int k;
                try {
                    k = Integer.parseInt(string1);
                } catch (Exception e) {
                    k = -1;
                }

                // 0 stays 0 and every other value drops by one: "3" becomes "2", and an unparsable
                // value becomes -2.
                if (k != 0) {
                    --k;
                }

                sharedPreferences.edit().putString(this.getString(R.string.text_130d16),
                        String.valueOf(k)).apply();
            }
        } else if (s.equals(this.getString(R.string.text_130d16))) {
            String string2 = sharedPreferences.getString(this.getString(R.string.text_130d16),
                    this.getString(R.string.text_130d12));
            int k;
            try {
                k = Integer.parseInt(string2);
            } catch (Exception e) {
                k = -1;
            }

            // Always adds one: "2" becomes "3", and an unparsable value becomes 0.
            ++k;
            sharedPreferences.edit().putString(this.getString(R.string.text_130d14),
                    String.valueOf(k)).apply();
        }

        // Runs for every changed key; updateSummary ignores keys it has no case for.
        this.updateSummary(s);
    }

    /**
     * Refreshes all twelve list keys in the same order as keyIds in updateSummary; activity must
     * be set, since some keys resolve through it.
     */
    public final void updateAllSummaries() {
        Context context = this.activity;
        this.updateSummary(context.getString(R.string.text_130c15));
        this.updateSummary(context.getString(R.string.text_130cbb));
        this.updateSummary(context.getString(R.string.text_130c4b));
        this.updateSummary(this.getString(R.string.text_130c89));
        this.updateSummary(this.getString(R.string.text_130d14));
        this.updateSummary(this.getString(R.string.text_130d16));
        this.updateSummary(this.getString(R.string.text_130cb4));
        this.updateSummary(this.getString(R.string.text_130cec));
        this.updateSummary(this.getString(R.string.text_130cf6));
        this.updateSummary(context.getString(R.string.text_130c22));
        this.updateSummary(context.getString(R.string.text_130c1e));
        this.updateSummary(context.getString(R.string.text_130ce4));
    }

    /**
     * keyIds, defaultIds and entryArrayIds are parallel arrays: index i gives a preference key,
     * the resource of its default value and the array whose entries label the choices. The three
     * must keep the same length and order. The text_130d12 default is shared by the two mirrored
     * keys.
     */
    public final void updateSummary(String string) {
        int[] keyIds = new int[]{R.string.text_130c15, R.string.text_130cbb, R.string.text_130c4b, R.string.text_130c89, R.string.text_130d14, R.string.text_130d16, R.string.text_130cb4, R.string.text_130cec, R.string.text_130cf6, R.string.text_130c22, R.string.text_130c1e, R.string.text_130ce4};
        int[] defaultIds = new int[]{R.string.text_130c13, R.string.text_130cb9, R.string.text_130c49, R.string.text_130c86, R.string.text_130d12, R.string.text_130d12, R.string.text_130cb1, R.string.text_130ceb, R.string.text_130cf5, R.string.text_130c21, R.string.text_130c1d, R.string.text_130ce2};
        int[] entryArrayIds = new int[]{R.array.list_030038, R.array.list_030051, R.array.list_030040, R.array.list_030048, R.array.list_03005b, R.array.list_03005c, R.array.list_03004e, R.array.list_030057, R.array.list_030059, R.array.list_03003e, R.array.list_03003c, R.array.list_030055};
        Context context = this.activity;
        // The text_130c2a key has its own summary, a prefix string plus its stored value or
        // default; it is not in keyIds, so the loop below finds no match for it.
        if (string.equals(context.getString(R.string.text_130c2a))) {
            Preference pref = this.findPreference(string);
            if (pref != null) {
                try {
                    pref.setSummary(AppSettings.getStringRes(R.string.text_130f92) + AppSettings.getStringPrefOrDefault(R.string.text_130c2d, R.string.text_130c2c));
                } catch (Exception e) {
                    AppHelper.logException(e);
                }
            }
        }

        for(int i = 0; i < keyIds.length; ++i) {
            if (string.equals(context.getString(keyIds[i]))) {
                // The stored value is parsed before the theme test, so every key here, the theme
                // included, needs a numeric value; a non-numeric one throws out of this method.
                // Example: a stored "2" picks the third entry of entryArrayIds[i].
                int selected = Integer.parseInt(AppSettings.getStringPrefOrDefault(keyIds[i], defaultIds[i]));
                String summary;
                if (string.equals(context.getString(R.string.text_130ce4))) {
                    // The theme label is looked up by the position of the current value among
                    // themeListPref's values, not by the parsed number, so themeListPref must be
                    // bound.
                    StringBuilder themeSummary = new StringBuilder(context.getString(R.string.text_130f92)).append(this.getResources().getStringArray(entryArrayIds[i])[this.themeListPref.findIndexOfValue(this.themeListPref.getValue())]);
                    summary = themeSummary.toString();
                } else {
                    // For the list keyed text_130cbb, a stored "2" leaves its summary unchanged.
                    if (string.equals(this.getString(R.string.text_130cbb))
                            && AppSettings.getDefaultPrefs().getString(string, StartApplication.getAppContext().getString(R.string.text_130cb9)).equals("2")) {
                        return;
                    }

                    StringBuilder listSummary = new StringBuilder(context.getString(R.string.text_130f92)).append(this.getResources().getStringArray(entryArrayIds[i])[selected]);
                    summary = listSummary.toString();
                }

                Preference pref = this.findPreference(string);
                if (pref != null) {
                    pref.setSummary(summary);
                }
                // Stops at the first matching key.
                break;
            }
        }

    }
}
