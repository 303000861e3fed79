/*
 * Shows a static anniversary screen. initViews gives the base tab activity its layout id. onCreate
 * then themes the background, loads three images into their ImageViews, and attaches a
 * TabSwitchListener to the 2018, 2019 and 2020 radio buttons with tab indices 0, 1 and 2. loadData
 * and handleResult are left empty, so no data request feeds this screen.
 */
package jp.co.draralor.nrkj.lp;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.ImageLoader;
import unnamed.TabSwitchListener;
import unnamed.ThemeColors;

public class AnniversaryActivity extends BaseTabActivity {
  public static final int defaultTab = 0;

  /**
   * レイアウトのセットのみ
   */
  @Override
  public final void initViews() {
    contentLayoutId = R.layout.activity_anniversary;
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

    // The background colour comes from the current theme rather than from the layout.
    findViewById(R.id.anniversary_main_layout).setBackgroundColor(ThemeColors.getBackgroundColor());

    // Each image is chosen by a string resource id, not a drawable, and all three calls pass the
    // same -1 second argument.
    ImageLoader.loadImageById(
            R.string.text_130196,
            -1,
            (ImageView) findViewById(R.id.google_play_w));
    ImageLoader.loadImageById(
            R.string.text_130198,
            -1,
            (ImageView) findViewById(R.id.album_w));
    ImageLoader.loadImageById(
            R.string.text_13019a,
            -1,
            (ImageView) findViewById(R.id.id_090229));
    ((RadioButton) findViewById(R.id.slide_button_2018)).setOnCheckedChangeListener(new TabSwitchListener(this, (byte) 0));
    ((RadioButton) findViewById(R.id.slide_button_2019)).setOnCheckedChangeListener(new TabSwitchListener(this, (byte) 1));
    ((RadioButton) findViewById(R.id.slide_button_2020)).setOnCheckedChangeListener(new TabSwitchListener(this, (byte) 2));
  }
}
