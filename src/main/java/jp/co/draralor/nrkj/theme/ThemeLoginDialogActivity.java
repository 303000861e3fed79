/*
 * Shows the daily stamp card for the current theme, driven by the stamp count stored in
 * preferences under that theme's key in ThemeTable. The count picks every state on screen: styled
 * HTML texts, the colors of the 5/10/20/30 milestone labels (a label turns to the "get" color once
 * count reaches its number, so a count of 12 lights 5 and 10 only), and whether each tagged stamp
 * image shows its filled or empty picture. From 30 stamps on, the progress texts and banner are
 * hidden and the completion layout is shown instead. Both buttons get theme colors and click
 * listeners that hold this activity.
 */
package jp.co.draralor.nrkj.theme;

import jp.co.draralor.nrkj.PreferenceUtil;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import jp.co.draralor.nrkj.PrefUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

/**
 * テーマログインダイアログ。
 */
public class ThemeLoginDialogActivity extends BaseDialogActivity {

    /**
     * Builds the whole dialog in one pass; nothing here is refreshed later, so a count that
     * changes while it is open is not reflected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトル非表示
        setContentView(R.layout.theme_login_dialog);

        // The key is chosen by the current theme index, and a missing value reads as 1, so a first
        // showing counts one stamp.
        final int count = PreferenceUtil.getInt(getApplicationContext(), ThemeTable.stampCountKeys[ThemeTable.currentIndex()], 1);

        // 30 is the same figure used for the milestone labels and as the cap on stamps numbered
        // below; the texts for the views hidden here are still filled afterwards.
        if(count >= 30){
            findViewById(R.id.theme_login_text).setVisibility(View.GONE);
            findViewById(R.id.theme_login_text2).setVisibility(View.GONE);
            findViewById(R.id.theme_login_banner).setVisibility(View.GONE);
            findViewById(R.id.theme_login_dialog_complete_layout).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.theme_login_title)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<b><font color=\"%s\">スタンプ</font><font color=\"%s\">GET!</font></b>", getString(R.string.theme_login_dialog_textcolor_gdtm), getString(R.string.theme_login_dialog_get_textcolor_gdtm))));
        ((TextView) findViewById(R.id.theme_login_subtitle)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<font color=\"%s\">1日1回</font><font color=\"%s\">もらえます</font>", getString(R.string.theme_login_dialog_get_textcolor_gdtm), getString(R.string.theme_login_dialog_textcolor_gdtm))));
        ((TextView) findViewById(R.id.theme_login_count)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<font color=\"%s\">現在</font><font color=\"%s\">%d</font><font color=\"%s\">スタンプ</font>", getString(R.string.theme_login_dialog_textcolor_gdtm), getString(R.string.theme_login_dialog_get_textcolor_gdtm), count, getString(R.string.theme_login_dialog_textcolor_gdtm))));
        ((TextView) findViewById(R.id.theme_login_text)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<font color=\"%s\">%d</font><font color=\"%s\">スタンプ集めて</font><font color=\"%s\">特別なテーマGET!</font>", getString(R.string.theme_login_dialog_get_textcolor_gdtm), 30, getString(R.string.theme_login_dialog_textcolor_gdtm), getString(R.string.theme_login_dialog_get_textcolor_gdtm))));
        ((TextView) findViewById(R.id.theme_login_text2)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<font color=\"%s\">今回もらえるテーマ(%s)</font>", getString(R.string.theme_login_dialog_textcolor_gdtm), ThemeTable.themeNames[ThemeTable.currentIndex()])));

        // コンプリート時用
        ((TextView) findViewById(R.id.theme_login_complete_text)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<font color=\"%s\">%d</font><font color=\"%s\">スタンプ達成！</font>", getString(R.string.theme_login_dialog_get_textcolor_gdtm), 30, getString(R.string.theme_login_dialog_textcolor_gdtm))));
        ((ImageView) findViewById(R.id.theme_login_banner)).setImageResource(ThemeTable.bannerImages[ThemeTable.currentIndex()]);
        ((TextView) findViewById(R.id.theme_login_complete_text2)).setText(Html.fromHtml(String.format(Locale.JAPAN, "<font color=\"%s\">特別なテーマGET!</font>", getString(R.string.theme_login_dialog_get_textcolor_gdtm))));

        // Both buttons take their background and text color from ThemeColors so they follow the
        // active theme.
        findViewById(R.id.theme_login_dialog_change).setBackground(ThemeColors.getButtonBackground(getApplicationContext()));
        ((Button) findViewById(R.id.theme_login_dialog_change)).setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));
        findViewById(R.id.theme_login_dialog_ok).setBackground(ThemeColors.getButtonBackground(getApplicationContext()));
        ((Button) findViewById(R.id.theme_login_dialog_ok)).setTextColor(ThemeColors.getButtonTextColor(getApplicationContext()));

        // The listeners get this activity rather than a context, so they can act on the dialog
        // itself.
        findViewById(R.id.theme_login_dialog_ok).setOnClickListener(new ThemeLoginOkClickListener(this));
        findViewById(R.id.theme_login_dialog_change).setOnClickListener(new ThemeLoginChangeClickListener(this));

        // 数と色
        ((TextView) findViewById(R.id.theme_login_count5)).setTextColor(getResources().getColor((count < 5)? R.color.nacolor_login_dialog_textcolor_gdtm : R.color.nacolor_login_dialog_get_textcolor_gdtm));
        ((TextView) findViewById(R.id.theme_login_count10)).setTextColor(getResources().getColor((count < 10)? R.color.nacolor_login_dialog_textcolor_gdtm : R.color.nacolor_login_dialog_get_textcolor_gdtm));
        ((TextView) findViewById(R.id.theme_login_count20)).setTextColor(getResources().getColor((count < 20)? R.color.nacolor_login_dialog_textcolor_gdtm : R.color.nacolor_login_dialog_get_textcolor_gdtm));
        ((TextView) findViewById(R.id.theme_login_count30)).setTextColor(getResources().getColor((count < 30)? R.color.nacolor_login_dialog_textcolor_gdtm : R.color.nacolor_login_dialog_get_textcolor_gdtm));

        // スタンプの作成
        int j = 0;
        // Each direct child that is a LinearLayout is a row; cells in it count as stamps only when
        // their tag equals the tag_stamp string. j numbers the stamps in layout order across all
        // rows.
        LinearLayout mStampTable = findViewById(R.id.theme_login_dialog_background);

        // Children of the root that are not LinearLayouts are skipped without taking a number.
        final int rows = mStampTable.getChildCount();
        for (int i = 0; i < rows; i++) {
            View line = mStampTable.getChildAt(i);
            if (line instanceof LinearLayout) {
                final int cols = ((LinearLayout) line).getChildCount();
                for (int k = 0; k < cols; k++) {
                    // An exception while handling one cell is swallowed and the walk moves on to
                    // the next cell, so one bad cell does not stop the rest from being drawn.
                    try {
                        View child = ((LinearLayout) line).getChildAt(k);
                        // The tag is compared through toString against the resource string;
                        // untagged or differently tagged views keep their layout image.
                        if (child instanceof ImageView && child.getTag() != null && child.getTag().toString().equals(getString(R.string.tag_stamp))) {
                            // At most 30 stamps are numbered; any further tagged images keep their
                            // layout picture.
                            if (j < 30) { // テーマのスタンプ数
                                ImageView img = (ImageView) child;
                                // j is raised before use, so j - 1 is this stamp's zero-based
                                // index: index below count gets picture [1], the rest picture [0].
                                // With count 3, stamps 0 to 2 get [1] and stamp 3 onward gets [0].
                                j++;

                                (count <= j - 1 ? img : img).setImageResource(
                                        (count <= j - 1 ? ThemeTable.stampImages[ThemeTable.currentIndex()][0] : ThemeTable.stampImages[ThemeTable.currentIndex()][1])
                                );
                            }
                        } else if (child instanceof FrameLayout && child.getTag() != null && child.getTag().toString().equals(getString(R.string.tag_stamp))) {
                            // A FrameLayout cell must carry the tag itself; its own tagged
                            // ImageViews are then numbered in the same j sequence as plain cells.
                            final int colsMax2 = ((FrameLayout) child).getChildCount();
                            for (int k2 = 0; k2 < colsMax2; k2++) {
                                // Failures inside the frame are swallowed per child, like the
                                // outer cells.
                                try {
                                    View child2 = ((FrameLayout) child).getChildAt(k2);
                                    if (child2 instanceof ImageView && child2.getTag() != null && child2.getTag().toString().equals(getString(R.string.tag_stamp))) {
                                        if (j < 30) { // テーマのスタンプ数
                                            ImageView img2 = (ImageView) child2;
                                            j++;
                                            // Same filled/empty rule as for a plain ImageView
                                            // cell.
                                            img2.setImageResource(
                                                    (count <= j - 1 ? ThemeTable.stampImages[ThemeTable.currentIndex()][0] : ThemeTable.stampImages[ThemeTable.currentIndex()][1])
                                            );
                                        }
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

}
