/*
 * Shows saved routes and a checkable station list as two tabs, with a drag-sort list and three
 * sort radio buttons, on top of RouteBaseTabActivity's shared fields. onCreate binds those fields
 * to views, selects the stored sort button and makes the left tab active. When checkValidStatus is
 * false and isInvalidUser is also false, each resume keeps only the first three saved routes. It
 * then builds the adapters once, sets the listeners again and enables the edit button only for a
 * non-empty routeList. The options menu is kept in TransitUtils.optionsMenu, so the menu items and
 * finishEditing can prepare it again.
 */
package jp.co.draralor.nrkj.myData;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CheckableHtmlCursorAdapter;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.MultiCallback2;
import unnamed.MultiTypeAdapter2;
import unnamed.MyRouteClickListener;
import unnamed.MyRouteContract;
import unnamed.RouteContract;
import unnamed.RouteHistoryClickListener;
import unnamed.RouteHistoryLongClickListener;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class MyRouteActivity extends RouteBaseTabActivity {

	/**
	 * Default for the stored sort mode and the count used when an adapter is null.
	 */
	public static final int NONE = 0;
	/**
	 * Shown only when both checkValidStatus and isBlockedFlag are false.
	 */
	public LinearLayout loginPanel;
	/** Set while the saved routes show their reorder handles (curl-plus menu item). */
	public boolean reorderEnabled;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.route_tab_layout;
		resumeSaved = true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// initViews runs first so the layout id and resumeSaved are set before super.onCreate.
		initViews();
		super.onCreate(savedInstanceState);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key gives 0. Any exception from setting that title is ignored, and the
			// toolbar keeps its default.
			int title = bundle.getInt("TITLE_STRING_RESOURCE_ID");
			try {
				toolbar.setTitle(title);
				setTitle(title);
			} catch (Exception ignored) {
			}
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception ignored) {
		}

		if (DeviceUtils.shouldHideToolbar()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception ignored) {}
			}
		}

        View myReloadButton = findViewById(R.id.myRouteButton);
		myReloadButton.setBackgroundColor(ThemeColors.getSecondaryBackgroundColor());
        View tabHeaderLayout = findViewById(R.id.TabHeaderLayout);
		tabHeaderLayout.setBackgroundColor(ThemeColors.getPrimaryBackgroundColor());
        View mainTabLayout = findViewById(R.id.mainTabLayout);
		mainTabLayout.setBackgroundColor(ThemeColors.getTabLayoutColor());

		// bottomBar and the tab layout colored above are the same view.
		bottomBar = (LinearLayout) findViewById(R.id.mainTabLayout);
		rowHeaderView = (TextView) findViewById(R.id.header);
		rowCountView = (TextView) findViewById(R.id.tabmic);
		primaryList = (ListView) findViewById(R.id.historylistview);
		dragListView = (DragDropSortListView) findViewById(R.id.SortableHistoryListView);
		secondaryList = (ListView) findViewById(R.id.StationListView);
		loginPanel = (LinearLayout) findViewById(R.id.getCommuteServiceDrawInformations);

		TextView title_tv = (TextView) findViewById(R.id.getCommuteServiceDrawAddPointTitle);
		title_tv.setText(R.string.mymenu_route2);
		TextView subTitle_tv = (TextView) findViewById(R.id.getCommuteServiceDrawAddPointSubTitle);
		subTitle_tv.setText(R.string.route_tab_plan_info);

		sortOptionA = (RadioButton) findViewById(R.id.radioOne);
		if (sortOptionA != null) {
			sortOptionA.setText(getResources().getString(R.string.radio_name));
			sortOptionA.setTextColor(ThemeColors.getRadioTextColor());
            sortOptionA.setBackground(AppConfig.getTabBackgroundLeft());
		}
		sortOptionB = (RadioButton) findViewById(R.id.radioTwo);
		if (sortOptionB != null) {
			sortOptionB
					.setText(getResources().getString(R.string.radio_register));
            sortOptionB.setTextColor(ThemeColors.getRadioTextColor());
            sortOptionB.setBackground(AppConfig.getTabBackgroundCenter());
		}
		sortOptionC = (RadioButton) findViewById(R.id.radioThree);
		if (sortOptionC != null) {
			sortOptionC
					.setText(getResources().getString(R.string.radio_edit));
            sortOptionC.setTextColor(ThemeColors.getRadioTextColor());
            sortOptionC.setBackground(AppConfig.getTabBackgroundRight());
		}

		// sortGroup is assigned and null-checked in one step. A button is selected only when the
		// status is valid or a storage id exists.
		if ((sortGroup = findViewById(R.id.historyRadioGroup)) != null) {
			if (TransitUtils.checkValidStatus() || AppSettings.hasStorageId()) {
				// stored sort mode 0..2 selects one of these buttons
				int[] sortButtonIds = new int[] { R.id.radioOne,
						R.id.radioThree, R.id.radioTwo };
				int sortMode = AppSettings.getInt(NONE, "PF_MYROUTE_SORT");
				// Sort mode 0 selects radioOne, 1 selects radioThree and 2 selects radioTwo; any
				// other value, such as -1 or 5, falls back to radioOne. onOptionsItemSelected
				// reads the same mapping back.
				sortGroup.check(sortButtonIds[sortMode < 0 || sortMode >= 3 ? 0 : sortMode]);
            }
        }

		leftIcon = (ImageView) findViewById(R.id.resultImage1);
		rightIcon = (ImageView) findViewById(R.id.resultImage2);
		// Starting state: the left tab is active, only primaryList is visible and compactMode is
		// false.
		leftIcon.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
        headerView = (TextView) findViewById(R.id.resultText1);
        summaryView = (TextView) findViewById(R.id.resultText2);
        leftContainer = (FrameLayout) findViewById(R.id.resultLayout1);
        rightContainer = (FrameLayout) findViewById(R.id.resultLayout2);
        leftContainer.setBackground(AppConfig.getActiveTabBackground());
        headerView.setTextColor(ThemeColors.getActiveTabTextColor());
        rightContainer.setBackground(ThemeColors.getInactiveTabBackground());
        summaryView.setTextColor(ThemeColors.getInactiveTabTextColor());
        dragListView.setVisibility(View.GONE);
        primaryList.setVisibility(View.VISIBLE);
        secondaryList.setVisibility(View.GONE);
        compactMode = false;

        // The left tab gets listener code 0 and the right tab code 2.
        leftContainer.setOnClickListener(new MyRouteClickListener(
                this, (byte) 0));
        rightContainer.setOnClickListener(new MyRouteClickListener(
                this, (byte) 2));
	}

	/**
	 * Ends the editing of the station tab (the done item while compactMode is set): the reorder
	 * handles go away and the menu is prepared again, the same steps as the curl-minus item.
	 */
	public final void finishEditing() {
		reorderEnabled = false;
		sortableAdapter.showIcons = false;
		sortableAdapter.notifyDataSetChanged();
		dragListView.invalidateViews();
		onPrepareOptionsMenu(TransitUtils.optionsMenu);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept in a shared field so finishEditing and the menu items can call
		// onPrepareOptionsMenu outside the menu callbacks.
		TransitUtils.optionsMenu = menu;
		// Returning false leaves the screen without an options menu unless the status is valid or
		// a storage id exists.
		if (TransitUtils.checkValidStatus() || AppSettings.hasStorageId()) {
			int menu_history_tab = R.menu.my_route_menu;
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(menu_history_tab, menu);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.menu_id_done) {

			// When not in compactMode, the checked radio gives the sort mode: radioTwo gives 2,
			// radioThree gives 1, anything else gives 0. Reordering is switched off before
			// sortRoutes runs.
			if (!compactMode) {
				int sortMode = ((RadioButton) this
						.findViewById(R.id.radioTwo)).isChecked() ? 2
						: (((RadioButton) this.findViewById(R.id.radioThree)).isChecked() ? 1 : 0);
				reorderEnabled = false;
				sortRoutes(sortMode);
			} else {
				finishEditing();
			}
		} else if (item.getItemId() == R.id.menu_id_curlplus) {
			// curlplus shows the reorder handles and curlminus hides them; both redraw the drag
			// list and prepare the stored menu again.
			reorderEnabled = true;
			sortableAdapter.showIcons = true;
			sortableAdapter.notifyDataSetChanged();
			dragListView.invalidateViews();
			onPrepareOptionsMenu(TransitUtils.optionsMenu);
		} else if (item.getItemId() == R.id.menu_id_curlminus) {
			reorderEnabled = false;
			sortableAdapter.showIcons = false;
			sortableAdapter.notifyDataSetChanged();
			dragListView.invalidateViews();
			onPrepareOptionsMenu(TransitUtils.optionsMenu);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Whatever the value of reorderEnabled, curlplus and curlminus are hidden here and done is
		// shown. A lookup that finds no item is skipped, and exceptions are only logged.
		try {
			if (menu.findItem(R.id.menu_id_curlplus) != null) {
				menu.findItem(R.id.menu_id_curlplus).setVisible(false);
			}
			if (menu.findItem(R.id.menu_id_curlminus) != null) {
				menu.findItem(R.id.menu_id_curlminus).setVisible(false);
			}
			if (menu.findItem(R.id.menu_id_done) != null) {
				menu.findItem(R.id.menu_id_done).setVisible(true);
			}

		} catch (Exception e) {
			AppHelper.logException(e);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {

		super.onResume();

		// Pruning runs only when checkValidStatus is false and isInvalidUser is also false.
		if (!TransitUtils.checkValidStatus()){

			if (!TransitUtils.isInvalidUser()) {
				Cursor cs = null;
				try {
					cs = getContentResolver()
							.query(MyRouteContract.CONTENT_URI, new String[] {
								"_id", "name" }, null, null,
								null);
					int size = cs.getCount();
					int colIdx = cs
							.getColumnIndex("_id");
					// delete all rows but the first three, starting from the last
					if (colIdx >= 0 && size > 3) {
						cs.moveToLast();
						// With size 5, the cursor starts at position 4; the loop runs for i = 3
						// and i = 4, deleting positions 4 and then 3, which leaves positions 0 to
						// 2.
						for (int i = 3; i < size; i++) {
							String rcode = cs.getString(colIdx);
							int id = -1;
							try {
								// A non-numeric _id leaves id at -1, and the delete still goes to
								// the URI ending in -1.
								id = Integer.parseInt(rcode);
							} catch (Exception ignored) {
							}
							Uri uri = ContentUris.withAppendedId(
									MyRouteContract.CONTENT_URI, id);
							getContentResolver().delete(uri, null, null);
							cs.moveToPrevious();
						}
					}
				} finally {
					// The cursor is closed even when a delete throws.
					if (cs != null) {
						cs.close();
					}
				}
			}
		}

        reorderEnabled = false;
        // Each resume starts with reordering off and an empty selection map.
        EditHistoryManage.selectionMap = new HashMap<>();
		// Built only once. If the query returns null, checkableAdapter stays null, so routeAdapter
		// is not created and the right-hand count falls back to NONE.
		if (checkableAdapter == null) {
			Cursor cursor = getContentResolver()
					.query(RouteContract.CONTENT_URI,
							new String[] { "_id",
										"name",
										"name_ja" }, "",
									null, null);
			if (cursor != null){
				checkableAdapter = new CheckableHtmlCursorAdapter(this, cursor,
							new String[] {"name",
								"name_ja" },
							new int[] { R.id.checkBox1 }, new int[] { R.id.listText1 },
							false, true);
	            secondaryList.setAdapter(checkableAdapter);
            }
		}
		// the route list is set up only when the station list has an adapter
		if (routeAdapter == null && checkableAdapter != null) {
			// Outside Japanese, routeAdapter stays null and the left-hand count falls back to
			// NONE.
			if (LanguageUtils.isJapanese()) {
				routeAdapter = new MultiTypeAdapter2(this, this, (byte) 5);
                primaryList.setAdapter(routeAdapter);
                registerForContextMenu(primaryList);
            }
        }
        // List listeners are set again on every resume; codes 1 and 2 mark the primary and
        // secondary lists, and the drag list uses code 0.
        primaryList.setOnItemClickListener(new RouteHistoryClickListener(
               this, (byte) 1));
        primaryList.setOnItemLongClickListener(new RouteHistoryLongClickListener(this, (byte) 0));
		secondaryList.setOnItemClickListener(new RouteHistoryClickListener(
				this, (byte) 2));
		secondaryList.setOnItemLongClickListener(new RouteHistoryLongClickListener(this, (byte) 1));
		LinearLayout btnEraser_data = (LinearLayout) findViewById(R.id.getCommuteServiceDrawInformations);

		btnEraser_data.setOnClickListener(new MyRouteClickListener(
				this, (byte) 3));
		findViewById(R.id.radioOne).setOnClickListener(new MyRouteClickListener(
				this, (byte) 4));
		findViewById(R.id.radioTwo).setOnClickListener(new MyRouteClickListener(
				this, (byte) 5));
		findViewById(R.id.radioThree).setOnClickListener(new MyRouteClickListener(
				this, (byte) 6));
        actionButton = findViewById(R.id.editableButton);
        actionButton.setOnClickListener(new MyRouteClickListener(
                this, (byte) 1));
        // The edit button gets a tag and is registered for a context menu, besides its click
        // listener with code 1.
        actionButton.setTag("EDITBUTTON_TAG");
        registerForContextMenu(actionButton);
        // Drops in the sortable list go to a MultiCallback2 with code 21, which holds this
        // activity.
        dragListView.dropListener = new MultiCallback2((byte) 21, this);
        dragListView
                .setOnItemClickListener(new RouteHistoryClickListener(
                        this, (byte) 0));

        // Runs while routeList is null, so the toast flag and the stored sort are applied until
        // a holder exists.
        if(routeList == null){
		    AppSettings.saveBoolean("PF_MYROUTE_DISPLAY_TOAST", true);
		    sortRoutes(AppSettings.getInt(NONE, "PF_MYROUTE_SORT"));
        }
		if (!TransitUtils.checkValidStatus()
				&& !TransitUtils.isBlockedFlag()) {
			loginPanel.setVisibility(View.VISIBLE);
		} else {
			loginPanel.setVisibility(View.GONE);
		}

		// The sort buttons are enabled under the same condition that creates the options menu.
		boolean spw = TransitUtils.checkValidStatus() || AppSettings.hasStorageId();

        (sortOptionA = (RadioButton) this.findViewById(R.id.radioOne)).setTextColor(AppConfig.getTabTextColor());
		sortOptionA.setEnabled(spw);
        (sortOptionB = (RadioButton) this.findViewById(R.id.radioTwo)).setTextColor(AppConfig.getTabTextColor());
		sortOptionB.setEnabled(spw);
        (sortOptionC = (RadioButton) this.findViewById(R.id.radioThree)).setTextColor(AppConfig.getTabTextColor());
		sortOptionC.setEnabled(spw);

		boolean isOverlay = false;
		Button btn = (Button) findViewById(R.id.editableButton);
		ArrayList<?> routes;
		// The edit button is active only when routeList holds a non-empty list.
		if (routeList != null && (routes = (ArrayList<?>) routeList.items) != null
				&& !routes.isEmpty()) {
			isOverlay = true;
		}

		if (isOverlay) {
			if (btn != null) {
				// Season pink is used when a season id exists and PF_SEASON is true (it defaults
				// to true); otherwise green is used.
				int colorId = (AppConfig.getSeasonId() != -1
						&& AppSettings.getBoolean2("PF_SEASON", true))
								? R.color.season_pink
								: R.color.green;
				btn.setTextColor(AppSettings.getColor2(colorId));
				btn.setEnabled(true);
				btn.setVisibility(View.VISIBLE);
			}
		} else {
			if (btn != null) {
				btn.setTextColor(AppSettings.getColor2(R.color.string_gray));
				btn.setEnabled(false);
				// INVISIBLE keeps the button's space in the layout while hiding it.
				btn.setVisibility(View.INVISIBLE);
			}
		}
        // The adapter counts, or NONE for a null adapter, go to updateHeaderText together with
        // routeList.
        int leftCount = (routeAdapter != null) ? routeAdapter.getCount() : NONE;
        int rightCount = (checkableAdapter != null) ? checkableAdapter.getCount() : NONE;
		updateHeaderText(leftCount, rightCount, headerView, summaryView, routeList);
	}

}
