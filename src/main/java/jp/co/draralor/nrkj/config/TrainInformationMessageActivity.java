/*
 * Shows a fixed message screen about posting train information: init supplies the layout id and
 * enable flag for the base activity, onCreate tints the headings with the theme color and makes OK
 * close the screen, and the menu key is ignored.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ThemeColors;

/**
 * 運行情報掲載に関して Activity
 * 
 */
public class TrainInformationMessageActivity extends BaseAppCompatActivity {

	/** 状態：初期状態 */
	public static final int INITIAL_STATE = 0;

	@Override
	protected final void init() {

		layoutResId = R.layout.train_information_message_activity;
		layoutEnabled = true;
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each of the three subtitles and the notice looks up the theme color separately.
		findViewById(R.id.subtitle1).setBackgroundColor(ThemeColors.getThemeColor(getApplicationContext()));
		findViewById(R.id.subtitle2).setBackgroundColor(ThemeColors.getThemeColor(getApplicationContext()));
		findViewById(R.id.subtitle3).setBackgroundColor(ThemeColors.getThemeColor(getApplicationContext()));
		findViewById(R.id.notice).setBackgroundColor(ThemeColors.getThemeColor(getApplicationContext()));

		final Button okButton = findViewById(R.id.live_ok_button);
		// OK closes the message.
		okButton.setOnClickListener(view -> finish());

	}

	@Override
	public final boolean onKeyDown(int keyCode, final KeyEvent event) {
		// Returning true consumes the menu key so nothing further reacts to it; every other key
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
