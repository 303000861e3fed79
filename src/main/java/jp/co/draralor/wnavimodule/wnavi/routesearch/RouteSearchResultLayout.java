/*
 * Builds and runs the route search result screen. initViews reads the current RouteSearch from
 * Search, sets the title, and binds a CustomPager with a RoutePagerAdapter to a TabLayout. It then
 * sizes the map viewport around the bars and wires the re-search and door-details buttons. State
 * lives in static fields (overview flag, selected page, walk-route flag, door-detail listeners),
 * so it survives each rebuild. A re-search runs in UpdateRouteSearchTask, which on success calls
 * resetViews, setShowOverview(true), setPosition(1) and initViews in that order to rebuild the
 * screen.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.libs.norikae.Route;
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.modules.map.MapView;
import jp.co.draralor.wnavimodule.modules.navi.WrtNavi;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.BaseLayout;
import jp.co.draralor.wnavimodule.wnavi.comm.StateMgr;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;

public class RouteSearchResultLayout
{
	/**
	 * Heights are in dp and always pass through AppCmm.getPixelsFromDp before use; they are summed
	 * to offset the map viewport and map items.
	 */
	private static final int STATUS_BAR = 25;
	private static final int SUMMARY_BAR_HEIGHT = 60;
	private static final int TOP_TITLE_HEIGHT = 48;
	private static final int TABS_BAR_HEIGHT = 48;
	private static final int BOTTOM_BAR_HEIGHT = 60;

	/**
	 * When true, tab 0 is an overview page and route tabs start at index 1, so a tab index is one
	 * more than its route index.
	 */
	private static boolean mShowOverview = true;
	/**
	 * Selected pager page, counting the overview tab when it is shown; restored by initViews and
	 * shifted by movePagerBy.
	 */
	private static int mPosition;
	/**
	 * When set, initViews tries to start the walk route from saved route data;
	 * setOriginalWalkRoute clears it only when a saved entry matches.
	 */
	private static boolean mShowWalkRoute;
	/**
	 * Stays null until the first addDoorDetailListener call, which is why the long-click handler
	 * checks for null.
	 */
	private static ArrayList<DoorDetailListener> mListeners;
	/**
	 * A single static instance lets initViews remove it before adding it again, so repeated
	 * rebuilds leave one registration.
	 */
	private static final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		public void onPageSelected(int position)
		{
			RouteSearchResultLayout.setPosition(position);
		}
	};

	static interface DoorDetailListener
	{
		void onToggleDoorDetails(boolean on);
	}

	public static void initViews()
	{
		RouteSearch routeSearch = Search.getRouteSearch();

		// With no search result, no view is touched at all.
		if (routeSearch == null)
			return;

		TextView titleTextView = (TextView)AppCmm.findViewById(R.id.route_search_header_title);
		LinearLayout tabsFrame = (LinearLayout)AppCmm.findViewById(R.id.route_search_tabs_frame);
		TabLayout tabLayout = (TabLayout)AppCmm.findViewById(R.id.route_search_tabs);
		FrameLayout pagerFrame = (FrameLayout)AppCmm.findViewById(R.id.route_search_view_pager_frame);
		CustomPager pager = (CustomPager)AppCmm.findViewById(R.id.route_search_view_pager);
		String fromName = routeSearch.getFromPoint().getName();
		String toName =  routeSearch.getToPoint().getName();
		String label = AppCmm.getString(R.string.route_summary, fromName, toName);

		titleTextView.setText(label);

		BaseLayout.createBackButton(R.id.route_search_back);
		// Provisional alignment below the title bar only; it is replaced once the tabs and bottom
		// bar are counted further down.
		BaseLayout.alignMapItems(true, AppCmm.getPixelsFromDp(TOP_TITLE_HEIGHT), 0);

		pager.setOnTouchListener(null);

		RoutePagerAdapter adapter = new RoutePagerAdapter(AppCmm.getActivity().getSupportFragmentManager());

		adapter.setShowOverview(mShowOverview);
		adapter.updateRoutes(routeSearch);

		// Keeps up to 9 pages on each side of the current one alive, so swiping between routes
		// does not rebuild their fragments.
		pager.setOffscreenPageLimit(9);
		pager.setAdapter(adapter);
		tabLayout.setupWithViewPager(pager);

		// First tab view inside the TabLayout's tab strip: the overview tab gets no padding,
		// otherwise it gets 12 dp on each side.
		View tabView = ((ViewGroup)tabLayout.getChildAt(0)).getChildAt(0);

		if (mShowOverview) {
			tabLayout.getTabAt(0).setText("一覧");
			tabView.setPadding(0, 0, 0, 0);
		} else {
			int sidePadding = AppCmm.getPixelsFromDp(12);

			((ViewGroup)tabLayout.getChildAt(0)).getChildAt(0).setPadding(sidePadding, 0, sidePadding, 0);
		}

		// The overview tab keeps its text label; every route tab gets a custom view. With the
		// overview on and 3 routes, tabs 1 to 3 show routes 0 to 2.
		for (int i = mShowOverview ? 1 : 0; i < tabLayout.getTabCount(); i++)
			tabLayout.getTabAt(i).setCustomView(createTab(i));

		tabsFrame.setVisibility(View.VISIBLE);
		pagerFrame.setVisibility(View.VISIBLE);

		// The viewport top counts the status bar while alignMapItems below leaves it out: 25 + 60
		// + 48 + 48 = 181 dp on top, 60 dp at the bottom.
		MapView.setViewport(AppCmm.getPixelsFromDp(STATUS_BAR + SUMMARY_BAR_HEIGHT + TOP_TITLE_HEIGHT + TABS_BAR_HEIGHT), AppCmm.getPixelsFromDp(BOTTOM_BAR_HEIGHT));

		BaseLayout.alignMapItems(true, AppCmm.getPixelsFromDp(SUMMARY_BAR_HEIGHT + TOP_TITLE_HEIGHT + TABS_BAR_HEIGHT), AppCmm.getPixelsFromDp(BOTTOM_BAR_HEIGHT));

		// Runs after the adapter and tabs exist, so the restored page index can be reached.
		pager.setCurrentItem(mPosition);

		if (routeSearch.hasWalkOnlyRoute()) {
			pager.setBoundaries(AppCmm.getPixelsFromDp(BOTTOM_BAR_HEIGHT), AppCmm.getPixelsFromDp(BOTTOM_BAR_HEIGHT));
			pager.setPagingType(1);

			if (mShowWalkRoute) {
				// For a user-location endpoint the address is used instead of the name, because
				// this string is compared against saved route names in setOriginalWalkRoute.
				String walkRouteFromName = routeSearch.getFromPoint().isUserLoc() ? routeSearch.getFromPoint().getAddress() : fromName;
				String walkRouteToName = routeSearch.getToPoint().isUserLoc() ? routeSearch.getToPoint().getAddress() : toName;

				setOriginalWalkRoute(walkRouteFromName, walkRouteToName);
			}

			MapView mapView = AppCmm.getMapView();

			// Old point info is cleared first, so only the current from and to markers remain.
			mapView.clearPointInfo();

			mapView.drawFromPoint(WrtDataMgr.getWrtFromLatLon(), false);
			mapView.drawToPoint(WrtDataMgr.getWrtToLatLon(), false);

			WrtNavi.initRouteMapView(false);
		} else {
			pager.setPagingType(0);
		}

		ImageView datetimeButton = (ImageView)AppCmm.findViewById(R.id.route_search_datetime_button);

		datetimeButton.setVisibility(View.VISIBLE);
		datetimeButton.setClickable(true);
		datetimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(AppCmm.getActivity(), R.style.suggest_ThemeAppCompatAlertDialog);
				String[] items = { "現在時刻で再検索", "時間指定で再検索" };

				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Item 0 reruns the search at the current time with type 0; item 1 opens
						// DatetimeDialog preset to the last search time and reruns with the picked
						// time and type.
						switch (which) {
						case 0:
							// Progress is shown before execute; onPostExecute hides it on both
							// success and failure.
							RouteSearchResultLayout.showProgress();
							UpdateRouteSearchTask updateTask = new UpdateRouteSearchTask();
							updateTask.setParams(Calendar.getInstance(), 0);
							updateTask.execute();
							break;
						case 1:
							DatetimeDialog dialog2 = new DatetimeDialog();

			                dialog2.setDatetime(Search.getDatetime());
			                dialog2.setListener(new DatetimeDialog.Listener() {
							    public void onDatetimeSet(Calendar datetime, int type)
							    {
									RouteSearchResultLayout.showProgress();
									UpdateRouteSearchTask updateTask = new UpdateRouteSearchTask();
									updateTask.setParams(datetime, type);
									updateTask.execute();
								}
							});
							dialog2.show(AppCmm.getActivity().getSupportFragmentManager(), "DatetimeDialog");
							break;
						}
					}
				});

				builder.setTitle(AppCmm.getString(R.string.route_datetime_label_change)).show();
			}
		});

		ImageView detailsButton = (ImageView)AppCmm.findViewById(R.id.door_details_button);

		detailsButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v)
			{
				// Flips the stored door-details setting and tells each registered listener; when
				// no listener was ever added, the setting is left unchanged.
				if (mListeners != null) {
					boolean on = !AppPrefFile.isTransitShowDoorDetails();

					AppPrefFile.setTransitShowDoorDetails(on ? 1 : 0);

					for (DoorDetailListener listener : mListeners)
						listener.onToggleDoorDetails(on);
				}

				return true;
			}
		});

		// Remove-then-add keeps one registration even when initViews runs again after a re-search.
		pager.removeOnPageChangeListener(mPageChangeListener);
		pager.addOnPageChangeListener(mPageChangeListener);

		// At most one tutorial per call: door details comes first, and the taxi tutorial shows
		// only on a later call once that flag is cleared. Each flag is cleared and saved at once,
		// so each shows only once.
		if (AppPrefFile.isShowDoorDetailsTutorial()) {
			new DoorDetailsTutorialDialog().show(AppCmm.getActivity().getSupportFragmentManager(), "DoorDetailsTutorialDialog");
			AppPrefFile.setShowDoorDetailsTutorial(0);
			AppPrefFile.saveSettings();
		} else if (AppPrefFile.isShowTaxiTutorial()) {
			new TaxiTutorialDialog().show(AppCmm.getActivity().getSupportFragmentManager(), "TaxiTutorialDialog");
			AppPrefFile.setShowTaxiTutorial(0);
			AppPrefFile.saveSettings();
		}
	}

	/**
	 * index is the tab index. The label is index + (mShowOverview ? 0 : 1) and the route is index
	 * - (mShowOverview ? 1 : 0). With the overview on, tab 1 is labelled "1" and shows route 0.
	 */
	private static LinearLayout createTab(int index)
	{
		int layoutId = ThemeManager.getTheme(AppPrefFile.getAppTheme()).get("LAYOUT_TAB");
		LinearLayout tabContainer = (LinearLayout)AppCmm.getActivity().getLayoutInflater().inflate(layoutId, null);

		tabContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppCmm.getPixelsFromDp(TABS_BAR_HEIGHT)));
		tabContainer.setMinimumWidth(AppCmm.getPixelsFromDp(80));

		TextView tabTextView = (TextView)tabContainer.findViewById(R.id.route_search_tab_block_text);

		int pos = (mShowOverview ? 0 : 1) + index;
		String label = String.valueOf(pos);
		Route route = Search.getRouteSearch().getRoutes().get(index - (mShowOverview ? 1 : 0));
		LinearLayout fastIconFrame = (LinearLayout)tabContainer.findViewById(R.id.fastRouteIconFrame);
		LinearLayout cheapIconFrame = (LinearLayout)tabContainer.findViewById(R.id.cheapRouteIconFrame);
		LinearLayout easyIconFrame = (LinearLayout)tabContainer.findViewById(R.id.easyRouteIconFrame);
		LinearLayout walkIconFrame = (LinearLayout)tabContainer.findViewById(R.id.walkRouteIconFrame);

		// A walk-only route shows only the walk icon; any other route can show any mix of fast,
		// cheap and easy icons. A null route falls back to the walk icon.
		if (route != null) {
			if (route.isWalkOnlyRoute()) {
				walkIconFrame.setVisibility(View.VISIBLE);
			} else {
				if (route.isFastRoute())
					fastIconFrame.setVisibility(View.VISIBLE);

				if (route.isCheapRoute())
					cheapIconFrame.setVisibility(View.VISIBLE);

				if (route.isEasyRoute())
					easyIconFrame.setVisibility(View.VISIBLE);
			}
		} else {
			walkIconFrame.setVisibility(View.VISIBLE);
		}

		tabTextView.setText(label);

		return tabContainer;
	}

	/**
	 * Clears pager pages and tabs, and notifies the adapter, so the next initViews builds them
	 * fresh.
	 */
	public static void resetViews()
	{
		CustomPager pager = (CustomPager)AppCmm.findViewById(R.id.route_search_view_pager);

		pager.removeAllViews();
		pager.getAdapter().notifyDataSetChanged();
		((TabLayout)AppCmm.findViewById(R.id.route_search_tabs)).removeAllTabs();
	}

	public static void setShowOverview(boolean show)
	{
		mShowOverview = show;
	}

	/**
	 * Also persists the page through StateMgr; the page-change listener calls this on every
	 * selection.
	 */
	public static void setPosition(int position)
	{
		mPosition = position;
		StateMgr.saveResultPosition(position);
	}

	public static int getPosition()
	{
		return mPosition;
	}

	public static void setShowWalkRoute(boolean on)
	{
		mShowWalkRoute = on;
	}

	public static void showProgress()
	{
		View view = AppCmm.findViewById(R.id.route_search_updating_frame);

		if (view != null)
			view.setVisibility(View.VISIBLE);
	}

	public static void hideProgress()
	{
		View view = AppCmm.findViewById(R.id.route_search_updating_frame);

		if (view != null)
			view.setVisibility(View.GONE);
	}

	public static void addDoorDetailListener(DoorDetailListener listener)
	{
		if (mListeners == null)
			mListeners = new ArrayList<>();

		mListeners.add(listener);
	}

	/**
	 * The list is emptied, not set to null, so once created the long-click handler still passes
	 * its null check.
	 */
	public static void removeDoorDetailListeners()
	{
		if (mListeners != null)
			mListeners.clear();
	}

	/**
	 * Picks the first saved route whose from and to names both match exactly. With no match,
	 * nothing is searched and mShowWalkRoute stays set, so the next initViews tries again.
	 */
	private static void setOriginalWalkRoute(String fromName, String toName)
	{
		RouteDataFileInfo[] routeDataArray = RouteDataMgr.getRouteDataArray(false);
		RouteDataFileInfo routeData = null;

		for (RouteDataFileInfo item : routeDataArray) {
			if (item.frPoi.getName().equals(fromName) && item.toPoi.getName().equals(toName)) {
				routeData = item;
				break;
			}
		}

		if (routeData != null) {
			String searchOption = RouteDataMgr.getWalkRouteData(routeData);

			WrtDataMgr.setFromPoint(routeData.frPoi);
			WrtDataMgr.setToPoint(routeData.toPoi);
			WrtLib.searchRoute(searchOption);
			mShowWalkRoute = false;
		}
	}

	/**
	 * Asynchronous task to update contents of route search according to new datetime
	 */
	private static class UpdateRouteSearchTask extends AsyncTask<Void, Void, Integer>
	{
		private Calendar mDatetime;
		private int mDatetimeType;
		/**
		 * True only when this task set the shared busy flag, so onPostExecute clears only a flag
		 * it set itself.
		 */
		private boolean mOwnsBusyFlag;

		public void setParams(Calendar datetime, int type)
		{
			mDatetime = datetime;
			mDatetimeType = type;
		}

		protected Integer doInBackground(Void... unused)
		{
			// If the comm interface is already busy, returns -1 without searching; onPostExecute
			// then shows the failure dialog because -1 is not 0.
			if (CommModuleIF.getCommInterface().isBusy())
				return -1;

			CommModuleIF.getCommInterface().setThreadBusyFlag(true);
			mOwnsBusyFlag = true;

			return Search.rerun(mDatetime, mDatetimeType);
		}

		protected void onPostExecute(Integer ec)
		{
			if (mOwnsBusyFlag)
				CommModuleIF.getCommInterface().setThreadBusyFlag(false);
			RouteSearchResultLayout.hideProgress();

			// On success the old tabs are dropped before rebuilding; position 1 selects the first
			// route page because the overview is forced back on.
			if (ec != 0) {
				AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_transit_search_failed));
			} else {
				RouteSearchResultLayout.resetViews();
				RouteSearchResultLayout.setShowOverview(true);
				RouteSearchResultLayout.setPosition(1);
				RouteSearchResultLayout.initViews();
			}
		}
	}

	static void movePagerBy(int value)
	{
		CustomPager pager = (CustomPager)AppCmm.findViewById(R.id.route_search_view_pager);

		// Adds value to mPosition before paging with a smooth scroll: from page 2 with value -1,
		// page 1 is shown. onPageSelected then saves it again through setPosition.
		pager.setCurrentItem(mPosition += value, true);
	}
}
