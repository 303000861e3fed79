/*
 * Builds the pop-up action menu for one point of a route search result: a title row with icon,
 * name, favourite star and line colour strip, and buttons to re-search from here, open a nearby
 * map, show previous/next paths, station facilities, a timetable, or request a taxi. Callers
 * configure it with setStop, usePrevious, setInBetweenHasDetails and setListener before
 * setRouteBlock, because setRouteBlock reads the stop and previous-mode flags to choose the point
 * and line name that onCreateDialog later uses. Each button dismisses the menu and starts an
 * AsyncTask whose onPostExecute opens the next dialog or view, or shows a failure message. The
 * point, lineName, spotName and mPoiCode fields are shared between dialog building and those
 * tasks.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.FavoriteInfo;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.norikae.Stop;
import jp.co.draralor.wnavimodule.libs.norikae.Timetable;
import jp.co.draralor.wnavimodule.libs.poi.PoiLib;
import jp.co.draralor.wnavimodule.libs.stationservices.StationServicesAPILib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.favoriteHistoryMgr.FavoritesMgr;
import jp.co.draralor.wnavimodule.wnavi.poi.CategoryMgr;
import jp.co.draralor.wnavimodule.wnavi.poi.PoiDetailsDialog;
import jp.co.draralor.wnavimodule.wnavi.stationservice.StationServiceDialog;
import jp.co.draralor.wnavimodule.wnavi.timetable.TimetableDialog;
import jp.co.draralor.wnavimodule.wnavi.timetable.TimetableSelectorDialog;

public class SpotMenuDialog extends DialogFragment {
    /**
     * Item id passed to Listener.onSpotActionSelected, together with the block index, when the
     * taxi button is tapped.
     */
    public static final int TAXI = 6;

    /**
     * Created in onCreateDialog; every button handler dismisses it before starting its work.
     */
    private AlertDialog mDialog;

    /**
     * Route block the menu describes; point is the location chosen from it in setRouteBlock, and
     * blockType is a copy of block.getType() taken there, read by the line colour and
     * previous/next rules.
     */
    private RouteBlock block;
    private PointInfo point;
    private Stop stop;
    private int blockType;
    /**
     * Favourite star; its tag holds 1 or 0 for the current favourite state and must change
     * together with its image.
     */
    private ImageView favoriteIconView;

    /**
     * Chosen in setRouteBlock and may belong to the previous block rather than this one; shown as
     * the subtitle and used as the nearby map title.
     */
    private String lineName;
    /**
     * Set in onCreateDialog and reused by GetNearbyMapTask for the map title, so it is only valid
     * after the dialog was built.
     */
    private String spotName;
    /**
     * Key used to look up, add and remove this point in FavoritesMgr; computed in onCreateDialog
     * and may differ from point.getPoiCode() when a stop is set.
     */
    private String mPoiCode;
    /**
     * Set by usePrevious; the menu then describes the block's previous point and disables the
     * previous/next, timetable and taxi actions.
     */
    private boolean isPrevious = false;
    /**
     * When true, the facilities button is enabled even if neither point has facility details.
     */
    private boolean inBetweenHasDetails = false;

    /**
     * Must be set before the taxi button can be tapped, since its handler calls it without a null
     * check.
     */
    private Listener mListener;

    public interface Listener {
        void onSpotActionSelected(int blockId, int itemId);
    }

    /**
     * The favourite, POI details and timetable tasks are set to null in onPostExecute, so a
     * non-null field means one is still running and a new tap is ignored; the others are replaced
     * on each tap.
     */
    private SaveFavoriteTask mSaveFavoriteTask;
    private UpdateFromPointTask mUpdateFromPointTask;
    private GetNearbyMapTask mGetNearbyMapTask;
    private GetStationFacilitiesTask mGetStationFacilitiesTask;
    private GetTimetableTask mGetTimetableTask;
    private GetPreviousNextTask mGetPreviousNextTask;
    private GetPoiDetailsTask mGetPoiDetailsTask;

    public SpotMenuDialog() {
    }

    /**
     * String.matches requires the whole string to match, so only a single letter qualifies: "B"
     * gives 2, "M" gives 4, while "E" or "AB" give 1.
     */
    private int convertLineTypeToPointType(String lineType) {
        if (lineType.matches("[ABCDIJK]")) {
            return 2;
        }
        if (lineType.matches("[FM]")) {
            return 4;
        }
        return 1;
    }

    /**
     * Checks typeEx in a fixed order, so the user-location icon is used only when typeEx is none
     * of the listed values; for typeEx 2 it reads block and lineName, which setRouteBlock must
     * already have set.
     */
    private int getIconResourceIdFromPointInfo(PointInfo pointInfo) {
        int id;
        if (pointInfo.getTypeEx() == 2) {
            id = ResourceFactory.getTrainIcon(block.getLineType(), lineName);
        } else if (pointInfo.getTypeEx() == 101) {
            id = R.drawable.sgr_style01_sgr_airport;
        } else if (pointInfo.getTypeEx() == 4) {
            id = R.drawable.sgr_style01_sgr_bus;
        } else if (pointInfo.getTypeEx() == 102) {
            id = R.drawable.sgr_style01_sgr_ferry;
        } else if (pointInfo.getTypeEx() == 5) {
            id = CategoryMgr.getCategoryIcon(pointInfo.getPoiCategoryCode());
        } else if (pointInfo.isUserLoc()) {
            id = R.drawable.sgr_style01_sgr_current;
        } else {
            id = R.drawable.sgr_style01_sgr_spot;
        }
        return id;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mDialog = new AlertDialog.Builder(getActivity()).create();

        if (block == null || point == null) {
            return mDialog;
        }

        ViewGroup parent = mDialog.findViewById(R.id.topPanel);
        View root = inflater.inflate(R.layout.spot_menu_title, parent);

        ImageView poiIconView = root.findViewById(R.id.poiIcon);
        poiIconView.setImageResource(getIconResourceIdFromPointInfo(point));

        // The subtitle appears only for point types 2 and 4 when the block itself has a line name,
        // yet it shows the lineName field, which in previous or "E" cases comes from the previous
        // block.
        if ((point.getType() == 2 || point.getType() == 4)
                && block.getLineName() != null) {
            TextView lineNameView = root.findViewById(R.id.alertSubtitle);
            lineNameView.setVisibility(View.VISIBLE);
            lineNameView.setText(lineName);
        }

        TextView spotNameView = root.findViewById(R.id.alertTitle);

        // A stop name wins over the point name; for a bus stop this leaves out the 〔company〕
        // suffix that setRouteBlock adds to the point's own name.
        if (stop != null) {
            spotName = stop.getName();
        } else if (isPrevious) {
            spotName = block.getPreviousPointInfo().getName();
        } else {
            spotName = block.getPointInfo().getName();
        }
        spotNameView.setText(spotName);

        // Type 5 points with a POI code get a cyan, clickable title that loads POI details; the
        // null check on the task stops a second request while one is pending.
        if (point.getType() == 5 && !point.getPoiCode().equals("")) {
            spotNameView.setTextColor(getResources().getColor(R.color.cyan));
            spotNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGetPoiDetailsTask == null) {
                        mGetPoiDetailsTask = new GetPoiDetailsTask();
                        mGetPoiDetailsTask.execute();
                    }
                }
            });
        }

        favoriteIconView = root.findViewById(R.id.pointFavoriteStar);
        // Only the block's own point is checked here, not the chosen point; INVISIBLE keeps the
        // star's space in the layout.
        if (block.getPointInfo() != null) {
            if (block.getPointInfo().isUserLoc()) {
                favoriteIconView.setVisibility(View.INVISIBLE);
            }
        }

        mPoiCode = point.getPoiCode();

        // For a stop, the favourite key is rebuilt: with a bus company it is the first two
        // characters of the previous block's point code, then the stop name, then 〔company〕;
        // without one it comes from AppCmm.getStationPoiCode(stop name).
        if (stop != null) {
            String busCompanyName = block.getBusCompanyName();
            if (busCompanyName != null) {
                mPoiCode = block.getPreviousBlock().getPointInfo().getPoiCode().substring(0, 2) +
                        stop.getName() + "〔" + block.getBusCompanyName() + "〕";
            } else {
                mPoiCode = AppCmm.getStationPoiCode(stop.getName());
            }
        }

        // The tag written here is what favoriteOnClickListener reads to decide between removing
        // and adding.
        boolean isFavorite = FavoritesMgr.findFavoriteInfo(mPoiCode) != null;
        favoriteIconView.setTag(isFavorite ? 1 : 0);
        favoriteIconView.setImageResource(isFavorite ?
                R.drawable.cmn_btn_favorite_enable : R.drawable.cmn_btn_favorite_disable);
        favoriteIconView.setOnClickListener(favoriteOnClickListener);

        View lineColorPrimary = root.findViewById(R.id.spot_menu_line_primary);
        View lineColorSecondary = root.findViewById(R.id.spot_menu_line_secondary);

        // The colour strip is hidden for points other than types 2 and 4, for the user's location,
        // and for a last block that follows an "E" block. Otherwise it shows this block's colours
        // when blockType is 5 or when this is a departure onto a non-"E" next block, and the
        // previous block's colours in all other cases. Both lists are read at indices 0 and 1.
        if ((point.getType() != 2 && point.getType() != 4)
                || spotNameView.getText().equals(getString(R.string.cmn_user_location))
                || (block.getNextBlock() == null && block.getPreviousBlock().getLineType().equals("E"))) {
            lineColorPrimary.setBackgroundColor(Color.TRANSPARENT);
            lineColorSecondary.setBackgroundColor(Color.TRANSPARENT);
        } else if (blockType == 5 || !isPrevious
                && (block.getNextBlock() != null && !block.getNextBlock().getLineType().equals("E"))) {
            lineColorPrimary.setBackgroundColor(block.getLineColors().get(0));
            lineColorSecondary.setBackgroundColor(block.getLineColors().get(1));
        } else {
            lineColorPrimary.setBackgroundColor(block.getPreviousLineColors().get(0));
            lineColorSecondary.setBackgroundColor(block.getPreviousLineColors().get(1));
        }

        // The content view is inflated only after the custom title is set and is attached with
        // setView at the end.
        mDialog.setCustomTitle(root);
        parent = mDialog.findViewById(R.id.contentPanel);
        root = inflater.inflate(R.layout.spot_menu_content, parent);

        ImageButton button = root.findViewById(R.id.btn_spot_menu_research);
        // Re-searching needs a following block; the progress shown here is hidden in
        // UpdateFromPointTask.onPostExecute.
        if (block.getNextBlock() != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    RouteSearchResultLayout.showProgress();

                    mUpdateFromPointTask = new UpdateFromPointTask();
                    mUpdateFromPointTask.execute(point);
                }
            });
        } else {
            button.setImageResource(R.drawable.btn_spot_menu_research_disabled);
            button.setClickable(false);
            button.setEnabled(false);
        }

        // Always enabled; GetNearbyMapTask decides afterwards whether a map can be shown.
        button = root.findViewById(R.id.btn_spot_menu_nearby_map);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mGetNearbyMapTask = new GetNearbyMapTask();
                mGetNearbyMapTask.execute(point);
            }
        });

        button = root.findViewById(R.id.btn_spot_menu_previous_next);
        // The disabled branch keeps the layout's default image, while the enabled branch sets the
        // normal one explicitly.
        if (block.getNextBlock() == null
                || block.getNextBlock().getLineType().equals("E")
                || block.getNextBlock().getLineType().equals("N")
                || blockType == 5
                || isPrevious) {
            button.setClickable(false);
            button.setEnabled(false);
        } else {
            button.setImageResource(R.drawable.btn_spot_menu_previous_next);
            button.setClickable(true);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mGetPreviousNextTask = new GetPreviousNextTask();
                    mGetPreviousNextTask.execute();
                }
            });
        }

        button = root.findViewById(R.id.btn_spot_menu_facilities);
        // Enabled when any one of three holds: the caller flagged in-between details, the point
        // has facility details, or in previous mode the previous point has them.
        if (!inBetweenHasDetails &&
                !point.hasFacilityDetails() &&
                (!isPrevious || block.getPreviousPointInfo() == null || !block.getPreviousPointInfo().hasFacilityDetails())
        ) {
            button.setClickable(false);
            button.setEnabled(false);
        } else {
            button.setImageResource(R.drawable.btn_spot_menu_facilities);
            button.setClickable(true);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // Use the departing line when leaving on a non-"E" leg from a point with
                    // details. Otherwise use the arriving line of the previous block, or this
                    // block's line when there is none.
                    String lineName = !isPrevious
                            && block.getNextBlock() != null
                            && !block.getNextBlock().getLineType().equals("E")
                            && point.hasFacilityDetails() ? block.getLineName()
                            : block.getPreviousBlock() != null ? block.getPreviousBlock().getLineName() : block.getLineName();
                    mGetStationFacilitiesTask = new GetStationFacilitiesTask();
                    // Arguments are passed as line name then station name, the order
                    // GetStationFacilitiesTask reads them in.
                    mGetStationFacilitiesTask.execute(lineName, point.getNameOrg());
                }
            });
        }

        button = root.findViewById(R.id.btn_spot_menu_timetable);
        // Requires a next block that is not "E", a point of type 2 or 4, and a block type other
        // than 5; previous mode then disables it as well. Users who are neither paid nor
        // timetable-active get the paid image, and tapping it calls AppCmm.handlePaidFeature
        // instead of fetching.
        if (block.getType() == 5
                || block.getNextBlock() == null
                || !(point.getType() == 2 || point.getType() == 4)
                || block.getNextBlock().getLineType().equals("E")
        ) {
            button.setImageResource(R.drawable.btn_spot_menu_timetable_disabled);
            button.setClickable(false);
            button.setEnabled(false);
        } else {
            button.setClickable(true);
            button.setEnabled(true);
            if (!isPrevious) {
                if (AccountPreferences.isValidPaidUser() || AccountPreferences.isTimetableActive()) {
                    button.setImageResource(R.drawable.btn_spot_menu_timetable);
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mDialog.dismiss();
                            if (mGetTimetableTask == null) {
                                mGetTimetableTask = new GetTimetableTask();
                                // setRouteBlock must run before execute because it works out both
                                // endpoints and both line names from the block chain.
                                mGetTimetableTask.setRouteBlock(block);
                                mGetTimetableTask.execute();
                            }
                        }
                    });
                } else {
                    button.setImageResource(R.drawable.btn_spot_menu_timetable_paid);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            AppCmm.handlePaidFeature();
                        }
                    });
                }
            } else {
                button.setImageResource(R.drawable.btn_spot_menu_timetable_disabled);
                button.setClickable(false);
                button.setEnabled(false);
            }
        }

        button = root.findViewById(R.id.btn_spot_menu_taxi);
        // Enabled only on a departure with a next block; the tap is handed to the listener rather
        // than handled here.
        if (block.getType() == 5 || block.getNextBlock() == null ||
                isPrevious) {
            button.setImageResource(R.drawable.btn_spot_menu_taxi_disabled);
            button.setClickable(false);
            button.setEnabled(false);
        } else {
            button.setClickable(true);
            button.setEnabled(true);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDialog.dismiss();
                    mListener.onSpotActionSelected(block.getBlockIndex(), TAXI);
                }
            });
        }

        mDialog.setView(root);

        return mDialog;
    }

    public void setInBetweenHasDetails(boolean hasDetails) {
        inBetweenHasDetails = hasDetails;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Reads stop and isPrevious, so setStop and usePrevious must be called first. Without a stop,
     * previous mode takes the previous line and point; an "E" block with a previous block takes
     * the previous block's line but keeps its own point; otherwise the block's own line and point
     * are used. With a stop, a new PointInfo is built: for line type "F", stop "Ekimae" and
     * company "Kita", the type is 4 and the name becomes "Ekimae〔Kita〕".
     */
    public void setRouteBlock(RouteBlock rb) {
        block = rb;
        blockType = block.getType();

        if (stop == null) {
            if (isPrevious) {
                lineName = block.getPreviousLineName();
                point = block.getPreviousPointInfo();
            } else {
                if (block.getLineType().equals("E")
                        && block.getPreviousBlock() != null) {
                    lineName = block.getPreviousBlock().getLineName();
                    point = block.getPointInfo();
                } else {
                    lineName = block.getLineName();
                    point = block.getPointInfo();
                }
            }
        } else {
            lineName = block.getLineName();
            PointInfo info = new PointInfo();

            String stationName = stop.getName();
            int type = convertLineTypeToPointType(block.getLineType());
            if (type == 4 && block.getBusCompanyName() != null) {
                stationName = stationName + "〔" + block.getBusCompanyName() + "〕";
            }
            info.setTypeAndName(type, stationName);
            point = info;
        }
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    public void usePrevious() {
        isPrevious = true;
    }

    /**
     * Removal happens at once and flips the icon and tag here; adding runs SaveFavoriteTask, which
     * flips them only on success, and taps while a save is pending are ignored.
     */
    private View.OnClickListener favoriteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isFavorite = (int) v.getTag() == 1;
            if (isFavorite) {
                FavoritesMgr.removeFavoriteInfo(mPoiCode);
                favoriteIconView.setImageResource(R.drawable.cmn_btn_favorite_disable);
                favoriteIconView.setTag(0);
            } else {
                if (mSaveFavoriteTask == null) {
                    mSaveFavoriteTask = new SaveFavoriteTask();
                    mSaveFavoriteTask.execute(point);
                }
            }
        }
    };

    private class SaveFavoriteTask extends AsyncTask<PointInfo, Void, PointInfo> {

        @Override
        protected PointInfo doInBackground(PointInfo... params) {
            PointInfo pointInfo = params[0];
            int type = pointInfo.getType();
            if (type == 2 || type == 4) {
                if (type == 4) {
                    pointInfo.setTypeAndName(4, pointInfo.getPoiCode().substring(2));
                }
                pointInfo = AppCmm.updatePointInfo(pointInfo);
            }
            return pointInfo;
        }

        @Override
        protected void onPostExecute(PointInfo pointInfo) {
            // The guard is cleared before the checks, so a failed or skipped save still allows
            // another tap.
            mSaveFavoriteTask = null;

            if (pointInfo == null) {
                return;
            }

            // When the favourites list is full nothing is added and the star stays off, with no
            // message.
            if (FavoritesMgr.isFull()) {
                return;
            }

            FavoriteInfo favoriteInfo = new FavoriteInfo(
                    pointInfo.getType()
                    , pointInfo.getLatLon()
                    , pointInfo.getNameOrg()
                    , pointInfo.getAddress()
                    , pointInfo.getPoiCode());
            favoriteInfo.poiCategoryCode = pointInfo.getPoiCategoryCode();
            FavoritesMgr.addFavoriteInfo(favoriteInfo);

            favoriteIconView.setImageResource(R.drawable.cmn_btn_favorite_enable);
            favoriteIconView.setTag(1);
        }
    }

    private class UpdateFromPointTask extends AsyncTask<PointInfo, Void, Integer> {
        /**
         * Set only when this task raised the shared busy flag, so onPostExecute never clears a
         * flag owned by another operation.
         */
        private boolean mOwnsBusyFlag;

        @Override
        protected Integer doInBackground(PointInfo... params) {
            // When the communication interface is already busy, -1 is returned without searching,
            // and onPostExecute shows the failure message.
            if (CommModuleIF.getCommInterface().isBusy()) {
                return -1;
            } else {
                CommModuleIF.getCommInterface().setThreadBusyFlag(true);
                mOwnsBusyFlag = true;
                PointInfo pointInfo = params[0];
                int type = pointInfo.getType();
                if (type == 2 || type == 4) {
                    pointInfo = AppCmm.updatePointInfo(pointInfo);
                }
                // Type 7 sets the origin to null, while other types pass the refreshed point;
                // Search.research then runs the new search and its code decides the outcome.
                if (type == 7) {
                    AppCmm.setFromToPoiInfo(true, null, false, false);
                } else {
                    AppCmm.setFromToPoiInfo(true, pointInfo, false, true);
                }
                return Search.research();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mOwnsBusyFlag) {
                CommModuleIF.getCommInterface().setThreadBusyFlag(false);
            }
            RouteSearchResultLayout.hideProgress();
            // Code 0 rebuilds the result layout, showing the overview at position 1; any other
            // code, including -1 for busy, shows the failure message.
            if (result == 0) {
                RouteSearchResultLayout.resetViews();
                RouteSearchResultLayout.setShowOverview(true);
                RouteSearchResultLayout.setPosition(1);
                RouteSearchResultLayout.initViews();
            } else {
                AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_research_failure));
            }
        }
    }

    private class GetNearbyMapTask extends AsyncTask<PointInfo, Void, PointInfo> {
        @Override
        protected PointInfo doInBackground(PointInfo... params) {
            PointInfo pointInfo = params[0];
            // A lookup runs only when the point lacks coordinates; a type 4 name without 〔 has no
            // bus company suffix and returns null, which shows the not-available message.
            if (pointInfo.getLatLon() == null) {
                int type = pointInfo.getType();
                if (type == 4
                        && !pointInfo.getName().contains("〔")) {
                    return null; // Not available
                }
                pointInfo = AppCmm.updatePointInfo(pointInfo);
            }
            return pointInfo;
        }

        @Override
        protected void onPostExecute(PointInfo result) {
            if (result != null && result.getLatLon() != null) {
                // The looked-up point replaces the field, so later actions on this dialog reuse
                // the coordinates.
                point = result;
                NearbyMapLayout.setData(block, point);
                NearbyMapLayout.setTitle(lineName, spotName);
                AppCmm.postShowView(8);
            } else {
                AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_spot_nearby_map_not_available));
            }
        }
    }

    private class GetStationFacilitiesTask extends AsyncTask<String, Void, Integer> {
        String stationName, lineName;
        private boolean mOwnsBusyFlag;

        /**
         * Same busy-flag handling as UpdateFromPointTask; setParams must come before
         * getStationFacilities because the request reads those stored parameters.
         */
        @Override
        protected Integer doInBackground(String... params) {
            if (CommModuleIF.getCommInterface().isBusy()) {
                return -1;
            } else {
                CommModuleIF.getCommInterface().setThreadBusyFlag(true);
                mOwnsBusyFlag = true;
                lineName = params[0];
                stationName = params[1];
                StationServicesAPILib.setParams(lineName, stationName);
                return StationServicesAPILib.getStationFacilities();
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mOwnsBusyFlag) {
                CommModuleIF.getCommInterface().setThreadBusyFlag(false);
            }
            // On code 0, the station and line are passed as "station" and "line" arguments to
            // StationServiceDialog.
            if (result == 0) {
                DialogFragment ssd = new StationServiceDialog();
                Bundle args = new Bundle();
                args.putString("station", stationName);
                args.putString("line", lineName);
                ssd.setArguments(args);
                ssd.show(AppCmm.getActivity().getSupportFragmentManager(), "StationServiceDialog");
            } else {
                AppCmm.showConfirmDialog(AppCmm.getString(R.string.msg_station_service_not_found));
            }
        }
    }

    private class GetPoiDetailsTask extends AsyncTask<Void, Void, PointInfo> {
        @Override
        protected PointInfo doInBackground(Void... params) {
            // Runs on the shared point; onPostExecute clears the guard, shows nothing when the
            // result is null, and otherwise shows a PoiDetailsDialog with view type 4.
            return PoiLib.getSpotDetails(point);
        }

        @Override
        protected void onPostExecute(PointInfo result) {
            mGetPoiDetailsTask = null;

            if (result == null) {
                return;
            }

            // Show details
            PoiDetailsDialog detailsDialog = new PoiDetailsDialog(getActivity(), AppCmm.isShowExternalLinks(), null);
            detailsDialog.setViewType(4);
            detailsDialog.show(result);
        }
    }

    private class GetTimetableTaskV2 extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            return Search.getTimetableV2(point, lineName);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                String txt = Search.getTimetableTextResult();
                AlertDialog.Builder builder = new AlertDialog.Builder(AppCmm.getActivity(), R.style.ThemeAppCompatDialog);
                builder.setMessage(txt);
                builder.show();
            } else {
                AppCmm.showConfirmDialog("時刻表を取得できませんでした。");
            }
        }
    }

    private class GetTimetableTask extends AsyncTask<String, Void, Integer> {
        private PointInfo mFromPoint, mToPoint;
        private String mDepartLine, mArriveLine;
        private int mLoopDirection;
        private RouteBlock mRouteBlock;

        public void setLoopDirection(int dir) {
            mLoopDirection = dir;
        }

        /**
         * Departure is this block's point and line. The walk then moves two blocks at a time and
         * skips blocks flagged isNonStopDirect: from B0 it checks B2, then B4 if B2 is non-stop.
         * The stop reached gives the destination point and arrival line, preferring the
         * previous-point fields and falling back to the block's own point or its previous block's
         * line.
         */
        public void setRouteBlock(RouteBlock b) {
            mRouteBlock = b;
            mFromPoint = b.getPointInfo();
            mDepartLine = b.getLineName();

            b = b.getNextBlock().getNextBlock();
            while (b.isNonStopDirect()) {
                b = b.getNextBlock().getNextBlock();
            }
            mToPoint = b.getPreviousPointInfo() != null ? b.getPreviousPointInfo() : b.getPointInfo();
            mArriveLine = b.getPreviousLineName() != null ? b.getPreviousLineName() : b.getPreviousBlock().getLineName();
            // Loop direction comes from the original block, not from the block the walk stopped
            // at.
            mLoopDirection = mRouteBlock.getLoopDirection();
        }

        @Override
        protected Integer doInBackground(String... params) {
            return Search.getTimetable(mFromPoint, mToPoint, mDepartLine, mArriveLine, mLoopDirection);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Cleared first so a new timetable tap works after both success and failure.
            mGetTimetableTask = null;

            if (result != 0) {
                AppCmm.showConfirmDialog("時刻表を取得できませんでした。");
                return;
            }
            Timetable timetable = Search.getTimetableResult();
            // Result code 2222 opens TimetableDialog directly; any other code opens
            // TimetableSelectorDialog; both receive the same block and timetable.
            if (timetable.getResultCode() != 2222) {
                TimetableSelectorDialog tsd = new TimetableSelectorDialog();
                tsd.setRouteBlock(mRouteBlock);
                tsd.setTimetable(timetable);
                tsd.show(AppCmm.getActivity().getSupportFragmentManager(), "TimetableSelectorDialog");
            } else {
                TimetableDialog timetableDialog = new TimetableDialog();
                timetableDialog.setRouteBlock(mRouteBlock);
                timetableDialog.setTimetable(timetable);
                timetableDialog.show(AppCmm.getActivity().getSupportFragmentManager(), "TimetableDialog");
            }
        }
    }

    private class GetPreviousNextTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... arg) {
            int routeIndex = block.getRouteIndex();
            int pathIndex = block.getPathIndex();
            // Negative route or path indices return -1 without a request, which shows the
            // not-available message.
            if (routeIndex < 0 || pathIndex < 0) {
                return -1;
            }

            return Search.getPreviousNextPathOverview(routeIndex, pathIndex);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                PreviousNextDialog dialog = new PreviousNextDialog();
                dialog.setSearchPath(true);
                // The area label runs from this block's name to the name two blocks ahead, the
                // same stride used for the timetable destination.
                dialog.setAreaString(AppCmm.getString(R.string.route_summary,
                        block.getName(), block.getNextBlock().getNextBlock().getName()));
                dialog.show(AppCmm.getActivity().getSupportFragmentManager(), "PreviousNextDialog");
            } else {
                AppCmm.showConfirmDialog(AppCmm.getString(R.string.route_search_msg_overview_path_not_available));
            }
        }
    }

}
