/*
 * Builds one list row per SuggestRow from the suggest_row layout and styles it by the row's data
 * type, with three cases: normal POI rows, header rows, and every other type. The layout type set
 * through setLayoutType decides which button normal rows get. Normal rows may get a delete button
 * whose confirmation dialog removes the row through SuggestList.removeListRow and then redraws the
 * list. Other rows may get an edit button that passes their POI type to
 * SuggestList.suggestInterface. Row heights are fixed unit counts scaled by the display's
 * scaledDensity, and the icon and address label appear only when the row supplies them.
 */
package jp.co.draralor.wnavimodule.modules.suggest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;

public class SuggestArrayAdapter extends ArrayAdapter<SuggestRow> {
    private LayoutInflater layoutInflater;
	/**
	 * Heights are multiplied by scaledDensity before use, so at a scaledDensity of 2.0 a normal
	 * row is 100 px and a header row 60 px.
	 */
	private final int ITEM_HEIGHT_NORMAL = 50;		//行一つの高さ
	private final int ITEM_HEIGHT_HEADER = 30;		//行一つの高さ
	/**
	 * Values for setLayoutType; with the default LAYOUT_LEFT_STAR normal rows hide the delete
	 * button, with any other value they show it.
	 */
	public final int LAYOUT_LEFT_STAR = 1;
	public final int LAYOUT_RIGHT_TRUSH = 2;
	private int layoutType = LAYOUT_LEFT_STAR;

	public SuggestArrayAdapter(Context context, int textViewResourceId, List<SuggestRow> objects) {
		super(context, textViewResourceId, objects);
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final SuggestRow item = getItem(position);

		// A fresh view is inflated on every call instead of reusing convertView, so each row
		// starts from the layout defaults; the branches below only hide buttons and never set them
		// back to visible.
		View view = layoutInflater.inflate(R.layout.suggest_row, null);
		int dataType = item.getDataType();

		final DisplayMetrics dispMetrics = StdUtils.getDispMetrics();

		LinearLayout imgBaseView = view.findViewById(R.id.suggest_img_base_view);

		TextView suggestRowTextLabel = view.findViewById(R.id.suggest_row_text_label);
		final TextView suggestRowAddrLabel = view.findViewById(R.id.suggest_row_addr_label);

		suggestRowTextLabel.setText(item.getText());		//テキストラベル

		LinearLayout suggestRowTextLayout = view.findViewById(R.id.suggest_row_layout_text);		//テキスト部分
		ViewGroup.LayoutParams lp = suggestRowTextLayout.getLayoutParams();
		// The cast requires the text layout to sit inside a LinearLayout, otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)lp;

		ImageView suggestRowIcon = view.findViewById(R.id.suggest_row_icon_img);

		final ImageButton suggestRowFavDelete = view.findViewById(R.id.suggest_fav_delete_edit);

		if (dataType == SuggestRow.ITEM_NORMAL_POI) {
	        //通常データ
			linearLayoutParams.height = (int) (ITEM_HEIGHT_NORMAL * dispMetrics.scaledDensity);
			suggestRowTextLayout.setLayoutParams(linearLayoutParams);

	        suggestRowTextLabel.setTextSize(16.0f);				//テキストサイズ
			view.setBackgroundResource(R.color.suggest_list_item);		//背景色
			suggestRowTextLabel.setTextColor(Color.BLACK);		//テキスト色

			// Only normal rows get the position tag; header and other rows leave it unset.
			imgBaseView.setTag(position);			//行のデータをセットしておく

			if (layoutType == LAYOUT_LEFT_STAR) {
				suggestRowFavDelete.setVisibility(View.GONE);
			} else {
				suggestRowFavDelete.setImageResource(R.drawable.cmn_btn_favorite_delete);

				suggestRowFavDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder alertDlg = new AlertDialog.Builder(StdUtils.getActivity(), R.style.suggest_ThemeAppCompatAlertDialog);

						String text = item.getText();

						// The format placeholder in the message is filled with the row's display
						// text.
						String messageText = String.format(StdUtils.getString( R.string.cmn_msg_favorite_delete), text);
						alertDlg.setMessage(messageText);

						alertDlg.setPositiveButton(
								R.string.cmn_yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// Removes by the position captured when this view was
										// built; the refresh that follows rebuilds rows so the
										// remaining ones get their new positions.
										SuggestList.removeListRow(position);
										notifyDataSetChanged();
									}
								}
						);

						alertDlg.setNegativeButton(
								R.string.cmn_no,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}
						);
						alertDlg.create();
						alertDlg.show();
					}
				});
			}

		} else if (dataType == SuggestRow.ITEM_HEADER) {
	        //ヘッダーデータ
			suggestRowTextLabel.setTextSize(18.0f);
			linearLayoutParams.height = (int) (ITEM_HEIGHT_HEADER * dispMetrics.scaledDensity);
			suggestRowTextLayout.setLayoutParams(linearLayoutParams);
			view.setBackgroundColor(Color.GRAY);		//背景色
			suggestRowTextLabel.setTextColor(Color.WHITE);		//テキスト色
			suggestRowFavDelete.setVisibility(View.GONE);
            // Header rows are disabled, as the other non-normal rows are further down.
            view.setEnabled(false);
            suggestRowTextLabel.setEnabled(false);
		} else {
	        //定型
			suggestRowTextLabel.setTextSize(16.0f);	//テキストサイズ
			linearLayoutParams.height = (int)(ITEM_HEIGHT_NORMAL* dispMetrics.scaledDensity);
			suggestRowTextLayout.setLayoutParams(linearLayoutParams);
			view.setBackgroundColor(Color.WHITE);		//背景色
			suggestRowTextLabel.setTextColor(Color.BLACK);		//テキスト色

			// Every row reaching this branch, including ITEM_FIXED_POI and ITEM_MESSAGE, must
			// carry route data with a frPoi, or this line throws NullPointerException.
			int poiType = item.getRouteData().frPoi.getType();

	        // With LAYOUT_RIGHT_TRUSH every such row shows the edit button; in the other layout
	        // only POI types 8 and 9 do.
	        if (layoutType == LAYOUT_RIGHT_TRUSH || poiType == 8 || poiType == 9)  {
				suggestRowFavDelete.setImageResource(R.drawable.cmn_btn_favorite_edit);

				suggestRowFavDelete.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						SuggestList.suggestInterface.startEditFavRegPoi(poiType);
					}
				});

	        } else {
				suggestRowFavDelete.setVisibility(View.GONE);
			}
            view.setEnabled(false);
            suggestRowTextLabel.setEnabled(false);
		}

		// ---- アイコン設定---------------------------------------------------------------------//
		if (item.getImgKindIcon() > 0) {
			suggestRowIcon.setImageResource(item.getImgKindIcon());
			suggestRowIcon.setVisibility(View.VISIBLE);
		} else {
			suggestRowIcon.setVisibility(View.GONE);
		}

		// ---- 住所アドレス表示設定--------------------------------------------------------------//
		if (item.getAddr() != null && !item.getAddr().equals("")) {
		    //アドレスをラベルで包む
            suggestRowAddrLabel.setVisibility(View.VISIBLE);
            suggestRowAddrLabel.setText(item.getAddr());
        } else {
		    //アドレスを消す
            suggestRowAddrLabel.setVisibility(View.GONE);
        }

		return view;
	}

	/**
	 * Affects only views built after this call; rows already on screen keep their buttons until
	 * the adapter redraws them.
	 */
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
}
