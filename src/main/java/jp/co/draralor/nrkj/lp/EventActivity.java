/*
 * Builds the event screen. onCreate themes the root, shows the profile-config link as blue
 * underlined text, and wires three event buttons to EventClickListener with indices 0 to 2. It
 * tints one arrow drawable and shares it between two arrow TextViews, then walks the bottom layout
 * to attach click handlers. The third event button shows only when the stored EVENT_THEME_2020
 * value is zero or more. loadData and handleResult do nothing.
 */
package jp.co.draralor.nrkj.lp;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppSettings;
import unnamed.ClickActionHandler;
import unnamed.EventClickListener;
import unnamed.ImagePagerAdapter;
import unnamed.ThemeColors;

public class EventActivity extends BaseTabActivity {
  public static final int defaultTab = 0;

  public ViewPager viewPager;
  public ViewPagerIndicator indicator;
  public ImagePagerAdapter pagerAdapter = null;

  /**
   * レイアウトのセットのみ
   */
  @Override
  public final void initViews() {
    contentLayoutId = R.layout.activity_event;
  }

  /**
   * 利用しない
   */
  @Override
  public final void loadData() {

  }

  /**
   * 利用しない
   */
  @Override
  public final void handleResult(Object result) {
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    findViewById(R.id.event_main_layout).setBackgroundColor(ThemeColors.getPrimaryColor());

    //イベント画面文字色
    SpannableString spannableString = new SpannableString(getString(R.string.text_130700));
    // Both spans cover the whole string, from 0 to its length; exclusive-exclusive means text
    // later inserted at either edge is not styled.
    spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    ((TextView) findViewById(R.id.event02_btn_profile_config)).setText(spannableString);

    // The byte tells the shared listener class which button it serves: 0 profile config, 1 second
    // event, 2 third event.
    findViewById(R.id.event02_btn_profile_config).setOnClickListener(new EventClickListener(this, (byte) 0));
    findViewById(R.id.event_main_top_btn_event02).setOnClickListener(new EventClickListener(this, (byte) 1));
    findViewById(R.id.event_main_top_btn_event03).setOnClickListener(new EventClickListener(this, (byte) 2));
    // The default passed to getInt is -1, so with no stored value the button is INVISIBLE; unlike
    // GONE, it still keeps its space in the layout.
    findViewById(R.id.event_main_top_btn_event03).setVisibility(AppSettings.getInt(-1, "EVENT_THEME_2020") < 0 ? View.INVISIBLE : View.VISIBLE);

    // One drawable instance is tinted with SRC_IN, which keeps its alpha shape but fills it with
    // the imageTint colour, and is set as the top drawable of both arrows.
    Drawable image = AppSettings.getDrawable(R.drawable.march_2023);
    image.setColorFilter(new PorterDuffColorFilter(AppSettings.getColor2(R.color.imageTint), PorterDuff.Mode.SRC_IN));
    ((TextView) findViewById(R.id.event_main_area_arrow1)).setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
    ((TextView) findViewById(R.id.event_main_area_arrow2)).setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);

    LayoutInflater li = LayoutInflater.from(this);
    LinearLayout top = (LinearLayout) findViewById(R.id.event_main_bottom_layout);
    LinearLayout rv, rows;
    View item;
    // Children of the bottom layout are either rows (LinearLayouts), whose visible TextView
    // children become clickable, or standalone TextViews that may be highlighted; other views are
    // skipped.
    for (int i = 0; i < top.getChildCount(); i++) {

      View row = top.getChildAt(i);
      if (row instanceof LinearLayout) {
        rows = (LinearLayout) row;
        for (int n = 0; n < rows.getChildCount(); n++) {
          rv = (LinearLayout) row;
          item = rv.getChildAt(n);
          if (item instanceof TextView) {
            // Hidden items get no listener; each visible one gets a ClickActionHandler with the
            // shared inflater and mode byte 2.
            if (item.getVisibility() == View.VISIBLE)
              item.setOnClickListener(new ClickActionHandler(this, li, (TextView) item, (byte) 2));
          }
        }
      } else {
        if (row instanceof TextView) {
          // getTag is null for an untagged TextView; the resulting exception is caught and
          // ignored, so only a tag equal to the text_130e4f string gets the highlight colour.
          try {
            if (row.getTag().equals(getString(R.string.text_130e4f))) {
              row.setBackgroundColor(ThemeColors.getHighlightColor());
            }
          } catch (Exception e) {
          }
        }
      }
    }
  }
}
