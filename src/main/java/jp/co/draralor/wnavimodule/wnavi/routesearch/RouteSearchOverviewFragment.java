/*
 * Builds the first pager page of a route search: a header with the search date and time, and a
 * list with one card per route. Each card shows a status icon, departure and arrival times, a row
 * of line icons chosen from the route's short summary, the duration, the fare and fast/cheap/easy
 * markers. A null route is shown as a walking estimate instead. Tapping a card moves the
 * activity's route pager to that route's page. The pager adapter normally hands in the route
 * search and route list before the view is created, with Search.getRouteSearch() as a fallback.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.Route;
import jp.co.draralor.wnavimodule.libs.norikae.RouteSearch;
import jp.co.draralor.wnavimodule.libs.wrt.WrtDataMgr;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

public class RouteSearchOverviewFragment extends Fragment {

    private RouteSearch mRouteSearch;
    private ArrayList<Route> mRoutes;
    private RecyclerView mRecyclerView;
    private RoutesAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private TextView overviewSummaryText;
    private ViewPager mViewPager;

    public RouteSearchOverviewFragment() {
    }

    /**
     * Adds one 18dp icon per summary entry with a 9dp arrow between neighbours. Three entries give
     * icon, arrow, icon, arrow, icon, five views in all, and an empty list adds nothing.
     */
    private void addIconsFromSummary(ArrayList<String> shortSummary, ViewGroup container) {
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                AppCmm.getPixelsFromDp(18),
                AppCmm.getPixelsFromDp(18));
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                AppCmm.getPixelsFromDp(9),
                AppCmm.getPixelsFromDp(9));

        int total = shortSummary.size();
        for (int i = 0; i < total; i++) {
            String block = shortSummary.get(i);

            ImageView imageView = new ImageView(AppCmm.getActivity());
            int resourceId = getResourceFromPath(block);
            imageView.setImageResource(resourceId);
            imageView.setLayoutParams(iconParams);
            container.addView(imageView);

            // アイコンの間に右矢印アイコンを表示させます
            if (i != total - 1) {
                ImageView arrow = new ImageView(AppCmm.getActivity());
                arrow.setImageResource(R.drawable.btn_swipe_right);
                arrow.setLayoutParams(arrowParams);
                container.addView(arrow);
            }
        }
    }

    /**
     * Maps a comma-separated summary entry to a drawable, using its first field as the line type
     * letter. For C the second field must equal one of the listed line names exactly. For B the
     * first operator name it contains wins, in the order checked, and both C and B fall back to
     * the generic station icon. Only C and B read a second field, so the single-field "E" entry
     * made for a null route reaches the walk icon without one.
     */
    private int getResourceFromPath(String block) {
        int resourceId;
        String[] data = block.split(",");
        switch (data[0]) {
            case "C":
                switch (data[1]) {
                    case "東京メトロ千代田線":
                        resourceId = R.drawable.label_metro_chiyoda;
                        break;
                    case "東京メトロ有楽町線":
                        resourceId = R.drawable.label_metro_yurakucho;
                        break;
                    case "東京メトロ半蔵門線":
                        resourceId = R.drawable.label_metro_hanzomon;
                        break;
                    case "東京メトロ南北線":
                        resourceId = R.drawable.label_metro_namboku;
                        break;
                    case "東京メトロ丸ノ内線":
                        resourceId = R.drawable.label_metro_marunouchi;
                        break;
                    case "東京メトロ銀座線":
                        resourceId = R.drawable.label_metro_ginza;
                        break;
                    case "東京メトロ副都心線":
                        resourceId = R.drawable.label_metro_hukutoshin;
                        break;
                    case "東京メトロ日比谷線":
                        resourceId = R.drawable.label_metro_hibiya;
                        break;
                    case "東京メトロ東西線":
                        resourceId = R.drawable.label_metro_tozai;
                        break;
                    case "都営三田線":
                        resourceId = R.drawable.label_metro_mita;
                        break;
                    case "都営浅草線":
                        resourceId = R.drawable.label_metro_asakusa;
                        break;
                    case "都営新宿線":
                        resourceId = R.drawable.label_metro_shinjuku;
                        break;
                    case "都営大江戸線":
                        resourceId = R.drawable.label_metro_oedo;
                        break;
                    default:
                        resourceId = R.drawable.sgr_style01_sgr_station;
                        break;
                }
                break;
            // Checked by containment in this order, so a name holding two of these operator names
            // gets the one listed first.
            case "B":
                if (data[1].contains("阪急")) {
                    resourceId = R.drawable.label_private_hankyu;
                } else if (data[1].contains("阪神")) {
                    resourceId = R.drawable.label_private_hanshin;
                } else if (data[1].contains("京阪")) {
                    resourceId = R.drawable.label_private_keihan;
                } else if (data[1].contains("京急")) {
                    resourceId = R.drawable.label_private_keikyu;
                } else if (data[1].contains("京王")) {
                    resourceId = R.drawable.label_private_keio;
                } else if (data[1].contains("京成")) {
                    resourceId = R.drawable.label_private_keisei;
                } else if (data[1].contains("近鉄")) {
                    resourceId = R.drawable.label_private_kintetsu;
                } else if (data[1].contains("名鉄")) {
                    resourceId = R.drawable.label_private_meitetsu;
                } else if (data[1].contains("南海")) {
                    resourceId = R.drawable.label_private_nankai;
                } else if (data[1].contains("小田急")) {
                    resourceId = R.drawable.label_private_odakyu;
                } else if (data[1].contains("西武")) {
                    resourceId = R.drawable.label_private_seibu;
                } else if (data[1].contains("西鉄")) {
                    resourceId = R.drawable.label_private_seitetsu;
                } else if (data[1].contains("相鉄")) {
                    resourceId = R.drawable.label_private_sotetsu;
                } else if (data[1].contains("東武")) {
                    resourceId = R.drawable.label_private_tobu;
                } else if (data[1].contains("東急")) {
                    resourceId = R.drawable.label_private_tokyu;
                } else {
                    resourceId = R.drawable.sgr_style01_sgr_station;
                }
                break;

            case "A":
                resourceId = R.drawable.label_jr;
                break;

            case "J":
                resourceId = R.drawable.label_shinkansen;
                break;

            case "D":
            case "I":
            case "K":
                resourceId = R.drawable.sgr_style01_sgr_station;
                break;

            case "F":
            case "M":
                resourceId = R.drawable.sgr_style01_sgr_bus;
                break;

            case "H":
                resourceId = R.drawable.label_ferry;
                break;

            case "N":
                resourceId = R.drawable.label_car;
                break;

            case "G":
                resourceId = R.drawable.label_plane;
                break;

            case "E":
                resourceId = R.drawable.label_walk;
                break;

            // Unknown letters fall back to the current-location icon rather than failing.
            default:
                resourceId = R.drawable.sgr_style01_sgr_current;
                break;
        }
        return resourceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.route_search_overview_fragment, container, false);
        // 検索日時
        Calendar searchDatetime = Calendar.getInstance();
        int searchDatetimeType = 0;
        // When no route search was handed in, the shared one from Search is used; if none exists
        // either, the bare layout is returned with no header text and no list.
        if (mRouteSearch == null) mRouteSearch = Search.getRouteSearch();
        if (mRouteSearch == null) {
            return rootView;
        }
        // Routes given through setRoutes take priority over the search's own list.
        if (mRoutes == null) {
            mRoutes = mRouteSearch.getRoutes();
        }
        // Without a stored search time the header uses the current time and type 0.
        if (mRouteSearch.getSearchedDatetime() != null) {
            searchDatetime = mRouteSearch.getSearchedDatetime();
            searchDatetimeType = mRouteSearch.getSearchedDatetimeType();
        }
        String searchSummaryText = TextFactory.createSearchDatetime(getActivity(), searchDatetime, searchDatetimeType);

        overviewSummaryText = rootView.findViewById(R.id.overview_summary_main_text);
        overviewSummaryText.setText(searchSummaryText);

        // Looked up through AppCmm, not in rootView; card taps use it to change page, so it must
        // be found before a card is tapped.
        mViewPager = (ViewPager) AppCmm.findViewById(R.id.route_search_view_pager);
        mRecyclerView = rootView.findViewById(R.id.route_search_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), mLayoutManager.getOrientation()));
        // The card adapter holds the same list object as mRoutes.
        mAdapter = new RoutesAdapter(mRoutes);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    public void setRouteSearch(RouteSearch routeSearch) {
        mRouteSearch = routeSearch;
    }

    /**
     * Stores the caller's list by reference; the list is read when the view is created, so a call
     * after onCreateView does not change the cards already set up.
     */
    public void setRoutes(ArrayList<Route> routes) {
        if (mRoutes == null) {
            mRoutes = new ArrayList<Route>();
        }
        mRoutes = routes;
    }

    /**
     * Card adapter over the route list. Each bind sets the visibility of the status icon, the
     * three markers and the fare in every branch, because recycled holders would otherwise keep a
     * previous route's state.
     */
    private class RoutesAdapter
            extends RecyclerView.Adapter<RoutesAdapter.ViewHolder> {

        private ArrayList<Route> mData;

        /**
         * Finds the card's child views once so binds avoid repeated lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout routeNumberFrame;
            public TextView routeNumberText;
            public ImageView routeStatusIcon;
            public TextView departArriveTime;
            public LinearLayout routeIconsText;
            public ImageView fastIcon;
            public ImageView cheapIcon;
            public ImageView easyIcon;
            public TextView requiredTimeText;
            public TextView fareText;

            public ViewHolder(View v) {
                super(v);
                routeNumberFrame = v.findViewById(R.id.route_number_frame);
                routeNumberText = v.findViewById(R.id.route_number_text);
                routeStatusIcon = v.findViewById(R.id.route_status_icon);
                departArriveTime = v.findViewById(R.id.depart_arrive_time);
                routeIconsText = v.findViewById(R.id.route_icons);
                fastIcon = v.findViewById(R.id.fastRouteIcon);
                cheapIcon = v.findViewById(R.id.cheapRouteIcon);
                easyIcon = v.findViewById(R.id.easyRouteIcon);
                requiredTimeText = v.findViewById(R.id.required_time_text);
                fareText = v.findViewById(R.id.fare_text);
            }
        }

        public RoutesAdapter(ArrayList<Route> data) {
            if (mData == null) mData = new ArrayList<>();
            mData = data;
        }

        /**
         * Expects a non-null list; mData.size() fails otherwise.
         */
        @Override
        public int getItemCount() { return mData.size(); }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Route route = mData.get(position);
            String departArriveTimeText;
            String requiredTimeText;
            ArrayList<String> shortSummary;

            // Status icon priority is operation details, then line info, then construction info,
            // and the icon is hidden when all three are empty. A null route is instead shown as a
            // walking trip estimated from WrtDataMgr, with no status icon, markers or fare.
            if (route != null) {
                // 運行状況アイコン設定
                if (route.getOperationDetails().size() > 0) {
                    holder.routeStatusIcon.setImageResource(R.drawable.label_operation_details_o);
                    holder.routeStatusIcon.setVisibility(View.VISIBLE);
                } else if (route.getLineInfoItems().size() > 0) {
                    holder.routeStatusIcon.setImageResource(R.drawable.label_line_info_o);
                    holder.routeStatusIcon.setVisibility(View.VISIBLE);
                } else if (route.getConstructInfoItems().size() > 0) {
                    holder.routeStatusIcon.setImageResource(R.drawable.label_construct_info_o);
                    holder.routeStatusIcon.setVisibility(View.VISIBLE);
                } else
                    holder.routeStatusIcon.setVisibility(View.GONE);

                // 出発到着時間の表示;
                if (route.isSameDepartArriveDate())
                    departArriveTimeText = getString(R.string.datetime_short_summary_same_day,
                            route.getDepartDate(),
                            route.getArriveDate());
                else
                    departArriveTimeText = getString(R.string.datetime_short_summary_different_day,
                            route.getDepartDate(),
                            route.getArriveDate());
                // アイコン表示
                if (route.isWalkOnlyRoute()) {
                    // A walk-only route gets no fast, cheap or easy markers and no visible fare,
                    // though the fare text is still filled in below.
                    holder.fastIcon.setVisibility(View.GONE);
                    holder.cheapIcon.setVisibility(View.GONE);
                    holder.easyIcon.setVisibility(View.GONE);
                    holder.fareText.setVisibility(View.GONE);
                } else {
                    holder.fastIcon.setVisibility(route.isFastRoute() ? View.VISIBLE : View.GONE);
                    holder.cheapIcon.setVisibility(route.isCheapRoute() ? View.VISIBLE : View.GONE);
                    holder.easyIcon.setVisibility(route.isEasyRoute() ? View.VISIBLE : View.GONE);
                    holder.fareText.setVisibility(View.VISIBLE);
                }
                // 所要時間
                shortSummary = route.getShortSummary();
                requiredTimeText = TextFactory.createRequiredTime(getActivity(), route.getTotalTime(), null);
                // 経路運賃の表示
                String fareText;
                // The fare follows the IC-fare preference and is grouped by thousands with the
                // default locale's separator, so 12345 becomes "12,345円".
                if(AppPrefFile.isTransitShowIcFare()){
                    fareText = String.format("%,d円", route.getTotalIcFare());
                }else {
                    fareText = String.format("%,d円", route.getTotalFare());
                }
                holder.fareText.setText(fareText);
            } else {
                int totalTime;
                // The walking estimate rounds the total distance and converts it to minutes; the
                // arrival is now plus those minutes.
                totalTime = WrtDataMgr.roundDistance(WrtDataMgr.getTotalDistance());
                totalTime = WrtDataMgr.calcEstimateTime(totalTime);
                Calendar startTime = Calendar.getInstance();
                Calendar goalTime = Calendar.getInstance();
                goalTime.add(Calendar.MINUTE, totalTime);
                // Same-day is judged by day of month only, so a start at 23:50 with a 20-minute
                // walk ends at 00:10 on the next day and uses the different-day format.
                if (startTime.get(Calendar.DAY_OF_MONTH) == goalTime.get(Calendar.DAY_OF_MONTH)) {
                    departArriveTimeText = getString (R.string.datetime_short_summary_same_day, startTime, goalTime);
                } else {
                    departArriveTimeText = getString ( R.string.datetime_short_summary_different_day, startTime, goalTime);
                }
                // The single "E" entry makes the icon row show only the walk icon.
                shortSummary = new ArrayList<>();
                shortSummary.add("E");

                requiredTimeText = TextFactory.createRequiredTime(getActivity(), totalTime, null);
                holder.fareText.setVisibility(View.GONE);
                holder.routeStatusIcon.setVisibility(View.GONE);
                holder.fastIcon.setVisibility(View.GONE);
                holder.cheapIcon.setVisibility(View.GONE);
                holder.easyIcon.setVisibility(View.GONE);
            }
            // 全ビューに表示する内容を設定
            holder.requiredTimeText.setText(requiredTimeText);
            // Card numbers start at 1: position 0 shows "1".
            holder.routeNumberText.setText(String.valueOf(position + 1));
            holder.departArriveTime.setText(departArriveTimeText);
            // Clears icons left from the card this holder showed before.
            holder.routeIconsText.removeAllViews();
            addIconsFromSummary(shortSummary, holder.routeIconsText);
            // ルートカードタップ時、該当のルートにスワイプする
            final int itemId = holder.getAdapterPosition() + 1;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(itemId, true);
                }
            });
        }

        @Override
        public RoutesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.route_block_overview, parent, false);
            return new RoutesAdapter.ViewHolder(v);
        }
    }
}
