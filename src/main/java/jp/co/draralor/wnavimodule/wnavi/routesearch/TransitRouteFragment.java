/*
 * Shows one transit route from a search result: a date, time and fare summary, a RecyclerView of
 * route blocks built by RouteBlockAdapter, optional operation, line and construction notice
 * panels, an ad slot and a share menu. setRoute must be called before the view is created, and
 * every handler reads that route together with the static search state in Search. Clicks from the
 * adapter come back through the listener interfaces and open dialogs or reservation links. Share
 * actions build their text and short URL on worker threads. A walk leg is re-searched in an
 * AsyncTask that holds a shared busy flag while it runs.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.ShareAppUtils;
import jp.co.draralor.wnavimodule.libs.comm.UrlShortener;
import jp.co.draralor.wnavimodule.libs.norikae.Path;
import jp.co.draralor.wnavimodule.libs.norikae.Route;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.reservation.Reservation;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.libs.wrt.WrtLib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.ad.AdCreate;
import jp.co.draralor.wnavimodule.wnavi.buslocation.BusLocationDialog;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.RouteDataMgr;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.taxi.TaxiFareDialog;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

public class TransitRouteFragment extends Fragment
		implements RouteBlockAdapter.SpotListener, RouteBlockAdapter.PathListener, RouteBlockAdapter.BusBannerListener, RouteBlockAdapter.CommuterPassListener
{
	private static final String TAG = "TransitRouteFragment";
	/**
	 * Log id passed to LogEx.putLogF when the share URL is built; it is public and static, so it
	 * is assigned from outside this class.
	 */
	public static int logId;

	/**
	 * Route being shown; it is null until setRoute runs, and onCreateView then returns an empty
	 * layout.
	 */
	private Route mRoute;

	private RecyclerView mRecyclerView;
	private RouteBlockAdapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Holds the most recently started walk route search; a new click replaces it without
	 * cancelling the old one.
	 */
	private SearchWalkRouteTask mSearchWalkRouteTask;

	private boolean walkRouteShown = false;


	/**
	 * Created on each onCreateView and added or removed by the share button's long-press toggle.
	 */
	private RecyclerView.ItemDecoration divider;
	/**
	 * Lives on the fragment rather than the view, so a recreated view adds the divider again if it
	 * was switched on.
	 */
	private boolean showItemDecoration = false;

	public boolean isWalkRouteShown()
	{
		return walkRouteShown;
	}

	/**
	 * Builds the comma-separated "cond" value of the share link. Each slot is its own flag, and
	 * the extra-charge and plane slots use "3" and "2" for off. Example: IC fare on, bus-only off,
	 * extra charge on, plane off, shinkansen priority 0 gives "1", "0", "0", "2", "0", which is
	 * "1,0,0,2,0".
	 */
	private String createOptionString()
	{
		String o1 = AppPrefFile.isTransitShowIcFare() ? "1" : "0";
		String o2 = AppPrefFile.isTransitUseBusOnlyRoute() ? "1" : "0";
		String o3 = AppPrefFile.isTransitUseExtraCharge() ? "0" : "3";
		String o4 = AppPrefFile.isTransitUsePlane() ? "0" : "2";
		String o5 = AppPrefFile.getTransitShinkansenPriority() == 0 ? "0" : "1";
		return o1 + "," + o2 + "," + o3 + "," + o4 + "," + o5;
	}

	/**
	 * Renders the route list with the banner bitmap, saves it, and then offers to share the saved
	 * image. Each stage stops with its own error dialog, for a null bitmap or a null Uri, so a
	 * later stage never gets a null input.
	 */
	private void createScreenshot()
	{
		int[] exclusionViewIds = new int[] { 0, -1, -2, -3 };
		Bitmap banner = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.screenshot_banner);
		Bitmap screenshot = Screenshot.createBitmap(mRecyclerView, exclusionViewIds, banner);
		if (screenshot == null) {
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);
			b.setMessage(R.string.error_screenshot_not_created);
			b.setPositiveButton(R.string.cmn_ok, null).show();
			return;
		}
		// The application context is used for saving and sharing, so neither holds the Activity.
		final Uri uri = Screenshot.saveInstance(getActivity().getApplicationContext(), screenshot);
		if (uri == null) {
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog);
			b.setMessage(R.string.error_screenshot_not_saved);
			b.setPositiveButton(R.string.cmn_ok, null).show();
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatActionDialog);
		b.setMessage(R.string.msg_screenshot_saved);
		b.setPositiveButton(R.string.share_label, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int w)
			{
				ShareAppUtils.shareImage(getActivity().getApplicationContext(), uri);
			}
		}).setNegativeButton(R.string.set_close_button, null).show();
	}

	/**
	 * Returns { subject, body } for every share action. The subject is the app name, summary and
	 * depart/arrive time. The body is a header, one block of lines per Path, the app name and a
	 * shortened launch link. The share methods call it from a new Thread, not the main thread.
	 */
	private String[] getRouteShareableStrings()
	{
		String appName = getString(R.string.app_name);
		String dashLine = getString(R.string.dash_line);

		String departName = mRoute.getDepartName();
		String arriveName = mRoute.getArriveName();
		String summary = getString(R.string.route_summary, departName, arriveName);
		int totalFare;

		int requiredTime = mRoute.getTotalTime();
		Calendar departDate = mRoute.getDepartDate();
		Calendar arriveDate = mRoute.getArriveDate();
		int departTimeFlag = mRoute.getDepartTimeFlag();
		int arriveTimeFlag = mRoute.getArriveTimeFlag();
		boolean sameDepartArriveDate = mRoute.isSameDepartArriveDate();
		String departArriveTime = TextFactory.createDepartArriveTime(getActivity(), departDate, departTimeFlag, arriveDate, arriveTimeFlag, sameDepartArriveDate);
		
		String subject = String.format("%s %s %s", appName, summary, departArriveTime);
		
		///////// HEADER
		String requiredTimeText = TextFactory.createRequiredTime(getActivity(), requiredTime, null);
		// The IC total is used only when the IC preference is on and the IC total is above 0;
		// otherwise the regular fare is used. A preference that is on with an IC total of 0 still
		// shows the ticket fare.
		totalFare = (AppPrefFile.isTransitShowIcFare() && mRoute.getTotalIcFare() > 0) ? mRoute.getTotalIcFare() : mRoute.getTotalFare();
		// The interchange and fare line is left out for walk-only routes, and the fare note then
		// shrinks to a bare newline.
		String header = String.format("%s\n%s (%s)\n%s", summary, departArriveTime, requiredTimeText,
				(!mRoute.isWalkOnlyRoute() ? String.format("乗換%d回 %,d円\n", mRoute.getInterchangeCount(), totalFare) : ""));
		String ticketType = AppPrefFile.isTransitShowIcFare() ? "ICカード" : "切符";
		String fareNote = !mRoute.isWalkOnlyRoute() ? ticketType + "利用時の運賃です。\n\n" : "\n";
		header = header + dashLine + fareNote;
		///////// HEADER END


		/// 乗車日(次の行以降もこの日付に派遣していれば、書き出さない)
		String departDateString2 = String.format("[ %1$tm/%1$td ]\n", mRoute.getDepartDate());		
		// Starts as the first path's depart date, so the first path never gets a date header,
		// since the header already prints the depart date. get(0) needs at least one path.
		String pre_date = mRoute.getPaths().get(0).getDepartDate();
		/// 降車日
		String arriveDateString2 = "";
		// arriveDateString2 stays empty when the whole route is on one day, so every date header
		// below prints nothing in that case. For example, arrival on March 5 gives "[ 03/05 ]".
		if (!mRoute.isSameDepartArriveDate()) {
			arriveDateString2 = String.format("[ %1$tm/%1$td ]\n", mRoute.getArriveDate());
		}

		header+= (departDateString2);

		StringBuilder sb = new StringBuilder();

		// true while the previous path continues into the next one without an arrival line
		boolean continuing = false;

		for (Path path : mRoute.getPaths()) {
			// Per path, the IC preference alone picks the fare, with no fallback when it is 0. A
			// fare of 0 just drops the fare line further down.
			int fare = AppPrefFile.isTransitShowIcFare() ? path.getIcFare() : path.getFare();
			// A date header goes in only when this path departs on a different date than the
			// previous path arrived.
			String dateHeader = (!path.getDepartDate().equals(pre_date)) ? arriveDateString2 : "";
			int pathDepartTimeFlag = path.getDepartTimeFlag();
			String departTime;
			// After a path whose arrival flag was -2, the next path prints a fixed marker in place
			// of a time and no platform or minutes, so the two paths read as one run.
			if (continuing) {
				departTime = "\uff9a";
			} else {
				departTime = path.getDepartTime();
				// matches() tests the whole string, so the no-timetable text replaces the time
				// only when the line type is neither exactly "E" nor exactly "N". Flag 1 instead
				// wraps the time in the estimated-time format.
				if (pathDepartTimeFlag == 2 && !path.getLineType().matches("[EN]")) {
					departTime = getString(R.string.transit_route_no_timetable);
				} else if (pathDepartTimeFlag == 1) {
					departTime = getString(R.string.transit_route_estimated_time, departTime);
				}
				departTime = departTime + "発";
			}
			String platform = continuing ? "" : path.getDepartPlatform();
			String body = dateHeader + String.format("%s　%s　%s\n", departTime, path.getDepartName(), platform);
			body+= String.format("　%s\n", path.getTrainName());
			if (!continuing) {
				body+= String.format("　　%s分\n", path.getRequiredTime());
			}
			if (fare > 0) {
				body+= String.format("　　運賃：%,d円\n", fare);
			}
			// A path that arrives on a later day than it departs gets the arrival date line
			// printed before its arrival line.
			if (!path.getArriveDate().equals(path.getDepartDate()))
				body+= arriveDateString2;
			int pathArriveTimeFlag = path.getArriveTimeFlag();
			// An arrival flag of -2 leaves out this path's arrival line and sets continuing for
			// the next path. Any other flag prints the arrival line and clears continuing.
			if (pathArriveTimeFlag == -2) {
				continuing = true;
			} else {
				String arriveTime = path.getArriveTime();
				if (pathArriveTimeFlag == 2 && !path.getLineType().matches("[EN]")) {
					arriveTime = getString(R.string.transit_route_no_timetable);
				} else if (pathArriveTimeFlag == 1) {
					arriveTime = getString(R.string.transit_route_estimated_time, arriveTime);
				}
				body+= String.format("%s着　%s\n", arriveTime, path.getArriveName());
				continuing = false;
			}
			// When the interchange wait is above 0, it is printed after the arrival as a ▼ minutes
			// line.
			if (path.getInterchangeTime() > 0)
				body+= String.format("　▼%d分\n", path.getInterchangeTime());
			sb.append(body);
			// The next path's date header is decided against this path's arrival date.
			pre_date = path.getArriveDate();
		}
		String message = header + sb.append("\n").toString() + appName + "\n";


		String queryString = null;
		// Transit routes share a link made from node strings, a 12-digit
		// year-month-day-hour-minute time, D or A for search type 0 or any other type, the result
		// position and createOptionString. Walk-only routes share coordinates and names instead.
		if (mRoute != null && !mRoute.isWalkOnlyRoute()) {
			String fromNodeString = Search.getFromPoint().toNodeString();
			String toNodeString = Search.getToPoint().toNodeString();

			Calendar searchDate = Search.getRouteSearch().getSearchedDatetime();
			String date = String.format("%1$tY%1$tm%1$td%1$tH%1$tM", searchDate);
			String datetp = Search.getRouteSearch().getSearchedDatetimeType() == 0 ? "D" : "A";
			String cond = createOptionString();

			queryString = String.format("app=walknavi&apv=2&cmd=route&fr=%s&to=%s&date=%s&datetp=%s&rn=%s&cond=%s",
					Uri.encode(fromNodeString), Uri.encode(toNodeString), date, datetp,
					RouteSearchResultLayout.getPosition(), cond);
		}
		else {
			PointInfo fromPointInfo = Search.getFromPoint();
			PointInfo toPointInfo = Search.getToPoint();

			String fromPosition = fromPointInfo.getLatLon().toMillisecondString();
			String toPosition = toPointInfo.getLatLon().toMillisecondString();

			queryString = String.format(
					"app=walknavi&apv=2&cmd=walkroute&startpos=%s&endpos=%s&startname=%s&endname=%s",
					fromPosition,
					toPosition,
					Uri.encode(fromPointInfo.getName()),
					Uri.encode(toPointInfo.getName())
					);
		}

		///////////url
		String url = Cfg.URL_LAUNCH_APP + queryString + "\n";
		// The shortener's result has its newlines stripped, because the body ends directly with
		// the link.
		String shortUrl = UrlShortener.getShortenUrl(url).replace("\n", "");
		LogEx.putLogF(logId, "url=%s shortUrl=%s", url, shortUrl);
		String body = message + shortUrl;


		return (new String[] { subject, body });
	}

	/**
	 * Sets the favourite flag for the current search's from/to pair at the given result position,
	 * then shows a success or failure message depending on the boolean it returns.
	 */
	private void saveFavoriteRoute(final int position) {
		boolean ret = RouteDataMgr.setFavFlag(Search.getRouteSearch().getFromPoint(), Search.getRouteSearch().getToPoint(), true, position);
		if (ret) {
			AppCmm.showConfirmDialog("お気に入りに登録しました。");
		} else {
			AppCmm.showConfirmDialog("お気に入りに登録できませんでした。");
		}
	}

	/**
	 * Index 1 is the walk between the starting spot and the first block. Any other index is the
	 * walk from a block to the destination spot. The exit point is used for the block end when
	 * present. Returns true once the task has started; search failures are reported later by the
	 * task.
	 */
	private boolean searchWalkPath(int index) {
		RouteBlock block = mRoute.getRouteBlocks().get(index);
		PointInfo f = null;
		PointInfo t = null;
		if (index == 1) { // walk path between Spot and First Block
			f = block.getPreviousBlock().getPointInfo();
			int spotType = Search.getRouteSearch().getFromPoint().getType();
			int type = f.getType();
			// An endpoint of type 1 takes the search's own from-point type when the two differ, so
			// the walk search treats it like the spot itself. The point object is changed in
			// place.
			if (type == 1 && type != spotType) f.setType(spotType);
			t = block.getExitPoint() != null
					? block.getExitPoint() : block.getNextBlock().getPointInfo();
		}
		else { // walk path between Block and Spot
			f = block.getExitPoint() != null
					? block.getExitPoint() : block.getPreviousBlock().getPointInfo();
			t = block.getNextBlock().getPointInfo();
			int spotType = Search.getRouteSearch().getToPoint().getType();
			int type = t.getType();
			// Same type rule as above, applied to the destination end against the search's
			// to-point type.
			if (type == 1 && type != spotType) t.setType(spotType);
		}
		mSearchWalkRouteTask = new SearchWalkRouteTask();
		mSearchWalkRouteTask.execute(new PointInfo[] { f, t });
		return true;
	}

	/**
	 * The event runs from the route's depart time to its arrive time in milliseconds. A result of
	 * -1 offers the calendar app's store page instead.
	 */
	private void shareCalendar() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String[] share = getRouteShareableStrings();
				String subject = share[0];
				String body = share[1];
				long dtstart = mRoute.getDepartDate().getTimeInMillis();
				long dtend = mRoute.getArriveDate().getTimeInMillis();
				int result = ShareAppUtils.shareCalendar(AppCmm.getContext(), subject, body, dtstart, dtend);
				if (result == -1) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ShareAppUtils.showAppInMarket(AppCmm.getContext(),
									"market://details?id=com.google.android.calendar");
						}
					};
					AppCmm.showOkCancelDialog(AppCmm.getString(R.string.msg_calendar_not_available), listener, null);
				}
			}
		});
		t.start();
	}

	/**
	 * Only the body is shared. A result of -1 offers the app's store page.
	 */
	private void shareLine() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String[] strs = getRouteShareableStrings();
				String body = strs[1];
				int result = ShareAppUtils.shareLine(AppCmm.getContext(), body);
				if (result == -1) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ShareAppUtils.showAppInMarket(AppCmm.getContext(),
									"market://details?id=jp.naver.line.android");
						}
					};
					AppCmm.showOkCancelDialog(AppCmm.getString(R.string.msg_line_not_available), listener, null);
				}
			}
		});
		t.start();
	}

	/**
	 * Passes an empty sender address, so the mail app's own default applies.
	 */
	private void shareMail() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String[] share = getRouteShareableStrings();
				String subject = share[0];
				String body = share[1];
				String fromAddress = "";
				ShareAppUtils.showShareMailAppSelector(AppCmm.getContext(), subject, body, fromAddress);
			}
		});
		t.start();
	}

	/**
	 * Opens the generic share chooser. A result of -1 shows the "no app found" dialog.
	 */
	private void shareOther() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				String[] share = getRouteShareableStrings();						
				int result = ShareAppUtils.shareSelector(AppCmm.getContext(), share[0], share[1]);
				if(result == -1) {
					AppCmm.showConfirmDialog(AppCmm.getString(R.string.sharemap_msg_app_client_not_found), null);
				}
			}
		});
		t.start();
	}

	private void showSearchWalkRouteFailed()
	{
		String title = AppCmm.getString(R.string.navi_msg_route_not_found);
		AppCmm.showConfirmDialog(title);
	}

	/**
	 * Only forwards to Fragment; all setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_transit_route, container, false);
		// With no route set, the bare layout is returned and no listeners or adapter are attached.
		if (mRoute == null) {
			return rootView;
		}

		TextView datetimeTextView = (TextView)rootView.findViewById(R.id.route_search_result_summary_block_datetime);
		TextView fareTextView = (TextView)rootView.findViewById(R.id.route_search_result_summary_block_fare);

		Calendar departDate = mRoute.getDepartDate();
		Calendar arriveDate = mRoute.getArriveDate();
		int departTimeFlag = mRoute.getDepartTimeFlag();
		int arriveTimeFlag = mRoute.getArriveTimeFlag();
		boolean sameDepartArriveDate = mRoute.isSameDepartArriveDate();
		String departArriveTime = TextFactory.createDepartArriveTime(getActivity(), departDate, departTimeFlag, arriveDate, arriveTimeFlag, sameDepartArriveDate);
		String requiredTime = TextFactory.createRequiredTimeWithBrackets(getActivity(), mRoute.getTotalTime(), null);
		datetimeTextView.setText(departArriveTime + requiredTime);

		// This is the view createScreenshot captures, and its drawing cache is turned on at high
		// quality here.
		mRecyclerView = ((RecyclerView)rootView.findViewById(R.id.route_search_recycler_view));
		mRecyclerView.setDrawingCacheEnabled(true);
		mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		String transitSummary;
		int interchangeCount = mRoute.getInterchangeCount();
		int totalFare;
		// Same IC-or-ticket choice as the share header: the IC total is used only when the
		// preference is on and the total is above 0.
		if (AppPrefFile.isTransitShowIcFare() && mRoute.getTotalIcFare() > 0) {
			totalFare = mRoute.getTotalIcFare();
		}
		else {
			totalFare = mRoute.getTotalFare();
		}
		if (mRoute.isUsingCommuterTicket()) {
			transitSummary = getString(R.string.transit_summary_with_commuter,
					interchangeCount, totalFare);
		}
		else {
			transitSummary = getString(R.string.transit_summary, interchangeCount, totalFare);
		}
		fareTextView.setText(transitSummary);


		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// The adapter gets the route's block list, and this fragment registers as all four of its
		// listeners below, so the click callbacks in this class depend on these calls.
		mAdapter = new RouteBlockAdapter(getActivity(), mRoute.getRouteBlocks(), mRoute.hasBusPrefectureParams());
		mAdapter.setValidPaidUser(AccountPreferences.isValidPaidUser());
		mAdapter.setPastDepartTime(mRoute.isPastDepartTime());


		mAdapter.setSpotListener(this);
		mAdapter.setPathListener(this);
		mAdapter.setBusBannerListener(this);
		mAdapter.setCommuterTicketListener(this);

		rootView.findViewById(R.id.operation_details_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperationDetailsDialog dialog = new OperationDetailsDialog();
				dialog.setOperationDetails(mRoute.getOperationDetails());
				dialog.show(getFragmentManager(), "OperationDetailsDialog");
			}
		});

		// The details are joined with "、" and the trailing separator removed, e.g. ["A", "B"]
		// gives "A、B、" and then "A、B". The size check ensures there is a separator to remove.
		if (mRoute.getOperationDetails().size() > 0) {
			StringBuilder operationText = new StringBuilder();
			for (String operationDetail : mRoute.getOperationDetails()) {
				operationText.append(operationDetail).append("、");
			}
			operationText.deleteCharAt(operationText.lastIndexOf("、"));

			((TextView)rootView.findViewById(R.id.operation_details_text)).setText(operationText.toString());
			rootView.findViewById(R.id.operation_details_frame).setVisibility(View.VISIBLE);
		}

		rootView.findViewById(R.id.line_details_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog's date is the route's arrival date as yyyyMMdd, not its departure
				// date.
				String ride_date = String.format("%1$tY%1$tm%1$td", mRoute.getArriveDate());
				LineDetailsDialog dialog = new LineDetailsDialog();
				dialog.setLineInfoItems(mRoute.getLineInfoItems());
				dialog.setExtras("rosen", ride_date);
				dialog.show(getFragmentManager(), "LineDetailsDialog");
			}
		});

		if (mRoute.getLineInfoItems().size() > 0) {
			((TextView)rootView.findViewById(R.id.line_details_text)).setText(mRoute.getLineInfoSummary());
			rootView.findViewById(R.id.line_details_frame).setVisibility(View.VISIBLE);
		}
		
		rootView.findViewById(R.id.construction_info_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String ride_date = String.format("%1$tY%1$tm%1$td", mRoute.getArriveDate());
				LineDetailsDialog dialog = new LineDetailsDialog();
				dialog.setLineInfoItems(mRoute.getConstructInfoItems());
				dialog.setExtras("koji", ride_date);
				dialog.show(getFragmentManager(), "ConstructionInfoDialog");
			}
		});

		if (mRoute.getConstructInfoItems().size() > 0) {
			((TextView)rootView.findViewById(R.id.construction_info_summary)).setText(mRoute.getConstructInfoSummary());
			rootView.findViewById(R.id.construction_info_frame).setVisibility(View.VISIBLE);
		}

		mRecyclerView.setAdapter(mAdapter);
		// Nested scrolling is turned off so the list scrolls together with its parent rather than
		// on its own.
		ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);


		// ads
		LinearLayout adsLayout = (LinearLayout)rootView.findViewById(R.id.transit_route_ads);
		// Only users who are not valid paid users get an ad view built for the destination's
		// coordinates; paid users get the slot cleared and hidden.
		if (!AccountPreferences.isValidPaidUser()) {
			adsLayout.addView(AdCreate.create(getActivity(), Search.getToLatLon()));
			adsLayout.setVisibility(View.VISIBLE);
		}
		else {
			adsLayout.removeAllViews();
			adsLayout.setVisibility(View.GONE);
		}

		ImageView shareButton = (ImageView)rootView.findViewById(R.id.btn_share);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setClickable(true);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareMenuDialog dialog = new ShareMenuDialog();
				// Screenshot is offered only for routes that are not walk-only, and it is active
				// for paid users or when screenshot access is on.
				dialog.setScreenshotAvailable(mRoute != null && !mRoute.isWalkOnlyRoute());
				dialog.setScreenshotActive(AccountPreferences.isValidPaidUser() || AccountPreferences.isScreenshotActive());
				dialog.setListener(new ShareMenuDialog.Listener(){
					@Override
					public void onShareActionSelected(int action) {
						// Action codes map to the share methods in order 1 to 4, 5 saves the
						// current result position as a favourite, and 6 makes a screenshot. Action
						// 6 checks access again and otherwise hands off to the paid-feature flow.
						switch (action) {
							case 1:
								shareMail();
								break;
							case 2:
								shareCalendar();
								break;
							case 3:
								shareLine();
								break;
							case 4:
								shareOther();
								break;
							case 5:
								saveFavoriteRoute(RouteSearchResultLayout.getPosition());
								break;
							case 6:
								if (AccountPreferences.isValidPaidUser() || AccountPreferences.isScreenshotActive()) {
									createScreenshot();
								}
								else {
									AppCmm.handlePaidFeature();
								}
								break;
						}
					}
				});
				dialog.show(getFragmentManager(), "ShareMenuDialog");
			}
		});
		divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		if (showItemDecoration) { // separators are toggled by long-pressing the share button
			mRecyclerView.addItemDecoration(divider);
		}
		// A long press adds or removes the divider and then flips the flag, so the flag always
		// matches whether the divider is attached.
		shareButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (showItemDecoration) {
					mRecyclerView.removeItemDecoration(divider);
				}
				else {
					mRecyclerView.addItemDecoration(divider);
				}
				mRecyclerView.invalidate();
				showItemDecoration = !showItemDecoration;
				return true;
			}
		});

		return rootView;
	}

	@Override
	public void onSpotMenuClicked(int position, int stopIndex, boolean isPrevious) {
		Log.i(TAG, "Received click from Spot Menu.");
		RouteBlock block = mRoute.getRouteBlocks().get(position);

		SpotMenuDialog dialog = new SpotMenuDialog();

		if (isPrevious) dialog.usePrevious();
		if (stopIndex != -1) {
			dialog.setStop(block.getStops().get(stopIndex));
			boolean prev = block.getPreviousBlock().getPointInfo().hasFacilityDetails();
			boolean nextCompat = block.getNextBlock().getPreviousPointInfo() != null;
			boolean next = nextCompat ?
					block.getNextBlock().getPreviousPointInfo().hasFacilityDetails() : block.getNextBlock().getPointInfo().hasFacilityDetails();
			dialog.setInBetweenHasDetails(prev && next);
		}
		dialog.setRouteBlock(block);

		dialog.setListener(new SpotMenuDialog.Listener() {
			@Override
			public void onSpotActionSelected(int position, int action) {
				// Only action 6 is handled here; it opens the taxi fare dialog starting from the
				// clicked position.
				if (action == 6) {
					TaxiFareDialog dialog = new TaxiFareDialog();
					dialog.setRoute(mRoute);
					dialog.startFrom(position);
					dialog.show(getFragmentManager(), "TaxiFareDialog");
				}
			}
		});
		dialog.show(getFragmentManager(), "SpotMenuDialog");
	}

	@Override
	public void onStopsBetweenClicked(int position) {
		Log.i(TAG, "Received click from Stops Between.");
		RouteBlock block = mRoute.getRouteBlocks().get(position);

		// Flips whether the block lists its intermediate stops and rebinds only that item.
		block.setShowingStopsBetween(!block.isShowingStopsBetween());
		mAdapter.notifyItemChanged(position);
	}

	@Override
	public void onWalkRouteClicked(int position) {
		Log.i(TAG, "Received click from Walk Route.");
		// searchWalkPath always returns true in this code, so any failure dialog comes from the
		// task's onPostExecute.
		if (!searchWalkPath(position)) {
			showSearchWalkRouteFailed();
		}
	}

	@Override
	public void onBoardingPromotionClicked() {
		Log.i(TAG, "Received click from Boarding Promotion.");
		AppCmm.handlePaidFeature();
	}

	@Override
	public void onBusLocationClicked(int position, boolean isTest) {
		Log.i(TAG, "Received click from Bus Location.");
		
		RouteBlock block = mRoute.getRouteBlocks().get(position);

		String lineName = block.getLineName();
		String route = lineName.contains("〔") ? lineName.substring(0, lineName.indexOf("〔")) : lineName;
		RouteBlock prev = block.getPreviousBlock();
		RouteBlock next = block.getNextBlock();
		final String departStop = prev.getPointInfo().getName();
		final String arriveStop = (next.getPreviousPointInfo() != null) ? next.getPreviousPointInfo().getName() : next.getPointInfo().getName();
		String company = block.getBusCompanyName();

		BusLocationDialog dialog = new BusLocationDialog();
		dialog.setRoute(route);
		dialog.setCompany(company);
		dialog.setDepartArriveStops(departStop, arriveStop);
		if (isTest) dialog.useTestAPI();
		dialog.show(getFragmentManager(), "BusLocationDialog");
	}

	@Override
	public void onBusLocationPromotionClicked() {
		Log.i(TAG, "Received click from Bus Location Promotion.");
		AppCmm.handlePaidFeature();
	}

	@Override
	public void onBusBannerClicked() {
		// The bus banner reserves with type "busbookp", the route's prefecture params and the
		// storage id as extra params.
		startReservation("busbookp", mRoute.getBusPrefectureParams(), AccountPreferences.getStorageId());
	}

	@Override
	public void onCommuterPassClicked() {
		// Valid paid users get the commuter pass search for this route's index; others are sent to
		// the account screen.
		if (AccountPreferences.isValidPaidUser()) {
			CommuterPassSearchDialogV2.show(getFragmentManager(), Search.getRouteSearch(), mRoute.getIndex());
		} else {
			AppCmm.startAccountActivity();
		}
	}

	/**
	 * Prefixes params with "&" and sends extraParams as "&eid=" plus the value, or as the empty
	 * string when it is empty. extraParams must not be null. Example: "a=1" with "abc" gives
	 * "&a=1" and "&eid=abc". A null Uri is logged and recorded in Crashlytics, and no activity is
	 * started.
	 */
	private void startReservation(String type, String params, String extraParams) {
		params = "&" + params;
		Uri uri = Reservation.createUri(type, params, (!extraParams.equals("")) ? "&eid=" + extraParams : extraParams);
		if (uri == null) {
			String name = String.format("Failed to create uri: type=%s, params=%s", type, params);
			Log.w(TAG, name);
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(name));
			return;
		}

		Log.i(TAG, "Created uri: " + uri);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(uri);
		startActivity(i);
	}

	@Override
	public void onReservationClicked(int position, String type) {
		Log.i(TAG, "Received click to reserve: " + type);

		RouteBlock block = mRoute.getRouteBlocks().get(position);
		String params = null;
		String extraParams = "";
		switch (type) {
		// jal and ana build their params here: d is the depart date as yyyyMMdd, jal alone adds tm
		// from the previous block's depart time without its colon ("08:30" becomes "0830"), then f
		// and t names follow. These two return directly and skip the null check below.
		case "jal":
		case "ana":
			String departName = block.getPreviousBlock().getName();
			String arriveName = (block.getNextBlock().getPreviousName() != null) ?
					block.getNextBlock().getPreviousName() : block.getNextBlock().getName();
			params = String.format("d=%1$tY%1$tm%1$td", mRoute.getDepartDate());
			if (type.equals("jal")) {
				String departTime = block.getPreviousBlock().getDepartTime().replace(":", "");
				params = params + String.format("&tm=%s", departTime);
			}
			params = params + "&f=" + departName + "&t=" + arriveName;

			startReservation(type, params, extraParams);
			return;

		case "jtravel":
			params = block.getDraralorTravelParams();
			break;

		// The remaining types take ready-made params from the block. Only lcc and busbook also
		// send the storage id.
		case "kyushu":
			params = block.getKyushuShinkansenParams();
			break;

		case "kintetsu":
			params = block.getKintetsuExpressParams();
			break;

		case "lcc":
			params = block.getDraralorLCCParams();
			extraParams = AccountPreferences.getStorageId();
			break;

		case "busbook":
			params = block.getDraralorBusParams();
			extraParams = AccountPreferences.getStorageId();
			break;

		// Unknown types are logged and ignored without reporting to Crashlytics.
		default:
			Log.w(TAG, "Unsupported type: " + type);
			return;
		}

		// A block that has no params for the chosen type is logged and recorded, and no link is
		// opened.
		if (params == null) {
			String name = String.format("Params not received: type=%s", type);
			Log.w(TAG, name);
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException(name));
			return;
		}

		startReservation(type, params, extraParams);
	}

	/**
	 * Must run before onCreateView. The view reads mRoute only when it is built, so a later call
	 * does not update a view that already exists.
	 */
	public void setRoute(Route route)
	{
		mRoute = route;
	}

	/**
	 * Runs the walk route search off the main thread and reports its result code on the main
	 * thread. The code is 0 for success, -3 for a network timeout, and -1 or any other value for
	 * failure.
	 */
	private class SearchWalkRouteTask extends AsyncTask<PointInfo, Void, Integer> {
		private PointInfo fromPoint;
		private PointInfo toPoint;
		private boolean tookBusyFlag = false;

		private SearchWalkRouteTask() {
		}

		@Override
		protected Integer doInBackground(PointInfo... params) {
			// When the shared interface is already busy, the task returns -1 at once without
			// taking the flag.
			if (CommModuleIF.getCommInterface().isBusy()) return -1;
			// onPostExecute clears this flag only when this task took it.
			CommModuleIF.getCommInterface().setThreadBusyFlag(true);
			tookBusyFlag = true;

			fromPoint = params[0];
			toPoint = params[1];

			Integer result;
			// A point with no coordinates is resolved through AppCmm.updatePointInfo. If it still
			// has none, the task returns -1 before any search, and onPostExecute still releases
			// the flag. Both endpoints are stored in WrtDataMgr before the search runs.
			if (fromPoint.getLatLon() == null) {
				fromPoint = AppCmm.updatePointInfo(fromPoint);
				if (fromPoint.getLatLon() == null) return -1;
				WrtDataMgr.setFromPoint(fromPoint);
			} else {
				WrtDataMgr.setFromPoint(fromPoint);
			}
			if (toPoint.getLatLon() == null) {
				toPoint = AppCmm.updatePointInfo(toPoint);
				if (toPoint.getLatLon() == null) return -1;
				WrtDataMgr.setToPoint(toPoint);
			} else {
				WrtDataMgr.setToPoint(toPoint);
			}

			// Navi route preference 0 turns on the near-walk search setting; any other value turns
			// it off.
			boolean nearWalk = (AppPrefFile.getNaviRoute() == 0) ? true : false;
			WrtLib.setSearchConfig(nearWalk);

			result = WrtLib.searchRoute(AppCmm.getUserLatLon(), AccountPreferences.getUUID(), false);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (tookBusyFlag) CommModuleIF.getCommInterface().setThreadBusyFlag(false);
			// 0 hands off to AppCmm.postShowView(7). -3 shows the network timeout message. Every
			// other code, including the busy and unresolved-point -1, shows the route-not-found
			// dialog.
			switch (result) {
				case 0:
					AppCmm.postShowView(7);
					break;

				case -3:
					String title = AppCmm.getString(R.string.cmn_msg_network_timeout);
					AppCmm.showConfirmDialog(title);
					break;

				default:
					showSearchWalkRouteFailed();
					break;
			}
		}
	}
}
