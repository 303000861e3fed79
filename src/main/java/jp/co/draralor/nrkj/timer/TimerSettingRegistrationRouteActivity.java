/*
 * Lists the registered alarm-timer routes read through the content resolver, lets them be
 * reordered by drag, and switches an edit mode from the menu. loadRoutes rebuilds the items and a
 * new adapter from the stored timers each time it runs, copying the activity's editMode into it.
 * The menu is kept in TransitUtils.optionsMenu so the edit handlers can re-run
 * onPrepareOptionsMenu themselves. deleteItem records the chosen timer's id in selectedId and then
 * opens a confirmation dialog handled by MessageDispatchHandler kind 9.
 */
package jp.co.draralor.nrkj.timer;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.evvetro.ppsdk.geo.R;

import unnamed.ActionClickListener4;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.ItemClickListener3;
import unnamed.ListUtils;
import unnamed.MessageDispatchHandler;
import unnamed.MetadataHelper;
import unnamed.ResultItem;
import unnamed.EventUtil;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TimerRouteDropListener;
import unnamed.TimerItem;
import unnamed.TimerItemAdapter;
import unnamed.TransitUtils;

public class TimerSettingRegistrationRouteActivity extends BaseAppCompatActivity{
	/** 経路リストのListItem */
	public ArrayList items = new ArrayList();
	/** 経路リストのAdapter */
	public TimerItemAdapter adapter;
	/** 経路リストのListView */
	public DragDropSortListView routeListView;
	/** 新規登録案内のレイアウト */
	public LinearLayout emptyHintLayout;
	/** 編集モード */
	public boolean editMode;
	/** IDを削除する時に使う */
	public int selectedId;

	/* ライフサイクルメソッド======================================================== */
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		TextView subtitle = (TextView) findViewById(R.id.common_header_subtitle);
		subtitle.setText(jp.co.draralor.nrkj.R.string.text_1310ca);

		// topHeader部分の背景を変更
		findViewById(R.id.common_header).setBackgroundColor(ThemeColors.getHeaderColor());
		
		/*
		 * 登録経路リストを作る
		 */
		routeListView = (DragDropSortListView) findViewById(R.id.timer_setting_list);
        // The lock view takes the list's place whenever the adapter has no rows.
        routeListView.setEmptyView(findViewById(R.id.timer_setting_register_lock));
		loadRoutes();
		
        /*
         * 新規登録案内の初期化
         */
		emptyHintLayout = (LinearLayout) findViewById(R.id.timer_setting_register_hint_layout);
        TextView hintTitle = (TextView) findViewById(R.id.timer_hint_title);
		hintTitle.setText(getString(jp.co.draralor.nrkj.R.string.text_1310b9));
		TextView hintMessage = (TextView) findViewById(R.id.timer_hint_message);
		hintMessage.setText(getString(jp.co.draralor.nrkj.R.string.text_1310c5));

		// The hint shows only when valid status, blocked flag and device restriction all come back
		// false; any true result hides it.
		if (!TransitUtils.checkValidStatus() && !TransitUtils.isBlockedFlag() && !DeviceUtils.isRestricted()){
			emptyHintLayout.setVisibility(View.VISIBLE);

		}else{
			emptyHintLayout.setVisibility(View.GONE);
		}
		
        emptyHintLayout.setOnClickListener(new ActionClickListener4((byte) 29, this));
        
        /*
         * 並べ替え、選択時の処理を行う
         */
        routeListView.dropListener = new TimerRouteDropListener(this);
		routeListView.setOnItemClickListener(new ItemClickListener3((byte) 6, this));
		Toast.makeText(this, jp.co.draralor.nrkj.R.string.text_1310c1, Toast.LENGTH_SHORT).show();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Kept so onOptionsItemSelected can pass this same menu to onPrepareOptionsMenu; it must
		// be set before either edit item is chosen.
		TransitUtils.optionsMenu = menu;
		getMenuInflater().inflate(jp.co.draralor.nrkj.R.menu.menu_0e0008, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		// Both branches copy the new mode into the adapter, redraw the rows and refresh the menu
		// at once, so the edit and finish items swap immediately.
		if (item.getItemId() == R.id.action_edit) {
			editMode = true;
			adapter.editMode = editMode;
			adapter.notifyDataSetChanged();
			routeListView.invalidateViews();
			onPrepareOptionsMenu(TransitUtils.optionsMenu);

		} else if (item.getItemId() == R.id.action_editfinish) {
			editMode = false;
			adapter.editMode = editMode;
			adapter.notifyDataSetChanged();
			routeListView.invalidateViews();
			onPrepareOptionsMenu(TransitUtils.optionsMenu);

		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
		
		// With no rows, both items are hidden; otherwise exactly one is visible: edit outside edit
		// mode, finish inside it.
		if (adapter.getCount() > 0) {
			menu.findItem(R.id.action_edit).setVisible(!editMode);
			menu.findItem(R.id.action_editfinish).setVisible(editMode);
		} else {
			menu.findItem(R.id.action_edit).setVisible(false);
			menu.findItem(R.id.action_editfinish).setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);

    }

	@Override
	protected final void init() {
		this.layoutResId = jp.co.draralor.nrkj.R.layout.layout_0c0079;
		this.title = getString(jp.co.draralor.nrkj.R.string.text_1310cc);
	}


	/* メソッド======================================================================= */
	
	/**
	 * アラームタイマーのリストを表示する。
	 */
	public final void loadRoutes() {
		ArrayList<TimerItem> list = new ArrayList<>();
		ContentResolver cr = getContentResolver();
		
		ArrayList dataList = EventUtil.readAlarmTimers(cr, this, null);
		for (int i = 0; i < dataList.size(); i++) {
			ResultItem info = (ResultItem) dataList.get(i);
			
			// Without a valid status, only the first stored timer is listed and its id is saved
			// under TIMER_SETTING_FAVORITE; all later ones are skipped.
			if ( ! TransitUtils.checkValidStatus()) {
				if (i == 0) {
					AppSettings.saveInt(info.id, "TIMER_SETTING_FAVORITE");
				} else {
					continue;
				}
			}
			
			String message = "";
			// The first count station names are joined with "〜"; count 2 with stations A and B
			// gives "A〜B" after formatting. The label then adds the line name of entry count-1.
			for (int k = 0; k < info.count; k++) {
				String station = info.fromNames.get(k);
				if (k > 0)  message += "〜";
				message += MetadataHelper.formatStationName(station, true);
			}
			String line = info.lineNames.get(info.count-1);
			line = ListUtils.appendFormatted(StringUtils2.appendText(message, "〜"), true, line);
			TimerItem item = new TimerItem();
			item.kind = 5;
			item.label = line;
			item.routeId = info.id;
			list.add(item);
		}
		items = list;
		adapter = new TimerItemAdapter(this, jp.co.draralor.nrkj.R.layout.layout_0c0263, items);
		adapter.activity = this;
		adapter.layoutId = jp.co.draralor.nrkj.R.layout.layout_0c0263;
		adapter.items = items;
		// The same drag handle id is given to the adapter and the list view, so both agree on
		// which view is the handle.
		adapter.handleId = R.id.route_history_edit_list_handle;
		adapter.editMode = editMode;
		adapter.initItemStates(adapter.getCount());
		routeListView.handleId = adapter.handleId;
		routeListView.setAdapter(adapter);
	}

	// 項目の削除確認を表示する
	public void deleteItem(View view) {
		Objects.toString(view.getTag());
		// The view's tag holds a row index as text, used on a freshly read list, so it matches the
		// right timer only while the stored order matches the rows shown.
		ArrayList dataList = EventUtil.readAlarmTimers(getContentResolver(), this, null);
		String tag = view.getTag().toString();
		int result = -1;
		try {
			result = Integer.parseInt(tag);
		} catch (Exception e) {
		}
		ResultItem resultItem = (ResultItem) dataList.get(result);
		selectedId = resultItem.id;

		AppSettings.getInt(0, "TIMER_SETTING_FAVORITE");
		new TaggedAdapter((byte) 1)
			.showConfirmDialog(this, new MessageDispatchHandler(this, Looper.getMainLooper(), (byte) 9), getString(jp.co.draralor.nrkj.R.string.text_1310aa));

	}

}
