/*
 * Builds the spot search screen and decides which of its title bar and search panel are visible.
 * initViews wires up the search box and button and fills a grid with square buttons: station, bus
 * stop, each visible category from CategoryMgr, and then an edit button in the last cell of the
 * final row. It ends by calling updateLayout. All state is static, and nothing here but initViews
 * calls updateLayout, so setViewType and setTitle take effect only if they are called before
 * initViews.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

public class PoiSpotLayout {
	/**
	 * View types read by updateLayout. DEFAULT_VIEW shows the panel without a title. The other
	 * three show a title when a caption is set, and only PANEL_ON_VIEW keeps the panel visible as
	 * well.
	 */
	public static final int	DEFAULT_VIEW	= -1;
	public static final int	TITLE_ONLY_VIEW	=  0;
	public static final int	PANEL_OFF_VIEW	=  1;
	public static final int	PANEL_ON_VIEW	=  2;

	// スポット検索パネル関連
	private static boolean showTitle  = false;
	private static boolean showPanel  = true;
	private static String  titleCaption;

	/**
	 * Column count, used both for the cell width and for the row arithmetic that places the edit
	 * button.
	 */
	private static int gridCols = 6;
	/**
	 * Horizontal padding in scaled pixels; it is multiplied by scaledDensity before being
	 * subtracted from the screen width.
	 */
	private static int padding  = 8;

	/**
	 * Has no explicit initial value, so it starts at 0, which equals TITLE_ONLY_VIEW rather than
	 * DEFAULT_VIEW.
	 */
	private static int viewType;

	public static int getViewType() {
		return viewType;
	}

	public static void hideSoftInput() {
		AppUtils.hideSoftInput(AppCmm.getContext(), AppCmm.findViewById(R.id.searchEditText));
	}

	/**
	 * スポット検索用のレイアウトを生成する
	 *
	 * @param activity アクティビティ
	 */
	public static void initViews(Activity activity) {
		LayoutInflater inflater = activity.getLayoutInflater();

		// 文字入力用
		EditText  searchSpotEdit = (EditText) AppCmm.findViewById(R.id.searchEditText);
		ImageButton searchButton = (ImageButton) AppCmm.findViewById(R.id.searchButton);

		GridLayout searchMenuGrid = (GridLayout) AppCmm.findViewById(R.id.searchMenuGridLayout);

		DisplayMetrics metrics = AppCmm.getDispMetrics();
		// Side of each square cell. For example, widthPixels 1080 and scaledDensity 3.0 give (1080
		// - 24) / 6 = 176 pixels. The same params object is shared by every button and spacer.
		int length = (metrics.widthPixels - (int) (padding * metrics.scaledDensity)) / gridCols;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(length, length);

		// スポット検索パネル関連
		BaseLayout.createBackButton(R.id.searchBackButton);
		BaseLayout.createBackButton(R.id.asearch_title_back);

		AppCmm.setTextClearBtn(searchSpotEdit, null);

		// One listener is shared by the search button and every category button. It ignores which
		// view was clicked and only compares the typed text with two exact debug phrases.
		View.OnClickListener onClickListener =new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				checkDebugKey(searchSpotEdit.getText().toString());
			}
			private boolean checkDebugKey(String kw) {
				boolean ret = false;
				int keycode = 0;
				// Matches are exact and case-sensitive. The "on" phrase enables debug mode, the
				// "off" phrase disables it, and any other text leaves it unchanged and returns
				// false.
				if (kw.equals("debug optmenu on")) keycode = 1;
				if (kw.equals("debug optmenu off")) keycode = 2;
				if (keycode > 0) {
					AppCmm.setDebugMode(keycode == 1);
					ret = true;
				}
				return ret;
			}
		};

		searchButton.setTag(0);
		searchButton.setOnClickListener(onClickListener);

		/*
		 * カテゴリメニューの項目作成
		 */
		// 駅、バス停
		ImageView  btnStation = (ImageView) inflater.inflate(R.layout.asearch_spot_button, null);
		ImageView  btnBusStop = (ImageView) inflater.inflate(R.layout.asearch_spot_button, null);
		btnStation.setImageResource(R.drawable.sgr_style01_sgr_station_btn);
		btnBusStop.setImageResource(R.drawable.sgr_style01_sgr_bus_btn);
		btnStation.setBackgroundResource(R.drawable.xml_spot_category_button);
		btnBusStop.setBackgroundResource(R.drawable.xml_spot_category_button);
		btnStation.setLayoutParams(lp);
		btnBusStop.setLayoutParams(lp);
		btnStation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		btnBusStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		searchMenuGrid.addView(btnStation);
		searchMenuGrid.addView(btnBusStop);

		// スポット検索カテゴリメニュー
		View      searchBtnView;
		// Only categories flagged visible get a button, and each button is tagged with its
		// category code.
		for (SpotCategory category: CategoryMgr.getCategoryList()) {
			if (category.visible) {
				searchBtnView = inflater.inflate(R.layout.asearch_spot_button, null);
				searchBtnView.setBackgroundResource(R.drawable.xml_spot_category_button);
				((ImageView) searchBtnView).setImageResource(category.searchBtnResId);
				searchBtnView.setLayoutParams(lp);
				searchBtnView.setTag(category.categoryCode);
				searchBtnView.setOnClickListener(onClickListener);
				searchMenuGrid.addView(searchBtnView);
			}
		}

		/*
		 * カテゴリ一覧設定メニューの項目作成
		 * （カテゴリ一覧設定ボタンの前に Space を表示し、最終行左端に表示位置を調整する）
		 */
		int nchild = searchMenuGrid.getChildCount();
		// Last cell index of the row that will hold the edit button, counting one extra slot for
		// it. For example, 9 children give ceil(10/6)*6-1 = 11, so spacers fill cells 9 and 10. 11
		// children give 11 with no spacers. 12 children give 17, which starts a new row with five
		// spacers.
		int maxChild = (int) Math.ceil((double) (nchild + 1) / gridCols) * gridCols - 1;
		for (int i = nchild; i < maxChild; i++) {
			Space space = new Space(AppCmm.getActivity());
			space.setLayoutParams(lp);
			searchMenuGrid.addView(space, i);
		}

		ImageView  btnEdit = (ImageView) inflater.inflate(R.layout.asearch_spot_button, null);
		btnEdit.setLayoutParams(lp);
		btnEdit.setImageResource(R.drawable.sgr_style01_sgr_edit);
		btnEdit.setBackgroundResource(R.drawable.xml_spot_category_button);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// Inserted at maxChild, directly after the spacers, so it ends the last row.
		searchMenuGrid.addView(btnEdit, maxChild);

		// Applies the view type and title already set; changing either later has no effect here
		// until the next initViews.
		updateLayout();
	}

	public static void setTitle(String title) {
		titleCaption = title;
	}

	public static void setViewType(int type) {
		viewType = type;
	}

	public static void showSoftInput() {
		AppUtils.showSoftInput(AppCmm.getContext(), AppCmm.findViewById(R.id.searchEditText));
	}

	private static void updateLayout() {
		// A viewType outside the four constants matches no case and leaves showTitle and showPanel
		// at their previous values.
		switch (viewType) {
		case DEFAULT_VIEW:
			showTitle = false;
			showPanel = true;
			break;

		case TITLE_ONLY_VIEW:
			showTitle = true;
			showPanel = false;
			break;

		case PANEL_OFF_VIEW:
			showTitle = true;
			showPanel = false;
			break;

		case PANEL_ON_VIEW:
			showTitle = true;
			showPanel = true;
			break;
		}

		LinearLayout   layoutTitle    = (LinearLayout) AppCmm.findViewById(R.id.asearch_title);
		TextView       textViewTitle  = (TextView) AppCmm.findViewById(R.id.asearch_title_text);
		ImageButton    backButton     = (ImageButton) AppCmm.findViewById(R.id.searchBackButton);
		LinearLayout   panelLayout    = (LinearLayout) AppCmm.findViewById(R.id.asearch_panel);

		// The title bar appears only when a title is wanted and the caption is non-null and
		// non-empty; otherwise the back button is shown in its place.
		if (showTitle && titleCaption != null && !titleCaption.equals("")) {
			layoutTitle.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			textViewTitle.setText(titleCaption);
		} else {
			layoutTitle.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}
		panelLayout.setVisibility(showPanel ? View.VISIBLE: View.GONE);

		// Map items are realigned against the measured height of the menu layer. They are aligned
		// horizontally only when zoom display is on in preferences and the view type is not
		// PANEL_ON_VIEW.
		int  mapBottom = AppCmm.getViewMeasuredHeightById(R.id.menuLayer);
		boolean flagAlignHorz = AppPrefFile.isZoomDispOn() && viewType != PANEL_ON_VIEW;
		BaseLayout.alignMapItems(flagAlignHorz, mapBottom, 0);
		MapView.setHomePositionToCenter();
	}
}
