/*
 * Shows a dialog with one row for each entry of the live_areas array, and row taps go to an
 * ItemClickDispatcher. Index 0 of that array is the entry LiveListActivity treats as no area
 * restriction.
 */
package jp.co.draralor.nrkj.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.AreaAdapter;
import unnamed.AreaItem;
import unnamed.ItemClickDispatcher;

public class LiveSelectArea extends BaseDialogActivity {
	public static final int defaultIndex = 0;
	public ListView listView;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live_select_area);
		ArrayList arrayList = new ArrayList();
		String[] strings = getResources().getStringArray(R.array.live_areas);
		// Only the number of rows comes from the array: each AreaItem is created empty, without
		// the string value.
		for (String string : strings) {
			arrayList.add(new AreaItem());
		}
		AreaAdapter adp = new AreaAdapter(this, this, arrayList);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adp);

		listView.setOnItemClickListener(new ItemClickDispatcher((byte) 14, this));
	}

	@Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The menu key is consumed, so it does nothing in this dialog.
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
}
