/*
 * Builds a tab screen of menu tiles and routes taps on its entries to other screens, web pages or
 * dialogs. onCreate and onConfigurationChanged look up the header views, the account rows and the
 * seasonal catalog lists, while onResume syncs the account and rebuilds the menu grids through
 * setMenuList and setOtherMenuList each time the screen returns. Menu entries are rows of integer
 * codes; the first value of each row is handed to a MenuRowClickListener and matches a case label
 * of openMenuAction, which holds the per-entry behaviour. Network work goes through TicketTask:
 * callers set requestType before execute, and handleResult switches on that field to read the
 * integer result, filling the static accountInfo and the account text views.
 */
package jp.co.draralor.nrkj.other;

import unnamed.TaggedAdapter;
import unnamed.AppSettings;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.jid.ui.AccountActivity;
import jp.co.draralor.jid.ui.CreateAccountActivity;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.bimi.BimiWebViewActivity;
import jp.co.draralor.nrkj.cinema.CinemaWebViewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.commutationsearch.CommutationSearchActivity;
import jp.co.draralor.nrkj.config.AboutActivity;
import jp.co.draralor.nrkj.config.FaqSettingActivity;
import jp.co.draralor.nrkj.config.NrKjAboutActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.game.noutrain.MainActivity;
import jp.co.draralor.nrkj.history.RouteHistoryActivity;
import jp.co.draralor.nrkj.lp.EventActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.memo.MemoActivity;
import jp.co.draralor.nrkj.myData.MyTimetableActivity2;
import jp.co.draralor.nrkj.nfc.NfcMainActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.season.SeasonWebViewActivity;
import jp.co.draralor.nrkj.setting.DebugSettingActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Account;
import unnamed.StorageUtil;
import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.AppFlags;
import unnamed.TransitUtils;
import unnamed.AppHelper;
import unnamed.AppInfoDialogTask;
import jp.co.draralor.nrkj.AppPrefs;
import unnamed.AccountService;
import unnamed.TicketFileManager;
import unnamed.CancelClickListener;
import unnamed.ClickActionHandler;
import unnamed.AppState;
import unnamed.DeviceUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import unnamed.ImageLoader;
import unnamed.LanguageUtils;
import unnamed.MediaUtils;
import unnamed.MenuActionListener;
import unnamed.MenuRowClickListener;
import unnamed.MultiRoleWrapper;
import unnamed.MultiTypeAdapter3;
import unnamed.OtherMenuChoiceListener;
import unnamed.OtherMenuClickListener;
import unnamed.PaymentStatus;
import unnamed.RTraffic;
import unnamed.RailInfo;
import unnamed.MetadataHelper;
import unnamed.RemoteConfigUtils;
import unnamed.ResponseParser;
import unnamed.RunnableTask;
import unnamed.SeasonCatalog;
import unnamed.SeasonItem;
import unnamed.SessionState;
import unnamed.SeasonInfo;
import unnamed.AppUtils3;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TimerStore;
import unnamed.TrainSelectionClickListener;
import unnamed.ViewClickDispatcher;

/**
 * Relies on BaseTabActivity for self, httpTask, initialized, contentLayoutId, resumeSaved,
 * previousActivity and the ticket buttons. The bottom bar index of this screen is 5, which is the
 * index onResume registers and onClickMenuBarItem ignores.
 */
public class OtherMenuActivity extends BaseTabActivity {

	/**
	 * Static, so it outlives a single instance. handleResult stores the latest authorize response
	 * here for request types 2, 70 and 71 before updateAccountInfo reads it, and it stores a null
	 * or failed response as well.
	 */
	public static ResponseParser accountInfo;
	/**
	 * The account text views are looked up in onCreate and again in onConfigurationChanged,
	 * because setContentView replaces the whole view tree. Every update method writes through
	 * these fields, so they must be assigned before any network result reaches handleResult.
	 */
	public TextView jidTextView;
	public TextView expiryTextView;
	public TextView remainingTextView;
	public LinearLayout validityLayout;
	public LinearLayout newIconLayout;
	/**
	 * Created lazily in onResume and then kept for the activity's life; its only use is to call
	 * init when AccountService has no instance yet.
	 */
	public AppInfoDialogTask jidSessionManager;
	/**
	 * Set just before each TicketTask.execute and read by handleResult to decide what the result
	 * code means. Only one request type is tracked at a time, so starting a new request replaces
	 * the type the pending one will be read under.
	 */
	public byte requestType;
	/**
	 * Filled by request type 70 with one RTraffic per entry of the "RTraffics" array. Each entry
	 * then collects its matching RailInfo rows, and the list backs the multi-choice dialog built
	 * in that case.
	 */
	public ArrayList trafficList;

	/**
	 * Each of the five tile tables holds a single row of 18 view ids, indexed as [0][position] by
	 * setMenuList for both the main and the premium sections. The same ids are looked up inside
	 * different containers, so a section can show at most 18 tiles, and the drawn-tile count must
	 * stay below 18.
	 */
	public final int[][] btnMenuIconList = { // ボタンアイコン
			{ R.id.id_090daf, R.id.id_090db9, R.id.id_090dba, R.id.id_090dbb, R.id.id_090dbc, R.id.id_090dbd, R.id.id_090dbe, R.id.id_090dbf,
					R.id.id_090dc0, R.id.id_090db0, R.id.id_090db1, R.id.id_090db2, R.id.id_090db3, R.id.id_090db4, R.id.id_090db5, R.id.id_090db6,
					R.id.id_090db7, R.id.id_090db8 } };
	public final int[][] btnAlarmList = { // アラーム記号
			{ R.id.id_090deb, R.id.id_090df5, R.id.id_090df6, R.id.id_090df7, R.id.id_090df8, R.id.id_090df9, R.id.id_090dfa, R.id.id_090dfb,
					R.id.id_090dfc, R.id.id_090dec, R.id.id_090ded, R.id.id_090dee, R.id.id_090def, R.id.id_090df0, R.id.id_090df1, R.id.id_090df2,
					R.id.id_090df3, R.id.id_090df4 } };
	public final int[][] btnNewList = { // Newの画像
			{ R.id.id_090dfd, R.id.id_090e07, R.id.id_090e08, R.id.id_090e09, R.id.id_090e0a, R.id.id_090e0b, R.id.id_090e0c, R.id.id_090e0d,
					R.id.id_090e0e, R.id.id_090dfe, R.id.id_090dff, R.id.id_090e00, R.id.id_090e01, R.id.id_090e02, R.id.id_090e03, R.id.id_090e04,
					R.id.id_090e05, R.id.id_090e06 } };
	public final int[][] btnTextList = { // タイトルテキスト
			{ R.id.id_090e0f, R.id.id_090e19, R.id.id_090e1a, R.id.id_090e1b, R.id.id_090e1c, R.id.id_090e1d, R.id.id_090e1e, R.id.id_090e1f,
					R.id.id_090e20, R.id.id_090e10, R.id.id_090e11, R.id.id_090e12, R.id.id_090e13, R.id.id_090e14, R.id.id_090e15, R.id.id_090e16,
					R.id.id_090e17, R.id.id_090e18 } };
	public final int[][] btnLayoutList = { // ボタンレイアウト
			{ R.id.id_090dc1, R.id.id_090dcb, R.id.id_090dcc, R.id.id_090dcd, R.id.id_090dce, R.id.id_090dcf, R.id.id_090dd0, R.id.id_090dd1,
					R.id.id_090dd2, R.id.id_090dc2, R.id.id_090dc3, R.id.id_090dc4, R.id.id_090dc5, R.id.id_090dc6, R.id.id_090dc7, R.id.id_090dc8,
					R.id.id_090dc9, R.id.id_090dca } };
	/**
	 * These five arrays of 10 ids are indexed by the same rowIndex in setOtherMenuList, so
	 * position k in each names the background, icon, title, badge and text of the k-th drawn row.
	 * The table there also has 10 entries, which bounds rowIndex.
	 */
	public final int[] MenuListLayout = { R.id.id_09030a, R.id.id_09030c, R.id.id_09030d, R.id.id_09030e, R.id.id_09030f, R.id.id_090310,
			R.id.id_090311, R.id.id_090312, R.id.id_090313, R.id.id_09030b };// メニューリスト背景
	public final int[] btnIcnList = { R.id.id_090300, R.id.id_090302, R.id.id_090303, R.id.id_090304, R.id.id_090305, R.id.id_090306,
			R.id.id_090307, R.id.id_090308, R.id.id_090309, R.id.id_090301 };// メニューリストアイコン
	public final int[] btnTitleList = { R.id.id_0902f6, R.id.id_0902f8, R.id.id_0902f9, R.id.id_0902fa, R.id.id_0902fb, R.id.id_0902fc,
			R.id.id_0902fd, R.id.id_0902fe, R.id.id_0902ff, R.id.id_0902f7 };// メニューリストタイトル
	public final int[] btnNewInfoList = { R.id.id_0902ec, R.id.id_0902ee, R.id.id_0902ef, R.id.id_0902f0, R.id.id_0902f1, R.id.id_0902f2,
			R.id.id_0902f3, R.id.id_0902f4, R.id.id_0902f5, R.id.id_0902ed };// メニューリストNewアイコン
	public final int[] btnTextList2 = { R.id.id_0902e2, R.id.id_0902e4, R.id.id_0902e5, R.id.id_0902e6, R.id.id_0902e7, R.id.id_0902e8,
			R.id.id_0902e9, R.id.id_0902ea, R.id.id_0902eb, R.id.id_0902e3 };// メニューリストテキスト2
	/**
	 * Kept as a field by the coupon case of openMenuAction; each coupon tap replaces it with a new
	 * builder.
	 */
	public AlertDialog.Builder couponDialogBuilder = null;

	/**
	 * Gives the base class the layout to use through contentLayoutId and sets resumeSaved.
	 * onConfigurationChanged assigns the same layout id again before it re-inflates.
	 */
	@Override
	public final void initViews() {
		resumeSaved = true;
		contentLayoutId = R.layout.layout_0c0059;
	}

	/**
	 * A key down with key code 186 opens the route search screen and consumes the event. The
	 * matching key up, and every other key, still go to the base class.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// KEYCODE_PROG_BLUE(186)で検索画面へ
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 186) {
			StorageUtil.openActivity(this, RouteSearchActivity.class, true);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public final void setNewVersionNotification() {
		// Hidden first so each call starts from the same state. It becomes visible only when the
		// SessionState date check passes, the user is not a premium member and the device is not a
		// tablet.
		newIconLayout.setVisibility(View.GONE);
		if (SessionState.isValidForDate("", "2014/09/30") && !TransitUtils.isPremiumMember() && !DeviceUtils.isTablet()) {
			// The preference defaults to true, so the alternative image is set unless the flag has
			// been stored as false.
			if (AppSettings.getBoolean2("PF_ADD_NEW_ICON_WITH_TRY_REG_ON_OTHER_VIEW", true)) {
				((ImageView) findViewById(R.id.id_090f61))
						.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_0802bc));
			}
			newIconLayout.setVisibility(View.VISIBLE);
			// The extra text under the badge is shown only while AppFlags reports an account
			// inheritance in progress.
			if (AppFlags.isInheriting()) {
				((TextView) findViewById(R.id.id_090f60)).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * On tablets the toolbar is hidden and never installed as the support action bar, so
	 * getSupportActionBar can return null, which the guard below handles. Any exception, such as a
	 * missing toolbar view, is swallowed and leaves the screen without a custom title.
	 */
	public final void setToolbar() {
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.id_090e6e);
			if (DeviceUtils.isTablet()) {
				toolbar.setVisibility(View.GONE);
			} else {
				toolbar.setTitle(R.string.text_130841);
				setTitle(R.string.text_130841);
				toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
				setSupportActionBar(toolbar);
			}
			if (getSupportActionBar() != null) {
				// The up arrow appears only when LanguageUtils.isForeignLanguage() is true;
				// pressing it reaches onOptionsItemSelected, which finishes the activity.
				getSupportActionBar().setDisplayHomeAsUpEnabled(LanguageUtils.isForeignLanguage());
				LanguageUtils.isForeignLanguage();
				getSupportActionBar().setHomeButtonEnabled(true);
			}
		} catch (Exception e) {
		}
	}

	// その他
	public final void setOtherMenuList() {
		// Each row is {action code, icon drawable, title string, description string, badge flag}.
		// The code is what MenuRowClickListener receives and matches a case in openMenuAction; a
		// badge flag of 1, set only on the coupon row, shows the new icon.
		int[][] ids = { { 7, R.drawable.image_08027a, R.string.text_130838, R.string.text_130837, 0 },
				{ 39, R.drawable.image_080283, R.string.text_130840, R.string.text_13083f, 0 },
				{ 40, R.drawable.image_0803b1, R.string.text_130884, R.string.text_130883, 0 },
				{ 55, R.drawable.image_0803dc, R.string.text_130843, R.string.text_130844, 0 },
				{ 8, R.drawable.image_08025d, R.string.text_1307fe, R.string.text_1307fd, 1 }, // クーポン
				{ 9, R.drawable.image_080257, R.string.text_1307f2, R.string.text_1307f1, 0 },
				{ 25, R.drawable.image_080261, R.string.text_130809, R.string.text_130808, 0 },
				{ 53, R.drawable.image_080259, R.string.text_13086d, R.string.text_13086c, 0 },
				{ 52, R.drawable.image_08023f, R.string.text_130814, R.string.text_130813, 0 },
				{ 64, R.drawable.image_080403, R.string.text_130826, R.string.text_130825, 0 } };

		LinearLayout secLayout = (LinearLayout) findViewById(R.id.secLayout);
		// The secondary list is built only when LanguageUtils.isForeignLanguage() is true;
		// otherwise the whole section is hidden and none of its rows get listeners.
		if (LanguageUtils.isForeignLanguage()) {
			TextView title = (TextView) secLayout.findViewById(R.id.id_09094f);
			title.setText(R.string.text_130829);
			// Outside the full version the localized section title is replaced by the fixed
			// literal.
			if (!AppFlags.isFullVersion()) {
				title.setText("連携機能");
			}
			secLayout.findViewById(R.id.id_090950).setBackgroundColor(ThemeColors.getAccentColor());

			// rowIndex counts drawn rows separately from i, so skipped entries leave no gap. If
			// code 55, the fourth entry, is skipped, the fifth entry fills slot 3 and the last
			// entry fills slot 8, leaving slot 9 as the layout declares it.
			int rowIndex = 0;
			for (int i = 0; i < ids.length; i++) {
				// Entry 55 needs both the full version and the remote flag "upload_movie"; lacking
				// either drops it.
				if ((!AppFlags.isFullVersion() || !MetadataHelper.getRemoteBoolean("upload_movie"))
						&& ids[i][0] == 55) {
					continue;
				}
				// Slots are only switched to visible here and never hidden, so a slot that no
				// entry reaches keeps the visibility given in the layout.
				secLayout.findViewById(MenuListLayout[rowIndex]).setVisibility(View.VISIBLE);
				Drawable image = getResources().getDrawable(ids[i][1], null);
				int color = ThemeColors.getIconColor();
				if (image != null) {
					// SRC_IN keeps the drawable's shape and replaces its colors with the theme
					// icon color.
					image.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
					((ImageView) secLayout.findViewById(btnIcnList[rowIndex])).setImageDrawable(image);
				}
				((TextView) secLayout.findViewById(btnTitleList[rowIndex])).setText(ids[i][2]);
				((TextView) secLayout.findViewById(btnTextList2[rowIndex])).setText(ids[i][3]);
				// This list passes 3 as the last listener argument; the main grid passes 2, the
				// premium grid 1 and the seasonal banner 0.
				secLayout.findViewById(MenuListLayout[rowIndex]).setOnClickListener(
						new MenuRowClickListener(this, ids[i][0], (byte) 3));
				if (ids[i][4] == 1) {
					secLayout.findViewById(btnNewInfoList[rowIndex]).setVisibility(View.VISIBLE);
					((ImageView) secLayout.findViewById(btnNewInfoList[rowIndex])).setImageResource(R.drawable.image_0803c2);
				}
				rowIndex++;
			}
		} else {
			secLayout.setVisibility(View.GONE);
		}
	}

	// リスト
	public final void setMenuList() {
		// Carrier type 4 selects an alternative title for tile 19; the same test picks the label
		// of premium tile 22 below.
		final int titleText = AppPrefs.getCarrierType() == 4 ? R.string.text_130875 : R.string.text_130874;

		// Each row is {action code, icon, title}. Tiles appear in this order, minus the rows the
		// checks in the loop below filter out.
		int[][] ids = { { 60, R.drawable.image_0802fc, R.string.text_130f23 }, // 設定
				{ 65, R.drawable.image_08027b, R.string.text_130f4f },
				{ 19, R.drawable.image_080306, titleText },
				{ 14, R.drawable.image_080256, R.string.text_130a16 },
				{ 18, R.drawable.image_0802f5, R.string.text_130832 },
				{ 26, R.drawable.image_080260, R.string.text_131053 },
				{ 32, R.drawable.image_080280, R.string.text_13083d },
				{ 42, R.drawable.image_080278, R.string.text_130870 },
				{ 66, R.drawable.image_08026a, R.string.text_130af0 },
				{ 70, R.drawable.image_080583, R.string.text_130e7f },
				{ 71, R.drawable.image_080582, R.string.text_130827 },
				{ 68, R.drawable.image_0802fe, R.string.text_130f7f },
				{ 20, R.drawable.image_0802fd, R.string.text_130866 },
				{ 21, R.drawable.image_080281, R.string.text_130812 },
				{ 47, R.drawable.image_08025f, R.string.text_1305f1 },
				{ 58, R.drawable.image_08025f, R.string.text_13082f },
				{ 59, R.drawable.image_08025f, R.string.text_130391 },
				{ 62, R.drawable.image_08025f, R.string.text_130d46 },
				{ 63, R.drawable.image_08025f, R.string.text_130b26 },
				{ 61, R.drawable.image_0802fc, R.string.text_130b77 } };

		// ************************メイン*****************************//
		LinearLayout secLayout;
		// Members and non-members get different section containers; the unused one is hidden, and
		// both paths set the same header text and hide the header icon.
		if (TransitUtils.isPremiumMember()) {
			findViewById(R.id.id_090942).setVisibility(View.GONE);
			findViewById(R.id.id_090941).setVisibility(View.VISIBLE);
			secLayout = (LinearLayout) findViewById(R.id.id_090941);
			((TextView) secLayout.findViewById(R.id.id_09096b)).setText(R.string.text_13080f);
			((ImageView) secLayout.findViewById(R.id.id_090647)).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_090942).setVisibility(View.VISIBLE);
			findViewById(R.id.id_090941).setVisibility(View.GONE);
			secLayout = (LinearLayout) findViewById(R.id.id_090942);
			((TextView) secLayout.findViewById(R.id.id_09096b)).setText(R.string.text_13080f);
			((ImageView) secLayout.findViewById(R.id.id_090647)).setVisibility(View.GONE);
		}
		secLayout.findViewById(R.id.id_09096c).setBackgroundColor(ThemeColors.getAccentColor());
		secLayout.findViewById(R.id.id_090647).setBackgroundColor(ThemeColors.getAccentColor());

		// position counts drawn tiles and indexes the 18-slot tables; filtered rows do not advance
		// it.
		int position = 0;
		for (int j = 0; j < ids.length; j++) {
			int[] item = ids[j];
			// Tile 26 needs a remote flag, the standard edition and a phone; missing any of them
			// drops it.
			if (item[0] == 26 && !(MetadataHelper.getRemoteBoolean("sanrio") && AppFlags.isStandardEdition()
					&& !DeviceUtils.isTablet())) {
				continue;
			}
			if (item[0] == 42 && !AppFlags.isAccountEnabled()) {
				continue;
			}
			// Code 56 needs the standard edition and a language other than "pt" or "ru", read from
			// the system locale when the app follows it and from LanguageUtils otherwise.
			if (item[0] == 56 && !(AppFlags.isStandardEdition()
					&& !(StorageUtil.isFollowSystemLanguage() ? Locale.getDefault().getLanguage()
							: LanguageUtils.getLanguageCode()).equals("pt")
					&& !(StorageUtil.isFollowSystemLanguage() ? Locale.getDefault().getLanguage()
							: LanguageUtils.getLanguageCode()).equals("ru"))) {
				continue;
			}
			// When LanguageUtils.isForeignLanguage() is false, tiles 18, 19, 14, 20, 21 and 45 are
			// dropped and the account tiles depend on login: with accounts disabled 47, 48, 50, 58
			// and 59 all go, while logged in 47 and 48 go, and while logged out 50, 58 and 59 go,
			// so logout and delete appear only for a logged-in account. When it is true, all five
			// account tiles are dropped.
			if (!LanguageUtils.isForeignLanguage()) {
				if (item[0] == 18 || item[0] == 19 || item[0] == 14 || item[0] == 20 || item[0] == 21
						|| item[0] == 45) {
					continue;
				}
				if (!AppFlags.isAccountEnabled()) {
					if (item[0] == 47 || item[0] == 48 || item[0] == 50 || item[0] == 58 || item[0] == 59) {
						continue;
					}
				} else if (AccountService.getInstance() != null && AccountService.getInstance().isLoggedIn()) {
					// ログイン中はログイン・サインアップを表示しない
					if (item[0] == 47 || item[0] == 48) {
						continue;
					}
				} else if (item[0] == 50 || item[0] == 58 || item[0] == 59) {
					continue;
				}
			} else if (item[0] == 47 || item[0] == 48 || item[0] == 50 || item[0] == 58 || item[0] == 59) {
				continue;
			}
			// Code 45 also needs the full version and a remote flag.
			if (!(AppFlags.isFullVersion() && MetadataHelper.getRemoteBoolean("event_theme_2020"))
					&& item[0] == 45) {// 2020テーマ
				continue;
			}
			// Code 61 is always skipped here, so its settings entry never appears in this grid,
			// although openMenuAction still has a case for it.
			if (item[0] == 61) {
				continue;
			}
			// Tiles 62 and 63 are dropped in the standard edition and whenever
			// LanguageUtils.isForeignLanguage() is true.
			if ((AppFlags.isStandardEdition() || LanguageUtils.isForeignLanguage())
					&& (item[0] == 62 || item[0] == 63)) {
				continue;
			}
			// Tiles 65, 66, 56, 68, 70 and 71 need the full version on a phone.
			if (!AppFlags.isFullVersion() || DeviceUtils.isTablet()) {
				if (item[0] == 65 || item[0] == 66 || item[0] == 56 || item[0] == 68 || item[0] == 70
						|| item[0] == 71) {
					continue;
				}
			}

			// Tiles are laid out three per row, so a row container is revealed when position
			// reaches 0, 3, 6, 9, 12 or 15. With seven drawn tiles the rows at 0, 3 and 6 become
			// visible and the third row holds one tile.
			if (position == 0) {
				secLayout.findViewById(R.id.id_090dd3).setVisibility(View.VISIBLE);
			} else if (position == 3) {
				secLayout.findViewById(R.id.id_090dd4).setVisibility(View.VISIBLE);
			} else if (position == 6) {
				secLayout.findViewById(R.id.id_090dd5).setVisibility(View.VISIBLE);
			} else if (position == 9) {
				secLayout.findViewById(R.id.id_090dd6).setVisibility(View.VISIBLE);
			} else if (position == 12) {
				secLayout.findViewById(R.id.id_090dd7).setVisibility(View.VISIBLE);
			} else if (position == 15) {
				secLayout.findViewById(R.id.id_090dd8).setVisibility(View.VISIBLE);
			}
			Drawable image = getResources().getDrawable(item[1], null);
			if (image != null) {
				int color = ThemeColors.getIconColor();
				// Tiles 66 and 71 keep their own colors; every other icon takes the theme icon
				// color.
				if (item[0] != 66 && item[0] != 71) {
					image.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				}
				((ImageView) secLayout.findViewById(btnMenuIconList[0][position])).setImageDrawable(image);
			}
			((TextView) secLayout.findViewById(btnTextList[0][position])).setText(item[2]);
			secLayout.findViewById(btnLayoutList[0][position]).setVisibility(View.VISIBLE);
			// Main grid listeners pass 2 as the last argument. For tile 14 the alarm marker shows
			// a drawable when AlarmSettingActivity.countAlarms finds at least one alarm, and
			// resource 0, which clears the image, otherwise. Tile 42 shows the new badge while
			// "PF_MAAS_NEW_OTHER" is false; openMenuAction sets it to true.
			secLayout.findViewById(btnLayoutList[0][position]).setOnClickListener(
					new MenuRowClickListener(this, item[0], (byte) 2));
			// アラーム
			if (item[0] == 14) {
				((ImageView) secLayout.findViewById(btnAlarmList[0][position])).setImageResource(
						AlarmSettingActivity.countAlarms(self.getContentResolver()) > 0 ? R.drawable.image_0800ce : 0);
			}
			// The MaaS entry shows the new badge until the MaaS screen has been opened once.
			if (item[0] == 42 && !AppSettings.getBoolean2("PF_MAAS_NEW_OTHER", false)) {
				((ImageView) secLayout.findViewById(btnNewList[0][position]))
						.setImageDrawable(AppSettings.getDrawable(R.drawable.image_080415));
			}
			// Only drawn tiles reach this increment, which keeps the slot tables packed.
			position++;
		}

		// ************************プレミアム*****************************//
		LinearLayout premiumLayout = (LinearLayout) findViewById(R.id.premiumLayout);
		// Premium rows use the same {code, icon, title} shape; tile 22's label depends on carrier
		// type 4 like tile 19 above.
		int[][] premiumIds = { { 1, R.drawable.image_0802f9, R.string.text_130a24 },
				{ 22, R.drawable.image_0803b0, AppPrefs.getCarrierType() == 4 ? R.string.text_130a26 : R.string.text_130a25 },
				{ 49, R.drawable.image_08023e, R.string.text_1304c8 },
				{ 2, R.drawable.image_08025b, R.string.text_1307fa },
				{ 3, R.drawable.image_0802be, R.string.text_130852 },
				{ 4, R.drawable.image_080322, R.string.text_130877 },
				{ 24, R.drawable.image_080378, R.string.text_130a1b },
				{ 10, R.drawable.image_0802b9, R.string.text_130a27 },
				{ 69, R.drawable.image_08027c, R.string.text_130916 } };
		// The premium section is built only when its hide flag is off and the device is a phone;
		// otherwise it is hidden.
		if (!AppFlags.isPremiumMenuHidden() && !DeviceUtils.isTablet()) {
			ImageView headerIcon = (ImageView) premiumLayout.findViewById(R.id.id_090647);
			// The header icon shows only for non-members; the null checks let a layout without
			// that icon pass.
			if (TransitUtils.isPremiumMember()) {
				if (headerIcon != null) {
					headerIcon.setVisibility(View.GONE);
				}
			} else if (headerIcon != null) {
				headerIcon.setVisibility(View.VISIBLE);
			}
			premiumLayout.findViewById(R.id.id_09096c).setBackgroundColor(ThemeColors.getAccentColor());
			premiumLayout.findViewById(R.id.id_090647).setBackgroundColor(ThemeColors.getAccentColor());

			int count = 0;
			for (int i = 0; i < premiumIds.length; i++) {
				int[] item = premiumIds[i];
				// When LanguageUtils.isForeignLanguage() is false only tiles 3, 4 and 10 are kept,
				// and for non-members 3 and 4 are drawn disabled. setEnabled targets the slot at
				// the current count, which is the slot this tile is about to fill, so the
				// isEnabled checks below see it.
				if (!LanguageUtils.isForeignLanguage()) {
					if (item[0] != 3 && item[0] != 4 && item[0] != 10) {
						continue;
					}
					if (!TransitUtils.isPremiumMember() && (item[0] == 3 || item[0] == 4)) {
						premiumLayout.findViewById(btnLayoutList[0][count]).setEnabled(false);
					}
					if (AccountService.getInstance() != null) {
						Account account = AccountService.getInstance().accountStore.account;
						// 登録済みで未購入の場合は乗放を表示しない
						if (account != null && account.paymentStatus.isSubscription
								&& !account.paymentStatus.isBillingOrigin && item[0] == 10) {
							continue;
						}
					}
				}
				// Tile 69 needs the full version on a phone; every other tile reaches this block.
				// count only grows inside it, so a tile skipped here leaves no gap.
				if (item[0] != 69 || AppFlags.isFullVersion() && !DeviceUtils.isTablet()) {
					// Same three-per-row rule as the main grid, with row containers up to count
					// 12.
					if (count == 0) {
						premiumLayout.findViewById(R.id.id_090dd3).setVisibility(View.VISIBLE);
					} else if (count == 3) {
						premiumLayout.findViewById(R.id.id_090dd4).setVisibility(View.VISIBLE);
					} else if (count == 6) {
						premiumLayout.findViewById(R.id.id_090dd5).setVisibility(View.VISIBLE);
					} else if (count == 9) {
						premiumLayout.findViewById(R.id.id_090dd6).setVisibility(View.VISIBLE);
					} else if (count == 12) {
						premiumLayout.findViewById(R.id.id_090dd7).setVisibility(View.VISIBLE);
					}
					Drawable image = getResources().getDrawable(item[1], null);
					int color;
					// A disabled slot gets the grey color resource for both its icon and its title
					// text; an enabled one gets the theme icon color and keeps its default text
					// color.
					if (premiumLayout.findViewById(btnLayoutList[0][count]).isEnabled()) {
						color = ThemeColors.getIconColor();
					} else {
						color = AppSettings.getColor2(R.color.color_060437);
					}
					if (image != null) {
						// mutate() gives this drawable its own state, so the tint does not spread
						// to other drawables loaded from the same resource.
						image.mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
						((ImageView) premiumLayout.findViewById(btnMenuIconList[0][count])).setImageDrawable(image);
					}
					((TextView) premiumLayout.findViewById(btnTextList[0][count])).setText(item[2]);
					premiumLayout.findViewById(btnLayoutList[0][count]).setVisibility(View.VISIBLE);
					if (!premiumLayout.findViewById(btnLayoutList[0][count]).isEnabled()) {
						((TextView) premiumLayout.findViewById(btnTextList[0][count])).setTextColor(color);
					}
					// In the full version, non-members see the new badge on tiles 2 and 24;
					// outside it, non-members with a valid free pass see it on tile 49. Members
					// get no premium badge.
					if (AppFlags.isFullVersion() && !TransitUtils.isPremiumMember()) {
						if (item[0] == 2 || item[0] == 24) {
							((ImageView) premiumLayout.findViewById(btnNewList[0][count]))
									.setImageDrawable(AppSettings.getDrawable(R.drawable.image_080415));
						}
					} else if (!TransitUtils.isPremiumMember() && TicketFileManager.isFreepassValid() && item[0] == 49) {
						((ImageView) premiumLayout.findViewById(btnNewList[0][count]))
								.setImageDrawable(AppSettings.getDrawable(R.drawable.image_080415));
					}
					// Premium grid listeners pass 1 as the last argument.
					premiumLayout.findViewById(btnLayoutList[0][count]).setOnClickListener(
							new MenuRowClickListener(this, item[0], (byte) 1));
					count++;
				}
			}
		} else {
			premiumLayout.setVisibility(View.GONE);
		}

		// ************************フッター*****************************//
		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
		// Footer icons get the theme tint and MenuActionListener codes 0, 1 and 2 whether or not
		// the footer ends up visible.
		LinearLayout linkLayout = (LinearLayout) findViewById(R.id.linkLayout);
		Drawable drawable = getResources().getDrawable(R.drawable.image_08025f, null);
		if (drawable != null) {
			int color = ThemeColors.getIconColor();
			drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			((ImageView) findViewById(R.id.id_090b3c)).setImageDrawable(drawable);
		}
		findViewById(R.id.id_09094a).setBackgroundColor(ThemeColors.getAccentColor());
		findViewById(R.id.id_090974).setBackgroundColor(ThemeColors.getAccentColor());
		((ImageView) findViewById(R.id.id_090973)).setImageResource(R.drawable.image_0808a0);
		findViewById(R.id.id_090973).setOnClickListener(new MenuActionListener(this, (byte) 0));
		((ImageView) findViewById(R.id.id_09094e)).setImageResource(R.drawable.image_080557);
		findViewById(R.id.id_09094e).setOnClickListener(new MenuActionListener(this, (byte) 1));
		findViewById(R.id.linkLayout).setOnClickListener(new MenuActionListener(this, (byte) 2));
		// Only with LanguageUtils.isForeignLanguage() true and the full version does the method
		// return before hiding the footer and the link row.
		if (LanguageUtils.isForeignLanguage() && AppFlags.isFullVersion()) {
			return;
		}
		footerLayout.setVisibility(View.GONE);
		linkLayout.setVisibility(View.GONE);
	}

	// 季節表示
	public final void showSeasonInfo() {
		LinearLayout seasonSec = (LinearLayout) findViewById(R.id.seasonSec);
		// When the season flag hides it, the whole section is gone; otherwise the frames start
		// hidden and are reopened below only if a matching season is found.
		if (AppFlags.isSeasonHidden()) {
			seasonSec.setVisibility(View.GONE);
			return;
		}
		FrameLayout frame1 = (FrameLayout) seasonSec.findViewById(R.id.id_090970);
		FrameLayout frame2 = (FrameLayout) seasonSec.findViewById(R.id.id_090971);
		View frame3 = seasonSec.findViewById(R.id.id_090972);
		ImageView icon1 = (ImageView) seasonSec.findViewById(R.id.id_09096d);
		ImageView icon2 = (ImageView) seasonSec.findViewById(R.id.id_09094c);

		// 現在日取得
		Calendar nowDate = Calendar.getInstance();
		int year = nowDate.get(Calendar.YEAR);
		int month = nowDate.get(Calendar.MONTH) + 1;
		int day = nowDate.get(Calendar.DATE);
		int[][] seasonInfo = { // 季節とタイトルの対応
				{ 102, R.string.text_130ef5, R.string.text_130859 },
				{ 105, R.string.text_130ef4, R.string.text_130858 },
				{ 106, R.string.text_130ef8, R.string.text_13085c },
				{ 101, R.string.text_130ef7, R.string.text_13085b },
				{ 107, R.string.text_130ef6, R.string.text_13085a },
				{ 109, R.string.text_130ef9, R.string.text_13085d } };
		frame1.setVisibility(View.GONE);
		frame2.setVisibility(View.GONE);
		frame3.setVisibility(View.GONE);
		// Today as yyyyMMdd digits, so dates compare as integers in calendar order. Entries whose
		// open or close date is not exactly 8 characters are ignored; an 8-character date with
		// non-digits would make parseInt throw, since nothing here catches it.
		String nowdate = String.format(Locale.getDefault(), "%04d%02d%02d", year, month, day);
		int seasonPos = -1;
		int startDate = 0;// 開始日
		// Picks the entry that covers today and has the latest open date. The strict comparison
		// keeps the earlier index on a tie. Example: two entries both covering today, one opening
		// on the 1st and one on the 15th of the month: the one opening on the 15th wins. If none
		// covers today, seasonPos stays -1 and nothing is shown.
		for (int i = 0; i < SeasonInfo.list.size(); i++) {
			SeasonItem entry = SeasonInfo.list.get(i);
			if (entry.openDate.length() == 8
					&& entry.closeDate.length() == 8
					&& Integer.parseInt(entry.openDate) <= Integer.parseInt(nowdate)
					&& Integer.parseInt(nowdate) <= Integer.parseInt(entry.closeDate)
					&& startDate < Integer.parseInt(entry.openDate)) {
				startDate = Integer.parseInt(entry.openDate);
				seasonPos = i;
			}
		}
		if (seasonPos != -1) {
			// The chosen entry is shown only if its name equals one of the six title strings in
			// seasonInfo. element[0] is the openMenuAction code for the banner and element[1] the
			// image name appended to the image base URL.
			for (int[] element : seasonInfo) {// 対応した季節があれば表示
				if (SeasonInfo.list.get(seasonPos).name.equals(getResources().getString(element[2]))) {
					// 開始日から1週間はNew表示
					String endDate = "000000";
					try {
						Date date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
								.parse(SeasonInfo.list.get(seasonPos).openDate);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						calendar.add(Calendar.DATE, 7);
						endDate = String.format(Locale.getDefault(), "%04d%02d%02d",
								calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
								calendar.get(Calendar.DATE));
					} catch (ParseException e) {
					}
					frame1.setVisibility(View.VISIBLE);
					// The frame3 part is shown only to non-members.
					if (!TransitUtils.isPremiumMember()) {
						frame3.setVisibility(View.VISIBLE);
					}

					ImageLoader.loadUrlInto(icon1, new StringBuilder(ImageLoader.getImageBaseUrl(false))
							.append(getString(element[1])).toString());
					int exeNum = element[0];
					// The banner listener passes 0 as the last argument.
					icon1.setOnClickListener(new MenuRowClickListener(this, exeNum, (byte) 0));
					if (Integer.parseInt(SeasonInfo.list.get(seasonPos).openDate) <= Integer
							.parseInt(nowdate)
							&& Integer.parseInt(nowdate) <= Integer.parseInt(endDate)) {
						icon2.setVisibility(View.VISIBLE);
					} else {
						icon2.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Runs the action for one menu code. Most cases log an event labelled "OtherMenu" and start an
	 * activity or an ACTION_VIEW intent; member-only cases send non-members to
	 * TransitUtils.startLpActivity with a case-specific number instead. Codes without a case fall
	 * to default and do nothing.
	 */
	public final void openMenuAction(int listSelectType) {
		BaseTabActivity self = this.self;
		Intent intent;
		// This shared builder is used only by the NFC and MaaS cases for their message dialogs.
		AlertDialog.Builder builder = new AlertDialog.Builder(self);
		switch (listSelectType) {
			case 1:// 青春18
				MetadataHelper.logEventWithLabel("OtherMenu", "seishun18");
				// Members open route search with the extra that turns on this mode; non-members
				// get the landing page. Cases 3, 4, 22, 49 and 69 follow the same member test.
				if (TransitUtils.isPremiumMember()) {
					intent = new Intent(this, RouteSearchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtra("SEISHUN18_ENABLED", true);
					startActivity(intent);
					break;
				} else {
					TransitUtils.startLpActivity(14, self);
					break;
				}
			case 2:// 定期券
				MetadataHelper.logEventWithLabel("OtherMenu", "commuterticket");
				intent = new Intent(this, CommutationSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
			case 3:// 履歴
				MetadataHelper.logEventWithLabel("OtherMenu", "routehistory");
				if (TransitUtils.isPremiumMember()) {
					intent = new Intent(this, RouteHistoryActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
				} else {
					TransitUtils.startLpActivity(10, self);
					break;
				}
			case 4:// 時刻表
				MetadataHelper.logEventWithLabel("OtherMenu", "timetablehistory");
				if (TransitUtils.isPremiumMember()) {
					intent = new Intent(self, MyTimetableActivity2.class);
					intent.putExtra("LinkTimeTableHistory", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					break;
				} else {
					TransitUtils.startLpActivity(2, self);
					break;
				}
			case 6:// よくある質問
				MetadataHelper.logEventWithLabel("OtherMenu", "faq");
				intent = new Intent(self, FaqSettingActivity.class);
				startActivity(intent);
				break;
			case 7:// 映画時刻
				MetadataHelper.logEventWithLabel("OtherMenu", "movie");
				intent = new Intent(self, CinemaWebViewActivity.class);
				startActivity(intent);
				break;
			case 8:// クーポン
				MetadataHelper.logEventWithLabel("OtherMenu", "coupon");
				// The coupon badge is marked as viewed before the dialog opens, so it counts even
				// if the dialog is dismissed.
				AppPrefs.markViewed("PF_ADD_NEW_ICON_WITH_COUPON_BUTTON_ON_OTHER_VIEW");
				final String[] couponOptionItems = {
						getString(R.string.text_1307fc),
						getString(R.string.text_13034c) };

				couponDialogBuilder = new AlertDialog.Builder(this);
				couponDialogBuilder.setIcon(R.drawable.image_08025d);
				couponDialogBuilder.setTitle(R.string.text_1307fc);
				couponDialogBuilder.setPositiveButton(R.string.text_1302a9, null);
				couponDialogBuilder.setItems(couponOptionItems, new OtherMenuClickListener(this, (byte) 4));
				// create() alone has no visible effect; show() builds and shows the dialog. The
				// isFinishing check keeps a dialog from being attached to an activity that is
				// closing, where showing a window would fail.
				couponDialogBuilder.create();
				if (!isFinishing()) {
					couponDialogBuilder.show();
				}
				break;
			case 9:
				MetadataHelper.logEventWithLabel("OtherMenu", "bimi");
				intent = new Intent(self, BimiWebViewActivity.class);
				startActivity(intent);
				break;
			case 10:// 乗放
				MetadataHelper.logEventWithLabel("OtherMenu", "ticket");
				// Without billing and with LanguageUtils.isForeignLanguage() true, the landing
				// page is shown; otherwise the billing web view opens.
				if (!TransitUtils.isBillingAvailable() && LanguageUtils.isForeignLanguage()) {
					TransitUtils.startLpActivity(0, self);
					break;
				} else {
					intent = new Intent(self, PlayBillingWebviewActivity.class);
					intent.putExtra("LpText", "plus_Android_inapp");
					startActivity(intent);
					break;
				}
			case 13:// ダイヤ
				MetadataHelper.logEventWithLabel("OtherMenu", "diagram");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130803));
				intent.putExtra("SeasonPath", ApiUrls.diagramUrl);
				startActivity(intent);
				break;
			case 14:// アラーム
				MetadataHelper.logEventWithLabel("OtherMenu", "alarm");
				intent = new Intent(self, AlarmSettingActivity.class);
				startActivity(intent);
				break;
			case 18:// メモ
				MetadataHelper.logEventWithLabel("OtherMenu", "memo");
				intent = new Intent(this, MemoActivity.class);
				startActivity(intent);
				break;
			case 19:// タイマー
				MetadataHelper.logEventWithLabel("OtherMenu", "timer");
				// With no stored timers, an informational dialog replaces the timer screen.
				if (TimerStore.count(getContentResolver()) == 0) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(self, R.style.Style1406a2);
					dialog.setIcon(R.drawable.image_0807ed);
					dialog.setTitle(R.string.text_1310d7);
					dialog.setMessage(R.string.text_1310ba);
					dialog.setPositiveButton(R.string.text_13126b, new CancelClickListener((byte) 26));
					if (!isFinishing()) {
						dialog.show();
					}
					break;
				}
				intent = new Intent(this, TimerViewActivity.class);
				startActivity(intent);
				break;
			case 20:// ショートカット
				MetadataHelper.logEventWithLabel("OtherMenu", "shortcut");
				intent = new Intent(this, OtherMenuShortcutActivity.class);
				startActivity(intent);
				break;
			case 21:// ノウトレ
				MetadataHelper.logEventWithLabel("OtherMenu", "noutrain");
				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;
			case 22:// ジパング
				MetadataHelper.logEventWithLabel("OtherMenu", "zipangu");
				if (TransitUtils.isPremiumMember()) {
					intent = new Intent(this, RouteSearchActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtra("ZIPANGU_ENABLED", true);
					startActivity(intent);
					break;
				} else {
					TransitUtils.startLpActivity(28, self);
					break;
				}
			case 24:// 列車検索
				MetadataHelper.logEventWithLabel("OtherMenu", "trainsearch");
				intent = new Intent(self, TrainSearchActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(intent);
				break;
			case 25:// 駅弁
				MetadataHelper.logEventWithLabel("OtherMenu", "ekiben");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130a19));
				intent.putExtra("SeasonPath", "https://guide.example/".concat("ekiben/"));
				startActivity(intent);
				break;
			case 26:// テーマ
				MetadataHelper.logEventWithLabel("OtherMenu", "theme");
				intent = new Intent(self, ThemeApiActivity.class);
				startActivity(intent);
				break;
			case 27:
				TransitUtils.startLpActivity(34, self);
				break;
			case 28:// 路線バス
				MetadataHelper.logEventWithLabel("OtherMenu", "rosenbus");
				intent = new Intent(self, WebViewActivity.class);
				intent.putExtra("WEBVIEW_TITLE", "路線バス情報");
				intent.putExtra("WEBVIEW_TARGETURL", "https://mobile.example/os/bus/");
				startActivity(intent);
				break;
			case 30: // 女性専用車
				MetadataHelper.logEventWithLabel("OtherMenu", "women");
				intent = new Intent(self, WebViewActivity.class);
				intent.putExtra("WEBVIEW_TITLE", getString(R.string.text_130a30));
				intent.putExtra("WEBVIEW_TARGETURL", ApiUrls.setting2wo);
				startActivity(intent);
				break;
			case 31: // 定期
				MetadataHelper.logEventWithLabel("OtherMenu", "teiki");
				intent = new Intent(self, WebViewActivity.class);
				intent.putExtra("WEBVIEW_TITLE", getString(R.string.text_130a2e));
				intent.putExtra("WEBVIEW_TARGETURL", ApiUrls.setting2ct);
				startActivity(intent);
				break;
			case 32: // nfc
				// The NFC flag is saved before the adapter check, so the tap counts as seen even
				// on devices without NFC. With no adapter, or when the lookup throws, a message
				// dialog is shown and the method returns before the event is logged.
				AppSettings.saveBoolean("PF_NFC_NEW_OTHER_5_12_0", true);
				try {
					final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(StartApplication.getAppContext());
					if (nfcAdapter == null) {
						builder.setMessage(R.string.text_130943);
						builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 26));
						if (!isFinishing()) {
							builder.show();
						}
						return;
					}
				} catch (Exception e) {
					builder.setMessage(R.string.text_130943);
					builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 26));
					if (!isFinishing()) {
						builder.show();
					}
					return;
				}
				MetadataHelper.logEventWithLabel("OtherMenu", "nfc");
				intent = new Intent(this, NfcMainActivity.class);
				startActivity(intent);
				break;
			case 37:// LINE
				MetadataHelper.logEventWithLabel("OtherMenu", "LINE");
				Uri line = Uri.parse(ApiUrls.lineNorikaeAppUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, line));
				break;
			case 38:// PUSH通知
				// The dialog content comes from a separate layout whose own button panel is
				// hidden. Buttons are added after create(), which still takes effect because
				// show() builds a fresh dialog from the builder's current settings.
				View layout = LayoutInflater.from(this).inflate(R.layout.layout_0c00d8, null);
				layout.findViewById(jp.co.evvetro.ppsdk.geo.R.id.buttonPanel).setVisibility(View.GONE);

				AlertDialog.Builder ppBuilder = new AlertDialog.Builder(this);
				ppBuilder.setTitle(R.string.text_130fd1);
				ppBuilder.setView(layout);
				ppBuilder.create();
				ppBuilder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 23));
				ppBuilder.setNeutralButton(getString(R.string.text_130fcf), new OtherMenuClickListener(this, (byte) 0));
				ppBuilder.show();
				break;
			case 39:// 温泉
				MetadataHelper.logEventWithLabel("OtherMenu", "onsen");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130a23));
				intent.putExtra("SeasonPath", "https://season.example/".concat("onsen/"));
				startActivity(intent);
				break;
			case 40:// 動物園・水族館
				MetadataHelper.logEventWithLabel("OtherMenu", "ZooAqua");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130a31));
				intent.putExtra("SeasonPath", "https://season.example/".concat("zoo_aqua/"));
				startActivity(intent);
				break;
			case 42:// maas
				// With the device-change flag set, only a message is shown. Otherwise the flag
				// read by setMenuList is saved first, which removes the tile badge on the next
				// rebuild.
				if (AppSettings.getBoolean2("PF_MAAS_DEVICE_CHANGE", false)) {
					builder.setMessage(R.string.text_130753);
					builder.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 26));
					if (!isFinishing()) {
						builder.show();
					}
				} else {
					AppSettings.saveBoolean("PF_MAAS_NEW_OTHER", true);
					MetadataHelper.logEventWithLabel("OtherMenu", "MaaS");
					intent = new Intent(this, MaaSTicketActivity.class);
					startActivity(intent);
				}
				break;
			case 44:// 消費税
				MetadataHelper.logEventWithLabel("OtherMenu", "shouhizei");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130867));
				intent.putExtra("SeasonPath", ApiUrls.consumptionTaxInfoUrl);
				startActivity(intent);
				break;
			case 45:// event2020
				// Saving this flag marks the event entry as seen before the screen opens.
				AppSettings.saveBoolean("EVENT_THEME_2020NEW", true);
				MetadataHelper.logEventWithLabel("OtherMenu", "event2020");
				intent = new Intent(this, EventActivity.class);
				startActivity(intent);
				break;
			case 47:// ログイン
				MetadataHelper.logEventWithLabel("OtherMenu", "login");
				intent = new Intent(this, FirebaseAuthActivity.class);
				startActivity(intent);
				break;
			case 48:// サインアップ
				MetadataHelper.logEventWithLabel("OtherMenu", "signup");
				CreateAccountActivity.launch(this);
				break;
			case 49:// FreePass
				MetadataHelper.logEventWithLabel("OtherMenu", "freepass");
				AppSettings.saveBoolean("PF_FREE_PASS_NEW", true);
				// Non-members without a valid free pass get the landing page; members, or holders
				// of a valid pass, open route search in free-pass mode.
				if (!TransitUtils.isPremiumMember() && !TicketFileManager.isFreepassValid()) {
					TransitUtils.startLpActivity(58, self);
				} else {
					Intent fp_int = new Intent(self, RouteSearchActivity.class);
					fp_int.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					fp_int.putExtra("STATE_FREEPASS_MODE", true);
					startActivity(fp_int);
				}
				break;
			case 50:// アカウント連携
				MetadataHelper.logEventWithLabel("OtherMenu", "account");
				intent = new Intent(this, AccountActivity.class);
				startActivity(intent);
				break;
			case 51:
				MetadataHelper.logEventWithLabel("OtherMenu", "covid19");
				intent = new Intent(self, WebViewActivity.class);
				intent.putExtra("WEBVIEW_TITLE", self.getString(R.string.text_130818));
				intent.putExtra("WEBVIEW_TARGETURL", ApiUrls.covid19InfoUrl + "?txt=andTop");
				startActivity(intent);
				break;
			case 52:
				MetadataHelper.logEventWithLabel("OtherMenu", "goku");
				intent = new Intent(self, WebViewActivity.class);
				intent.putExtra("WEBVIEW_TITLE", self.getString(R.string.text_130814));
				intent.putExtra("WEBVIEW_TARGETURL", "https://books.example/");
				startActivity(intent);
				break;
			case 53:
				MetadataHelper.logEventWithLabel("OtherMenu", "tabiomo");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_13086d));
				intent.putExtra("SeasonPath", "https://guide.example/trv/");
				startActivity(intent);
				break;
			case 55:// upload_movie
				MetadataHelper.logEventWithLabel("OtherMenu", "upload_movie");
				Uri upload = Uri.parse(getString(R.string.text_131208));
				startActivity(new Intent(Intent.ACTION_VIEW, upload));
				break;
			case 57:
				intent = new Intent(self, WebViewActivity.class);
				intent.putExtra("WEBVIEW_TITLE", self.getString(R.string.text_13081d));
				intent.putExtra("WEBVIEW_TARGETURL", MetadataHelper.getRemoteString("norikae1872"));
				startActivity(intent);
				break;
			case 58:// ログアウト
				// Logout and delete only ask for confirmation here; the OtherMenuClickListener
				// with code 1 or 2 runs when the positive button is pressed. The message depends
				// on membership or edition.
				AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(self);
				logoutBuilder.setMessage(TransitUtils.isPremiumMember() ? R.string.text_1306ed : R.string.text_1306ec);
				logoutBuilder.setPositiveButton(R.string.text_13126b, new OtherMenuClickListener(this, (byte) 1));
				logoutBuilder.setNegativeButton(R.string.text_13094d, new CancelClickListener((byte) 26));
				logoutBuilder.create();
				if (!isFinishing()) {
					logoutBuilder.show();
				}
				break;
			case 59:// 削除
				MetadataHelper.logEventWithLabel("OtherMenu", "delete");
				AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(self);
				deleteBuilder.setMessage(AppFlags.isStandardEdition() ? R.string.text_130392 : R.string.text_130393);
				deleteBuilder.setPositiveButton(R.string.text_13126b, new OtherMenuClickListener(this, (byte) 2));
				deleteBuilder.setNegativeButton(R.string.text_13094d, new CancelClickListener((byte) 26));
				deleteBuilder.create();
				if (!isFinishing()) {
					deleteBuilder.show();
				}
				break;
			case 60:// 設定
				MetadataHelper.logEventWithLabel("OtherMenu", "SettingUnited");
				intent = new Intent(self, UnitedSettingActivity.class);
				startActivity(intent);
				break;
			case 61:// Debug 設定
				MetadataHelper.logEventWithLabel("OtherMenu", "SettingDebug");
				intent = new Intent(self, DebugSettingActivity.class);
				startActivity(intent);
				break;
			case 62:// version
				MetadataHelper.logEventWithLabel("OtherMenu", "SettingVersion");
				intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				break;
			case 63:// about
				MetadataHelper.logEventWithLabel("OtherMenu", "SettingAbout");
				intent = new Intent(this, NrKjAboutActivity.class);
				startActivity(intent);
				break;
			case 64:// ストア
				MetadataHelper.logEventWithLabel("OtherMenu", "draralor_store");
				Uri store = Uri.parse(getString(R.string.text_13066e));
				startActivity(new Intent(Intent.ACTION_VIEW, store));
				break;
			case 65:// 自宅へ
				MetadataHelper.logEventWithLabel("OtherMenu", "toMyHome");
				// An empty or missing "PF_MYHOME" value opens a dialog offering to register it;
				// otherwise route search opens with the home shortcut extra.
				if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYHOME", ""))) {// 未登録
					AlertDialog.Builder dialog = new AlertDialog.Builder(self);
					dialog.setIcon(AppPrefs.getDialogIcon()).setTitle(R.string.text_130909).setMessage(R.string.text_130907)
							.setPositiveButton(R.string.text_13126b, new OtherMenuClickListener(this, (byte) 3))
							.setNegativeButton(R.string.text_13094d, new CancelClickListener((byte) 26));
					if (!isFinishing()) {
						dialog.show();
					}
				} else {
					Intent intent2 = new Intent(self, RouteSearchActivity.class);
					intent2.putExtra("SHORTCUT_MYHOME_LAUNCHER", true);
					startActivity(intent2);
				}
				break;
			case 66:// Jorte
				MetadataHelper.logEventWithLabel("OtherMenu", "jorte");
				Uri jorte = Uri.parse(getString(R.string.text_1305fb) + "addEvent?stype=draralor");
				startActivity(new Intent(Intent.ACTION_VIEW, jorte));
				break;
			case 68:// スマートシティ
				MetadataHelper.logEventWithLabel("OtherMenu", "smartCity");
				intent = new Intent(this, ThemeWebViewActivity.class);
				intent.putExtra("WEBVIEW_TARGETURL", getString(R.string.text_130f82));
				intent.putExtra("WEB_GPS_OK", true);
				startActivity(intent);
				break;
			case 69:// マイポイント
				MetadataHelper.logEventWithLabel("OtherMenu", "myPoint");
				// Members with a stored "PF_MYPOINT" value go straight to route search with the
				// shortcut extra, members without one get a registration dialog, and non-members
				// get the landing page.
				if (TransitUtils.isPremiumMember()) {
					if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MYPOINT", ""))) {// 未登録
						AlertDialog.Builder dialog = new AlertDialog.Builder(self);
						dialog.setIcon(AppPrefs.getDialogIcon()).setTitle(R.string.text_130915).setMessage(R.string.text_130913)
								.setPositiveButton(R.string.text_13126b, new OtherMenuClickListener(this, (byte) 7))
								.setNegativeButton(R.string.text_13094d, new CancelClickListener((byte) 26));
						if (!isFinishing()) {
							dialog.show();
						}
					} else {
						Intent intent2 = new Intent(self, RouteSearchActivity.class);
						intent2.putExtra("SHORTCUT_MYPOINT_LAUNCHER", true);
						startActivity(intent2);
					}
				} else {
					TransitUtils.startLpActivity(8, self);
				}
				break;
			case 70:// 予約一覧
				MetadataHelper.logEventWithLabel("OtherMenu", "reserveList");
				Uri yoyaku = Uri.parse("https://apps.example/norikae/yoyaku.html");
				startActivity(new Intent(Intent.ACTION_VIEW, yoyaku));
				break;
			case 71:
				MetadataHelper.logEventWithLabel("OtherMenu", "KnowRoute");
				intent = new Intent(self, WebViewActivity.class);
				Integer.parseInt(AppPrefs.getSelectedValue(R.string.text_130bbc, R.string.text_130bbb));
				intent.putExtra("WEBVIEW_TARGETURL", "https://apps.example/ondemand/azumino");
				startActivity(intent);
				break;
			case 101:// イルミ
				MetadataHelper.logEventWithLabel("OtherMenu", "illumi");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130817));
				intent.putExtra("SeasonPath", "https://season.example/".concat("illumi/"));
				startActivity(intent);
				break;
			case 102:// 花見
				MetadataHelper.logEventWithLabel("OtherMenu", "hanami");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130816));
				intent.putExtra("SeasonPath", "https://season.example/".concat("hanami/"));
				startActivity(intent);
				break;
			case 103:
				MetadataHelper.logEventWithLabel("OtherMenu", "haru");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130819));
				intent.putExtra("SeasonPath", ApiUrls.haruInfoUrl + "?txt=andTop");
				startActivity(intent);
				break;
			case 105:// 花火
				MetadataHelper.logEventWithLabel("OtherMenu", "hanabi");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130815));
				intent.putExtra("SeasonPath", "https://season.example/".concat("hanabi/"));
				startActivity(intent);
				break;
			case 106:// 紅葉
				MetadataHelper.logEventWithLabel("OtherMenu", "leaf");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130828));
				intent.putExtra("SeasonPath", "https://season.example/".concat("leaf/index.html"));
				startActivity(intent);
				break;
			case 107:// 初詣
				MetadataHelper.logEventWithLabel("OtherMenu", "newyear");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_13083c));
				intent.putExtra("SeasonPath", "https://season.example/".concat("newyear/"));
				startActivity(intent);
				break;
			case 108:// 大晦日
				MetadataHelper.logEventWithLabel("OtherMenu", "oomisoka");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_13081b));
				intent.putExtra("SeasonPath", "https://www.corp.example/info/oomisoka/?txt=andTop");
				startActivity(intent);
				break;
			case 109:// スキー
				MetadataHelper.logEventWithLabel("OtherMenu", "ski");
				intent = new Intent(self, SeasonWebViewActivity.class);
				intent.putExtra("SeasonTitle", self.getString(R.string.text_130868));
				intent.putExtra("SeasonPath", "https://season.example/".concat("ski/"));
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Fills in the JID, remaining days and expiry from accountInfo. accountInfo must be non-null on
	 * entry, because the first line dereferences it.
	 */
	public final void updateAccountInfo() {
		// JID
		String jid = OtherMenuActivity.accountInfo.jid;
		if (jid != null && !jid.isEmpty()) {
			jidTextView.setText(getString(R.string.text_1307c2) + jid);
		}
		// 利用可能残日数
		int remainingDays;
		// Integer.parseInt has no catch here, so a non-numeric days string throws out of the
		// method. A positive count is wrapped between two strings, zero and negative counts each
		// get a fixed string, and a null or empty days string leaves the text as it was and passes
		// 0 on below.
		if (accountInfo.days != null && !accountInfo.days.isEmpty()) {
			remainingDays = Integer.parseInt(accountInfo.days);
			String howMny;
			if (remainingDays > 0) {
				howMny = String.format(Locale.JAPAN, "%s%d%s",
						self.getResources().getString(R.string.text_1301cb),
						remainingDays,
						self.getResources().getString(R.string.text_13037c));
			} else {
				Context context = self;
				howMny = remainingDays == 0
						? context.getString(R.string.text_1306b3)
						: context.getString(R.string.text_130488);
			}
			remainingTextView.setText(howMny);
		} else {
			remainingDays = 0;
		}
		// 有効期限
		Calendar nowDate = Calendar.getInstance();
		// The expiry is written only while it has not passed; a past or unparseable toTime leaves
		// the old text. remainingDays and the repeating flag go to UserInfoActivity.periodConv for
		// formatting.
		Calendar expiryDate = SessionState.parseDateTime(accountInfo.toTime);
		if (expiryDate != null && nowDate.compareTo(expiryDate) <= 0) {
			String expireDateStr = UserInfoActivity.periodConv(expiryDate,
					accountInfo.days != null && accountInfo.isRepeating(), getApplicationContext(), remainingDays);
			expiryTextView.setText(" : " + expireDateStr);
		}
		// 365日を超えた場合は表示しない
		if (accountInfo != null && accountInfo.isRepeating() && remainingDays > 365) {
			validityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders status, guide, JID, expiry and remaining days from the live account held by
	 * AccountService.
	 */
	public final void updateAccountStatus() {
		TextView statusTextView = (TextView) findViewById(R.id.statusTextView);
		TextView guideTextView = (TextView) findViewById(R.id.guideTextView);
		// If AccountService.getInstance() is null, the dereference throws and the catch only logs, so the
		// views keep their previous text.
		try {
			final Account user = AccountService.getInstance().accountStore.account;
			if (user == null) {
				return;
			}
			String jid = user.jid;
			PaymentStatus pStatus = user.paymentStatus;
			// The JID row is always rewritten, with an empty suffix when the account has no jid.
			jidTextView.setText(getString(R.string.text_1305ef) + "：" + (TextUtils.isEmpty(jid) ? "" : jid));

			// Without an expiry, or once it has passed, the remaining row shows a fixed string and
			// the expiry row keeps its old text. Otherwise the expiry is formatted from the
			// millisecond timestamp and the day count comes from daysUntilExpiry.
			if (!(pStatus.hasExpiry() && !pStatus.isExpired())) {
				remainingTextView.setText(getString(R.string.text_130932));
			} else {
				Calendar authorizationDate = Calendar.getInstance();
				Date date = new Date();
				date.setTime(pStatus.expiryTimestamp);
				authorizationDate.setTime(date);
				String expireDate = AppHelper.formatCalendar(AppSettings.getStringRes(R.string.text_131273), authorizationDate);
				expiryTextView.setText(" : " + expireDate);

				int remainingDays = pStatus.daysUntilExpiry();
				String howMny;
				if (remainingDays > 0) {
					howMny = getString(R.string.text_131101, remainingDays);
				} else {
					Context context = self;
					howMny = remainingDays == 0 ? context.getString(R.string.text_1306b3) : context.getString(R.string.text_130932);
				}
				remainingTextView.setText(howMny);
			}

			// 引継ぎ
			if (AppFlags.isInheriting()) {
				if (statusTextView != null && self != null) {
					if (RemoteConfigUtils.isTestLogin()) {
						statusTextView.setText(R.string.text_13048b);
						statusTextView.setTextColor(AppSettings.getColor2(R.color.color_060435));
						// 引継ぎ期限
						Calendar calendarInheriting = Calendar.getInstance();
						calendarInheriting.setTimeInMillis(
								AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT"));
						String expireStrInheriting = AppHelper.formatCalendar(AppSettings.getStringRes(R.string.text_131273),
								calendarInheriting);
						expiryTextView.setText(" : " + expireStrInheriting);
						long expireMilliInheriting = calendarInheriting.getTimeInMillis();
						calendarInheriting.setTimeInMillis(System.currentTimeMillis());
						// 利用可能残日数
						int remainingDays = (int) ((expireMilliInheriting - calendarInheriting.getTimeInMillis())
								/ 86400000L);
						String howMnyInheriting;
						if (remainingDays > 0) {
							howMnyInheriting = getString(R.string.text_131101, remainingDays);
						} else {
							Context context = self;
							howMnyInheriting = remainingDays == 0 ? context.getString(R.string.text_1306b3)
									: context.getString(R.string.text_130932);
						}
						remainingTextView.setText(howMnyInheriting);
					} else {
						statusTextView.setText(R.string.text_1307c3);
						statusTextView.setTextColor(AppSettings.getColor2(R.color.color_060431));
					}
				}
				if (guideTextView != null && !RemoteConfigUtils.isTestLogin()) {
					guideTextView.setText(R.string.text_1307be);
				}
			}

			// For an unexpired payment during inheritance the same rendering runs again and the
			// method returns, so the status lines and the login guide below are skipped.
			if ((pStatus.hasExpiry() && !pStatus.isExpired()) && AppFlags.isInheriting()) {
				if (statusTextView != null && self != null) {
					if (RemoteConfigUtils.isTestLogin()) {
						statusTextView.setText(R.string.text_13048b);
						statusTextView.setTextColor(AppSettings.getColor2(R.color.color_060435));
						Calendar calendarInheriting = Calendar.getInstance();
						calendarInheriting.setTimeInMillis(
								AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT"));
						String expireStrInheriting = AppHelper.formatCalendar(AppSettings.getStringRes(R.string.text_131273),
								calendarInheriting);
						expiryTextView.setText(" : " + expireStrInheriting);
						long expireMilliInheriting = calendarInheriting.getTimeInMillis();
						calendarInheriting.setTimeInMillis(System.currentTimeMillis());
						int remainingDays = (int) ((expireMilliInheriting - calendarInheriting.getTimeInMillis())
								/ 86400000L);
						String howMnyInheriting;
						if (remainingDays > 0) {
							howMnyInheriting = getString(R.string.text_131101, remainingDays);
						} else {
							Context context = self;
							howMnyInheriting = remainingDays == 0 ? context.getString(R.string.text_1306b3)
									: context.getString(R.string.text_130932);
						}
						remainingTextView.setText(howMnyInheriting);
					} else {
						statusTextView.setText(R.string.text_1307c3);
						statusTextView.setTextColor(AppSettings.getColor2(R.color.color_060431));
					}
				}
				if (guideTextView != null && !RemoteConfigUtils.isTestLogin()) {
					guideTextView.setText(R.string.text_1307be);
				}
				return;
			}

			// Non-subscription accounts with no days left get the expired status and color. All
			// others get the active status, or the inheritance deadline for test logins, and the
			// active color.
			if (!pStatus.isSubscription && pStatus.daysUntilExpiry() <= 0) {
				if (statusTextView != null && self != null) {
					statusTextView.setText(R.string.text_1307c4);
					statusTextView.setTextColor(AppSettings.getColor2(R.color.color_060436));
				}
			} else if (statusTextView != null && self != null) {
				if (!RemoteConfigUtils.isTestLogin()) {
					statusTextView.setText(R.string.text_1307c5);
				} else {
					statusTextView.setText(R.string.text_13048b);
					Calendar calendarInheriting = Calendar.getInstance();
					calendarInheriting.setTimeInMillis(
							AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT"));
					String expireStrInheriting = AppHelper.formatCalendar(AppSettings.getStringRes(R.string.text_131273),
							calendarInheriting);
					expiryTextView.setText(" : " + expireStrInheriting);
					long expireMilliInheriting = calendarInheriting.getTimeInMillis();
					calendarInheriting.setTimeInMillis(System.currentTimeMillis());
					int remainingDays = (int) ((expireMilliInheriting - calendarInheriting.getTimeInMillis())
							/ 86400000L);
					String howMnyInheriting;
					if (remainingDays > 0) {
						howMnyInheriting = getString(R.string.text_131101, remainingDays);
					} else {
						Context context = self;
						howMnyInheriting = remainingDays == 0 ? context.getString(R.string.text_1306b3)
								: context.getString(R.string.text_130932);
					}
					remainingTextView.setText(howMnyInheriting);
				}
				statusTextView.setTextColor(AppSettings.getColor2(R.color.color_060435));
			}

			// The guide text follows the verification state, and only while logged in.
			if (AccountService.getInstance().isLoggedIn()) {
				if (user.isVerified) {
					if (guideTextView != null) {
						guideTextView.setText(R.string.text_1307c0);
					}
				} else if (guideTextView != null) {
					guideTextView.setText(R.string.text_1307c1);
				}
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}
	}

	/**
	 * Fetches season data at most once per calendar day. Both dates pass through the yyyy-MM-dd
	 * format, so the time of day is dropped before comparing. An empty or unparseable stored value
	 * is replaced by yesterday, so the first call always fetches.
	 */
	public final void checkSeasonInfoUpdate() {
		// 前回確認日より日付が進んでいれば再取得
		Calendar cd = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String latestUpdateDate = AppSettings.getStringOrDefault("CHECK_SEASONINFORMATION_DATE", "");
		String curDate = df.format(cd.getTime());
		Date d;
		Date day_latestUpdateDate;
		try {
			d = df.parse(curDate);
		} catch (ParseException e) {
			d = cd.getTime();
		}
		try {
			day_latestUpdateDate = df.parse(latestUpdateDate);
		} catch (ParseException e) {
			cd.add(Calendar.DATE, -1);
			day_latestUpdateDate = cd.getTime();
		}
		boolean needUpdate = day_latestUpdateDate.compareTo(d) < 0;
		// Saved before the request finishes, so a second call on the same day takes the cached
		// path even if the request failed.
		AppSettings.saveString("CHECK_SEASONINFORMATION_DATE", df.format(d));
		if (needUpdate) {
			// Request type 3 routes the result to case 3 of handleResult, which loads the season
			// data and calls showSeasonInfo when the result is 116. initialized is cleared while
			// the task is set up and set again afterwards.
			requestType = 3;
			initialized = false;
			TicketTask httpClient = new TicketTask(this);
			httpTask = httpClient;
			httpClient.execute(self, "https://info.example/cmn/information/season.xml", 40);
			initialized = true;
		} else {
			// Cached path: season data is loaded from storage and shown at once.
			SessionState.loadSeasonInfo();
			showSeasonInfo();
		}
	}

	/**
	 * Same status layout as updateAccountStatus but driven by AppFlags and TransitUtils rather
	 * than the account object; handleResult calls it after successful login results.
	 */
	public final void refreshStatusTexts() {
		TextView jidStatusTextView = (TextView) findViewById(R.id.statusTextView);
		TextView guideTextView = (TextView) findViewById(R.id.guideTextView);
		if (AppFlags.isInheriting()) {
			if (jidStatusTextView != null && self != null) {
				if (RemoteConfigUtils.isTestLogin()) {
					jidStatusTextView.setText(R.string.text_13048b);
					jidStatusTextView.setTextColor(AppSettings.getColor2(R.color.color_060435));
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT"));
					String expireStr = AppHelper.formatCalendar(AppSettings.getStringRes(R.string.text_131273), calendar);
					expiryTextView.setText(" : " + expireStr);
					long expireMilli = calendar.getTimeInMillis();
					calendar.setTimeInMillis(System.currentTimeMillis());
					// 利用可能残日数
					int remainingDays = (int) ((expireMilli - calendar.getTimeInMillis()) / 86400000L);
					String howMny;
					if (remainingDays > 0) {
						howMny = getString(R.string.text_131101, remainingDays);
					} else {
						Context context = self;
						howMny = remainingDays == 0 ? context.getString(R.string.text_1306b3) : context.getString(R.string.text_130932);
					}
					remainingTextView.setText(howMny);
				} else {
					jidStatusTextView.setText(R.string.text_1307c3);
					jidStatusTextView.setTextColor(AppSettings.getColor2(R.color.color_060431));
				}
			}
			if (guideTextView != null && !RemoteConfigUtils.isTestLogin()) {
				guideTextView.setText(R.string.text_1307be);
			}
		} else {
			// Members get the active status, or the inheritance deadline for test logins, in the
			// active color; non-members get the expired status and color.
			if (TransitUtils.isPremiumMember()) {
				if (jidStatusTextView != null && self != null) {
					if (RemoteConfigUtils.isTestLogin()) {
						jidStatusTextView.setText(R.string.text_13048b);
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(
								AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT"));
						String expireStr = AppHelper.formatCalendar(AppSettings.getStringRes(R.string.text_131273), calendar);
						expiryTextView.setText(" : " + expireStr);
						long expireMilli = calendar.getTimeInMillis();
						calendar.setTimeInMillis(System.currentTimeMillis());
						int remainingDays = (int) ((expireMilli - calendar.getTimeInMillis()) / 86400000L);
						String howMny;
						if (remainingDays > 0) {
							howMny = getString(R.string.text_131101, remainingDays);
						} else {
							Context context = self;
							howMny = remainingDays == 0 ? context.getString(R.string.text_1306b3)
									: context.getString(R.string.text_130932);
						}
						remainingTextView.setText(howMny);
					} else {
						jidStatusTextView.setText(R.string.text_1307c5);
					}
					jidStatusTextView.setTextColor(AppSettings.getColor2(R.color.color_060435));
				}
			} else if (jidStatusTextView != null && self != null) {
				jidStatusTextView.setText(R.string.text_1307c4);
				jidStatusTextView.setTextColor(AppSettings.getColor2(R.color.color_060436));
			}
			// The guide text is chosen in order: registered and valid, registered and expired,
			// otherwise the default guide.
			if (AppFlags.isRegisteredValid()) {
				if (guideTextView != null) {
					guideTextView.setText(R.string.text_1307c0);
				}
			} else if (AppFlags.isRegisteredExpired()) {
				if (guideTextView != null) {
					guideTextView.setText(R.string.text_1307c1);
				}
			} else if (guideTextView != null) {
				guideTextView.setText(R.string.text_1307bf);
			}
		}

		// An "OtherPay" value of 1 overrides whatever guide text was chosen above.
		if (AppSettings.getInt(0, "OtherPay") == 1 && guideTextView != null) {
			guideTextView.setText(R.string.text_130187);
		}

		// Ends by rechecking the badge and the season data, so each refresh can start the daily
		// season request.
		setNewVersionNotification();
		checkSeasonInfoUpdate();
	}

	/**
	 * A stored auth token takes priority: request type 2 with task argument 38, answered by
	 * handleResult case 2 on result 115. Without a token but with a stored jid, request type 1
	 * with argument 18, answered by case 1 on result 0. With neither, no request runs, though
	 * httpTask has already been replaced.
	 */
	public final void startJidLogin() {
		final String token = AppPrefs.getAuthToken();
		final String jid = AppSettings.getStringOrDefault("jid", "");
		httpTask = new TicketTask(this);
		initialized = false;
		if (!TextUtils.isEmpty(token)) {
			requestType = 2;
			httpTask.execute(this, "", Integer.valueOf(38));
		} else if (!TextUtils.isEmpty(jid)) {
			requestType = 1;
			httpTask.execute(this, "", Integer.valueOf(18));
		}
		initialized = true;
	}

	// 上下ボタンの選択
	public void onClickMenuBarItem(View view) {
		// The view tag must be a decimal integer string or parseInt throws. Index 5 is this
		// screen, so tapping it does nothing.
		int index = Integer.parseInt(view.getTag().toString());
		if (index == 5) {// 表示中のタブ
			return;
		}
		AppUtils3.openMenuBarItem(self, index);
	}

	/**
	 * setContentView replaces the whole view tree, so every view reference and listener is set up
	 * again and the menus are rebuilt. Unlike onCreate, this path reads the account status at once
	 * when accounts are enabled and always runs the season check.
	 */
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		contentLayoutId = R.layout.layout_0c0059;
		setContentView(R.layout.layout_0c0059);
		setToolbar();
		findViewById(R.id.id_090b42).setVisibility(View.GONE);

		LinearLayout userLoginText = (LinearLayout) findViewById(R.id.userLoginText);
		userLoginText.setBackgroundColor(ThemeColors.getBackgroundColor());
		// This path registers MenuActionListener codes 3 to 6 on the login row, badge row and
		// ticket buttons, where onCreate uses 7, 9, 10 and 11.
		userLoginText.setOnClickListener(new MenuActionListener(this, (byte) 3));
		newIconLayout = (LinearLayout) findViewById(R.id.newIconLayout);
		newIconLayout.setOnClickListener(new MenuActionListener(this, (byte) 4));
		setupTabTexts(4);
		if (DeviceUtils.isTablet()) {
			// Only ticketButton1 is checked, so ticketButton4 must be set whenever ticketButton1
			// is.
			if (ticketButton1 != null) {
				ticketButton1.setOnClickListener(new MenuActionListener(this, (byte) 5));
				ticketButton4.setOnClickListener(new MenuActionListener(this, (byte) 6));
			}
		}

		jidTextView = (TextView) findViewById(R.id.jidTextView);
		expiryTextView = (TextView) findViewById(R.id.expiryTextView);
		remainingTextView = (TextView) findViewById(R.id.remainingTextView);
		validityLayout = (LinearLayout) findViewById(R.id.validityLayout);

		// Three header cases: the account feature on with LanguageUtils.isForeignLanguage() false
		// shows the login row; otherwise premium members on phones with login allowed see it and
		// start the JID login when billing is available; everyone else has it hidden.
		if (!LanguageUtils.isForeignLanguage() && AppFlags.isAccountEnabled()) {
			userLoginText.setVisibility(View.VISIBLE);
			findViewById(R.id.id_09093e).setVisibility(View.VISIBLE);
			updateAccountStatus();
		} else if (!AppFlags.isLoginHidden() && !DeviceUtils.isTablet() && TransitUtils.isPremiumMember()) {
			userLoginText.setVisibility(View.VISIBLE);
			findViewById(R.id.id_09093e).setVisibility(View.VISIBLE);
			if (TransitUtils.isBillingAvailable()) {
				startJidLogin();
			}
		} else {
			userLoginText.setVisibility(View.GONE);
			findViewById(R.id.id_09093e).setVisibility(View.GONE);
		}

		setNewVersionNotification();
		LanguageUtils.isForeignLanguage();
		// シーズン情報設定
		checkSeasonInfoUpdate();
		setOtherMenuList();
		setMenuList();

		// バージョン情報
		((TextView) findViewById(R.id.id_0907e5)).setText(AboutActivity.buildTitle(true, true, true));

		try {
			final TextView tvHanabi = (TextView) findViewById(R.id.tvHanabi);
			final RecyclerView rvHanabi = (RecyclerView) findViewById(R.id.rvHanabi);
			final TextView tvNewYear = (TextView) findViewById(R.id.tvNewYear);
			final RecyclerView rvNewYear = (RecyclerView) findViewById(R.id.rvNewYear);
			final TextView tvPrefecture = (TextView) findViewById(R.id.tvPrefecture);
			final RecyclerView rvPrefecture = (RecyclerView) findViewById(R.id.rvPrefecture);
			tvHanabi.setVisibility(View.GONE);
			rvHanabi.setVisibility(View.GONE);
			tvNewYear.setVisibility(View.GONE);
			rvNewYear.setVisibility(View.GONE);
			tvPrefecture.setVisibility(View.GONE);
			rvPrefecture.setVisibility(View.GONE);

			// The catalog sections start hidden, and each is shown only when its list from the
			// remote "season_info" string is non-empty: a horizontal list for featured items and a
			// three-column grid for regular ones, both full version only, and a two-column grid
			// with dividers for events when LanguageUtils.isForeignLanguage() is true. An
			// exception is logged, and sections hidden before it stay hidden.
			final int bgColor = ThemeColors.getAccentColor();
			SeasonCatalog.load(MetadataHelper.getRemoteString("season_info"));

			if (AppFlags.isFullVersion() && !SeasonCatalog.featured.isEmpty()) {
				tvHanabi.setBackgroundColor(bgColor);
				rvHanabi.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false));
				rvHanabi.setAdapter(new MultiTypeAdapter3(self, (byte) 1));
				tvHanabi.setVisibility(View.VISIBLE);
				rvHanabi.setVisibility(View.VISIBLE);
			}

			if (AppFlags.isFullVersion() && !SeasonCatalog.regular.isEmpty()) {
				tvNewYear.setBackgroundColor(bgColor);
				rvNewYear.setLayoutManager(new GridLayoutManager(self, 3));
				rvNewYear.setAdapter(new MultiTypeAdapter3(self, (byte) 0));
				tvNewYear.setVisibility(View.VISIBLE);
				rvNewYear.setVisibility(View.VISIBLE);
			}

			if (LanguageUtils.isForeignLanguage() && !SeasonCatalog.events.isEmpty()) {
				tvPrefecture.setBackgroundColor(bgColor);
				rvPrefecture.setLayoutManager(new GridLayoutManager(self, 2));
				rvPrefecture.setAdapter(new MultiTypeAdapter3(self, (byte) 2));
				rvPrefecture.addItemDecoration(new DividerItemDecoration(self, DividerItemDecoration.VERTICAL));
				tvPrefecture.setVisibility(View.VISIBLE);
				rvPrefecture.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in the base class field before any view setup.
		previousActivity = this;
		setToolbar();
		findViewById(R.id.id_090b42).setVisibility(View.GONE);
		ImageView coin = (ImageView) findViewById(R.id.id_090d61);
		coin.setVisibility(View.GONE);
		AppConfig.initialize();
		// The coin view stays hidden unless AppState.isEnabled(8) is true, in which case it gets
		// the theme drawable and a click dispatcher.
		if (AppState.isEnabled(8)) {
			coin.setImageDrawable(AppHelper.getThemeDrawable("collection_coin"));
			coin.setVisibility(View.VISIBLE);
			coin.setOnClickListener(new ViewClickDispatcher(this, coin, (byte) 22));
		}

		LinearLayout userLoginText = (LinearLayout) findViewById(R.id.userLoginText);
		userLoginText.setBackgroundColor(ThemeColors.getBackgroundColor());
		userLoginText.setOnClickListener(new MenuActionListener(this, (byte) 7));

		LinearLayout authLayout = (LinearLayout) findViewById(R.id.authLayout);
		LinearLayout authButtonLayout = (LinearLayout) findViewById(R.id.authButtonLayout);
		authLayout.setOnClickListener(new MenuActionListener(this, (byte) 8));
		// The auth buttons show only in the full version.
		authButtonLayout.setVisibility(AppFlags.isFullVersion() ? View.VISIBLE : View.GONE);
		authButtonLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
		newIconLayout = (LinearLayout) findViewById(R.id.newIconLayout);
		newIconLayout.setOnClickListener(new MenuActionListener(this, (byte) 9));
		setupTabTexts(4);
		if (DeviceUtils.isTablet()) {
			if (ticketButton1 != null) {
				ticketButton1.setOnClickListener(new MenuActionListener(this, (byte) 10));
				ticketButton4.setOnClickListener(new MenuActionListener(this, (byte) 11));
			}
		}

		jidTextView = (TextView) findViewById(R.id.jidTextView);
		expiryTextView = (TextView) findViewById(R.id.expiryTextView);
		remainingTextView = (TextView) findViewById(R.id.remainingTextView);
		validityLayout = (LinearLayout) findViewById(R.id.validityLayout);

		// Same three header cases as onConfigurationChanged, but here the season check runs
		// directly only when the login row is hidden; in the JID-login case it can run later
		// through refreshStatusTexts once a login result succeeds.
		if (!LanguageUtils.isForeignLanguage() && AppFlags.isAccountEnabled()) {
			userLoginText.setVisibility(View.VISIBLE);
			findViewById(R.id.id_09093e).setVisibility(View.VISIBLE);
		} else if (!AppFlags.isLoginHidden() && !DeviceUtils.isTablet() && TransitUtils.isPremiumMember()) {
			userLoginText.setVisibility(View.VISIBLE);
			findViewById(R.id.id_09093e).setVisibility(View.VISIBLE);
			if (TransitUtils.isBillingAvailable()) {
				startJidLogin();
			}
		} else {
			userLoginText.setVisibility(View.GONE);
			findViewById(R.id.id_09093e).setVisibility(View.GONE);
			checkSeasonInfoUpdate();
		}
		setNewVersionNotification();
		// ノウトレへのスクロール指定
		Bundle bundle = getIntent().getExtras();
		// The scroll request needs a member and a "NOUTRAIN_SCROLL" extra that is present and
		// true. The runnable is posted to the view's message queue, so it runs after onCreate
		// returns rather than during it.
		if (TransitUtils.isPremiumMember() && bundle != null && bundle.containsKey("NOUTRAIN_SCROLL")
				&& bundle.getBoolean("NOUTRAIN_SCROLL")) {
			findViewById(R.id.id_090966).post(new RunnableTask((byte) 21, this));
		}

		// バージョン情報
		((TextView) findViewById(R.id.id_0907e5)).setText(AboutActivity.buildTitle(true, true, true));

		try {
			final TextView tvHanabi = (TextView) findViewById(R.id.tvHanabi);
			final RecyclerView rvHanabi = (RecyclerView) findViewById(R.id.rvHanabi);
			final TextView tvNewYear = (TextView) findViewById(R.id.tvNewYear);
			final RecyclerView rvNewYear = (RecyclerView) findViewById(R.id.rvNewYear);
			final TextView tvPrefecture = (TextView) findViewById(R.id.tvPrefecture);
			final RecyclerView rvPrefecture = (RecyclerView) findViewById(R.id.rvPrefecture);
			tvHanabi.setVisibility(View.GONE);
			rvHanabi.setVisibility(View.GONE);
			tvNewYear.setVisibility(View.GONE);
			rvNewYear.setVisibility(View.GONE);
			tvPrefecture.setVisibility(View.GONE);
			rvPrefecture.setVisibility(View.GONE);

			final int bgColor = ThemeColors.getAccentColor();
			SeasonCatalog.load(MetadataHelper.getRemoteString("season_info"));

			if (AppFlags.isFullVersion() && !SeasonCatalog.featured.isEmpty()) {
				tvHanabi.setBackgroundColor(bgColor);
				rvHanabi.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false));
				rvHanabi.setAdapter(new MultiTypeAdapter3(self, (byte) 1));
				tvHanabi.setVisibility(View.VISIBLE);
				rvHanabi.setVisibility(View.VISIBLE);
			}

			if (AppFlags.isFullVersion() && !SeasonCatalog.regular.isEmpty()) {
				tvNewYear.setBackgroundColor(bgColor);
				rvNewYear.setLayoutManager(new GridLayoutManager(self, 3));
				rvNewYear.setAdapter(new MultiTypeAdapter3(self, (byte) 0));
				tvNewYear.setVisibility(View.VISIBLE);
				rvNewYear.setVisibility(View.VISIBLE);
			}

			if (LanguageUtils.isForeignLanguage() && !SeasonCatalog.events.isEmpty()) {
				tvPrefecture.setBackgroundColor(bgColor);
				rvPrefecture.setLayoutManager(new GridLayoutManager(self, 2));
				rvPrefecture.setAdapter(new MultiTypeAdapter3(self, (byte) 2));
				rvPrefecture.addItemDecoration(new DividerItemDecoration(self, DividerItemDecoration.VERTICAL));
				tvPrefecture.setVisibility(View.VISIBLE);
				rvPrefecture.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_0e0019, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each item id is checked separately and the event always goes on to the base class too; the
	 * FAQ item reuses openMenuAction code 6.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.id_0901d9) {// ユーザ情報
			MetadataHelper.logEventWithLabel("onOptionsItemSelected", "OtherMenuUserInfo");
			Intent intent = new Intent(self, UserInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		if (item.getItemId() == R.id.id_09019e) {// よくある質問
			MetadataHelper.logEventWithLabel("onOptionsItemSelected", "OtherMenuUserFaq");
			openMenuAction(6);
		}
		if (item.getItemId() == android.R.id.home) {// 戻る
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The user-info item is hidden outside the full version; the FAQ item is hidden unless the
	 * edition is standard or LanguageUtils.isForeignLanguage() is true.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		if (!AppFlags.isFullVersion()) {
			menu.findItem(R.id.id_0901d9).setVisible(false);
		}
		if (!AppFlags.isStandardEdition() && !LanguageUtils.isForeignLanguage()) {
			menu.findItem(R.id.id_09019e).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Account sync runs only when LanguageUtils.isForeignLanguage() is false; any exception in
		// it is logged and the rest of onResume still runs.
		if (!LanguageUtils.isForeignLanguage()) {
			try {
				AppInfoDialogTask manager = jidSessionManager;
				if (manager == null) {
					manager = new AppInfoDialogTask(this);
					jidSessionManager = manager;
				}
				if (AccountService.getInstance() == null) {
					manager.init(getApplication());
				}
				// AccountService.getInstance() must be set by now. If it is still null, the exception is
				// caught and logged, and the menus below are still built.
				if (AccountService.getInstance().isLoggedIn()) {
					// Persists the jid, the storage id and a "valid" flag that is true only for a
					// payment with an unexpired expiry and no inheritance in progress.
					final Account account = AccountService.getInstance().accountStore.account;
					if (account != null) {
						final PaymentStatus tempPayment = account.paymentStatus;
						AppSettings.saveString("jid", account.jid);
						AppSettings.saveStorageId(account.eid);
						AppSettings.saveBoolean("valid", (tempPayment.hasExpiry() && !tempPayment.isExpired()) && !AppFlags.isInheriting());
					}
					updateAccountStatus();
				}
				// jid情報が存在すればログインする
				else if ((!TextUtils.isEmpty(AppSettings.getStringOrDefault("jid", ""))
						&& !TextUtils.isEmpty(AppSettings.getStringOrDefault("passwd", "")))
						|| AppPrefs.hasSavedLogin()) {
					// Saved credentials or a saved login start an asynchronous login whose
					// callback is the MultiRoleWrapper; the status is not redrawn here.
					AccountService.getInstance().login(AppPrefs.getAuthToken(), AppConfig.getLoginParams(true),
							new MultiRoleWrapper((byte) 23, this));
				} else {
					// With nothing saved, updateAccountStatus runs and returns early because there
					// is no account object.
					updateAccountStatus();
				}
			} catch (Exception e) {
				AppHelper.logException(e);
			}
		}

		// The toolbar is recolored on each resume so theme changes show; a missing toolbar is
		// ignored.
		try {
			findViewById(R.id.id_090e6e).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception e) {
		}
		if (LanguageUtils.isForeignLanguage()) {
			findViewById(R.id.id_090085).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_090085).setVisibility(View.VISIBLE);
			Drawable icon = getResources().getDrawable(R.drawable.image_08029e, null);
			setupTabButtons(icon, 5, false);
		}
		// Menus are rebuilt on every resume, so badges that depend on stored flags or the alarm
		// count catch up after the user returns from another screen.
		setMenuList();
		setOtherMenuList();
		// The news dot is INVISIBLE, keeping its space, when the stored news date equals the
		// remote one, and visible otherwise.
		findViewById(R.id.id_090940).setVisibility(
				AppSettings.getStringOrDefault("LATEST_NEWS_DATE", "").equals(MetadataHelper.getRemoteString("latest_news_date"))
						? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (DeviceUtils.isTablet()) {
			throw null;
		}
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object result) {
		// The result must be an Integer or the cast throws; requestType, set by whoever started
		// the task, decides what the value means.
		final int ret = (Integer) result;
		switch (requestType) {
			case 1:// ログイン判定
				// Login check succeeded: the rows are filled from AppState, the validity row is
				// hidden for show-time accounts with more than 365 days left, and
				// refreshStatusTexts redraws the status and guide.
				if (ret == 0) {
					String jid = AppSettings.getStringOrDefault("jid", "");
					if (!TextUtils.isEmpty(jid)) {
						jidTextView.setText(getString(R.string.text_1307c2) + jid);
					}
					int remainingDays = AppState.getRemainingDays();
					String expireDateStr = UserInfoActivity.periodConv(AppState.getValidUntil(),
							AppState.isShowTime(), getApplicationContext(), remainingDays);
					expiryTextView.setText(" : " + expireDateStr);
					String howMny;
					if (remainingDays > 0) {
						howMny = String.format(Locale.JAPAN, "%s%d%s",
								self.getResources().getString(R.string.text_1301cb),
								remainingDays,
								self.getResources().getString(R.string.text_13037c));
					} else {
						Context context = self;
						howMny = remainingDays == 0 ? context.getString(R.string.text_1306b3) : context.getString(R.string.text_130488);
					}
					remainingTextView.setText(howMny);
					if (AppState.isShowTime() && remainingDays > 365) {
						validityLayout.setVisibility(View.GONE);
					}
					refreshStatusTexts();
				}
				break;
			case 2:// ログイン状態
				// On 115 the authorize response is stored in accountInfo even when it is null or
				// failed. Success fills the rows; failure with "EID_EXPIRED" set clears the
				// account, opens the user info screen and finishes this one; any other failure
				// changes nothing visible.
				if (ret == 115) {
					SessionState.clearActivityLogTag();
					ResponseParser account = SessionState.getAuthorize();
					accountInfo = account;
					if (account != null && account.resultOk) {
						// アカウント情報更新
						updateAccountInfo();
						refreshStatusTexts();
						break;
					}
					if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
						// 証明書が期限切れの場合ユーザ情報へ遷移
						AppPrefs.clearAccount();
						startActivity(new Intent(this, UserInfoActivity.class));
						finish();
					}
				}
				break;
			case 3:// 季節情報
				// Only result 116 loads and shows the season data; other results leave the section
				// as it was.
				if (ret == 116) {
					SessionState.loadSeasonInfo();
					showSeasonInfo();
				}
				break;
			case 4:
			case 5:// アカウント引継ぎPush
				// Codes 4 and 5 share handling: 204 or 210 show the notice dialog with a neutral
				// button for the next step, and anything else shows the SessionState alert text.
				if (ret != 204 && ret != 210) {
					TaggedAdapter.showAlert(this, SessionState.getAlertTextOrNull());
					break;
				}
				MetadataHelper.logEventWithLabel("AccountInheriting", "push");
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getString(R.string.text_131085) + "\n\n" + AppState.getNoticeText() + "\n\n"
						+ getString(R.string.text_1300e0));
				dialog.setPositiveButton(R.string.text_130a02, new CancelClickListener((byte) 26));
				dialog.setNeutralButton(R.string.text_131083, new OtherMenuClickListener(this, (byte) 5));
				if (!isFinishing()) {
					dialog.show();
				}
				break;
			case 64:// アカウント引継ぎ
				// Only result 130 continues, and only with a network connection; without one
				// nothing is shown.
				if (ret != 130) {
					TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
					break;
				}
				if (AppPrefs.isNetworkConnected(this)) {
					String gkUid = AppPrefs.getInheritUid();
					if (TextUtils.isEmpty(gkUid)) {// 引継ぎアカウントIDが空
						// requestType stays 64, so the result of this repeated request comes back
						// to this same case.
						requestType = 64;
						TicketTask hTask = new TicketTask(this);
						httpTask = hTask;
						hTask.execute(getApplicationContext(), "", Integer.valueOf(64));
						break;
					}
					// Request type 70 asks for the stored tickets, with the server URL, the
					// settings query, the URL-encoded Uid and OsId=5.
					requestType = 70;
					TicketTask hTask = new TicketTask(this);
					httpTask = hTask;
					hTask.execute(getApplicationContext(),
							new StringBuilder(AppPrefs.getServerUrl(2))
									.append(SettingActivity.buildUrl("?", true, false, false))
									.append("&Uid=").append(MediaUtils.urlEncode(gkUid))
									.append("&OsId=5").toString(),
							Integer.valueOf(70));
				}
				break;
			case 70:
				if (ret == 133) {
					// On 133 the stored response file is read as UTF-8 and its lines are joined
					// without separators before JSON parsing; a missing file shows the generic
					// alert.
					BufferedInputStream in = SessionState.openStorageFile("rtraffic_get");
					if (in == null) {
						TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
						break;
					}
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						reader.close();
						JSONObject obj = new JSONObject(sb.toString());
						// In an Error node, code "ER02" gets its own message; an empty code or
						// text, or any code other than "ER00", shows the server text or the
						// generic message and stops. "ER00" falls through and the response is
						// processed.
						if (obj.has("Error")) {// エラーノード
							JSONObject errorObj = obj.getJSONObject("Error");
							if (errorObj != null) {
								String errorCode = errorObj.getString("Code");
								String errorMsg = errorObj.getString("Text");
								if (!TextUtils.isEmpty(errorCode) && errorCode.equals("ER02")) {
									TaggedAdapter.showAlert(this, getString(R.string.text_130e03));
									return;
								}
								if (TextUtils.isEmpty(errorCode)
										|| TextUtils.isEmpty(errorMsg)
										|| !TextUtils.isEmpty(errorCode) && !errorCode.equals("ER00")) {
									TaggedAdapter.showAlert(this,
											TextUtils.isEmpty(errorMsg) ? getString(R.string.text_130dff) : errorMsg);
									return;
								}
							}
						}
						// "RTrafficsCount" must exist and be positive; zero or less shows the
						// no-ticket message.
						if (!obj.has("RTrafficsCount")) {
							TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
							return;
						}
						if (obj.getInt("RTrafficsCount") <= 0) {
							// 登録されているチケットなし
							TaggedAdapter.showAlert(this, getString(R.string.text_130e01));
							return;
						}
						trafficList = new ArrayList<>();
						JSONArray trafficArray = obj.getJSONArray("RTraffics");
						if (trafficArray == null) {
							TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
							return;
						}
						// Only TrafficId is kept from each entry; each becomes an RTraffic with an
						// empty rail list.
						for (int i = 0; i < trafficArray.length(); i++) {
							JSONObject trafficObj = trafficArray.getJSONObject(i);
							if (trafficObj != null) {
								RTraffic rTraffic = new RTraffic();
								int trafficId = trafficObj.getInt("TrafficId");
								trafficObj.getInt("PeriodId");
								trafficObj.getInt("ContentId");
								rTraffic.trafficId = trafficId;
								trafficList.add(rTraffic);
							}
						}
						// 路線リスト
						if (!obj.has("RRailsCount") || obj.getInt("RRailsCount") <= 0) {
							TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
							return;
						}
						ArrayList railList = new ArrayList<>();
						JSONArray railArray = obj.getJSONArray("RRails");
						if (railArray != null) {
							for (int i = 0; i < railArray.length(); i++) {
								JSONObject railObj = railArray.getJSONObject(i);
								if (railObj != null) {
									RailInfo railInfo = new RailInfo();
									railInfo.set(railObj.getInt("RailId"), railObj.getInt("TrafficId"),
											railObj.getInt("UserId"),
											railObj.getString("Rail"),
											railObj.getString("FromEki"),
											railObj.getString("ToEki"),
											railObj.getString("FromTime"),
											railObj.getString("ToTime"));
									railList.add(railInfo);
								}
							}
						}

						// Each rail goes to the first traffic with the same TrafficId; rails with
						// no matching traffic are dropped. The cost is rails times traffics.
						for (int i = 0; i < railList.size(); i++) {
							for (int j = 0; j < trafficList.size(); j++) {
								if (((RTraffic) trafficList.get(j)).trafficId == ((RailInfo) railList.get(i)).trafficId) {
									RTraffic rTraffic = (RTraffic) trafficList.get(j);
									RailInfo railInfo = (RailInfo) railList.get(i);
									rTraffic.rails.add(railInfo);
									break;
								}
							}
						}
						for (int i = 0; i < trafficList.size(); i++) {
							int trafficId2 = ((RTraffic) trafficList.get(i)).trafficId;
							for (int j = 0; j < ((RTraffic) trafficList.get(i)).rails.size(); j++) {
								String rail2 = ((RTraffic) trafficList.get(i)).getRail(j).rail;
								String from = ((RTraffic) trafficList.get(i)).getRail(j).fromStation;
								String fTime = ((RTraffic) trafficList.get(i)).getRail(j).fromTime;
								String to = ((RTraffic) trafficList.get(i)).getRail(j).toStation;
								String tTime = ((RTraffic) trafficList.get(i)).getRail(j).toTime;
							}
						}

						// Labels join rail names with "～": rails A and B give "A～B", and a traffic
						// with no rails gets an empty label.
						String[] trainsList = new String[trafficList.size()];
						for (int i = 0; i < trafficList.size(); i++) {
							trainsList[i] = "";
							for (int j = 0; j < ((RTraffic) trafficList.get(i)).rails.size(); j++) {
								if (j > 0) {
									trainsList[i] = trainsList[i] + "～";
								}
								trainsList[i] = trainsList[i] + ((RTraffic) trafficList.get(i)).getRail(j).rail;
							}
						}
						// All items start unchecked. The array is shared with the listeners below,
						// which read and change the same selections.
						boolean[] trainsCheckedItems = new boolean[trainsList.length];
						AlertDialog.Builder dialogTrainBuilder = new AlertDialog.Builder(this);
						dialogTrainBuilder.setTitle(R.string.text_130e06)
								.setMultiChoiceItems(trainsList, trainsCheckedItems,
										new OtherMenuChoiceListener((byte) 0))
								.setPositiveButton(R.string.text_130fb7, null)
								.setNeutralButton(R.string.text_130863, null)
								.setNegativeButton(R.string.text_13084e, null);
						// The button listeners are replaced after show() because the builder's
						// handlers dismiss the dialog on any press; the null handlers only make
						// the buttons exist. Positive runs ClickActionHandler, while neutral and
						// negative use TrainSelectionClickListener with codes 0 and 1 on the list
						// view.
						AlertDialog dialogTrain = dialogTrainBuilder.show();
						final ListView lTrainList = dialogTrain.getListView();
						dialogTrain.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
								new ClickActionHandler(this, trainsCheckedItems, dialogTrain, (byte) 4));
						dialogTrain.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(
								new TrainSelectionClickListener(trainsCheckedItems, lTrainList, (byte) 0));
						dialogTrain.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
								new TrainSelectionClickListener(trainsCheckedItems, lTrainList, (byte) 1));
					} catch (Exception e) {
						AppHelper.logException(e);
						TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
					}
					break;
				}
				// Any result other than 133 or 115 is an error; 115 is handled as a login result,
				// exactly as in case 2.
				if (ret != 115) {
					TaggedAdapter.showAlert(this, getString(R.string.text_130dff));
					break;
				}
				SessionState.clearActivityLogTag();
				ResponseParser account70 = SessionState.getAuthorize();
				accountInfo = account70;
				if (account70 != null && account70.resultOk) {
					updateAccountInfo();
					refreshStatusTexts();
					break;
				}
				if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
					AppPrefs.clearAccount();
					startActivity(new Intent(this, UserInfoActivity.class));
					finish();
				}
				break;
			case 71:
				// On 135 the "rtraffic_rel" file is read the same way; an Error node with "ER00"
				// means success and shows a toast, and every other outcome, including a response
				// without an Error node, ends in an alert.
				if (ret == 135) {
					BufferedInputStream in = SessionState.openStorageFile("rtraffic_rel");
					if (in == null) {
						TaggedAdapter.showAlert(this, getString(R.string.text_130e13));
						break;
					}
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						reader.close();
						JSONObject obj = new JSONObject(sb.toString());
						if (obj.has("Error")) {
							JSONObject errorObj = obj.getJSONObject("Error");
							if (errorObj != null) {
								String errorCode = errorObj.getString("Code");
								String errorMsg = errorObj.getString("Text");
								if (!TextUtils.isEmpty(errorCode) && errorCode.equals("ER00")) {
									Toast.makeText(getApplicationContext(), R.string.text_130e14, Toast.LENGTH_SHORT).show();
									return;
								}
								if (TextUtils.isEmpty(errorCode)
										|| TextUtils.isEmpty(errorMsg)
										|| !TextUtils.isEmpty(errorCode) && !errorCode.equals("ER00")) {
									TaggedAdapter.showAlert(this,
											TextUtils.isEmpty(errorMsg) ? getString(R.string.text_130e13) : errorMsg);
									return;
								}
							}
						}
						TaggedAdapter.showAlert(this, getString(R.string.text_130e13));
						return;
					} catch (Exception e) {
						AppHelper.logException(e);
						TaggedAdapter.showAlert(this, getString(R.string.text_130e13));
					}
					break;
				}
				// Any result other than 135 or 115 shows the alert; 115 is handled as a login
				// result, as in case 2.
				if (ret != 115) {
					TaggedAdapter.showAlert(this, getString(R.string.text_130e13));
					break;
				}
				SessionState.clearActivityLogTag();
				ResponseParser account71 = SessionState.getAuthorize();
				accountInfo = account71;
				if (account71 != null && account71.resultOk) {
					updateAccountInfo();
					refreshStatusTexts();
					break;
				}
				if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
					AppPrefs.clearAccount();
					startActivity(new Intent(this, UserInfoActivity.class));
					finish();
				}
				break;
			default:
				break;
		}
	}

}
