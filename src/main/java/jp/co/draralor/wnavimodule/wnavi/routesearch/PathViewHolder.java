/*
 * Fills one path-segment row of a route result: travel time or stop count, a two-colour line, the
 * segment name with platform and fare lines, reservation banners, and one action button at most.
 * bind branches on the route's line type. "E" segments get a walk icon, distance text and a walk
 * button. "F" segments with bus location get a bus-location button. All others may get a
 * boarding-position promotion. Paid-feature views depend on AccountPreferences checks. Clicks go
 * to the PathListener with getAdapterPosition(), so the listener gets the row's position at click
 * time rather than at bind time.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.ui.DashedLineView;
import jp.co.draralor.wnavimodule.wnavi.ui.TextFactory;

class PathViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to resolve string resources and to format times and distances.
     */
    private Context mContext;

    private FrameLayout stopsBetweenButton;
    private LinearLayout stopsBetweenFrame;
    private TextView stopsBetweenCount;
    private TextView stopsBetweenTime;
    private TextView pathTimeText;
    private View pathLinePrimary;
    private View pathLineSecondary;
    private DashedLineView pathLineSecondaryDashed;
    private ImageView walkIcon;
    private TextView pathMainText;
    private TextView pathSubText;
    private View reserveJALTickets;
    private View reserveANATickets;
    private View reserveKintetsuExpress;
    private View reserveKyushuShinkansen;
    private View reserveDraralorTravel;
    private View reserveDraralorLCC;
    private View reserveDraralorBus;
    private TextView reserveDraralorBusSeats;
    private ImageView walkButton;
    private ImageView busLocationButton;
    private ImageView busLocationPaidButton;
    private ImageView boardingPositionButton;

    /**
     * Receives every click from this row and is shared by all of its buttons.
     */
    private RouteBlockAdapter.PathListener mListener;

    public static PathViewHolder create(Context context, ViewGroup parent, RouteBlockAdapter.PathListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.route_block_path, parent, false);

        // The constructor is private, so rows are created only through this factory.
        return new PathViewHolder(context, view, listener);
    }

    private PathViewHolder(Context context, View itemView, RouteBlockAdapter.PathListener listener) {
        super(itemView);
        mContext = context;
        mListener = listener;

        stopsBetweenButton = itemView.findViewById(R.id.stops_between_button);
        stopsBetweenFrame = itemView.findViewById(R.id.stops_between_frame);
        stopsBetweenCount = itemView.findViewById(R.id.stops_between_count_text);
        stopsBetweenTime = itemView.findViewById(R.id.stops_between_time_text);
        pathTimeText = itemView.findViewById(R.id.path_time_text);
        pathLinePrimary = itemView.findViewById(R.id.path_line_primary);
        pathLineSecondary = itemView.findViewById(R.id.path_line_secondary);
        pathLineSecondaryDashed = itemView.findViewById(R.id.path_line_secondary_dashed);
        walkIcon = itemView.findViewById(R.id.walk_route_icon);
        pathMainText = itemView.findViewById(R.id.path_main_text);
        pathSubText = itemView.findViewById(R.id.path_sub_text);
        reserveJALTickets = itemView.findViewById(R.id.reserve_jal_tickets);
        reserveANATickets = itemView.findViewById(R.id.reserve_ana_tickets);
        reserveKintetsuExpress = itemView.findViewById(R.id.reserve_kintetsu_express);
        reserveKyushuShinkansen = itemView.findViewById(R.id.reserve_kyushu_shinkansen);
        reserveDraralorTravel = itemView.findViewById(R.id.reserve_draralor_jtravel);
        reserveDraralorLCC = itemView.findViewById(R.id.reserve_draralor_lcc);
        reserveDraralorBus = itemView.findViewById(R.id.reserve_draralor_bus);
        reserveDraralorBusSeats = itemView.findViewById(R.id.reserve_draralor_bus_seats);
        walkButton = itemView.findViewById(R.id.route_search_btn_walk_route);
        busLocationButton = itemView.findViewById(R.id.btn_bus_location);
        busLocationPaidButton = itemView.findViewById(R.id.btn_bus_location_paid);
        boardingPositionButton = itemView.findViewById(R.id.btn_boarding_position_paid);

        final TextView jalText = itemView.findViewById(R.id.reserve_jal_text);
        final TextView anaText = itemView.findViewById(R.id.reserve_ana_text);
        // The banner strings are parsed as HTML, so any markup in them shows as styled text.
        jalText.setText(Html.fromHtml(mContext.getString(R.string.reservation_banner_jal)));
        anaText.setText(Html.fromHtml(mContext.getString(R.string.reservation_banner_ana)));

        // One listener serves all seven reservation views. The clicked view's tag names the
        // service, and the cast requires each tag to be a String or null. getAdapterPosition() is
        // -1 (NO_POSITION) if the row is no longer in the adapter.
        final View.OnClickListener reserveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onReservationClicked(getAdapterPosition(), (String) view.getTag());
            }
        };

        reserveJALTickets.setOnClickListener(reserveClickListener);
        reserveANATickets.setOnClickListener(reserveClickListener);
        reserveKintetsuExpress.setOnClickListener(reserveClickListener);
        reserveKyushuShinkansen.setOnClickListener(reserveClickListener);
        reserveDraralorTravel.setOnClickListener(reserveClickListener);
        reserveDraralorLCC.setOnClickListener(reserveClickListener);
        reserveDraralorBus.setOnClickListener(reserveClickListener);
    }

    /**
     * Turns a seat count into an availability symbol. Ten or more gives 〇, 1 to 9 gives △, and
     * zero or a negative count gives ✕. For example, 12 → 〇, 3 → △, 0 → ✕.
     */
    private String createRemainingSeatsSymbol(int remainingSeats) {
        if (remainingSeats >= 10) {
            return "〇";
        }
        else if (remainingSeats <= 9 && remainingSeats >= 1) {
            return "△";
        }
        else {
            return "✕";
        }
    }

    private String createTransitTimeString(RouteBlock route) {
        // Walking segments (line type "E") get the 約 prefix, which marks the time as approximate.
        // The formatted time uses "\n" as the separator argument to
        // TextFactory.createRequiredTime.
        final String prefix = route.getLineType().equals("E") ? "約" : "";
        return new StringBuilder(prefix)
                .append(TextFactory.createRequiredTime(mContext, route.getPathTime(), "\n"))
                .toString();
    }

    /**
     * Builds walking text in two parts. If an exit point exists, the first line names it: block
     * index 1 uses the depart-point wording and any other index uses the arrive-point wording. The
     * second part gives the distance. 1000 m or more is shown in km, 1 to 999 in metres, and 0 or
     * less falls back to the plain walk_route label.
     */
    private String createWalkPathString(RouteBlock route) {
        String walkPathText = "";
        if (route.getExitPoint() != null) {
            final String exitPoint = route.getExitPoint().getExitName();
            final int blockIndex = route.getBlockIndex();
            if (blockIndex == 1) {
                walkPathText += mContext.getString(R.string.walk_route_to_depart_point, exitPoint);
            }
            else {
                walkPathText += mContext.getString(R.string.walk_route_to_arrive_point, exitPoint);
            }
            walkPathText += "\n";
        }

        final int distance = route.getPathDistance();
        if (distance >= 1000) {
            // Dividing by 1000d keeps the fraction, so 1500 becomes 1.5. How many decimals appear
            // depends on the format in the string resource.
            final double distanceKm = distance / 1000d;
            return new StringBuilder(walkPathText)
                    .append(mContext.getString(R.string.walk_route_distance_km, distanceKm))
                    .toString();
        }
        else if (distance > 0) {
            return new StringBuilder(walkPathText)
                    .append(mContext.getString(R.string.walk_route_distance_m, distance))
                    .toString();
        }
        else {
            return new StringBuilder(walkPathText)
                    .append(mContext.getString(R.string.walk_route))
                    .toString();

        }
    }

    /**
     * noReservationBlocks suppresses every reservation banner. showBoardingPositionBlock allows
     * the boarding-position promotion on non-walking, non-bus rows.
     */
    void bind(final RouteBlock route, final boolean noReservationBlocks, final boolean showBoardingPositionBlock) {
        // Stops count label and number of minutes from the previous stop to the current one
        if (route.getStops() != null) {
            // The label shows one more than getStopsCount(). For example, a count of 3 is
            // displayed as 4.
            final String stopsBetweenString = mContext.getString(R.string.transit_route_label_stops_count_placeholder, route.getStopsCount() + 1);
            stopsBetweenCount.setText(stopsBetweenString);

            // Time is shown only when pathTime is zero or more and the segment is not a non-stop
            // direct run. Otherwise the time view is hidden.
            if (route.getPathTime() >= 0 && !route.isNonStopDirect()) {
                stopsBetweenTime.setText(createTransitTimeString(route));
                stopsBetweenTime.setVisibility(View.VISIBLE);
            }
            else {
                stopsBetweenTime.setVisibility(View.GONE);
            }

            stopsBetweenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onStopsBetweenClicked(getAdapterPosition());
                }
            });

            // When stops exist, the time sits inside the stops frame and the standalone time text
            // is hidden. The else branch does the opposite, so only one of the two time views can
            // be visible.
            stopsBetweenFrame.setVisibility(View.VISIBLE);
            pathTimeText.setVisibility(View.GONE);
        }
        else {
            stopsBetweenFrame.setVisibility(View.GONE);
            if (route.getPathTime() >= 0 && !route.isNonStopDirect()) {
                pathTimeText.setText(createTransitTimeString(route));
                pathTimeText.setVisibility(View.VISIBLE);
            }
            else {
                pathTimeText.setVisibility(View.GONE);
            }
        }

        // Line style and color
        final ArrayList<Integer> colors = route.getLineColors();

        // getLineColors() must hold at least two entries: index 0 colours the primary line and
        // index 1 colours the secondary line, solid or dashed.
        pathLinePrimary.setBackgroundColor(colors.get(0));
        // Exactly one secondary view is left visible, either the solid view or the DashedLineView,
        // so a recycled row never shows both.
        if (route.isLineDashed()) {
            pathLineSecondaryDashed.setDashLength(30);
            pathLineSecondaryDashed.setLineColor(colors.get(1));
            pathLineSecondary.setVisibility(View.GONE);
            pathLineSecondaryDashed.setVisibility(View.VISIBLE);
        }
        else {
            pathLineSecondary.setBackgroundColor(colors.get(1));
            pathLineSecondary.setVisibility(View.VISIBLE);
            pathLineSecondaryDashed.setVisibility(View.GONE);
        }

        // Walking segments show the icon and walk text in place of the segment name, and hide
        // every reservation banner.
        if (route.getLineType().equals("E")) {
            walkIcon.setVisibility(View.VISIBLE);
            pathMainText.setVisibility(View.GONE);
            pathSubText.setText(createWalkPathString(route));
            pathSubText.setVisibility(View.VISIBLE);
            reserveJALTickets.setVisibility(View.GONE);
            reserveANATickets.setVisibility(View.GONE);
            reserveKintetsuExpress.setVisibility(View.GONE);
            reserveKyushuShinkansen.setVisibility(View.GONE);
            reserveDraralorTravel.setVisibility(View.GONE);
            reserveDraralorLCC.setVisibility(View.GONE);
            reserveDraralorBus.setVisibility(View.GONE);
        }
        else {
            walkIcon.setVisibility(View.GONE);
            pathMainText.setText(route.getName());
            pathMainText.setVisibility(View.VISIBLE);

            final ArrayList<String> subTexts = new ArrayList<>();
            if (route.getPathPlatform() != null) {
                final String path = route.getPathPlatform();
                // The boarding position is appended only for paid users or when the
                // boarding-position feature is active. A platform "P" with boarding "B" becomes
                // "P（乗車：B）". Otherwise the platform text is used alone.
                if (route.getBoardingPosition() != null && (AccountPreferences.isValidPaidUser() || AccountPreferences.isBoardingPositionActive())) {
                    final String boarding = new StringBuilder(path)
                            .append("（乗車：")
                            .append(route.getBoardingPosition())
                            .append("）")
                            .toString();
                    subTexts.add(boarding);
                }
                else {
                    subTexts.add(path);
                }
            }
            // The IC-fare setting chooses between IC fare/charge and regular fare/charge. In
            // either mode, null values are skipped and add no line.
            if (AppPrefFile.isTransitShowIcFare()) {
                // 定期利用の場合「定期券利用」を表示
                if (route.isUsingCommuterTicket()) {
                    subTexts.add("定期券利用");
                }
                else {
                    if (route.getPathIcFare() != null) {
                        subTexts.add(route.getPathIcFare());
                    }
                    if (route.getPathIcCharge() != null) {
                        subTexts.add(route.getPathIcCharge());
                    }
                }
            }
            else {
                if (route.getPathFare() != null) {
                    subTexts.add(route.getPathFare());
                }
                if (route.getPathCharge() != null) {
                    subTexts.add(route.getPathCharge());
                }
            }

            if (subTexts.size() > 0) {
                // Each collected piece becomes its own line. For example, a platform plus a fare
                // gives two lines. An empty list hides the view entirely.
                final String subText = TextUtils.join("\n", subTexts);
                pathSubText.setText(subText);
                pathSubText.setVisibility(View.VISIBLE);
            }
            else {
                pathSubText.setVisibility(View.GONE);
            }

            // noReservationBlocks hides every reservation view whatever the route's parameters
            // are. Walking segments hide all of these views.
            reserveJALTickets.setVisibility(!noReservationBlocks && route.hasJALParams() ? View.VISIBLE : View.GONE);
            reserveANATickets.setVisibility(!noReservationBlocks && route.hasANAParams() ? View.VISIBLE : View.GONE);
            reserveKintetsuExpress.setVisibility(!noReservationBlocks && route.hasKintetsuExpressParams() ? View.VISIBLE : View.GONE);
            reserveKyushuShinkansen.setVisibility(!noReservationBlocks && route.hasKyushuShinkansenParams() ? View.VISIBLE : View.GONE);
            reserveDraralorTravel.setVisibility(!noReservationBlocks && route.hasDraralorTravelParams() ? View.VISIBLE : View.GONE);
            reserveDraralorLCC.setVisibility(!noReservationBlocks && route.hasDraralorLCCParams() ? View.VISIBLE : View.GONE);
            reserveDraralorBus.setVisibility(!noReservationBlocks && route.hasDraralorBusParams() ? View.VISIBLE : View.GONE);
            // The seat text is updated only when the bus banner is visible, using the same
            // condition as the visibility line above.
            if (!noReservationBlocks && route.hasDraralorBusParams()) {
                final String remainingSeatsSymbol = createRemainingSeatsSymbol(route.getDraralorBusRemainingSeats());
                final String remainingSeatsString = mContext.getString(R.string.reservation_banner_busbook_seats, remainingSeatsSymbol);
                reserveDraralorBusSeats.setText(remainingSeatsString);
            }
        }

        // Walk route and bus location buttons, boarding promotion button
        final String lineType = route.getLineType();
        // Bus segments with location data show the live bus-location button to paid or
        // bus-location-active users, and the promotion button to everyone else. Walk and boarding
        // buttons are hidden.
        if (lineType.equals("F") && route.hasBusLocation()) {
            busLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onBusLocationClicked(getAdapterPosition(), false);
                }
            });
            busLocationPaidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onBusLocationPromotionClicked();
                }
            });

            if (AccountPreferences.isValidPaidUser() || AccountPreferences.isBusLocationActive()) {
                busLocationButton.setVisibility(View.VISIBLE);
                busLocationPaidButton.setVisibility(View.GONE);
            }
            else {
                busLocationButton.setVisibility(View.GONE);
                busLocationPaidButton.setVisibility(View.VISIBLE);
            }
            walkButton.setVisibility(View.GONE);
            boardingPositionButton.setVisibility(View.GONE);
        }
        else if (lineType.equals("E")) {
            // Walking segments show only the walk-route button. Its click passes the row's current
            // adapter position.
            walkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onWalkRouteClicked(getAdapterPosition());
                }
            });
            walkButton.setVisibility(View.VISIBLE);
            busLocationButton.setVisibility(View.GONE);
            busLocationPaidButton.setVisibility(View.GONE);
            boardingPositionButton.setVisibility(View.GONE);
        }
        else {
            // The boarding promotion appears only when the caller allows it and the user is
            // neither a paid user nor has boarding position active. In every other case all four
            // buttons are hidden.
            if (showBoardingPositionBlock && !AccountPreferences.isValidPaidUser() && !AccountPreferences.isBoardingPositionActive()) {
                walkButton.setVisibility(View.GONE);
                busLocationButton.setVisibility(View.GONE);
                busLocationPaidButton.setVisibility(View.GONE);
                boardingPositionButton.setVisibility(View.VISIBLE);
                boardingPositionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onBoardingPromotionClicked();
                    }
                });
            }
            else {
                walkButton.setVisibility(View.GONE);
                busLocationButton.setVisibility(View.GONE);
                busLocationPaidButton.setVisibility(View.GONE);
                boardingPositionButton.setVisibility(View.GONE);
            }
        }
    }
}
