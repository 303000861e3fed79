/*
 * Builds a collection dialog on every resume when the active theme is named "monst" and the
 * launching intent carries MONST_COIN_ID. The coin id picks which AppSettings keys give the coin
 * total and collected count, which icon asset keys apply and which button background is used. The
 * counts are shown as "×  n" and "collected/max", and the deciding button gets one of three labels
 * and listeners. The icon grid is then walked in layout order, and icons not yet obtained are
 * tinted. onCreate only drops the title bar, so the counts are read again each time the dialog
 * returns to the front.
 */
package jp.co.draralor.nrkj.theme;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.AppConfig;
import unnamed.ActionClickListener4;
import unnamed.ClickActionListener;
import unnamed.ClickActionListener2;
import unnamed.CoinDetailClickListener;
import unnamed.CoinUtil;
import unnamed.AppHelper;
import unnamed.PrefsHelper;
import unnamed.AppSettings;
import unnamed.ThemeColors;

public class ThemeStampDialogActivity extends BaseDialogActivity {
	public boolean monst_checked = false;
	/**
	 * Coin total for the coin id shown, rewritten on each resume. It stays at its previous value
	 * for ids outside 701–706.
	 */
	public int coinCount = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set. That holds because
		// setContentView is only called later, in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public final void onResume() {
		super.onResume();
		String name = AppConfig.getInstance().themeName;
		// With any other theme, or without the extra, this class sets no content view at all.
		if (name.equals("monst")) {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("MONST_COIN_ID")) {
				setContentView(R.layout.activity_theme_stamp_dialog_monst);

				int coin_id = extras.getInt("MONST_COIN_ID");
				ImageView title = findViewById(R.id.collection_title);
				title.setImageDrawable(AppHelper
						.getThemeDrawable("collection_title"));
				ImageView get = findViewById(R.id.collection_get);
				get.setImageDrawable(AppHelper
						.getThemeDrawable("collection_get"));

				TextView coinCount_title = findViewById(R.id.collection_charactor_coin_title);
				coinCount_title.setTextColor(CoinUtil.getColor(2));

				Drawable rect_d = AppConfig.getPlainButtonBackground(false);
				Button description = findViewById(R.id.collection_description);
				description.setBackground(rect_d);
				description.setTextColor(AppSettings.getColor2(R.color.title_bar_gray));

				TextView coinCountText = findViewById(R.id.collection_charactor_coin_count);
				TextView coinCountMessage = findViewById(R.id.collection_charactor_coin_count_message);
				TextView questLackMessage = findViewById(R.id.collection_charactor_coin_lack_message);
				LinearLayout presentMessageLayout = findViewById(R.id.present_message);
				TextView presentMessage = findViewById(R.id.present_message_link);
				presentMessage.setPaintFlags(presentMessage.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
				LinearLayout detailDescription = findViewById(R.id.collection_charactor_detail_description);
				// The params and the bottom margin are captured before any click, so the listener
				// gets the margin as laid out at this point.
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presentMessage.getLayoutParams();
				int margin = layoutParams.bottomMargin;
				presentMessage.setVisibility(View.VISIBLE);
				presentMessage.setOnClickListener(new CoinDetailClickListener(this, detailDescription, title,
                        presentMessage, layoutParams, presentMessageLayout, margin));

				// The maximum defaults to 10, and only 703 lowers it to 8. For an id outside
				// 701–706 the collected count stays 0, giving "0/10", and the lack branch below is
				// taken.
				int MAX_COLLECTION = 10;
				int collectionCount = 0;
				switch (coin_id) {
					case 701:
						coinCount = AppSettings.getInt(0, "PF_MONST_LUCIFER_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_LUCIFER_COLLECTION_COUNT");
						break;
					case 702:
						coinCount = AppSettings.getInt(0, "PF_MONST_SOLOMON_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_SOLOMON_COLLECTION_COUNT");
						break;
					case 703:
						coinCount = AppSettings.getInt(0, "PF_MONST_OTOMO_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_OTOMO_COLLECTION_COUNT");
						MAX_COLLECTION = 8;
						break;
					case 704:
						coinCount = AppSettings.getInt(0, "PF_MONST_SETUNA_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_SETUNA_COLLECTION_COUNT");
						break;
					case 705:
						coinCount = AppSettings.getInt(0, "PF_MONST_NOSTRADAMUS_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_NOSTRADAMUS_COLLECTION_COUNT");
						break;
					case 706:
						coinCount = AppSettings.getInt(0, "PF_MONST_BINAH_COIN_ALL_COUNT");
						collectionCount = AppSettings.getInt(0, "PF_MONST_BINAH_COLLECTION_COUNT");
						break;
				}

				Drawable coin = AppHelper.getThemeDrawable("collection_coin");
				// setCompoundDrawables uses the drawable's bounds as they stand, so fixed bounds
				// are needed or the coin would not be drawn at a usable size.
				coin.setBounds(0, 0, 100, 76);
				coinCountText.setCompoundDrawables(coin, null, null, null);

				// For example, a total of 5 reads "×  5".
				coinCountText.setText(String.format(Locale.JAPAN, "%s%d", "×  ", coinCount));
				// For example, 3 of 8 collected reads "3/8".
				coinCountMessage.setText(String.format(Locale.JAPAN, "%d/%d", collectionCount, MAX_COLLECTION));
				coinCountMessage.setVisibility(View.VISIBLE);

				Button deciding = findViewById(R.id.button_deciding);
				deciding.setTextColor(ThemeColors.getPrimaryColor());
				final Drawable d = AppConfig.getCoinButtonBackground(coin_id, false);
				deciding.setBackground(d);

				// A full collection is checked before the coin total, so it wins even with 3 or
				// more coins. With 3 or more coins the button opens the web view. Otherwise it
				// shows the shortfall: a total of 1 passes 3 - 1 = 2 to quest_lack.
				if (collectionCount >= MAX_COLLECTION) {
					deciding.setText(getString(R.string.monst_quest_all_gatya_have));
					deciding.setOnClickListener(new ClickActionListener2(this, coin_id, (byte) 10));
					presentMessageLayout.setVisibility(View.GONE);
				} else if (coinCount >= 3) {
					presentMessageLayout.setVisibility(View.VISIBLE);

					final Intent intent = new Intent(this, ThemeWebViewActivity.class);
					// This extra makes ThemeWebViewActivity show its gacha coin panel. That panel
					// reads the coin id from CoinCollector, not from this intent.
					intent.putExtra("INTENT_PARAM_MONST_THEME", true);
					intent.putExtra("WEBVIEW_TARGETURL", "https://www.transit-app.example/appli/monsterstrike/");
					deciding.setText(R.string.monst_quest_order);
					deciding.setOnClickListener(new ClickActionListener(this, intent, (byte) 2));
				} else {
					presentMessageLayout.setVisibility(View.VISIBLE);
					questLackMessage.setText(getString(R.string.quest_lack, (3 - coinCount)));
					deciding.setText(R.string.common_switch_web);
					deciding.setOnClickListener(new ActionClickListener4((byte) 27, this));
				}

				LinearLayout linearLayout = findViewById(R.id.collection_icon_grid);

				// Show obtained collection icons as-is and tint the rest
				int i = 0;
				// i counts only icons tagged collection_icon, across all rows. The i-th tagged
				// icon in layout order gets drawable collection_(i+1) and the state stored under
				// get_coin[i].
				for (int j = 0; j < linearLayout.getChildCount(); j++) {
					View nestedLinearLayout = linearLayout.getChildAt(j);
					if (nestedLinearLayout instanceof LinearLayout) {
						for (int z = 0; z < ((LinearLayout) nestedLinearLayout).getChildCount(); z++) {
							try {
								View nestedLinearLayoutChildView = ((LinearLayout) nestedLinearLayout).getChildAt(z);
								if (nestedLinearLayoutChildView instanceof ImageView) {
									ImageView imageView = (ImageView)nestedLinearLayoutChildView;
									if (imageView.getTag() == null) {
										// Untagged images are skipped without advancing i.
										continue;
									}
									if (imageView.getTag().toString().equals(getString(R.string.collection_icon))) {
										Drawable d2 = AppHelper.getThemeDrawable("collection_" + (i + 1));
										// The constant-state copy is mutated so the colour filter
										// lands on this copy only, not on d2 or on drawables that
										// share its state.
										Drawable dr = d2.getConstantState().newDrawable().mutate();
										String[] get_coin;
										switch (coin_id) {
											case 704:
												get_coin = PrefsHelper.setunaAssets;
												break;
											case 702:
												get_coin = PrefsHelper.solomonAssets;
												break;
											case 703:
												get_coin = PrefsHelper.otomoAssets;
												break;
											case 705:
												get_coin = PrefsHelper.nostradamusAssets;
												break;
											case 706:
												get_coin = PrefsHelper.binahAssets;
												break;
											case 701:
											// Any id not listed falls back to the 701 asset keys.
											default:
												get_coin = PrefsHelper.luciferAssets;
										}

										try {
											// An icon whose key is unset counts as not obtained.
											// SRC_IN keeps its shape and fills it with one colour.
											// If i runs past the array, the exception is
											// swallowed, the icon keeps its layout image, and i
											// still advances.
											if (!AppSettings.getBoolean2(get_coin[i], false)) {
												dr.setColorFilter(new PorterDuffColorFilter(CoinUtil.getColor(4),
														PorterDuff.Mode.SRC_IN));
												imageView.setImageDrawable(dr);
											} else {
												imageView.setImageDrawable(d2.mutate());
											}
										} catch (Exception ex) { /*ignore*/ }
										i++;
									}
								}
							} catch (Exception e) { }
						}
					}
				}
			}
		}
	}
}
