/*
 * Shows a rating prompt with an image taken from remote configuration, and counts how often it has
 * been shown. onCreate picks the image by cycling the stored display count through the remote
 * image list. It closes at once when no image is found, and otherwise loads the image and
 * increments the count. openMarket saves a flag under the app key, opens the store page and closes
 * the screen; that flag hides the rate button on later displays.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppRateClickListener;
import unnamed.ImageLoader;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class AppRateActivity extends BaseAppCompatSimpleActivity {

	public Button doButton;

	public Button later1Button;

	public Button later2Button;

	public static final int defaultIndex = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		useAltTheme = true;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_0c0023);
		this.doButton = findViewById(R.id.doButton);
		this.later1Button = findViewById(R.id.later1Button);
		this.later2Button = findViewById(R.id.later2Button);
		ImageView imageView = findViewById(R.id.imageView);
		this.doButton.setOnClickListener(new AppRateClickListener(this, (byte) 0));
		this.later1Button.setOnClickListener(new AppRateClickListener(this, (byte) 1));
		this.later2Button.setOnClickListener(new AppRateClickListener(this, (byte) 2));

		String picPath = "";
		JSONObject jsonObject = MetadataHelper.getRemoteJsonObject("app_rate_img");
		if (jsonObject != null) {
			JSONArray imgArray = jsonObject.optJSONArray("app_rate_img");
			if (imgArray != null && imgArray.length() > 0) {
				// The modulo cycles through the list: with three images and a stored count of 4,
				// index 4 % 3 = 1 is used, and the next display uses 5 % 3 = 2.
				picPath = imgArray.optString(
						AppSettings.getInt(defaultIndex, "PF_APPRATE_DISPLAY_COUNT") % imgArray.length());
			}
		}

		// A missing remote object, an empty array or an empty entry ends the screen before the
		// count is increased.
		if (TextUtils.isEmpty(picPath)) {
			finish();
			return;
		}

		this.later2Button.setVisibility(View.GONE);
		this.doButton.setVisibility(View.VISIBLE);
		ImageLoader.loadUrlInto(imageView,
				new StringBuilder(ImageLoader.getImageBaseUrl(false)).append(picPath).toString());
		AppSettings.saveInt(1 + AppSettings.getInt(defaultIndex, "PF_APPRATE_DISPLAY_COUNT"),
				"PF_APPRATE_DISPLAY_COUNT");

		// Once openMarket has saved true under the app key, the rate button stays hidden on every
		// later display.
		if (AppSettings.getBoolean2(AppState.getAppKey(), false)) {
			this.doButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onDestroy() {
		// The controller is released and the reference cleared before super.onDestroy runs.
		if (adController != null) {
			adController.release();
			adController = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		showAd(AppSettings.largeBannerSize);
	}

	/**
	 * Tries the market scheme first and falls back to the web store page if starting it throws.
	 * The flag is saved before either attempt, and the screen finishes even when both fail.
	 */
	public final void openMarket() {
		Uri playUri;
		playUri = Uri.parse("market://details?id=jp.co.draralor.nrkj");
		AppSettings.saveBoolean(AppState.getAppKey(), true);
		try {
			startActivity(new Intent("android.intent.action.VIEW", playUri));
		} catch (Exception ex) {
			try {
				playUri = Uri.parse("https://play.google.com/store/apps/details?id=jp.co.draralor.nrkj");
				startActivity(new Intent("android.intent.action.VIEW", playUri));
			} catch (Exception exc) {
				AppHelper.logException(exc);
			}
		}
		finish();
	}
}
