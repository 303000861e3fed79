/*
 * Lists the bus entries held in the static SettingActivity.corpList in a drag-sortable list, with
 * an edit mode switched from the toolbar menu. onCreate loads the shared list, builds the adapter
 * with an identity position map and sets the empty-list message. onPause and the edit-done menu
 * item write the list back through saveCorpList. The editMode flag is mirrored into the adapter.
 * The menu is kept in TransitUtils.optionsMenu, so a mode switch can refresh the edit and done
 * items at once. Deleting a row only records the tapped index and opens a confirmation dialog
 * wired to handler.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.DragDropSortListView;

import unnamed.AppHelper;
import unnamed.BusListAdapter;
import unnamed.DeviceUtils;
import unnamed.BusListDropListener;
import unnamed.ItemClickListener;
import unnamed.MessageDispatchHandler;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class BusListActivity extends BaseTabActivity
{
	public DragDropSortListView listView;
	public BusListAdapter adapter;

	public boolean editMode = false;

	/**
	 * Row index taken from the tapped view's tag, or -1 when the tag is not a number.
	 */
	public int deleteIndex;

	/**
	 * Main-looper handler that is handed to the delete confirmation dialog.
	 */
	public final MessageDispatchHandler handler = new MessageDispatchHandler(this, Looper.getMainLooper(), (byte) 1);

	/**
	 * The empty-list text shows only while corpList has no items. The null checks skip views the
	 * layout may lack, and the title is set in either case.
	 */
	public final void updateEmptyState() {
		int size = SettingActivity.corpList.items.size();
		TextView emptyText = (TextView) findViewById(R.id.figure_text_view);
		TextView titleText = (TextView) findViewById(R.id.displayTitle);
		if (size > 0) {
			if (emptyText != null) emptyText.setVisibility(View.GONE);
		} else {
			if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
		}
		if (titleText != null) {
			titleText.setText(getString(R.string.setting_156_busList));
		}
	}

	public void deleteItem(View tmpv) {
		String tag = tmpv.getTag().toString();
		int value;

		try {
			// The tag must be a decimal index such as "2"; any parse failure gives -1.
			value = Integer.parseInt(tag);
		} catch (Exception exception) {
			value = -1;
		}

		deleteIndex = value;

		TaggedAdapter dialog = new TaggedAdapter((byte) 1);
		TaggedAdapter confirm = dialog;
		String question = getString(R.string.busDeleteRecordQuestion);
		// The dialog receives only the handler and the question text; the row index is kept in
		// deleteIndex.
		confirm.showConfirmDialog(BusListActivity.this, handler, question);

	}

	@Override
	public final void initViews() {
		// Only stores the layout id and the resumeSaved flag; nothing is inflated here.
		contentLayoutId = R.layout.bus_list_activity;
		resumeSaved = true;
	}

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object listResponse) {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		try {
			toolbar.setTitle(R.string.title_bus_list_activity);
			setTitle(R.string.title_bus_list_activity);
		} catch (Exception exception) {
			AppHelper.logException(exception);
		}

		try {
			int toolbarColor = ThemeColors.getToolbarColor();
			findViewById(R.id.toolbar).setBackgroundColor(toolbarColor);
		} catch (Exception exception) {
			AppHelper.logException(exception);
		}

		// The toolbar is hidden on tablets only after its title is set, so the activity title is
		// still set.
		if (DeviceUtils.isTablet() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception exception) {
			}
		}

		// Loaded before the adapter is built and before updateEmptyState reads the list's size.
		SettingActivity.loadCorpList();
		listView = (DragDropSortListView) findViewById(R.id.list);
		BusListAdapter adapter = new BusListAdapter();
		adapter.activity = this;
		adapter.itemLayoutId = jp.co.draralor.nrkj.R.id.id_09060a;
		adapter.editMode = editMode;
		// positions starts as the identity map; for example, three rows give {0, 1, 2}.
		int size = adapter.getCount();
		adapter.positions = new int[size];
		for (int j = 0; j < size; j++) {
			adapter.positions[j] = j;
		}
		this.adapter = adapter;
		DragDropSortListView listView = this.listView;
		BusListAdapter adapter2 = this.adapter;
		// The list view takes handleId from the adapter before the adapter is attached.
		listView.handleId = adapter2.getHandleId();
		listView.setAdapter(adapter2);
		TextView empty = (TextView) findViewById(R.id.figure_text_view);
		empty.setText(R.string.error_empty_bus_list);

		updateEmptyState();

	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		TransitUtils.optionsMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bus_list_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Entering edit mode sets the flag on the activity and the adapter and redraws the rows.
		// It then calls onPrepareOptionsMenu directly with the stored menu, so the edit item is
		// replaced by done at once.
		if (item.getItemId() == R.id.bus_list_edit) {
			editMode = true;
			adapter.editMode = true;
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			onPrepareOptionsMenu(TransitUtils.optionsMenu);
		} else if (item.getItemId() == R.id.bus_list_edit_done) {
			editMode = false;
			adapter.editMode = false;
			adapter.notifyDataSetChanged();
			listView.invalidateViews();
			onPrepareOptionsMenu(TransitUtils.optionsMenu);
			// Here the list is saved only on leaving edit mode; onPause saves it again on every
			// pause.
			SettingActivity.saveCorpList();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		SettingActivity.saveCorpList();
		super.onPause();
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// With an empty list neither item is visible, so edit mode cannot be entered. Otherwise
		// exactly one of edit and done shows, chosen by editMode.
		if (SettingActivity.corpList.items.size() > 0) {
			menu.findItem(R.id.bus_list_edit).setVisible(!editMode);
			menu.findItem(R.id.bus_list_edit_done).setVisible(editMode);
		} else {
			menu.findItem(R.id.bus_list_edit).setVisible(false);
			menu.findItem(R.id.bus_list_edit_done).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		// The drop and item-click listeners are reattached on every resume, before the base
		// onResume runs.
		listView.dropListener = new BusListDropListener(this);
		listView.setOnItemClickListener(new ItemClickListener((byte) 0));

		super.onResume();
		// editMode is cleared on every resume, after the base onResume.
		editMode = false;

		LinearLayout lnrSettingsTab = (LinearLayout) findViewById(R.id.setting_active_view);

		if (lnrSettingsTab != null) {
			lnrSettingsTab.setBackgroundColor(ThemeColors.getBackgroundColor());
		}

	}


}
