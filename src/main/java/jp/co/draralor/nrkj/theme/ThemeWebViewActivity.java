/*
 * Web view screen that, in onCreate, turns intent extras into runtime permission requests and an
 * optional gacha coin panel. WEB_GPS_OK and WEB_CAMERA_OK add location and camera permissions and
 * set the matching flags. INTENT_PARAM_MONST_THEME shows the panel for the coin id taken from
 * CoinCollector.currentState(), using that coin's stored counts. When permissions are collected
 * they go to permissionLauncher, whose result goes to a TaggedDispatcher. Otherwise
 * configureWebView(false) installs the clients at once. getPresentUrl maps a coin id to a page
 * address.
 */
package jp.co.draralor.nrkj.theme;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.AppConfig;
import unnamed.ClickActionListener2;
import unnamed.CoinCollector;
import unnamed.AppSettings;
import unnamed.RoutingWebViewClient;
import unnamed.TabWebChromeClient;
import unnamed.TaggedDispatcher;
import unnamed.ThemeColors;

/**
 * Web view for theme pages. With INTENT_PARAM_MONST_THEME it also shows the gacha coin panel for
 * the coin chosen in CoinCollector.
 */
public class ThemeWebViewActivity extends WebViewActivity {
	/**
	 * Set only when the opener passes WEB_GPS_OK as true. configureWebView reads it to turn
	 * geolocation on or off.
	 */
	public boolean gps = false;
	/** Whether the opener asked for the camera (WEB_CAMERA_OK): the only resource the page may be granted. */
	public boolean camera = false;
	/**
	 * This value, collectionCount and MAX_COLLECTION are filled only in the monst branch of
	 * onCreate. For an unknown coin id all three stay 0.
	 */
	public int coinCount;

	public boolean _collectionComplete = false;
	public int collectionCount;
	public byte MAX_COLLECTION;
	
	/**
	 * Registered as a field initializer so it happens before the activity is started, as the
	 * Activity Result API requires.
	 */
	public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new TaggedDispatcher((byte) 7, this));
	
	/**
	 * Any id outside 701–706 falls to the default label, which shares the 703 page. The order of
	 * default and case 703 does not change the result.
	 */
	public static String getPresentUrl(int coin_id) {
		String target_url;
		switch (coin_id) {
			case 701:
				target_url = "https://www.transit-app.example/appli/monsterstrike/lucifer_present.html";
				break;
			case 702:
				target_url = "https://www.transit-app.example/appli/monsterstrike/solomon_present.html";
				break;
			case 704:
				target_url = "https://www.transit-app.example/appli/monsterstrike/setuna_present.html";
				break;
			case 705:
				target_url = "https://www.transit-app.example/appli/monsterstrike/nostradamus_present.html";
				break;
			case 706:
				target_url = "https://www.transit-app.example/appli/monsterstrike/binah_present.html";
				break;
			default:
			case 703:
				target_url = "https://www.transit-app.example/appli/monsterstrike/otomo_present.html";
				break;
		}
		return target_url;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View close = findViewById(R.id.webview_button_close);
		close.setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		List<String> permissions = new ArrayList<>();

		if (extras != null) {
			// getBoolean already returns false for a missing key, so both checks together mean the
			// extra is present and true.
			if (extras.containsKey("WEB_GPS_OK") && extras.getBoolean("WEB_GPS_OK")) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
				gps = true;
			}

			if (extras.containsKey("WEB_CAMERA_OK") && extras.getBoolean("WEB_CAMERA_OK")) {
				permissions.add(Manifest.permission.CAMERA);
				camera = true;
			}

			if (extras.containsKey("INTENT_PARAM_MONST_THEME") && extras.getBoolean("INTENT_PARAM_MONST_THEME")) {
				((LinearLayout) findViewById(R.id.gacha_coin_layout)).setVisibility(View.VISIBLE);
				Button gacha_button = findViewById(R.id.gacha_button);
				TextView gacha_coin_present_message = findViewById(R.id.gacha_coin_present_message);
				int coin_id = CoinCollector.currentState();
				// Three coins per draw. With 7 coins, 7 / 3 = 2 by integer division is passed to
				// the message.
				int gachaTarget = 3;
				switch (coin_id) {
					case 701:
						coinCount = AppSettings.getInt(0, "PF_MONST_LUCIFER_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_LUCIFER_COLLECTION_COUNT");
						MAX_COLLECTION = 10;
						break;
					case 702:
						coinCount = AppSettings.getInt(0, "PF_MONST_SOLOMON_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_SOLOMON_COLLECTION_COUNT");
						MAX_COLLECTION = 10;
						break;
					case 703:
						coinCount = AppSettings.getInt(0, "PF_MONST_OTOMO_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_OTOMO_COLLECTION_COUNT");
						MAX_COLLECTION = 8;
						break;
					case 704:
						coinCount = AppSettings.getInt(0, "PF_MONST_SETUNA_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_SETUNA_COLLECTION_COUNT");
						MAX_COLLECTION = 10;
						break;
					case 705:
						coinCount = AppSettings.getInt(0, "PF_MONST_NOSTRADAMUS_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_NOSTRADAMUS_COLLECTION_COUNT");
						MAX_COLLECTION = 10;
						break;
					case 706:
						coinCount = AppSettings.getInt(0, "PF_MONST_BINAH_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_BINAH_COLLECTION_COUNT");
						MAX_COLLECTION = 10;
						break;
					default:
						break;
				}
				String mes;
				// Enough coins is checked before a full collection, which is the reverse of the
				// dialog's order. MAX_COLLECTION > 0 keeps unknown ids, where both counts are 0,
				// out of the full-collection state.
				if (coinCount >= gachaTarget) {
					mes = getString(R.string.monst_quest_count_coin_full, coinCount/gachaTarget);
					gacha_button.setBackground(AppConfig.getPlainButtonBackground(false));
					gacha_button.setTextColor(ThemeColors.getPrimaryColor());
					gacha_button.setClickable(true);

					gacha_coin_present_message.setText(mes);
					gacha_coin_present_message.setVisibility(View.VISIBLE);
					mes = getString(R.string.monst_quest_present);
					gacha_button.setVisibility(View.VISIBLE);
				} else {
					if(MAX_COLLECTION > 0 && collectionCount == MAX_COLLECTION) {
						mes = getString(R.string.monst_quest_count_coin_full2);
						_collectionComplete = true;
						gacha_button.setBackground(AppConfig.getPlainButtonBackground(false));
						gacha_button.setTextColor(ThemeColors.getPrimaryColor());
						gacha_button.setClickable(true);

						gacha_coin_present_message.setText(mes);
						gacha_coin_present_message.setVisibility(View.VISIBLE);
						mes = getString(R.string.monst_quest_all_gatya_have);
						gacha_button.setVisibility(View.VISIBLE);
					} else {
						mes = getString(R.string.monst_quest_gatya_get);
						gacha_button.setClickable(false);
						// A disabled view does not deliver clicks, so the listener set below has
						// no effect in this state.
						gacha_button.setEnabled(false);
						gacha_button.setBackgroundColor(AppSettings.getColor2(R.color.grey_light_e2));
						gacha_button.setTextColor(AppSettings.getColor2(R.color.white));
						gacha_coin_present_message.setVisibility(View.GONE);
						gacha_button.setVisibility(View.VISIBLE);
					}
				}
				gacha_button.setText(mes);

				gacha_button.setOnClickListener(new ClickActionListener2(this, coin_id, (byte) 11));
			} else {
				findViewById(R.id.gacha_coin_layout).setVisibility(View.GONE);
			}
		}

		// When permissions are requested, onCreate does not install the web view clients here. A
		// null extras bundle leaves the list empty and goes straight to configureWebView(false).
		if (!permissions.isEmpty()) {
			String[] perms = new String[permissions.size()];
			for (int i = 0; i < permissions.size(); i++) {
				perms[i] = permissions.get(i);
			}
			permissionLauncher.launch(perms);
		} else {
			configureWebView(false);
		}
	}

	/**
	 * Does nothing if the inherited webView is null. A new client pair is installed on every call.
	 * With reload true, the current page is loaded again so it runs with the new settings and
	 * clients.
	 */
	public final void configureWebView(boolean reload) {
		if (webView != null) {
			webView.getSettings().setGeolocationEnabled(gps);
			final RoutingWebViewClient _webView = new RoutingWebViewClient((byte) 2, this);
			webView.setWebViewClient(_webView);
			final TabWebChromeClient _webChrome = new TabWebChromeClient(this, (byte) 2);
			webView.setWebChromeClient(_webChrome);
			if (reload) {
				webView.reload();
			}
		}
	}
}
