/*
 * Shows spot search results as a list below the map and zooms the map to them. initViews decides
 * whether rows carry photos, builds the adapter, applies the stored height type, shows the
 * searched key in the header, wires the up/down button and sets the zoom. The height type lives in
 * static fields, so it carries over to later initViews calls. setListLayoutType only records a
 * type, which is applied by the next setListHeight. Row taps and showDetail both go through
 * setSelectedItem, which relies on initViews having created the list and adapter.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.AppStat;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;

public class PoiSpotResLayout {
	/**
	 * Height modes. The up/down button cycles NORMAL to SMALL to ZERO and back to NORMAL, while
	 * LIST_ONE_ITEM is entered only through setListLayoutType.
	 */
	private static final int   LIST_HEIGHT_NORMAL	= 1;
	private static final int   LIST_HEIGHT_SMALL	= 2;
	private static final int   LIST_HEIGHT_ZERO		= 3; // 非表示
	private static final int   LIST_ONE_ITEM		= 4; // 一件表示

	// 検索結果ポップアップ表示
	private static ListView          listView;
	private static PoiSpotResAdapter listViewAdapter;
	private static int               listHeightType     = LIST_HEIGHT_ZERO;
	/**
	 * Height type to restore when leaving LIST_ONE_ITEM.
	 */
	private static int               listHeightTypePrev = LIST_HEIGHT_ZERO;
	private static int               listHeight;
	private static int               marginTop;

	private static boolean			 flagShowImage;

	public static void initViews() {
		flagShowImage = false;
		for (int i = 0; i < PoiLib.getSearchResCount(); i++) {
			PointInfo point = PoiLib.getSearchResult(i);
			String imageURL = point.getImageUrl();
			// Photos are enabled for the whole list if any result has type 5 and a non-empty image
			// URL; the first match ends the scan.
			if (point.getType() == 5 && imageURL != null && !imageURL.equals("")) {
				flagShowImage = true;
				break;
			}
		}

		// スポット検索結果関連
		BaseLayout.createBackButton(R.id.searchResultBackButton);

		marginTop = (int) (50 * AppCmm.getDispMetrics().scaledDensity);
		listView = (ListView) AppCmm.findViewById(R.id.asearchResultList);
		listViewAdapter = new PoiSpotResAdapter(AppCmm.getContext(), flagShowImage);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
				AppCmm.dismissPoiPopup(false);
				setSelectedItem(pos, false);
				PointInfo point = PoiLib.getSearchResult(pos);
				int selectType = AppStat.getSpotSelectType();
				// A negative spot select type falls back to balloon style 1.
				int balloonStyle = selectType >= 0 ? PoiTip.getStyleFromSelectType(selectType) : 1;
				AppCmm.showPoiPopup(point, false, balloonStyle);
			}
		});
		listView.setAdapter(listViewAdapter);

		// 高さ調整
		setListHeight(listHeightType);

		TextView categoryText = (TextView) AppCmm.findViewById(R.id.asearch_res_category);
		categoryText.setText(String.format(AppCmm.getString(R.string.asearch_res_category_fmt), PoiLib.getSearchedKey()));

		View.OnClickListener listOpenClose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 検索結果リスト表示変更
				if (AppCmm.isPoiPopupShowing()) {
					AppCmm.dismissPoiPopup(false);
				}
				// ZERO and LIST_ONE_ITEM both fall to the default branch and open the list at
				// NORMAL height.
				switch (listHeightType) {
				case LIST_HEIGHT_NORMAL:
					listHeightType = LIST_HEIGHT_SMALL;
					break;

				case LIST_HEIGHT_SMALL:
					listHeightType = LIST_HEIGHT_ZERO;
					break;

				default:
					listHeightType = LIST_HEIGHT_NORMAL;
					break;
				}
				AppCmm.postTaskAction(new Runnable() {
					@Override
					public void run() {
						setListHeight(listHeightType);
					}
				});
			}
		};
		AppCmm.findViewById(R.id.asearch_list_updown_btn).setOnClickListener(listOpenClose);

		float zoom;
		// One-item mode uses a fixed zoom of 17. Otherwise the zoom fits a width of twice the
		// distance from PoiLib times 1.2, capped at 17; for example, a distance of 500 asks for a
		// width of 1200.
		if (listHeightType == LIST_ONE_ITEM) {
			zoom = 17.0f;
		} else {
			int dWorld = PoiLib.getDistanceOfFarthestPoi(3);

			zoom = AppCmm.getMapView().getZoomOfWidthDistance(dWorld * 2 * 1.2f);
			zoom = zoom > 17.0f ? 17.0f : zoom;
		}
		AppCmm.getMapView().setZoom(zoom);
	}

	private static void setListHeight(int heightType) {
		// The type is stored first, so the up/down button cycles from the height actually shown.
		listHeightType = heightType;

		int visibility;
		int downBtnResId =  0;
		DisplayMetrics metrics = AppCmm.getDispMetrics();

		switch (listHeightType) {
		case LIST_HEIGHT_NORMAL:
			// Heights are shares of the screen height: with heightPixels 2000, NORMAL is 1000
			// pixels and SMALL is 400.
			listHeight = metrics.heightPixels * 50 / 100;
			downBtnResId = R.drawable.btn_asearch_result_down;
			visibility = View.VISIBLE;
			break;

		case LIST_HEIGHT_SMALL:
			listHeight = metrics.heightPixels * 20 / 100;
			downBtnResId = R.drawable.btn_asearch_result_down;
			visibility = View.VISIBLE;
			break;

		case LIST_ONE_ITEM:
			// A fixed 128 pixels, not scaled by density.
			listHeight = 128;
			downBtnResId = R.drawable.btn_asearch_result_down;
			visibility = View.VISIBLE;
			LinearLayout listHeader = (LinearLayout) AppCmm.findViewById(R.id.asearch_res_header);
			listHeader.setVisibility(View.GONE);
			break;

		default:
			// Hidden list: the container keeps 40 scaled pixels, which is 120 at scaledDensity
			// 3.0, while the list itself is GONE.
			listHeight = (int) (40 * metrics.scaledDensity);
			downBtnResId = R.drawable.btn_asearch_result_up;
			visibility = View.GONE;
			break;
		}

		// The header visibility is set for every type, so leaving one-item mode shows the header
		// again.
		AppCmm.findViewById(R.id.asearch_res_header).setVisibility(listHeightType == LIST_ONE_ITEM ? View.GONE : View.VISIBLE);
		LinearLayout list = (LinearLayout) AppCmm.findViewById(R.id.asearchListLayout);
		ViewGroup.LayoutParams lp = list.getLayoutParams();
		lp.height = listHeight;
		list.setLayoutParams(lp);

		AppCmm.findViewById(R.id.asearchResultList).setVisibility(visibility);

		ImageView imageView = (ImageView) AppCmm.findViewById(R.id.asearch_list_updown_btn);
		imageView.setImageResource(downBtnResId);
	}

	public static void setListLayoutType(int btnId) {
		// Id 76 restores the saved type. Any other id saves the current type and switches to
		// one-item mode, so two such calls in a row save LIST_ONE_ITEM itself as the type to
		// restore.
		if (btnId == 76) {
			listHeightType = listHeightTypePrev;
		} else {
			listHeightTypePrev = listHeightType;
			listHeightType = LIST_ONE_ITEM;
		}
	}

	/**
	 * スポット検索結果リスト選択項目状態設定
	 *
	 * @param pos 選択項目
	 * @param upper 選択項目を一番上に持ってきてリスト表示する場合はtrue、それ以外の場合はfalse
	 */
	public static void setSelectedItem(final int pos, boolean upper) {
		// The adapter reads the selection only when rows are bound, so the views are invalidated
		// afterwards, on a posted task, to repaint the highlight.
		listViewAdapter.setSelectedItem(pos);
		if (upper) {
			// With upper set to true, the list scrolls so the selected row sits at the top.
			listView.setSelection(pos);
		}
		AppCmm.postTaskAction(new Runnable() {
			@Override
			public void run() {
				listView.invalidateViews();
			}
		});
	}

	/**
	 * Dismisses any popup balloon, highlights the row and opens the detail view for that result.
	 */
	public static void showDetail(int position) {
		AppCmm.dismissPoiPopup(false);
		setSelectedItem(position, false);
		PointInfo point = PoiLib.getSearchResult(position);
		AppCmm.showPointDetailInfo(point, 1);
	}
}
