package jp.co.draralor.nrkj.routesearch;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.BaseBundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager2.widget.ViewPager2;
import java.io.Serializable;
import java.util.ArrayList;

import jp.co.draralor.adlib.DraralorAdView;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.nfc.NfcMainActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import unnamed.AppConfig;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.ResultCallback;
import unnamed.ResultScreenHelper;
import unnamed.RouteAreaUtils;
import unnamed.RouteData;
import unnamed.RouteFormatter;
import unnamed.RouteItem;
import unnamed.RouteMenuClickListener;
import unnamed.RouteSearchResponse;
import unnamed.SheetStateUpdater;
import unnamed.ThemeColors;

/**
 * 乗換案内の検索結果画面（Activity）。
 */
public class RouteSearchResultActivity extends BaseTabActivity implements TextToSpeech.OnInitListener, ResultCallback {

	/** 検索結果データ保持用 */
	public RouteSearchResponse searchResult;
	public String resultMessage;
	public boolean isAlarmRoute = false;
	/** 現在の経路インデックス */
	public int currentRouteIndex = 0;
	public long lastClickTime = 0L;
	/** 広告ビュー */
	public DraralorAdView adView = null;
	public int adDisplayCount;
	/** 経路検索パラメータ（&区切り） */
	public String routeSearchParams;

	public final void updateTabColors(int n) {
		int normalColor = ThemeColors.getNormalTextColor();
		int selectedColor = ThemeColors.getSelectedTextColor();
		int dividerColor = ThemeColors.getDividerColor();
		int listIndex = 0;
		// A selection index greater than the row count falls back to the first row, so callers may
		// pass a stale pager position.
		if (contentContainer.getChildCount() < n) {
			n = 0;
		}
		// Any exception while recoloring is logged and swallowed, so rows handled before the
		// failure keep their new colors.
		try {
			// Without number icons, four text views per row follow the selection. The number-icon
			// branch below recolors only one text view and swaps the arrow image instead.
			if (!AppConfig.useRouteNumberIcons()) {
				while (listIndex < contentContainer.getChildCount()) {
					View view = contentContainer.getChildAt(listIndex);
					if (view != null) {
						AppCompatImageView icon1 = view.findViewById(2131297871);
						AppCompatImageView icon2 = view.findViewById(2131297873);
						Drawable dr1 = null;
						Drawable dr2 = null;
						if (icon1 != null) {
							dr1 = icon1.getDrawable();
						}
						if (icon2 != null) {
							dr2 = icon2.getDrawable();
						}
						// With an alarm route, row 0 is a special header row. Only its background
						// and arrow are recolored, with a freshly loaded arrow drawable, and its
						// text views are left untouched.
						if (listIndex == 0 && isAlarmRoute) {
							view.setBackgroundColor(listIndex == n ? ThemeColors.getSelectedBackgroundColor() : ThemeColors.getNormalBackgroundColor());
							ImageView arrow = view.findViewById(2131299337);
							Drawable arrowDr = AppSettings.getDrawable(2131232283);
							if (arrowDr != null) {
								arrowDr.setColorFilter(new PorterDuffColorFilter(listIndex == n ? selectedColor : normalColor, PorterDuff.Mode.SRC_IN));
								arrowDr.mutate();
								arrow.setImageDrawable(arrowDr);
							}
						} else if (listIndex == n) {
							view.setBackgroundColor(ThemeColors.getSelectedBackgroundColor());
							((TextView) view.findViewById(2131299338)).setTextColor(selectedColor);
							((TextView) view.findViewById(2131300324)).setTextColor(selectedColor);
							((TextView) view.findViewById(2131300298)).setTextColor(selectedColor);
							((TextView) view.findViewById(2131300307)).setTextColor(selectedColor);
							// One filter instance is shared by both icon drawables of the row.
							PorterDuffColorFilter cf = new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
							if (dr1 != null) {
								dr1.setColorFilter(cf);
								dr1.mutate();
							}
							if (dr2 != null) {
								dr2.setColorFilter(cf);
								dr2.mutate();
							}
						} else {
							view.setBackgroundColor(ThemeColors.getNormalBackgroundColor());
							((TextView) view.findViewById(2131299338)).setTextColor(normalColor);
							((TextView) view.findViewById(2131300324)).setTextColor(normalColor);
							((TextView) view.findViewById(2131300298)).setTextColor(normalColor);
							((TextView) view.findViewById(2131300307)).setTextColor(normalColor);
							PorterDuffColorFilter cf = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
							if (dr1 != null) {
								dr1.setColorFilter(cf);
								dr1.mutate();
							}
							if (dr2 != null) {
								dr2.setColorFilter(cf);
								dr2.mutate();
							}
						}
						// The divider is recolored on every row, whatever the selection.
						view.findViewById(2131299569).setBackgroundColor(dividerColor);
					}
					listIndex++;
				}
			} else {
				// 経路番号アイコンを使う表示
				while (listIndex < contentContainer.getChildCount()) {
					View view = contentContainer.getChildAt(listIndex);
					if (view != null) {
						AppCompatImageView icon1 = view.findViewById(2131297871);
						AppCompatImageView icon2 = view.findViewById(2131297873);
						Drawable dr1 = null;
						Drawable dr2 = null;
						if (icon1 != null) {
							dr1 = icon1.getDrawable();
						}
						if (icon2 != null) {
							dr2 = icon2.getDrawable();
						}
						if (listIndex == 0 && isAlarmRoute) {
							view.setBackgroundColor(listIndex == n ? ThemeColors.getSelectedBackgroundColor() : ThemeColors.getNormalBackgroundColor());
							ImageView arrow = view.findViewById(2131299337);
							Drawable arrowDr = AppSettings.getDrawable(2131232283);
							if (arrowDr != null) {
								arrowDr.setColorFilter(new PorterDuffColorFilter(listIndex == n ? selectedColor : normalColor, PorterDuff.Mode.SRC_IN));
								arrowDr.mutate();
								arrow.setImageDrawable(arrowDr);
							}
						} else if (listIndex == n) {
							ImageView arrow = view.findViewById(2131299337);
							// Row 0 keeps its arrow image. Route icons are indexed from row 1, so
							// row 1 gets icon 0.
							if (listIndex > 0) {
								arrow.setImageDrawable(AppConfig.getSelectedRouteIcon(listIndex - 1));
							}
							view.setBackgroundColor(ThemeColors.getSelectedBackgroundColor());
							((TextView) view.findViewById(2131299338)).setTextColor(selectedColor);
							PorterDuffColorFilter cf = new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
							if (dr1 != null) {
								dr1.setColorFilter(cf);
								dr1.mutate();
							}
							if (dr2 != null) {
								dr2.setColorFilter(cf);
								dr2.mutate();
							}
						} else {
							ImageView arrow = view.findViewById(2131299337);
							if (listIndex > 0) {
								arrow.setImageDrawable(ThemeColors.getRouteIcon(listIndex - 1));
							}
							view.setBackgroundColor(ThemeColors.getNormalBackgroundColor());
							((TextView) view.findViewById(2131299338)).setTextColor(normalColor);
							PorterDuffColorFilter cf = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
							if (dr1 != null) {
								dr1.setColorFilter(cf);
								dr1.mutate();
							}
							if (dr2 != null) {
								dr2.setColorFilter(cf);
								dr2.mutate();
							}
						}
						view.findViewById(2131299569).setBackgroundColor(dividerColor);
					}
					listIndex++;
				}
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}
	}

	public ViewPager2 viewPager;
	public ViewGroup contentContainer;
	public SheetStateUpdater sheetStateUpdater;
	public ResultScreenHelper screenHelper;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.activity_routesearchresult;
		BaseBundle extras = getIntent().getExtras();
		// suppressResume is only overwritten when the extra is present; otherwise its existing
		// value stays.
		if (extras != null && extras.containsKey("RESUME_KEY")) {
			suppressResume = extras.getBoolean("RESUME_KEY");
		}
	}

	public final void startNfcActivity() {
		boolean hasNfc;
		try {
			// getDefaultAdapter returns null on devices without NFC. Any exception here is also
			// treated as no NFC.
			hasNfc = NfcAdapter.getDefaultAdapter(StartApplication.getAppContext()) != null;
		} catch (Exception e) {
			hasNfc = false;
		}
		if (hasNfc) {
			// currentRouteIndex must be a valid index into searchResult.routes.
			RouteItem routeItem = (RouteItem) searchResult.routes.get(currentRouteIndex);
			MetadataHelper.logRouteSearchResult("NFC");
			Intent intent = new Intent(this, NfcMainActivity.class);
			int costType = routeItem.costType;
			ArrayList<RouteData> dataList = routeItem.routeDataList;
			intent.putExtra("ICCOST", RouteFormatter.getIcCost(costType, routeItem));
			// The label joins the first segment's sourceLabel and the last segment's viaName with
			// the travel mark, so routeDataList must not be empty.
			intent.putExtra("FROMTO", dataList.get(0).sourceLabel + getString(R.string.txt_route_travel_mark) + dataList.get(dataList.size() - 1).viaName);
			startActivity(intent);
			return;
		}
		// NFC が使えない端末
		AppSettings.saveBoolean("PF_NFC_NG", true);
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		builder.setMessage(R.string.dialog_route_copy_nfc_error);
		builder.setPositiveButton(R.string.btn_close, new AppDialogClickListener((byte) 25));
		if (!isFinishing()) {
			builder.show();
		}
	}

	public final void refreshRouteViews() {
		// This does nothing until a result with a route list is present.
		if (searchResult == null || searchResult.routes == null) return;
		RouteSearchResponse result = searchResult;
		String codesText = RouteFormatter.buildRouteName(result.fromCodeEncoded, result.via1CodeEncoded, result.via2CodeEncoded, result.via3CodeEncoded, result.via4CodeEncoded, result.toCodeEncoded, false);
		((TextView) findViewById(2131296540)).setText(codesText);
		// The decoded-label line is shown only for non-Japanese locales. For Japanese it keeps its
		// layout visibility.
		if (!LanguageUtils.isJapanese()) {
			RouteSearchResponse result2 = searchResult;
			String labelText = RouteFormatter.buildRouteName(result2.fromLabelEncoded, result2.via1LabelEncoded, result2.via2LabelEncoded, result2.via3LabelEncoded, result2.via4LabelEncoded, result2.toLabelEncoded, false);
			((TextView) findViewById(2131296541)).setText(labelText);
			findViewById(2131296541).setVisibility(View.VISIBLE);
		}
		String statusMsg = buildStatusMessage(true);
		if (!TextUtils.isEmpty(statusMsg)) {
			((TextView) findViewById(2131299361)).setText(Html.fromHtml(statusMsg, 63));
			findViewById(2131299361).setVisibility(View.VISIBLE);
		} else {
			findViewById(2131299361).setVisibility(View.GONE);
		}
		// The row highlight follows the pager's current page.
		updateTabColors(viewPager.getCurrentItem());
	}

	/**
	 * @param pointNames ポイント名
	 * @param hasPointNames trueはポイント名が保持されている
	 */
	public final void openMapView(boolean hasPointNames, ArrayList<String> pointNames, boolean isBus, String startName, String mapFrom, String mapTo, int barrierMode, RouteData route, RouteData route2, RouteData route3) {
		if (pointNames != null) {
			for (int j = 0; j < pointNames.size(); j++) {
				String po = pointNames.get(j);
			}
		}
		Intent intent = new Intent(this, WMapWebviewActivity.class);
		// Two-point mode needs at least two names. It takes coordinates 0 and 1 from
		// AppState.searchPlan, which must hold that many entries. Otherwise only the start point
		// is sent, marked with FROMROUTE.
		if (hasPointNames && pointNames != null && pointNames.size() > 1) {
			intent.putExtra("STARTNAME", pointNames.get(0));
			intent.putExtra("STARTLAT", (Serializable) AppState.searchPlan.latitudes.get(0));
			intent.putExtra("STARTLON", (Serializable) AppState.searchPlan.longitudes.get(0));
			intent.putExtra("ENDNAME", pointNames.get(1));
			intent.putExtra("ENDLAT", (Serializable) AppState.searchPlan.latitudes.get(1));
			intent.putExtra("ENDLON", (Serializable) AppState.searchPlan.longitudes.get(1));
			intent.putExtra("BUS", isBus);
			intent.putExtra("MAPFROM", mapFrom);
			intent.putExtra("MAPTO", mapTo);
		} else {
			intent.putExtra("STARTNAME", startName);
			intent.putExtra("STARTLAT", (Serializable) AppState.searchPlan.latitudes.get(0));
			intent.putExtra("STARTLON", (Serializable) AppState.searchPlan.longitudes.get(0));
			intent.putExtra("BUS", isBus);
			intent.putExtra("FROMROUTE", true);
		}
		// WRT_OPT is attached only when search params exist, route is given, and the
		// RouteAreaUtils checks pass. A route2 or route3 is allowed only if
		// isNishiShinjukuNode(route) holds.
		if (!TextUtils.isEmpty(routeSearchParams) && route != null
				&& (route2 == null && route3 == null || RouteAreaUtils.isNishiShinjukuNode(route))
				&& RouteAreaUtils.isNishiShinjukuPassing(route, false)) {
			// WrtOpt パラメータを取り出す
			String wrtOpt = "";
			// The first WrtOpt entry wins. substring(7) drops the 7-character "WrtOpt=" prefix, so
			// "WrtOpt=abc" yields "abc". The value stays URL-encoded, which is why "=" appears as
			// "%3D".
			for (String part : routeSearchParams.split("&")) {
				if (part.startsWith("WrtOpt=")) {
					wrtOpt = part.substring(7);
					break;
				}
			}
			if (!TextUtils.isEmpty(wrtOpt)) {
				// For barrierMode 2 or 3, "BarrierFree%3Don" becomes "roof%3Don". Any other mode
				// turns it into "BarrierFree%3Doff". Values without that substring pass through
				// unchanged.
				if (barrierMode == 2 || barrierMode == 3) {
					intent.putExtra("WRT_OPT", wrtOpt.replace("BarrierFree%3Don", "roof%3Don"));
				} else {
					intent.putExtra("WRT_OPT", wrtOpt.replace("BarrierFree%3Don", "BarrierFree%3Doff"));
				}
				MetadataHelper.logEventWithLabel("NishishinjukuUniversalRoute", "Map");
			}
		}

		// MAPONLY is set on every path.
		intent.putExtra("MAPONLY", true);
		startActivity(intent);
	}

	public final void showMessageDialog(String message, boolean isError) {
		if (isError) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_route_historydelete_error_title);
			builder.setMessage(getString(R.string.dialog_route_history_end_message, message));
			builder.setPositiveButton(R.string.btn_close, new AppDialogClickListener((byte) 25));
			builder.show();
		} else {
			// The saved message with an edit button is offered only when PF_PRIVACY_AGREE is true
			// and the Wear OS companion package is not installed.
			if (AppSettings.getBoolean("PF_PRIVACY_AGREE", false) && !AppState.isAppInstalled("com.google.android.wearable.app")) {
				new AlertDialog.Builder(this).setTitle(R.string.dialog_route_historydelete_error_title).setMessage(R.string.dialog_route_history_end_message_saved).setPositiveButton(R.string.txt_edit, new RouteMenuClickListener(this, (byte) 11)).setNegativeButton(R.string.txt_ok, new AppDialogClickListener((byte) 25)).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.dialog_route_historydelete_error_title);
				builder.setMessage(R.string.dialog_route_history_end_message_not_saved);
				builder.setPositiveButton(R.string.btn_close, new AppDialogClickListener((byte) 25));
				builder.show();
			}
		}
	}

	public final void openAdLink() {
		DraralorAdView adView = this.adView;
		String searchQuery = adView != null ? adView.searchQuery : null;
		// This acts only while adDisplayCount is 0 and the ad view has a non-null search query.
		if (adView != null && searchQuery != null && this.adDisplayCount == 0) {
			// URL ならそのまま開く
			if (searchQuery.startsWith("http://") || adView.searchQuery.startsWith("https://")) {
				fetchStationInfo(adView.searchQuery);
				return;
			}
			String station = adView.searchQuery;
			this.openCouponList();
		}
	}

}
