/*
 * Shows the timer settings menu as a fixed four-row list. Each row is a TimerItem whose kind comes
 * from -1, 1, 3 and 4 and whose label is the string at the same index of a parallel array. Taps go
 * to ItemClickListener3 kind 5.
 */
package jp.co.draralor.nrkj.timer;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.evvetro.ppsdk.geo.R;

import unnamed.ItemClickListener3;
import unnamed.TimerItem;
import unnamed.TimerItemAdapter;

public class TimerSettingActivity extends BaseAppCompatActivity {
	/**
	 * リスト表示用ListView
	 */
	public ListView listView;
	/**
	 * タイマー設定項目の一覧
	 */
	public ArrayList items = new ArrayList<TimerItem>();

	/**
	 * タイマー設定一覧アクティビティ
	 * 
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		/*
		 * リスト表示
		 */
		listView = (ListView) findViewById(R.id.timer_setting_list);
		// リストの選択の設定
		listView.setOnItemClickListener(new ItemClickListener3((byte) 5, this));
		// リスト変更のための変数定義
		ArrayList<TimerItem> arrayList = new ArrayList<TimerItem>();
		// The two arrays are paired by index and must keep the same length, since the loop runs
		// over kind_array and uses that index into message_array.
		int[] kind_array = {-1, 1, 3, 4};
		int[] message_array = {jp.co.draralor.nrkj.R.string.text_1310cd, jp.co.draralor.nrkj.R.string.text_1310c9, jp.co.draralor.nrkj.R.string.text_1310ce, jp.co.draralor.nrkj.R.string.text_1310c8};

		for (int i = 0; i < kind_array.length; i++) {
			TimerItem timerItem = new TimerItem();
			timerItem.kind = kind_array[i];
			timerItem.label = getString(message_array[i]);
			arrayList.add(timerItem);
		}
		items = arrayList;
		// 設定一覧アダプタを生成
		ArrayList list = items;
		// A plain adapter with handleId 0 and edit mode off; its item states are sized to the four
		// rows.
		TimerItemAdapter busItemAdapter = new TimerItemAdapter(this, jp.co.draralor.nrkj.R.layout.layout_0c0263, list);
		busItemAdapter.activity = this;
		busItemAdapter.layoutId = jp.co.draralor.nrkj.R.layout.layout_0c0263;
		busItemAdapter.items = list;
		busItemAdapter.handleId = 0;
		busItemAdapter.editMode = false;
		busItemAdapter.initItemStates(busItemAdapter.getCount());
		listView.setAdapter(busItemAdapter);
	}

	@Override
	protected final void init() {
		this.layoutResId = jp.co.draralor.nrkj.R.layout.layout_0c0078;
		this.title = getString(jp.co.draralor.nrkj.R.string.text_130873);
	}
}
