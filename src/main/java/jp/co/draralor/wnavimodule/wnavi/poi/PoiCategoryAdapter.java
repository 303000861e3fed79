/*
 * Feeds CategoryMgr's shared category list straight into a ListView, with no copy. Each row's
 * switch writes visibility back into the SpotCategory object, and the up and down buttons swap
 * entries in that list before calling notifyDataSetChanged to rebind the rows.
 * PoiCategoryList.getEditMode decides whether a row shows the switch or the reorder buttons, so
 * the list must be invalidated whenever the mode changes.
 */
package jp.co.draralor.wnavimodule.wnavi.poi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import jp.co.draralor.wnavimodule.R;

public class PoiCategoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    public PoiCategoryAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return CategoryMgr.getListCount();
    }

    @Override
    public Object getItem(int position) {
        return CategoryMgr.getCategoryByIndex(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves with the row after a swap rather than staying with the
        // category.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //スポットカテゴリーon off のswitch状態保持
        ViewHolder viewHolder;
        // A recycled row keeps its looked-up child views in the tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.asearch_category_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.categoryItemImageView = convertView.findViewById(R.id.categoryItemImageView);
            viewHolder.categoryItemTextView = convertView.findViewById(R.id.categoryItemTextView);
            viewHolder.categoryItemSwitch = convertView.findViewById(R.id.categoryItemSwitch);
            viewHolder.categoryItemUpButton = convertView.findViewById(R.id.categoryItemUpButton);
            viewHolder.categoryItemDownButton = convertView.findViewById(R.id.categoryItemDownButton);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //カテゴリーアイコンセット
        viewHolder.categoryItemImageView.setImageResource(CategoryMgr.getCategoryByIndex(position).categoryResId);
        //カテゴリー名のセット
        viewHolder.categoryItemTextView.setText(CategoryMgr.getCategoryName(position));
        //スポットカテゴリーON/OFF スイッチのイベント設定
        viewHolder.categoryItemSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CategoryMgr.getCategoryByIndex(position).visible = isChecked;
            }
        });
        //初回設定
        viewHolder.categoryItemSwitch.setChecked(CategoryMgr.getCategoryByIndex(position).visible);
        //並び替えボタンのイベント設定
        viewHolder.categoryItemUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryMgr.switchCategory(position, position - 1);
                notifyDataSetChanged();
            }
        });
        viewHolder.categoryItemDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryMgr.switchCategory(position, position + 1);
                notifyDataSetChanged();
            }
        });

        // Order mode hides the switch and shows the arrows; every other mode does the reverse.
        if (PoiCategoryList.getEditMode() == PoiCategoryList.MODE_EDIT_ORDER) {
            viewHolder.categoryItemSwitch.setVisibility(View.GONE);
            viewHolder.categoryItemUpButton.setVisibility(View.VISIBLE);
            viewHolder.categoryItemDownButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.categoryItemSwitch.setVisibility(View.VISIBLE);
            viewHolder.categoryItemUpButton.setVisibility(View.GONE);
            viewHolder.categoryItemDownButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the five child views of one row, stored as the row view's tag.
     */
    public final class ViewHolder {
        public ImageView categoryItemImageView;
        public TextView categoryItemTextView;
        public Switch categoryItemSwitch;
        public ImageButton categoryItemUpButton;
        public ImageButton categoryItemDownButton;
    }
}
