/*
 * Edits the hour at which the timer switches over and whether that switch is enabled. onCreate
 * reads both from preferences (defaults 16 and false) and draws them with refreshViews; the hour
 * is changed through the listener on the swap layout. Nothing is written until the save menu item
 * is chosen, which stores the hour and the switch state and closes the screen. Leaving any other
 * way keeps the stored values.
 */
package jp.co.draralor.nrkj.timer;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Locale;

import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.evvetro.ppsdk.geo.R;

import unnamed.AppSettings;
import unnamed.ClickDispatcher2;
import unnamed.ListUtils;
import unnamed.ThemeColors;

public class TimerSettingSwapActivity extends BaseAppCompatActivity {
	/** Read by its hour picker listener (ClickDispatcher2 kind 0) to load this class. */
	public static final int NO_VALUE = 0;
	/** 切替時刻のレイアウト */
	public LinearLayout swapLayout;
	/** 切替時刻の表示 */
	public TextView swapTitleText;
	/** 説明文(1行目) */
	public TextView swapFirstText;
	/** 説明文(2行目) */
	public TextView swapSecondText;
	/** スイッチ */
	public SwitchCompat swapSwitch;
	/** 切替時刻(時) */
	public int swapHour;
	/** 有効・無効 */
	public boolean swapEnabled;

	/* ライフサイクルメソッド======================================================== */

	@Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		this.findViewById(R.id.timer_setting_swap_header).setBackgroundColor(ThemeColors.getHeaderColor());

    	// 設定値を読込み
		swapHour = AppSettings.getInt(16, "PF_TIMER_SETTING_SWAP_HOUR");
		swapEnabled = AppSettings.getBoolean2("PF_TIMER_SETTING_SWAP_ENABLED", false);

		swapLayout = (LinearLayout) findViewById(R.id.timer_setting_swap_layout);
		swapTitleText = (TextView) findViewById(R.id.timer_setting_swap_text);
		swapFirstText = (TextView) findViewById(R.id.timer_setting_swap_first_text);
		swapSecondText = (TextView) findViewById(R.id.timer_setting_swap_second_text);
		swapSwitch = findViewById(R.id.timer_setting_swap_switch);
		swapLayout.setOnClickListener(new ClickDispatcher2((byte) 0, this));


		refreshViews();
    }

	/* メソッド======================================================================= */

	@Override
	protected final void init() {
		this.layoutResId = jp.co.draralor.nrkj.R.layout.layout_0c007a;
		this.title = getString(jp.co.draralor.nrkj.R.string.text_130873);
	}

	/**
	 * 　表示を更新する。
	 */
	public final void refreshViews() {
		
		// 時刻文字列を作成
		StringBuilder sb = new StringBuilder();
		// The label is swapHour followed by ":00" ("16:00" for the default), and both explanation
		// lines are built around it.
		String hourStr = ListUtils.appendAndToString(swapHour, ":00", sb);
		
		swapTitleText.setText(hourStr);
		Locale.getDefault();
		swapFirstText.setText(getString(jp.co.draralor.nrkj.R.string.text_130068)+getString(jp.co.draralor.nrkj.R.string.text_13114c)+hourStr);
		Locale.getDefault();
		swapSecondText.setText(hourStr+getString(jp.co.draralor.nrkj.R.string.text_13114c)+getString(jp.co.draralor.nrkj.R.string.text_130069));
		// スイッチ
		swapSwitch.setChecked(swapEnabled);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// The switch's current state is saved here rather than swapEnabled, which only seeds
			// the switch in refreshViews.
			boolean enabled = swapSwitch.isChecked();
			AppSettings.saveInt(swapHour, "PF_TIMER_SETTING_SWAP_HOUR");
			AppSettings.saveBoolean("PF_TIMER_SETTING_SWAP_ENABLED", enabled);

			finish();
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(jp.co.draralor.nrkj.R.menu.menu_0e0023, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
