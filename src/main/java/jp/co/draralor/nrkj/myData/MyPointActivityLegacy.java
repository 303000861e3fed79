/*
 * Shows a list screen with an add image and two radio tabs. All click handling goes to
 * PointTabClickListener and ItemClickListener instances, told apart by byte codes. Intent extras
 * set editable, which decides whether the options menu appears, and unuse, which decides whether
 * each resume rebuilds the search settings. The menu hardware key is consumed both in
 * dispatchKeyEvent and in onKeyDown. A context menu on the list sets editing, which
 * onContextItemSelected needs before it handles item ids 101 to 103.
 */
package jp.co.draralor.nrkj.myData;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.ItemClickListener;
import unnamed.MyPointMenuClickListener;
import unnamed.PointTabClickListener;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class MyPointActivityLegacy extends BaseTabActivity {

	/**
	 * Reason value that onResume passes to refreshSettings.
	 */
	public static final int UNSET = 0;

	/**
	 * Defaults apply until the EDIT_MYPOINT and UNUSE extras override them. editable decides
	 * whether the options menu exists, and unuse decides whether refreshSettings does anything.
	 */
	public boolean editable = true;
	public boolean unuse = true;
	/**
	 * Fixed at -1 and formatted as upid into the query string of context item 101.
	 */
	public final int pointId = -1;
	/**
	 * Set by onCreateContextMenu; while it is false, onContextItemSelected sends every item
	 * straight to super.
	 */
	public boolean editing;
	public ArrayAdapter<String> adapter;
	public ListView listView;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.my_point_layout;
		// resumeSaved is set together with the layout id, and onCreate calls this before
		// super.onCreate.
		resumeSaved = true;
	}

	/**
	 * When unuse is true, runs in order: set validOnce, build the search URL, then read the query
	 * params. Context item 101 runs the same three steps.
	 */
	public final void refreshSettings(int reason){
		if(unuse){
			TransitUtils.validOnce = true;
			AppSettings.buildSearchUrl(true, true);
        	SettingActivity.getQueryParams();
        }
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {

		// Consuming the menu key-down here and in onKeyDown keeps the menu key from reaching super
		// through either path.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		if (editing) {
			switch (item.getItemId()) {

				case 101:
					// editing is cleared before the refresh, so a later item is handled only after
					// a new context menu sets it again.
					editing = false;
					TransitUtils.validOnce = true;
					String.format(Locale.JAPAN, "&c=110&p=120&upid=%d", pointId);
					AppSettings.buildSearchUrl(true, true);
					SettingActivity.getQueryParams();
					return true;
				case 102:
					// throws NullPointerException
					throw null;
				case 103:
					// throws NullPointerException
					throw null;
			}
			// Any item id other than 101, 102 or 103 falls through to super.
			return super.onContextItemSelected(item);
		} else {
			return super.onContextItemSelected(item);
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// initViews runs first so contentLayoutId and resumeSaved are set before super.onCreate.
		initViews();
		super.onCreate(savedInstanceState);

		View myPointAddButton = findViewById(R.id.myPointAddButton);
		myPointAddButton.setBackgroundColor(ThemeColors.getPrimaryBackgroundColor());
        View myPointListButton = findViewById(R.id.myPointListButton);
		myPointListButton.setBackgroundColor(ThemeColors.getSecondaryBackgroundColor());
        View myPointTabLayout = findViewById(R.id.myPointTabLayout);
		myPointTabLayout.setBackgroundColor(ThemeColors.getTabLayoutColor());

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("SEISHUN18_ENABLED")) {
				bundle.getBoolean("SEISHUN18_ENABLED");
			}

			if (bundle.containsKey("ZIPANGU_ENABLED")) {
				bundle.getBoolean("ZIPANGU_ENABLED");
			}

			if (bundle.containsKey("TITLE_STRING_RESOURCE_ID")) {
				bundle.getInt("TITLE_STRING_RESOURCE_ID");

			}

			// editable and unuse change only when their keys exist; otherwise both stay true.
			if (bundle.containsKey("EDIT_MYPOINT")) {
				editable = bundle.getBoolean("EDIT_MYPOINT");
			}
			if (bundle.containsKey("UNUSE")) {
                unuse = bundle.getBoolean("UNUSE");
            }

		}
	    listView = (ListView) findViewById(R.id.historylistview);

	    // The add button is hidden while editable is true.
	    if (editable) {
            findViewById(R.id.myPointAddButton).setVisibility(View.GONE);
        }
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = ((AdapterView.AdapterContextMenuInfo) menuInfo);
		if (info.id >= 0) {
			// both paths throw NullPointerException
			if (info.position >= 0) {
				throw null;
			}
			editing = true;
			throw null;
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only when editable is true, and the same flag is returned, so a
		// non-editable screen shows no options menu. Both FR items are hidden, and the
		// latest-history item gets listener code 1.
		if (this.editable) {
			MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(R.menu.my_point_menu, menu);
			MenuItem item = menu.findItem(R.id.menu_id_curlplusFR);
			if (item != null) {
				item.setVisible(false);
			}
			MenuItem apm = menu.findItem(R.id.menu_id_curlminusFR);
			if (apm != null) {
				apm.setVisible(false);
			}
			MenuItem lmb = menu.findItem(R.id.menu_id_latestmyhistory);
			lmb.setOnMenuItemClickListener(new MyPointMenuClickListener(this, (byte) 1));
		}
		return this.editable;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onResume() {
		super.onResume();

		// The adapter is created on the first resume only, so the list's adapter and context-menu
		// registration are set once. The listeners below are set again on every resume.
		if (adapter == null) {
			adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
	        listView.setAdapter(adapter);
	        registerForContextMenu(listView);
		}
		ImageView myPointAddButton = (ImageView) findViewById(R.id.myPointImageView);
		// Code 0 goes to the image, and codes 1 and 2 go to the left and right radio tabs.
		myPointAddButton.setOnClickListener(new PointTabClickListener(
				this, (byte) 0));
        listView.setOnItemClickListener(new ItemClickListener(
                (byte) 1));

		RadioButton rb = (RadioButton) findViewById(R.id.myPointRadioButton1);
		rb.setTextColor(AppConfig.getTabTextColor());
        rb.setBackground(AppConfig.getTabBackgroundLeft());
		rb.setOnClickListener(new PointTabClickListener(this,
				(byte) 1));

		rb = (RadioButton) findViewById(R.id.myPointRadioButton2);
		rb.setTextColor(AppConfig.getTabTextColor());
        rb.setBackground( AppConfig.getTabBackgroundRight());
		rb.setOnClickListener(new PointTabClickListener(this,
				(byte) 2));

		// Runs at the end of every resume, after all listeners are in place.
		refreshSettings(UNSET);
	}

	@Override
	public final void loadData() {

	}

	@Override
	public final void handleResult(Object result) {

	}
}
