/*
 * Shows a month calendar in a dialog-style activity whose ViewPager is sized to a fraction of the
 * usable screen. onCreate reads intent extras for header text, button visibility, page number,
 * mode and a target date, then picks one of three CalendarPagerAdapter instances and a start page
 * by mode. In either selection mode it also rebuilds the static per-month arrays from
 * MemoActivity's lists. Because those arrays are static, their contents outlive each activity
 * instance and are overwritten only when a selection mode opens it.
 */
package jp.co.draralor.nrkj.calendar;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;
import jp.co.draralor.nrkj.memo.MemoActivity;

import unnamed.CalendarPagerAdapter;
import unnamed.CommonUtils;
import unnamed.EmptyClickListener;
import unnamed.MemoEntry;

public class CalendarActivity  extends BaseDialogActivity {

	//********************************************************************************
	//  定数の指定
	//********************************************************************************
	private static final int MAX_MONTHLY_COUNT = 3;
	/**
	 * Mode values compared against the "MODE" extra; this one picks dayView and
	 * MemoActivity.ticketLists.
	 */
	public static final int MODE_SELECT_DAY		= 1;		//  期日指定
	/**
	 * This mode picks the date-based initialView and MemoActivity.monthlyPointLists, and sets
	 * memoMode to true.
	 */
	public static final int MODE_SELECT_POINT	= 2;		//  ポイント進呈元選択

	//********************************************************************************
	//  変数宣言
	//********************************************************************************

	public static final boolean[][] hasMemo = new boolean[MAX_MONTHLY_COUNT][31];
	/**
	 * Rows run in reverse of MemoActivity's lists: row 0 is filled from list index 2 and row 2
	 * from index 0; day columns are day minus one.
	 */
	public static final int[] monthTotals = new int[MAX_MONTHLY_COUNT];
	public static final int[][] dayPoints = new int[MAX_MONTHLY_COUNT][31];		// 該当日のポイント合計
	public static final int[][] dayCounts = new int[MAX_MONTHLY_COUNT][31];		// 該当日のポイント件数
	public static final String[][] dayTexts = new String[MAX_MONTHLY_COUNT][31];		// 該当日の表示テキスト

	public CalendarPagerAdapter calendarAdapter;

	public ViewPager pager;

	/**
	 * Reassigned in onCreate: index 2 holds the current month, 1 the month before, 0 two months
	 * before, each formatted to two digits.
	 */
	public static String[] monthLabels = new String[MAX_MONTHLY_COUNT];

	public Button leftButton;
	public Button rightButton;
	public ScrollView scrollView;
	public TextView infoText;

	public int startDay, dayCount;

	// ////////////////////////////////////////////////////////////////////////////////
	//
	// スクリーン回転時に画面サイズを補正する
	//
	// ////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 画面サイズ取得
		int sizeY;
		int sizeX;
		// From API 30 the height is the window bounds minus the system bar insets; older versions
		// read the default display size.
		if (Build.VERSION.SDK_INT >= 30) {
			WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
			Insets wi = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			sizeY = metrics.getBounds().height() - wi.top - wi.bottom;
			sizeX = metrics.getBounds().width();
		} else {
			Display defaultDisplay = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			defaultDisplay.getSize(size);
			sizeY = size.y;
			sizeX = size.x;
		}
		//  viewpagerのサイズ設定
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizeX * 19 / 20, sizeY * 2 / 3);
		// Multiplying before dividing keeps integer precision: a 1080-wide, 2280-high area gives a
		// 1026 by 1520 pager.
		pager.setLayoutParams(lp);

	}

	//********************************************************************************
	//  onCreate
	//********************************************************************************
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー消す
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// アクティビティのレイアウトを設定
		setContentView(R.layout.calendar);

		LinearLayout buttons = findViewById(R.id.calendar_buttons);
		TextView top_text = findViewById(R.id.calendar_toptext);
		LinearLayout nendo = findViewById(R.id.calendar_nendo);

		// 初期化
		String topText = "";
		int pageNum = 0;
		int mode = 0;
		int extra_year = -1;
		int extra_month = -1;
		int extra_day = -1;

		// The fiscal-year block is always hidden, whatever the extras say.
		nendo.setVisibility(View.GONE);
		leftButton = findViewById(R.id.buttonLeft);
		rightButton = findViewById(R.id.buttonRight);
		scrollView = findViewById(R.id.scrollview_in_viewpager);
		infoText = findViewById(R.id.info);

		//　ボタンの要不要などの情報を受け取る
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras every option keeps its default: no header, mode 0, and no target date.
		if (extras != null) {
			// The header is shown only for a non-empty string; otherwise the view keeps its layout
			// visibility.
			if (extras.containsKey("TOPTEXT") && !extras.getString("TOPTEXT", "").isEmpty()) {
				topText = extras.getString("TOPTEXT");
				top_text.setVisibility(View.VISIBLE);
				top_text.setText(topText);
			}
			if (extras.containsKey("BUTTONLAYOUT") && extras.getBoolean("BUTTONLAYOUT")) {
				buttons.setVisibility(View.VISIBLE);
			}
			if (extras.containsKey("PAGENUM")) {
				pageNum = extras.getInt("PAGENUM");
			}
			if (extras.containsKey("MODE")) {
				mode = extras.getInt("MODE");
			}
			// -1 marks a missing date part; the target date is used only when all three are
			// present.
			if (extras.containsKey("year")) {
				extra_year = extras.getInt("year",-1);
			}
			if (extras.containsKey("month")) {
				extra_month = extras.getInt("month",-1);
			}
			if (extras.containsKey("day")) {
				extra_day = extras.getInt("day",-1);
			}
		}

		//********************************************************************************
		//  画面サイズ取得
		//********************************************************************************
		int sizeY;
		int sizeX;
		if (Build.VERSION.SDK_INT >= 30) {
			WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
			Insets wi = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
			sizeY = metrics.getBounds().height() - wi.top - wi.bottom;
			sizeX = metrics.getBounds().width();
		} else {
			Display defaultDisplay = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			defaultDisplay.getSize(size);
			sizeY = size.y;
			sizeX = size.x;
		}

		pager = findViewById(R.id.pager);
		//  viewpagerのサイズ設定
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizeX * 19 / 20, sizeY * 2 / 3);
		pager.setLayoutParams(lp);


		//********************************************************************************
		//  表示月指定
		//********************************************************************************
		Calendar local_cal = Calendar.getInstance();
		int start_page		= 2;
		CalendarPagerAdapter initialView = null;

		// Same year: page = 2 minus the month gap, so June with May gives 1 and June with June
		// gives 2. Across a year only a gap of 11 (January against December) gives page 1; any
		// other gap gives page 0.
		if (extra_year !=-1 && extra_month !=-1 && extra_day !=-1) {
			int monthdiff = 0;
			if (local_cal.get(Calendar.YEAR) == extra_year) {
				monthdiff = 2 - Math.abs(local_cal.get(Calendar.MONTH) - extra_month);
			} else {
				if (Math.abs(local_cal.get(Calendar.MONTH) - extra_month) == 11) {
					monthdiff = 1;
				}
			}

			// A gap over two months makes monthdiff negative, so the page falls back to 2.
			start_page   = monthdiff < 0 ? 2 : monthdiff;
			// memoMode is true only in MODE_SELECT_POINT.
			boolean selectDay = mode == MODE_SELECT_POINT;
			//********************************************************************************
			//  初期表示ページの表示内容作成
			//********************************************************************************
			initialView = new CalendarPagerAdapter(this, extra_year, extra_month, extra_day, pageNum);
			initialView.memoMode	= selectDay;
			initialView.calendarActivity	= this;
			initialView.context	= this;
		}
		//********************************************************************************
		//  アダプタにわたす表示情報作成
		//********************************************************************************
		CalendarPagerAdapter pagerAdapter = new CalendarPagerAdapter(this);
		calendarAdapter = pagerAdapter;
		calendarAdapter.calendarActivity = this;

		// ////////////////////////////////////////////////////////////////////////////////
		// viewpagerのセットアップ
		// ////////////////////////////////////////////////////////////////////////////////
		// 初期表示ページの表示内容作成
		CalendarPagerAdapter dayView = new CalendarPagerAdapter(this, local_cal.get(Calendar.YEAR), local_cal.get(Calendar.MONTH), local_cal.get(Calendar.DATE), pageNum);
		dayView.memoMode		= false;
		dayView.calendarActivity	= this;
		dayView.context		= this;

		// 全ページの設定
		if (mode == MODE_SELECT_DAY) {
			pager.setAdapter(dayView);
			pager.setCurrentItem(2);
		} else if (mode == MODE_SELECT_POINT && initialView != null) {
			pager.setAdapter(initialView);
			pager.setCurrentItem(start_page);
		} else {
			pager.setAdapter(calendarAdapter);
			// Offsetting by 12 leaves a year of pages before the current month; June (month 5)
			// opens page 17.
			pager.setCurrentItem(local_cal.get(Calendar.MONTH) + 12); // 12カ月分先に行く
		}

		//********************************************************************************
		//　左右の押下判定
		//********************************************************************************
		leftButton.setOnClickListener(new EmptyClickListener((byte) 1));
		rightButton.setOnClickListener(new EmptyClickListener((byte) 1));

		//********************************************************************************
		// 「前月」「今月」の表示用変数代入
		//********************************************************************************
		monthLabels = new String[MAX_MONTHLY_COUNT];
		// Index 2 is labelled from today's calendar before local_cal is stepped back.
		monthLabels[2] = String.format(Locale.getDefault(),"%02d",CommonUtils.getCalendarFieldOffset(local_cal, Calendar.MONTH, 1));

		// Calendar is lenient, so going below January rolls back into December of the previous
		// year.
		local_cal.set(Calendar.MONTH, local_cal.get(Calendar.MONTH)-1);
		monthLabels[1] = String.format(Locale.getDefault(),"%02d",CommonUtils.getCalendarFieldOffset(local_cal, Calendar.MONTH, 1));

		local_cal.set(Calendar.MONTH, local_cal.get(Calendar.MONTH)-1);
		monthLabels[0] = String.format(Locale.getDefault(),"%02d",CommonUtils.getCalendarFieldOffset(local_cal, Calendar.MONTH, 1));

		// Other modes leave the static arrays as a previous run filled them.
		if (mode == MODE_SELECT_DAY || mode == MODE_SELECT_POINT){
			for (int m = 0; m < MAX_MONTHLY_COUNT; m++) {
				for (int d = 0; d < 31; d++) {
					hasMemo[m][d] = false;
					dayPoints[m][d] = 0;
					dayCounts[m][d] = 0;
					// Starting from an empty string keeps the += below from prefixing the text
					// with "null".
					dayTexts[m][d] = "";
				}
				monthTotals[m]=0;
			}
			int memoIndex=0;
			// Walking m from 2 down to 0 while memoIndex counts up produces the reversed row
			// order.
			for (int m = 2;m >= 0; m--) {
				// A missing list array stops filling, leaving the remaining rows at their cleared
				// values.
				if (mode == MODE_SELECT_DAY && MemoActivity.ticketLists == null) {
					break;
				} else if (mode == MODE_SELECT_POINT && MemoActivity.monthlyPointLists == null) {
					break;
				}
				ArrayList<MemoEntry> md = null;
				if (mode == MODE_SELECT_DAY) md = MemoActivity.ticketLists[m];
				else md = MemoActivity.monthlyPointLists[m];

				// A null month list counts as empty, but memoIndex still advances so later rows
				// stay aligned.
				int size = 0;
				if (md != null) {
					size = md.size();
				}
				for (int r = 0; r < size; r++) {
					// The last two digits of date are taken as the day, expected to be 1 to 31: a
					// date ending in 15 lands in column 14.
					hasMemo[memoIndex][md.get(r).date % 100 - 1] = true;
					dayCounts[memoIndex][md.get(r).date % 100 - 1] += 1;
					// round == 1 doubles the cost, so a cost of 300 adds 600 to the day and month
					// totals.
					dayPoints[memoIndex][md.get(r).date % 100 - 1] += md.get(r).round == 1 ? md.get(r).cost * 2 : md.get(r).cost;
					monthTotals[memoIndex] += md.get(r).round == 1 ? md.get(r).cost * 2 : md.get(r).cost;
					// Each entry appends one HTML fragment; the extra break after the comment is
					// added only when the comment is non-empty.
					dayTexts[memoIndex][md.get(r).date % 100 - 1] += md.get(r).fromStation + getString(R.string.spot_ticket) + md.get(r).toStation + "<br>" +
							(md.get(r).round == 1 ? md.get(r).cost * 2 : md.get(r).cost) +
							getString(R.string.anniv_tank) + " <font color=\"#ababab\">" + (md.get(r).round == 1 ? getString(R.string.fare_particular) : getString(R.string.fare_charge)) + "</font><br>"
							+ md.get(r).getComment() + "<br>" + (TextUtils.isEmpty(md.get(r).getComment()) ? "" : "<br>");
				}
				memoIndex++;
			}
		}
	}



	//********************************************************************************
	//  メニューキー無効
	//********************************************************************************
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true swallows the menu key; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;

		return super.onKeyDown(keyCode, event);
	}
}
