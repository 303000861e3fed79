/*
 * Runs a multi-step personal data form made of height and weight fields, sex and birth-date
 * spinners, and a set of tappable age and option views. These sit in five step panels, and
 * showStep shows one of them at a time. onCreate binds every view or throws, styles the notice
 * texts, fills the spinners and wires the click listeners. It then either redirects to sign-in,
 * jumps to step 1, or requests the saved data. startLocationTracking and stopLocationTracking pair
 * a location tracker, four pending sample lists and a one-second timer; the permission result,
 * onPause and onResume drive them, and step 3 is shown while tracking runs.
 */
package jp.co.draralor.nrkj.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ActivityHolder2;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.LanguageUtils;
import unnamed.LocationTracker;
import unnamed.MetadataHelper;
import unnamed.PersonalInputClickListener;
import unnamed.PersonalInputClickListener2;
import unnamed.TaggedAdapter;
import unnamed.ThrowHelper;
import unnamed.TimerNotifyTask;
import unnamed.TrafficInfoRepository;

/**
 * The view fields are only set once onCreate has found every required view. The tracking fields
 * change only in startLocationTracking and stopLocationTracking.
 */
public class PersonalInputActivity extends BaseAppCompatActivity {
    public static final int defaultValue = 0;
    public LinearLayout confirmLayout;
    public EditText heightEdit;
    /**
     * The four pending lists are replaced with empty ones on each startLocationTracking call and
     * cleared together in stopLocationTracking. They are non-null whenever locationTracker is,
     * because both are set in the same call.
     */
    public ArrayList pendingAccuracies;
    public ArrayList pendingLatitudes;
    public ArrayList pendingLongitudes;
    public ArrayList pendingTimes;
    public TextView set12AgeHH;
    public TextView set12AgeHL;
    public Spinner set12Day;
    public Spinner set12Monthly;
    public Spinner set12Sex;
    public Spinner set12Yearly;
    public EditText set12heavy;
    public TextView set1Account;
    public TextView set1Option;
    public TextView set3AgeHL;
    public TextView set3AgeRangeA1;
    public TextView set3AgeRangeA2;
    public TextView set3AgeRangeA3;
    public TextView set3AgeRangeA4;
    public TextView set3AgeRangeA5;
    public TextView set3AgeRangeA6;
    public TextView set3Vehicle;
    /**
     * Indexes 0 to 4 hold set12, set13, set14, set15 and set2 in that order; showStep takes one of
     * these indexes. Index 3 (set15) is also confirmLayout.
     */
    public final LinearLayout[] stepLayouts = new LinearLayout[5];
    /**
     * Null means no tracking. onPause always nulls it through stopLocationTracking, so onResume
     * sees null unless tracking was started again in between.
     */
    public LocationTracker locationTracker = null;
    public int pendingIndex = 0;
    /**
     * This instance is separate from the local Calendar that onCreate creates and passes to the
     * PersonalInputClickListener2 handlers.
     */
    public final Calendar calendar = Calendar.getInstance();
    /**
     * Set only when the launch intent carries SAVE as true, and in that case the first age-range
     * view is relabelled too.
     */
    public boolean saveMode = false;
    /**
     * Reset to 0 each time tracking starts, just before the timer is scheduled.
     */
    public int elapsedSeconds = 0;
    /**
     * The handler and timer are both null except between startLocationTracking and
     * stopLocationTracking.
     */
    public Handler handler;
    public Timer timer;
    /**
     * Set to this activity once all views are bound. It is the context given to the tracker, the
     * data request and the permission alert.
     */
    public PersonalInputActivity activity;

    // Shows only the step layout at the given index
    public final void showStep(int step) {
        // Walks all five panels, making the matching index VISIBLE and the rest GONE; showStep(1)
        // shows set13 only. An index outside 0 to 4 hides all five panels.
        int i = 0;
        while (true) {
            LinearLayout[] linearLayoutArr = this.stepLayouts;
            if (i < linearLayoutArr.length) {
                linearLayoutArr[i].setVisibility(i == step ? View.VISIBLE : View.GONE);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Views are bound and configured before the sign-in check, so even a launch that is redirected
     * builds the whole form. The LOCATION and SAVE extras are read only when a storage id exists.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflating without a parent lets every lookup run on the detached tree before anything is
        // shown. The root must be a LinearLayout, since it is cast to one when it becomes the
        // content view.
        View inflate = getLayoutInflater().inflate(R.layout.layout_0c005b, null, false);
        // Bind every required view; if one is missing, id holds its resource id for the error below
        int id = R.id.age_0_10;
        // Each lookup sits inside the previous one's non-null branch, so lookups stop at the first
        // missing view and only that one is reported. All 26 views must exist before
        // setContentView runs.
        TextView textView = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_0_10, inflate);
        if (textView != null) {
            id = R.id.age_11_17;
            TextView textView2 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_11_17, inflate);
            if (textView2 != null) {
                id = R.id.age_18_27;
                TextView textView3 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_18_27, inflate);
                if (textView3 != null) {
                    id = R.id.age_28_37;
                    TextView textView4 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_28_37, inflate);
                    if (textView4 != null) {
                        id = R.id.age_38_67;
                        TextView textView5 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_38_67, inflate);
                        if (textView5 != null) {
                            id = R.id.age_68_;
                            TextView textView6 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_68_, inflate);
                            if (textView6 != null) {
                                id = R.id.age_a2;
                                TextView textView7 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_a2, inflate);
                                if (textView7 != null) {
                                    id = R.id.age_b;
                                    TextView textView8 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_b, inflate);
                                    if (textView8 != null) {
                                        id = R.id.age_c1;
                                        TextView textView9 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_c1, inflate);
                                        if (textView9 != null) {
                                            id = R.id.age_set12_day;
                                            Spinner spinner = (Spinner) LanguageUtils.findViewByIdRecursive(R.id.age_set12_day, inflate);
                                            if (spinner != null) {
                                                id = R.id.age_set1_height;
                                                EditText editText = (EditText) LanguageUtils.findViewByIdRecursive(R.id.age_set1_height, inflate);
                                                if (editText != null) {
                                                    id = R.id.age_set1_option;
                                                    TextView textView10 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_set1_option, inflate);
                                                    if (textView10 != null) {
                                                        id = R.id.age_set5_month;
                                                        Spinner spinner2 = (Spinner) LanguageUtils.findViewByIdRecursive(R.id.age_set5_month, inflate);
                                                        if (spinner2 != null) {
                                                            id = R.id.age_set1_vehicle;
                                                            TextView textView11 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.age_set1_vehicle, inflate);
                                                            if (textView11 != null) {
                                                                id = R.id.set1_account;
                                                                TextView textView12 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.set1_account, inflate);
                                                                if (textView12 != null) {
                                                                    id = R.id.sex_01;
                                                                    Spinner spinner3 = (Spinner) LanguageUtils.findViewByIdRecursive(R.id.sex_01, inflate);
                                                                    if (spinner3 != null) {
                                                                        id = R.id.set12;
                                                                        LinearLayout linearLayout = (LinearLayout) LanguageUtils.findViewByIdRecursive(R.id.set12, inflate);
                                                                        if (linearLayout != null) {
                                                                            id = R.id.set13;
                                                                            LinearLayout linearLayout2 = (LinearLayout) LanguageUtils.findViewByIdRecursive(R.id.set13, inflate);
                                                                            if (linearLayout2 != null) {
                                                                                id = R.id.set14;
                                                                                LinearLayout linearLayout3 = (LinearLayout) LanguageUtils.findViewByIdRecursive(R.id.set14, inflate);
                                                                                if (linearLayout3 != null) {
                                                                                    id = R.id.set15;
                                                                                    // set15 is bound here once, but it is stored twice
                                                                                    // below, as stepLayouts[3] and as confirmLayout.
                                                                                    LinearLayout linearLayout4 = (LinearLayout) LanguageUtils.findViewByIdRecursive(R.id.set15, inflate);
                                                                                    if (linearLayout4 != null) {
                                                                                        id = R.id.set2;
                                                                                        LinearLayout linearLayout5 = (LinearLayout) LanguageUtils.findViewByIdRecursive(R.id.set2, inflate);
                                                                                        if (linearLayout5 != null) {
                                                                                            id = R.id.set2_alert;
                                                                                            TextView textView13 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.set2_alert, inflate);
                                                                                            if (textView13 != null) {
                                                                                                id = R.id.set3_notes1;
                                                                                                TextView textView14 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.set3_notes1, inflate);
                                                                                                if (textView14 != null) {
                                                                                                    id = R.id.set3_notes2;
                                                                                                    TextView textView15 = (TextView) LanguageUtils.findViewByIdRecursive(R.id.set3_notes2, inflate);
                                                                                                    if (textView15 != null) {
                                                                                                        id = R.id.weight_01;
                                                                                                        EditText editText2 = (EditText) LanguageUtils.findViewByIdRecursive(R.id.weight_01, inflate);
                                                                                                        if (editText2 != null) {
                                                                                                            id = R.id.year_01;
                                                                                                            Spinner spinner4 = (Spinner) LanguageUtils.findViewByIdRecursive(R.id.year_01, inflate);
                                                                                                            if (spinner4 != null) {
                                                                                                                // Reached only when all 26 lookups succeeded;
                                                                                                                // everything past this point can use the fields
                                                                                                                // without null checks.
                                                                                                                setContentView((LinearLayout) inflate);
                                                                                                                this.activity = this;
                                                                                                                // confirmLayout and stepLayouts[3] are the same
                                                                                                                // view, and onResume tests this view's visibility.
                                                                                                                this.confirmLayout = linearLayout4;
                                                                                                                LinearLayout[] linearLayoutArr = this.stepLayouts;
                                                                                                                linearLayoutArr[0] = linearLayout;
                                                                                                                linearLayoutArr[1] = linearLayout2;
                                                                                                                linearLayoutArr[2] = linearLayout3;
                                                                                                                linearLayoutArr[3] = linearLayout4;
                                                                                                                linearLayoutArr[4] = linearLayout5;
                                                                                                                // Field names do not follow the view ids. The six
                                                                                                                // age views go to set3AgeRangeA1 to A6, age_a2 to
                                                                                                                // set3AgeHL, age_b to set12AgeHH, age_c1 to
                                                                                                                // set12AgeHL, age_set5_month to set12Monthly and
                                                                                                                // age_set12_day to set12Day.
                                                                                                                this.set3AgeRangeA1 = textView;
                                                                                                                this.set3AgeRangeA2 = textView2;
                                                                                                                this.set3AgeRangeA3 = textView3;
                                                                                                                this.set3AgeRangeA4 = textView4;
                                                                                                                this.set3AgeRangeA5 = textView5;
                                                                                                                this.set3AgeRangeA6 = textView6;
                                                                                                                this.set3AgeHL = textView7;
                                                                                                                this.set12AgeHH = textView8;
                                                                                                                this.set12AgeHL = textView9;
                                                                                                                this.set3Vehicle = textView11;
                                                                                                                this.set1Account = textView12;
                                                                                                                this.set1Option = textView10;
                                                                                                                this.set12Sex = spinner3;
                                                                                                                this.set12Yearly = spinner4;
                                                                                                                this.set12Monthly = spinner2;
                                                                                                                this.set12Day = spinner;
                                                                                                                this.heightEdit = editText;
                                                                                                                this.set12heavy = editText2;
                                                                                                                // Bold black for one phrase, underlined blue for the tappable phrase
                                                                                                                String string = getString(R.string.text_131248);
                                                                                                                SpannableString spannableString = new SpannableString(string);
                                                                                                                // Each span runs from the phrase's first index to
                                                                                                                // that index plus the phrase length, end exclusive;
                                                                                                                // a phrase at index 10 with length 4 is styled over
                                                                                                                // characters 10 to 13. Both phrases must occur in
                                                                                                                // text_131248, because a -1 from indexOf would give
                                                                                                                // setSpan an out-of-range start.
                                                                                                                int indexOf = string.indexOf(getString(R.string.text_13124d));
                                                                                                                int length = getString(R.string.text_13124d).length() + indexOf;
                                                                                                                // StyleSpan(1) is bold, -16777216 is opaque black
                                                                                                                // (0xFF000000), and flag 33 is
                                                                                                                // SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                                                                                                                // either edge does not take the style.
                                                                                                                spannableString.setSpan(new StyleSpan(1), indexOf, length, 33);
                                                                                                                spannableString.setSpan(new ForegroundColorSpan(-16777216), indexOf, length, 33);
                                                                                                                int indexOf2 = string.indexOf(getString(R.string.text_13124c));
                                                                                                                int length2 = getString(R.string.text_13124c).length() + indexOf2;
                                                                                                                spannableString.setSpan(new UnderlineSpan(), indexOf2, length2, 33);
                                                                                                                // -16776961 is opaque blue (0xFF0000FF). The click
                                                                                                                // listener is set on the whole view, so a tap
                                                                                                                // anywhere on it reaches the tag-0 listener, not
                                                                                                                // just a tap on the blue phrase.
                                                                                                                spannableString.setSpan(new ForegroundColorSpan(-16776961), indexOf2, length2, 33);
                                                                                                                textView13.setText(spannableString);
                                                                                                                textView13.setOnClickListener(new PersonalInputClickListener(this, (byte) 0));
                                                                                                                // The second notice only bolds one phrase in black,
                                                                                                                // and the same SpannableString is then shown in both
                                                                                                                // note views.
                                                                                                                String string2 = getString(R.string.text_131249);
                                                                                                                SpannableString spannableString2 = new SpannableString(string2);
                                                                                                                int indexOf3 = string2.indexOf(getString(R.string.text_13124e));
                                                                                                                int length3 = getString(R.string.text_13124e).length() + indexOf3;
                                                                                                                spannableString2.setSpan(new StyleSpan(1), indexOf3, length3, 33);
                                                                                                                spannableString2.setSpan(new ForegroundColorSpan(-16777216), indexOf3, length3, 33);
                                                                                                                textView14.setText(spannableString2);
                                                                                                                textView15.setText(spannableString2);
                                                                                                                // Only positive stored values are written into the
                                                                                                                // height and weight fields; zero or below leaves
                                                                                                                // each field as the layout defines it.
                                                                                                                int height = AppSettings.getInt(0, "PERSONAL_HEIGHT");
                                                                                                                int weight = AppSettings.getInt(0, "PERSONAL_WEIGHT");
                                                                                                                if (height > 0) {
                                                                                                                    this.heightEdit.setText(Integer.toString(height));
                                                                                                                }
                                                                                                                if (weight > 0) {
                                                                                                                    this.set12heavy.setText(Integer.toString(weight));
                                                                                                                }
                                                                                                                // Every spinner starts with the placeholder 選択 at
                                                                                                                // position 0, so real choices begin at position 1.
                                                                                                                String[] sexItems = {"選択", "男", "女"};
                                                                                                                ArrayAdapter sexAdapter = new ArrayAdapter(this, R.layout.layout_0c0240, sexItems);
                                                                                                                sexAdapter.setDropDownViewResource(R.layout.layout_0c0240);
                                                                                                                this.set12Sex.setAdapter(sexAdapter);
                                                                                                                ArrayList items = new ArrayList();
                                                                                                                items.add("選択");
                                                                                                                Calendar calendar = Calendar.getInstance();
                                                                                                                // calendar.get(1) is Calendar.YEAR and the bound is
                                                                                                                // exclusive. For a current year Y the list holds the
                                                                                                                // placeholder plus 1900 to Y−1, which is Y−1899
                                                                                                                // items in all, and the current year itself is not
                                                                                                                // offered.
                                                                                                                for (int year = 1900; year < calendar.get(1); year++) {
                                                                                                                    items.add(Integer.toString(year));
                                                                                                                }
                                                                                                                // The ArrayList is copied element by element into a
                                                                                                                // String array for ArrayAdapter. It is then cleared
                                                                                                                // and reused for the month and day lists, so each
                                                                                                                // copy must finish before the clear.
                                                                                                                String[] yearItems = new String[items.size()];
                                                                                                                Iterator it = items.iterator();
                                                                                                                int yearIndex = 0;
                                                                                                                while (it.hasNext()) {
                                                                                                                    yearItems[yearIndex] = (String) it.next();
                                                                                                                    yearIndex++;
                                                                                                                }
                                                                                                                ArrayAdapter yearAdapter = new ArrayAdapter(this, R.layout.layout_0c0240, yearItems);
                                                                                                                yearAdapter.setDropDownViewResource(R.layout.layout_0c0240);
                                                                                                                this.set12Yearly.setAdapter(yearAdapter);
                                                                                                                items.clear();
                                                                                                                items.add("選択");
                                                                                                                // Months 1 to 12 plus the placeholder make 13 items,
                                                                                                                // so month m sits at position m.
                                                                                                                for (int month = 1; month < 13; month++) {
                                                                                                                    items.add(Integer.toString(month));
                                                                                                                }
                                                                                                                String[] monthItems = new String[items.size()];
                                                                                                                Iterator it2 = items.iterator();
                                                                                                                int monthIndex = 0;
                                                                                                                while (it2.hasNext()) {
                                                                                                                    monthItems[monthIndex] = (String) it2.next();
                                                                                                                    monthIndex++;
                                                                                                                }
                                                                                                                ArrayAdapter monthAdapter = new ArrayAdapter(this, R.layout.layout_0c0240, monthItems);
                                                                                                                monthAdapter.setDropDownViewResource(R.layout.layout_0c0240);
                                                                                                                this.set12Monthly.setAdapter(monthAdapter);
                                                                                                                items.clear();
                                                                                                                items.add("選択");
                                                                                                                // Days 1 to 31 plus the placeholder make 32 items,
                                                                                                                // so day d sits at position d; this list is the same
                                                                                                                // for every month.
                                                                                                                for (int day = 1; day < 32; day++) {
                                                                                                                    items.add(Integer.toString(day));
                                                                                                                }
                                                                                                                String[] dayItems = new String[items.size()];
                                                                                                                Iterator it3 = items.iterator();
                                                                                                                int dayIndex = 0;
                                                                                                                while (it3.hasNext()) {
                                                                                                                    dayItems[dayIndex] = (String) it3.next();
                                                                                                                    dayIndex++;
                                                                                                                }
                                                                                                                ArrayAdapter dayAdapter = new ArrayAdapter(this, R.layout.layout_0c0240, dayItems);
                                                                                                                dayAdapter.setDropDownViewResource(R.layout.layout_0c0240);
                                                                                                                this.set12Day.setAdapter(dayAdapter);
                                                                                                                this.pendingIndex = 0;
                                                                                                                // Each tappable view gets a byte tag that is
                                                                                                                // distinct within its listener class.
                                                                                                                // PersonalInputClickListener uses 1 to 7 here and 0
                                                                                                                // for the notice. A2 and A5 use
                                                                                                                // PersonalInputClickListener2 with 0 and 1, and both
                                                                                                                // also receive the local calendar created above.
                                                                                                                this.set3AgeRangeA1.setOnClickListener(new PersonalInputClickListener(this, (byte) 1));
                                                                                                                this.set3AgeRangeA2.setOnClickListener(new PersonalInputClickListener2(this, calendar, (byte) 0));
                                                                                                                this.set3AgeRangeA3.setOnClickListener(new PersonalInputClickListener(this, (byte) 2));
                                                                                                                this.set3AgeRangeA4.setOnClickListener(new PersonalInputClickListener(this, (byte) 3));
                                                                                                                this.set3AgeRangeA5.setOnClickListener(new PersonalInputClickListener2(this, calendar, (byte) 1));
                                                                                                                this.set3AgeRangeA6.setOnClickListener(new PersonalInputClickListener(this, (byte) 4));
                                                                                                                this.set3AgeHL.setOnClickListener(new PersonalInputClickListener(this, (byte) 5));
                                                                                                                this.set12AgeHH.setOnClickListener(new PersonalInputClickListener(this, (byte) 6));
                                                                                                                this.set12AgeHL.setOnClickListener(new PersonalInputClickListener(this, (byte) 7));
                                                                                                                // Without a storage id, the user is sent to
                                                                                                                // FirebaseAuthActivity with LOGINAFTER set to
                                                                                                                // LOGINAFTER_PERSONAL and this activity finishes, so
                                                                                                                // none of the extras below are read.
                                                                                                                if (!AppSettings.hasStorageId()) {
                                                                                                                    Intent intent = new Intent(this, FirebaseAuthActivity.class);
                                                                                                                    intent.putExtra("LOGINAFTER", "LOGINAFTER_PERSONAL");
                                                                                                                    startActivity(intent);
                                                                                                                    finish();
                                                                                                                    return;
                                                                                                                }
                                                                                                                Bundle extras = getIntent().getExtras();
                                                                                                                // LOCATION is checked before SAVE. When both are
                                                                                                                // true, only step 1 is shown, saveMode stays false
                                                                                                                // and no data request is made. A missing key counts
                                                                                                                // as false for each extra.
                                                                                                                if (extras != null && extras.containsKey("LOCATION") && extras.getBoolean("LOCATION")) {
                                                                                                                    showStep(1);
                                                                                                                    return;
                                                                                                                }
                                                                                                                // SAVE turns on saveMode and relabels the first
                                                                                                                // age-range view, then still falls through to the
                                                                                                                // data request below.
                                                                                                                if (extras != null && extras.containsKey("SAVE") && extras.getBoolean("SAVE")) {
                                                                                                                    this.saveMode = true;
                                                                                                                    this.set3AgeRangeA1.setText(R.string.text_130ec4);
                                                                                                                }
                                                                                                                // ActivityHolder2 is used through its
                                                                                                                // TrafficInfoRepository type and launched with this
                                                                                                                // activity and a true flag. Any exception is only
                                                                                                                // logged, and the form stays open.
                                                                                                                TrafficInfoRepository activityHolder2 = new ActivityHolder2(this, (byte) 1);
                                                                                                                try {
                                                                                                                    activityHolder2.launchRequestWithFlag(this.activity, "https://accounts.example/account/api/getMydata", true);
                                                                                                                    return;
                                                                                                                } catch (Exception e) {
                                                                                                                    AppHelper.logException(e);
                                                                                                                    return;
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns id into its full
        // package:type/entry name, so if year_01 alone is missing, the message names year_01.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * Stops the tracker and timer, then clears the keep-screen-on flag (128) that onResume adds.
     */
    @Override
    public final void onPause() {
        super.onPause();
        stopLocationTracking();
        getWindow().clearFlags(128);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No request code is checked. The result of each ACCESS_FINE_LOCATION entry is logged as
        // true or false, where a grant result of 0 means granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION")) {
                MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == 0));
                // A grant starts tracking, which shows step 3. A denial shows the fixed alert only
                // when shouldShowRequestPermissionRationale is false, which after a denial means
                // the system will not ask again.
                if (grantResults[i] == 0) {
                    startLocationTracking();
                } else if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    TaggedAdapter.showAlert(this.activity, "位置情報の取得が許可されていません。アプリ情報の「権限」から設定してください。");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the screen on while this form is in front; onPause clears the same flag.
        getWindow().addFlags(128);
        // 0 is VISIBLE. Step 3 is the panel that startLocationTracking shows. onPause stopped
        // tracking, so unless tracking has started again since, the form goes back to step 1.
        if (this.confirmLayout.getVisibility() == 0 && this.locationTracker == null) {
            showStep(1);
        }
    }

    /**
     * Can run while tracking is already active: the tracker is reused, but the four lists are
     * replaced with empty ones, so earlier samples are dropped.
     */
    public final void startLocationTracking() {
        if (this.locationTracker == null) {
            LocationTracker locationTracker = new LocationTracker();
            this.locationTracker = locationTracker;
            // A newly made tracker is reset with this activity and given a back-reference to it
            // before updates start.
            locationTracker.reset(this.activity);
            locationTracker.personalInputActivity = this;
        }
        this.pendingLatitudes = new ArrayList<>();
        this.pendingLongitudes = new ArrayList<>();
        this.pendingTimes = new ArrayList<>();
        this.pendingAccuracies = new ArrayList<>();
        this.locationTracker.startLocationUpdates();
        // Step 3 is set15, the confirmLayout panel that onResume checks after a pause.
        showStep(3);
        this.elapsedSeconds = 0;
        // The counter and a main-looper handler are set before the timer is scheduled, because the
        // first run has no delay.
        this.handler = new Handler(Looper.getMainLooper());
        Timer timer = new Timer();
        this.timer = timer;
        // Runs at once, then every second
        timer.schedule(new TimerNotifyTask(this, (byte) 3), 0L, 1000L);
    }

    /**
     * Can be called when tracking never started, since each part has its own null check. The lists
     * are cleared only when a tracker existed, which is exactly when startLocationTracking has
     * created them.
     */
    public final void stopLocationTracking() {
        LocationTracker locationTracker = this.locationTracker;
        if (locationTracker != null) {
            locationTracker.stopLocationUpdates();
            this.locationTracker = null;
            this.pendingLatitudes.clear();
            this.pendingLongitudes.clear();
            this.pendingTimes.clear();
            this.pendingAccuracies.clear();
        }
        Timer timer = this.timer;
        if (timer != null) {
            // Cancelling stops further TimerNotifyTask runs; a run already under way is not
            // interrupted.
            timer.cancel();
            this.timer = null;
        }
        // The handler is dropped whether or not a timer was running, so the next
        // startLocationTracking makes a new one.
        this.handler = null;
    }

    /**
     * Empty override: this screen takes no action when the session ends.
     */
    @Override
    public final void onSessionEnd() {
    }
}
