/*
 * Feeds the current spot search results held by PoiLib into a list view, one row per result. It
 * reads the count and the items from PoiLib on every call, so the list reflects whatever results
 * are current. Each row shows name, distance, favorite star, a detail button and, when enabled at
 * construction, a photo. Photos not yet stored on the PointInfo are downloaded on a background
 * thread, kept on the point and posted back to the UI thread, so later binds reuse them. Tapping
 * the star adds or removes the point in FavoritesMgr and saves settings at once.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.HttpReceiver;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;

/**
 * スポット検索結果リストビュー用アダプター
 */
public class PoiSpotResAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Index of the highlighted row. The initial value, -1, matches no position, so no row is
	 * highlighted.
	 */
	private int selectItem = -1;
	private boolean flagShowImage = false;

	public PoiSpotResAdapter(Context context, boolean flagShowImage) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.flagShowImage = flagShowImage;
	}

	@Override
	public int getCount() {
		return PoiLib.getSearchResCount();
	}

	@Override
	public Object getItem(int i) {
		return PoiLib.getSearchResult(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Final copy of the position, captured by the detail button listener below.
		final int positon2 = position;
		final ViewHolder holder;
		// Rows are recycled. A new row is inflated only when none is passed in, and its subviews
		// are cached in a ViewHolder on the tag so later binds skip findViewById.
		if (view == null) {
			view = mInflater.inflate(R.layout.asearch_res_list_item, null);
			holder = new ViewHolder();
			holder.poiNameTextView = (TextView)view.findViewById(R.id.poiNameTextView);
			holder.poiFavoriteStar = (ImageView)view.findViewById(R.id.poiFavoriteStar);
			holder.distanceTextView = (TextView)view.findViewById(R.id.distanceTextView);
			holder.btnDetail = (ImageView)view.findViewById(R.id.asearch_res_item_detail);
			holder.poiPhoto   = (ImageView)view.findViewById(R.id.asearch_res_item_photo);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		// The background is set on every bind because a recycled row may still carry the highlight
		// from another position.
		if (position == selectItem) {
			Activity activity = AppCmm.getActivity();
			view.setBackgroundColor(activity.getResources().getColor(R.color.light_cyan));
		} else {
			view.setBackgroundColor(Color.WHITE);
		}

		final PointInfo point = PoiLib.getSearchResult(position);
		holder.poiNameTextView.setText(point.getName());

		// 距離表示
		String distanceString = String.format(
				AppCmm.getString(R.string.asearch_distance_text),
				point.getRoundDistance()
				);
		holder.distanceTextView.setText(distanceString);

		// お気に入りボタン
		holder.poiFavoriteStar.setTag(0);
		holder.favoriteInfo = FavoritesMgr.findFavoriteInfo(point.getPoiCode());
		if (holder.favoriteInfo != null) {
			holder.poiFavoriteStar.setTag(1);
		}
		holder.poiFavoriteStar.setImageResource(
				holder.poiFavoriteStar.getTag().equals(1) ?
					R.drawable.cmn_btn_favorite_enable : R.drawable.cmn_btn_favorite_disable);

		// Tagging the photo view with its point lets the download callback check that the row
		// still shows that point after recycling.
		holder.poiPhoto.setTag(point);
		if (!flagShowImage) {
			holder.poiPhoto.setVisibility(View.GONE);
		} else {
			holder.poiPhoto.setVisibility(View.VISIBLE);

			final String imageURL = point.getImageUrl();
			Bitmap image = point.getImage();
			if (image == null) {
				// A null or empty URL shows the placeholder. Otherwise the image is cleared so a
				// recycled row does not show another point's photo while loading.
				if (imageURL == null || imageURL.equals("")) {
					holder.poiPhoto.setImageResource(R.drawable.no_image);
				} else {
					holder.poiPhoto.setImageDrawable(null);
					// The Handler is created on the thread running getView, so the posted runnable
					// sets the bitmap on that thread rather than on the download thread.
					final Handler handler = new Handler();
					final ViewHolder holder2 = holder;
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							HttpReceiver.ResultBytes bytes = HttpReceiver.getBytes(imageURL, "", 3000);
							// Only statusCode 0 counts as a successful download; any other code
							// leaves the row without an image.
							if (bytes.statusCode == 0) {
								try {
									byte[] arr = bytes.bytesResult;
									final Bitmap bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
									point.setImage(bitmap);
									handler.post(new Runnable() {
										@Override
										public void run() {
											// Identity check on the tag. If the row was rebound to
											// a different point during the download, the bitmap
											// stays stored on the point but is not shown here.
											if (holder2.poiPhoto.getTag() == point) {
												holder2.poiPhoto.setImageBitmap(bitmap);
											}
										}
									});
								} catch (Exception e) {
								}
							}
						}
					});
					thread.start();
				}
			} else {
				holder.poiPhoto.setImageBitmap(image);
			}
		}

		final ViewHolder holder2 = holder;
		holder.poiFavoriteStar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removing uses the FavoriteInfo stored on the holder at bind time. Adding builds
				// a new one from the point and copies its category code. Either branch saves
				// settings immediately and flips the tag.
				if (v.getTag().equals(1)) {
					holder2.poiFavoriteStar.setImageResource(R.drawable.cmn_btn_favorite_disable);
					FavoritesMgr.removeFavoriteInfo(holder2.favoriteInfo.poiCode);
					holder2.favoriteInfo = null;
					AppPrefFile.saveSettings();
					v.setTag(0);
				} else {
					// When FavoritesMgr reports it is full, nothing changes and the tag stays 0.
					if (FavoritesMgr.isFull()) {
						// お気に入り満杯の場合
					} else {
						holder2.poiFavoriteStar.setImageResource(R.drawable.cmn_btn_favorite_enable);
						holder2.favoriteInfo = new FavoriteInfo(point.getType(), point.getLatLon(), point.getName(), point.getAddress(), point.getPoiCode());
						holder2.favoriteInfo.poiCategoryCode = point.getPoiCategoryCode();
						FavoritesMgr.addFavoriteInfo(holder2.favoriteInfo);
						AppPrefFile.saveSettings();
						v.setTag(1);
					}
				}
			}
		});

		holder.btnDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PoiSpotResLayout.showDetail(positon2);
			}
		});

		return view;
	}

	/**
	 * リストビュー項目選択
	 *
	 * @param item 選択項目
	 */
	public void setSelectedItem(int item) {
		selectItem = item;
	}

	// リストビュー高速化用、サブビュー管理クラス
	public final class ViewHolder {
		public TextView poiNameTextView;
		public ImageView poiFavoriteStar;
		public TextView distanceTextView;
		public FavoriteInfo favoriteInfo;
		public ImageView btnDetail;
		public ImageView poiPhoto;
	}
}
