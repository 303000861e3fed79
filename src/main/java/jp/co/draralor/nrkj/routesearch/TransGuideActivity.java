/*
 * Shows a dialog-style guide screen without a title bar and tints icons and their titles to mark
 * which search options the launching intent's extras carry. The integer TRANS_GUIDE picks one of
 * five guide icons by value 1 to 5. The stairs, escalator and elevator icons are each marked when
 * their own extra equals 1. Marked items get transguide_wiset_color2 and the rest get
 * transguide_wiset_color, applied to the icon as a color filter and to its title as text color.
 * Without extras nothing is tinted, but the close label still gets its click handler.
 */
package jp.co.draralor.nrkj.routesearch;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.AppSettings;
import unnamed.ClickDispatcher2;

public class TransGuideActivity extends BaseDialogActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView on the next line, because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(1);
        setContentView(R.layout.activity_transguide);
        Bundle bundle = getIntent().getExtras();
        // With no extras the whole tinting block is skipped, so every icon and title keeps the
        // look the layout gives it; only the close listener at the end is attached.
        if (bundle != null) {
            // The five guide icons and the five titles below pair up by position: the n-th icon
            // goes with the n-th title and with TRANS_GUIDE value n.
            ImageView transguide_basic_im = (ImageView) findViewById(R.id.transguide_basic_im);
            ImageView transguide_easy_im = (ImageView) findViewById(R.id.transguide_easy_im);
            ImageView transguide_comfort_im = (ImageView) findViewById(R.id.transguide_comfort_im);
            ImageView transguide_accram_im = (ImageView) findViewById(R.id.transguide_accram_im);
            ImageView transguide_free_access_im = (ImageView) findViewById(R.id.transguide_free_access_im);
            TextView transguide_basic_title_tv = (TextView) findViewById(R.id.transguide_basic_title_tv);
            TextView transguide_easy_title_tv = (TextView) findViewById(R.id.transguide_easy_title_tv);
            TextView transguide_comfort_title_tv = (TextView) findViewById(R.id.transguide_comfort_title_tv);
            TextView transguide_accram_title_tv = (TextView) findViewById(R.id.transguide_accram_title_tv);
            TextView transguide_free_access_title_tv = (TextView) findViewById(R.id.transguide_free_access_title_tv);
            // count is both the loop bound over the five icons and, further down, the TRANS_GUIDE
            // value that selects the fifth entry.
            int count = 5;
            // If TRANS_GUIDE is absent, the five guide icons get no color filter at all. The three
            // facility icons below differ: each of them always gets one of the two colors.
            if (bundle.containsKey("TRANS_GUIDE")) {
                int trans_guide = bundle.getInt("TRANS_GUIDE");
                ImageView[] ivs2 = {transguide_basic_im, transguide_easy_im, transguide_comfort_im, transguide_accram_im, transguide_free_access_im};
                // Each pass matches the current icon by reference against the five views, so
                // exactly one branch runs per icon. Example: TRANS_GUIDE 3 gives comfort color2
                // and the other four wiset_color; a value outside 1..5, such as 0, leaves all five
                // in wiset_color.
                for (int index = 0; index < count; index++) {
                    ImageView iv = ivs2[index];
                    if (iv == transguide_basic_im) {
                        if (trans_guide == 1) {
                            // getColor2 turns the resource id into a color, and the same color
                            // goes to the icon's filter and its title text so the pair reads as
                            // one state.
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                            transguide_basic_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
                        } else {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                            transguide_basic_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
                        }
                    } else if (iv == transguide_easy_im) {
                        if (trans_guide == 2) {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                            transguide_easy_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
                        } else {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                            transguide_easy_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
                        }
                    } else if (iv == transguide_comfort_im) {
                        if (trans_guide == 3) {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                            transguide_comfort_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
                        } else {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                            transguide_comfort_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
                        }
                    } else if (iv == transguide_accram_im) {
                        if (trans_guide == 4) {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                            transguide_accram_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
                        } else {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                            transguide_accram_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
                        }
                    } else if (iv == transguide_free_access_im) {
                        // count is 5 here, so this tests for the fifth guide value.
                        if (trans_guide == count) {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                            transguide_free_access_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
                        } else {
                            iv.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                            transguide_free_access_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
                        }
                    }
                }
            }
            ImageView transguide_staris_im = (ImageView) findViewById(R.id.transguide_stairs_im);
            ImageView transguide_escalator_im = (ImageView) findViewById(R.id.transguide_escalator_im);
            ImageView transguide_elevator_im = (ImageView) findViewById(R.id.transguide_elevator_im);
            TextView transguide_stairs_title_tv = (TextView) findViewById(R.id.transguide_stairs_title_tv);
            TextView transguide_escalator_title_tv = (TextView) findViewById(R.id.transguide_escalator_title_tv);
            TextView transguide_elevator_title_tv = (TextView) findViewById(R.id.transguide_elevator_title_tv);
            // The negated test sends both a missing key and any value other than 1 to the unmarked
            // color; only an explicit 1 reaches the marked branch.
            if (!bundle.containsKey("TRANS_STAIRS") || bundle.getInt("TRANS_STAIRS") != 1) {
                transguide_staris_im.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                transguide_stairs_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
            } else {
                transguide_staris_im.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                transguide_stairs_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
            }
            // Same rule as for stairs: only TRANS_ESCALATOR equal to 1 marks the escalator.
            if (!bundle.containsKey("TRANS_ESCALATOR") || bundle.getInt("TRANS_ESCALATOR") != 1) {
                transguide_escalator_im.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                transguide_escalator_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
            } else {
                transguide_escalator_im.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                transguide_escalator_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
            }
            // Same rule again: a missing TRANS_ELEVATOR, or one with any value but 1, leaves the
            // elevator unmarked.
            if (!bundle.containsKey("TRANS_ELEVATOR") || bundle.getInt("TRANS_ELEVATOR") != 1) {
                transguide_elevator_im.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color));
                transguide_elevator_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color));
            } else {
                transguide_elevator_im.setColorFilter(AppSettings.getColor2(R.color.transguide_wiset_color2));
                transguide_elevator_title_tv.setTextColor(AppSettings.getColor2(R.color.transguide_wiset_color2));
            }
        }
        ((TextView) findViewById(R.id.transguide_close_tv)).setOnClickListener(new unnamed.ClickDispatcher2((byte) 6, this));
    }
}
