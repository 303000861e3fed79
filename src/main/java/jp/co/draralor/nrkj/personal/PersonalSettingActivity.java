/*
 * Shows the personal settings screen: onCreate inflates the layout, binds six required views into
 * a HistoryViewBinding kept in views, and wires four click targets and one switch. Click handling
 * goes to SettingClickListener instances, told apart by a byte tag, and the switch reflects the
 * stored PERSONAL_ON flag, defaulting to off. onResume later reads views to refresh the
 * walking-speed label, so it depends on onCreate having finished the binding.
 */
package jp.co.draralor.nrkj.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.HistoryViewBinding;
import unnamed.LanguageUtils;
import unnamed.AppSettings;
import unnamed.SettingClickListener;
import unnamed.SettingToggleListener;
import unnamed.ThrowHelper;

public class PersonalSettingActivity extends BaseAppCompatActivity {

    /**
     * Default passed when reading AVG_SPEED, so an unset speed reads as zero and the speed label
     * is left unchanged.
     */
    public static final int DEFAULT_VALUE = 0;

    public HistoryViewBinding views;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_personal_setting, null, false);

        // id always holds the ID of the view looked up last, so when a lookup returns null the
        // exception below names exactly the missing view.
        int id = R.id.textView10;
        TextView firstText = (TextView) LanguageUtils.findViewByIdRecursive(id, view);
        if (firstText != null) {
            id = R.id.textView2;
            TextView secondText = (TextView) LanguageUtils.findViewByIdRecursive(id, view);

            if (secondText != null) {
                id = R.id.textView4;
                TextView thirdText = (TextView) LanguageUtils.findViewByIdRecursive(id, view);
                if (thirdText != null) {
                    id = R.id.mode_spinner;
                    LinearLayout container = (LinearLayout) LanguageUtils.findViewByIdRecursive(id, view);
                    if (container != null) {
                        id = R.id.sw_geoalert;
                        Switch toggle = (Switch) LanguageUtils.findViewByIdRecursive(id, view);
                        if (toggle != null) {
                            id = R.id.textViewHistoryEnd;
                            TextView fourthText = (TextView) LanguageUtils.findViewByIdRecursive(id, view);

                            if (fourthText != null) {
                                // The layout's root must be a LinearLayout, or this cast fails
                                // with ClassCastException.
                                LinearLayout rootView = (LinearLayout) view;
                                HistoryViewBinding historyViewBinding = new HistoryViewBinding();
                                historyViewBinding.firstText = firstText;
                                historyViewBinding.secondText = secondText;
                                historyViewBinding.thirdText = thirdText;
                                historyViewBinding.container = container;
                                historyViewBinding.toggle = toggle;
                                historyViewBinding.fourthText = fourthText;

                                this.views = historyViewBinding;
                                setContentView(rootView);

                                ((TextView) views.fourthText).setOnClickListener(new SettingClickListener(this, (byte) 0));
                                ((TextView) views.secondText).setOnClickListener(new SettingClickListener(this, (byte) 1));
                                ((TextView) views.firstText).setOnClickListener(new SettingClickListener(this, (byte) 2));
                                ((LinearLayout) views.container).setOnClickListener(new SettingClickListener(this, (byte) 3));

                                ((Switch) views.toggle).setChecked(AppSettings.getBoolean2("PERSONAL_ON", false));
                                ((Switch) views.toggle).setOnCheckedChangeListener(new SettingToggleListener((byte) 2));


                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the failing id into
        // its resource name for the message.
        ThrowHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();

        //Speedの表示
        double speed = AppSettings.getInt(DEFAULT_VALUE, "AVG_SPEED") * 10;

        // The stored AVG_SPEED integer is scaled by 10, rounded, then divided by 10000, so a
        // stored 4200 becomes 42000 and prints as 4.2 km/h; the net effect is the stored value
        // divided by 1000, shown with one decimal in the default locale. At zero or below the
        // label is not touched.
        if (speed > 0) {
            long speeds = Math.round(speed);
            ((TextView) views.thirdText).setText(String.format(Locale.getDefault(), "歩行速度およそ時速%.1fkm", ((double) speeds / 10000)));//歩行速度（スピード）
        }
    }

    /**
     * Left empty: this screen takes no action when the base class reports a session end.
     */
    @Override
    public final void onSessionEnd() {

    }


}
