/*
 * ArrayAdapter whose behaviour depends on a kind byte. Kind 0 uses positions as stable ids. Kind 1
 * binds favourite items to a title and a colour swatch. Kind 2 binds memo rows to date, fare,
 * route, comment, trip type and a selection checkbox. Other kinds use the ArrayAdapter defaults,
 * and kinds 1 and 2 inflate a row only when no view is passed in.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.memo.MemoActivity;

public final class MultiTypeAdapter extends ArrayAdapter
{
	public final byte kind;

	/**
	 * The array constructor always sets kind 0.
	 */
	public MultiTypeAdapter(Context ctx, int layout, int resId, Object[] arr)
	{
		super(ctx, layout, resId, arr);
		this.kind = 0;
	}
	/**
	 * For kinds 1 and 2 the list must hold FavoriteItem or MemoEntry objects respectively, because
	 * getView casts each item to that type.
	 */
	public MultiTypeAdapter(Context ctx, int layout, List list, byte kind_)
	{
		super(ctx, layout, list);
		this.kind = kind_;
	}
	@Override
	public long getItemId(int paramInt)
	{
		switch (this.kind)
		{
			// Kind 0 uses the position itself as the id, e.g. item 3 has id 3, and hasStableIds
			// returns true to match.
			case 0: {
				return paramInt;
			}
			default: {
				return super.getItemId(paramInt);
			}
		}
	}
	@Override
	public boolean hasStableIds()
	{
		switch (this.kind)
		{
			case 0: {
				return true;
			}
			default: {
				return super.hasStableIds();
			}
		}
	}
	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		switch (this.kind)
		{
			case 1: {
				if (paramView == null) {
					paramView = View.inflate(getContext(), R.layout.layout_0c01c0, null);
				}
				FavoriteItem localItem = (FavoriteItem) getItem(paramInt);
				// A null item returns the recycled view unchanged, still showing its previous
				// contents.
				if (localItem != null)
				{
					((TextView) paramView.findViewById(R.id.id_090845)).setText(localItem.title);
					// parseColor throws IllegalArgumentException if lineColor cannot be parsed.
					paramView.findViewById(R.id.id_090844).setBackgroundColor(Color.parseColor(localItem.lineColor));
				}
				return paramView;
			}
			case 2: {
				MemoEntry localRow = (MemoEntry) getItem(paramInt);
				if (paramView == null) {
					paramView = View.inflate(getContext(), R.layout.layout_0c017c, null);
				}
				// date must have at least 7 digits. In YYYYMMDD form, characters 4–5 become the
				// month and the rest the day. Price is doubled when round is 1. The checkbox
				// shows only while MemoActivity.selectMode is set.
				if (localRow != null)
				{
					((TextView) paramView.findViewById(R.id.id_090772)).setText(new StringBuilder().append(String.valueOf(localRow.date).substring(4, 6)).append("/").append(String.valueOf(localRow.date).substring(6)).toString());
					((TextView) paramView.findViewById(R.id.id_090771)).setText(new StringBuilder().append(RouteFormatter.formatAmount(localRow.cost * (localRow.round == 1 ? 2 : 1))).append(getContext().getResources().getString(R.string.text_13126a)).toString());
					((TextView) paramView.findViewById(R.id.id_090775)).setText(localRow.fromStation + "\uff5e" + localRow.toStation);
					((TextView) paramView.findViewById(R.id.id_090770)).setText(localRow.getComment());
					((TextView) paramView.findViewById(R.id.id_090774)).setText(localRow.round == 1 ? getContext().getResources().getString(R.string.text_130ea4) : getContext().getResources().getString(R.string.text_130a06));
					CheckBox localItemTicketCheckBox = (CheckBox) paramView.findViewById(R.id.id_09076f);
					// The checked state is set from the entry on every bind, so a recycled
					// checkbox never keeps the previous row's state.
					localItemTicketCheckBox.setChecked(localRow.selected);
					// selectMode is a static flag read at bind time, so a change to it shows only
					// when the rows are bound again.
					localItemTicketCheckBox.setVisibility(MemoActivity.selectMode ? View.VISIBLE : View.GONE);
				}
				return paramView;
			}
			default: {
				return super.getView(paramInt, paramView, paramViewGroup);
			}
		}
	}
}
