/*
 * Runs a full-screen search dialog that turns typed text into lists of stations, bus stops, spots
 * and addresses, shows them next to stored history and favorite points and routes, and reports the
 * picked item through SuggestInterface. Each start method sets the mode and list kind, calls
 * initComponents to wire the views, fills the list with putSuggestInfo and shows the dialog. Text
 * edits are debounced through a Handler, then run name or address searches on worker threads.
 * Request counters make sure only results newer than the last applied ones reach the shared
 * SuggestRes entries. init must run before any start method, because the search library and the
 * address URLs are static and are set only there.
 */
package jp.co.draralor.wnavimodule.modules.suggest;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.comm.StdUtils;
import jp.co.draralor.wnavimodule.libs.favoriteHistoryData.RouteDataFileInfo;
import jp.co.draralor.wnavimodule.libs.poisearch.PoiSearchLib;
import jp.co.draralor.wnavimodule.modules.CommModuleIF;

/**
 * Holds one dialog and its list state. The static thisObj and suggestInterface let the static row
 * helpers, favoriteItemSet and removeListRow, reach the most recently constructed instance.
 */
public class SuggestList {

    /**
     * Caps on requested or shown items. A single-kind name search asks for up to 100 items, and
     * the mixed view shows at most 10 per section. Address searches ask for 100 by name or 10000
     * by code, and history, favorite and single-kind lists use a cap of 10000, which
     * putSuggestData applies as the row limit.
     */
    private static final int MAX_SUGGEST_STA_BUS_SPOT = 100;
    private static final int MAX_SUGGEST_ADDR_NAME = 100;
    private static final int MAX_SUGGEST_ADDR_CODE = 10000;
    private static final int MAX_SUGGEST_MIXED = 10;
    private static final int MAX_SUGGEST_HIST_FAV = 10000;
    private static final int MAX_SUGGEST_HIST_FAV_FRTO = 10000;
    private static final int MAX_SUGGEST = 10000;

    /**
     * Order of the station, spot and bus sections in the mixed list. DISP_ORD_TYPE is static, so
     * setDispOrder affects every instance; it is read both when a constructor builds the tabs and
     * on every putSuggestInfo.
     */
    public static final int DISP_ORD_STA_SPOT_BUS = 1;
    public static final int DISP_ORD_STA_BUS_SPOT = 2;
    private static int DISP_ORD_TYPE = DISP_ORD_STA_SPOT_BUS;

    /**
     * Values for dlgActMode, passed in by the start methods. SET_NDEF means no selection is
     * reported on exit, and RestoreInfo uses the same literal 45 as its empty marker.
     */
    public static final int SET_NDEF  = 45;
    public static final int SET_HOME  = 72;
    public static final int SET_OFFICE= 67;

    /**
     * Endpoint modes. exitSuggest passes "mode is SET_FROM" as the departure flag of onSelectPoi,
     * and "mode is SET_FROM_OR_TO or FAV_MGR" as the arrival flag.
     */
    public static final int SET_FROM  = 70;
    public static final int SET_TO    = 84;
    public static final int SET_FROM_OR_TO  = 80;

    /**
     * Favorite manager modes. Both use adapter layout 2. FAV_MGR_LIMIT also ignores row clicks,
     * keeps the dialog open while onExitFavoriteMgr returns false, and shows the over-limit dialog
     * on start.
     */
    public static final int FAV_MGR   = 77;
    public static final int FAV_MGR_LIMIT  = 88;

    /**
     * List kinds, which also index suggestRes. Kinds 0 to 3 are searchable, 4 and 5 are point
     * history and favorites, and 6 and 7 are their route counterparts. DK_MIXED shows a few items
     * of every searchable kind at once. DK_NDEF is only the initial value kept in RestoreInfo.
     */
    private final int DK_NDEF      =  -2;
    private final int DK_MIXED     =  -1;
    private final int DK_STA       =   0;
    private final int DK_BUS       =   1;
    private final int DK_SPOT      =   2;
    private final int DK_ADDR      =   3;
    private final int DK_HIST      =   4;
    private final int DK_FAVO      =   5;
    private final int DK_FRTO_HIST =   6;
    private final int DK_FRTO_FAVO =   7;

    /**
     * DK_BEGIN..DK_END spans every suggestRes index. DK_LABEL_* covers the six kinds that own a
     * tab button; the route kinds reuse the history and favorite buttons.
     */
    private final int DK_BEGIN = DK_STA;
    private final int DK_END   = DK_FRTO_FAVO;

    private final int DK_LABEL_BEGIN = DK_STA;
    private final int DK_LABEL_END   = DK_FAVO;

    /**
     * Values of an address-type point's address tag. A row tagged NEXT_NOT_EXIST is picked
     * directly, and any other tag below 100 drills down by the row's code. Tags of 100 and above
     * mark the placeholder rows from getSearchAddrPoiInfo, which putSuggestList draws as row type
     * 3.
     */
    private final int ADDR_TAG_NEXT_EXIST = 1;
    private final int ADDR_TAG_NEXT_NOT_EXIST =0;
    private final int ADDR_TAG_START_SEARCH = 100;
    private final int ADDR_TAG_SEARCHING = 101;
    private final int ADDR_TAG_RESEARCH = 102;

    /**
     * Point tags. History points get TAG_HIST when loaded, and fixed points get TAG_FIXED_POI.
     * Fixed points are drawn as row type 2, and picking one passes false as the last argument of
     * onSelectPoi.
     */
    private final int TAG_HIST = 1;
    private final int TAG_FIXED_POI = 2;

    /**
     * Debounce delay after the last keystroke and the two address service URLs. All three are
     * static and are replaced by init; 500 ms applies only until init runs.
     */
    private static int REQUEST_DELAY_MSEC = 500;
    private static String URL_SEARCH_ADDR_NAME;
    private static String URL_SEARCH_ADDR_CODE;

    /**
     * Host callbacks. They cover selection results, favorite edits, and the data sources for
     * history, favorites, home, office and theming. onCreate is called from the constructor before
     * the dialog is built.
     */
    public interface SuggestInterface {
        void onCreate();
        void onSelectPoi(PointInfo poi, boolean bDeptFlg, boolean bArrivalFlg, boolean bAddHistory);
        void onSelectRoute(RouteDataFileInfo routeItem, boolean bAddHistory);
        boolean onExitFavoriteMgr();
        void onExitFavoriteRegPoi(int editKind, PointInfo poiData);
        void startEditFavRegPoi(int editKind);
        boolean showOverLimitDialog();

        PointInfo   getFavHome(boolean favValid);
        PointInfo   getFavOffice(boolean favValid);
        PointInfo[] getHistoryPoi();
        PointInfo[] getFavoritePoi();
        RouteDataFileInfo[] getHistoryRoute();
        RouteDataFileInfo[] getFavoriteRoute();
        boolean isFavoritePoi(PointInfo fpData);
        boolean onChangeFavPoi(PointInfo routeData, boolean favFlg);
        boolean onChangeFavRoute(RouteDataFileInfo routeData, boolean favFlg);
        void showSettingsDialog();
        SuggestThemeColors getThemaColors();
        boolean isLibrary();
        boolean showCurrentLocation();
    }

    /**
     * Colors and drawable ids that applyTheme applies as given, so hosts must fill every field;
     * the zero defaults are applied unchanged.
     */
    public static class SuggestThemeColors {
        public int primaryColor = 0;               //ActionBarの背景色
        public int accentColor = 0;                // accent_color
        public int separatorColor = 0;             // separator_color
        public int rid_bg_edit = 0;                // bg_edit
        public int rid_icon_black = 0;             // icon_black
        public int rid_icon_settings = 0;          // icon_settings
    }

    /**
     * Set by favoriteItemSet. The next putSuggestInfo then reloads the favorite lists once and
     * clears the flag before it builds rows.
     */
    private static boolean favUpdated = false;
    protected static SuggestInterface suggestInterface = null;
    private static PoiSearchLib poiSearchLib;

    private static int logId = 0;
    private static SuggestList thisObj;

    /**
     * One entry per list kind, indexed by the DK_ values, so the entry order must match
     * DK_STA..DK_FRTO_FAVO. The route entries reuse the history and favorite name and button ids.
     * setResources runs only for label indices, so entries 6 and 7 never get a dataKindButton.
     */
    private SuggestRes suggestRes[] = {
            new SuggestRes(1, R.string.suggest_tab_station,R.id.suggest_tab_station),
            new SuggestRes(2, R.string.suggest_tab_bus,    R.id.suggest_tab_bus),
            new SuggestRes(3, R.string.suggest_tab_spot,   R.id.suggest_tab_spot),
            new SuggestRes(9, R.string.suggest_tab_address,R.id.suggest_tab_address),
            new SuggestRes(0, R.string.suggest_tab_history,R.id.suggest_tab_history),
            new SuggestRes(0, R.string.suggest_tab_favorite,R.id.suggest_tab_favorite),
            new SuggestRes(0, R.string.suggest_tab_history,R.id.suggest_tab_history),
            new SuggestRes(0, R.string.suggest_tab_favorite,R.id.suggest_tab_favorite)
    };

    /**
     * dispType 1 shows name and address; any other value shows name, reading, prefecture, city and
     * coordinates. suggestKindOnEmpty is the kind shown again once the search text becomes empty.
     * defaultUserAreaCode is re-estimated by each start method and passed to name searches.
     */
    private int dispType = 1;
    private int currentSuggestKind = DK_HIST;
    private int suggestKindOnEmpty = DK_HIST;
    private int defaultUserAreaCode = 0;
    /**
     * Up to three fixed rows (current location, home, office) shown above history and favorite
     * lists; null slots are skipped.
     */
    private PointInfo fixedPoiList[] = null;
    /**
     * Rebuilt by every putSuggestInfo and handed to the adapter. Click handling and the static
     * helpers index it by list position, so it must match what the adapter shows.
     */
    private List<SuggestRow> listRows = null;

    /**
     * startingEditText is the initial text, used to detect that home or office text was cleared.
     * addrTempPoi is the address picked while drilling down. flagEditing is false while code sets
     * the text, so the watcher does not search.
     */
    private EditText editSearchKey = null;
    private View  btnExit = null;
    private String startingEditText = null;
    private RouteDataFileInfo addrTempPoi = null;
    private boolean flagEditing = true;

    private Dialog mDialog = null;
    /**
     * Starts at SET_NDEF's value.
     */
    private int dlgActMode = 45;
    RestoreInfo restoreInfo = new RestoreInfo();

    private final int TAB_HIST_FAVORITE = 1;
    private final int TAB_SUGGESTS = 2;

    /**
     * Created on the constructing thread, so debounced searches and worker results posted here run
     * on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Each worker takes ++req as its id and applies results only if that id exceeds recv. For
     * example, requests 3 and 4 start and 4 finishes first, setting recv to 4; when 3 finishes it
     * sees 4 is not below 3 and its results are dropped. The address counters are static, and the
     * name counters belong to the instance.
     */
    private static int reqAddrCnter = 0;
    private static int recvAddrCnter = 0;
    private int reqCnter = 0;
    private int recvCnter = 0;

    /**
     * Stores itself and the callbacks in the statics, builds the dialog and wires the edit box and
     * done button. List, tab and back listeners are wired later by initComponents, so a start
     * method must run before the dialog is used.
     */
    public SuggestList(SuggestInterface suggestInterface) {
        thisObj = this;
        SuggestList.suggestInterface = suggestInterface;
        suggestInterface.onCreate();
        if (mDialog == null) {
            mDialog = new Dialog(StdUtils.getActivity(), R.style.cmn_dialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.suggest_dialog);
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // Exchanges the layout parameters of the bus and spot tab buttons when the
            // bus-before-spot order is set, so the tabs follow the list order.
            if (DISP_ORD_TYPE == DISP_ORD_STA_BUS_SPOT) {
                View btnBus = mDialog.findViewById(R.id.suggest_tab_bus);
                View btnSpot= mDialog.findViewById(R.id.suggest_tab_spot);
                ViewGroup.LayoutParams orgLayout = btnBus.getLayoutParams();
                btnBus.setLayoutParams(btnSpot.getLayoutParams());
                btnSpot.setLayoutParams(orgLayout);
            }
            initEditSearchEditAndButton(mDialog.getContext());
        }
    }

    /**
     * Called from every initComponents, replacing the earlier listeners. Touching the list hides
     * the keyboard without consuming the event. A click reads the row at that position in
     * listRows, and it is ignored when the row has no route data or the mode is FAV_MGR_LIMIT.
     */
    private void addListViewListener(final Context context) {
        final ListView lv = (ListView) mDialog.findViewById(R.id.suggest_list);
        lv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent ev) {
                showSoftInput(false);
                return false;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuggestRow itemData = listRows.get(position);
                RouteDataFileInfo rtItem = itemData.getRouteData();
                if (rtItem != null && dlgActMode != FAV_MGR_LIMIT) {
                    final PointInfo fromPoi = rtItem.frPoi;
                    // A route row is picked as is. An address row whose tag is not NEXT_NOT_EXIST
                    // drills down or acts as a placeholder. Every other row, including a final
                    // address, is picked.
                    if (rtItem.toPoi != null) {
                        exitSuggest(rtItem);
                    } else if (fromPoi.getType() == 6
                            && fromPoi.getAddressTag() != ADDR_TAG_NEXT_NOT_EXIST) {

                        // The start-search placeholder in the mixed list switches to the address
                        // kind and searches by the typed text.
                        if (fromPoi.getAddressTag() == ADDR_TAG_START_SEARCH) {
                            currentSuggestKind = DK_ADDR;
                            setAddrTempPoi(null);
                            searchAddress(context, null);
                        } else if (fromPoi.getAddressTag() == ADDR_TAG_SEARCHING) {
                            // ignored while a search is running
                        } else if (fromPoi.getAddressTag() == ADDR_TAG_RESEARCH) {
                            // Clearing the stored address key makes setSearchKey report a change,
                            // so the same text is requested again instead of being skipped as a
                            // repeat.
                            setAddrTempPoi(null);
                            suggestRes[DK_ADDR].setSearchKey("");
                            searchAddress(context, null);
                        } else {
                            // Keeps the row as the pending choice, which shows the done button and
                            // writes its name into the box without triggering a search. It then
                            // searches one level deeper by the row's code.
                            setAddrTempPoi(rtItem);
                            searchAddress(context, fromPoi.getPoiCode());
                        }
                    } else {
                        exitSuggest(rtItem);
                    }
                }
            }
        });
    }

    /**
     * Each label button's tag holds its suggestRes index, set by setResources, and a click reads
     * the new kind from it. While the spot switch is enabled the route view is active, so history
     * and favorite clicks map to kinds 6 and 7. Address clicks search by text, and station, bus
     * and spot clicks run a name search. putSuggestInfo then redraws at once with whatever results
     * are already stored.
     */
    private void addSuggestLabelListeners(final Context context) {
        for (int i=DK_LABEL_BEGIN; i<=DK_LABEL_END; i++) {
            suggestRes[i].setResources(i);
            suggestRes[i].dataKindButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showSoftInput(false);
                    currentSuggestKind = (Integer) v.getTag();
                    if (mDialog.findViewById(R.id.suggest_tabsw_spot).isEnabled()) {
                        if (currentSuggestKind == DK_HIST) currentSuggestKind = DK_FRTO_HIST;
                        if (currentSuggestKind == DK_FAVO) currentSuggestKind = DK_FRTO_FAVO;
                    }
                    if (currentSuggestKind == DK_ADDR) {
                        searchAddress(context, null);
                    } else if (currentSuggestKind >= DK_BEGIN && currentSuggestKind <= DK_SPOT) {
                        getSuggestNames(context, getEditText());
                    }
                    putSuggestInfo(context);
                }
            });
        }
        // Exactly one switch is enabled, and the disabled one marks the active view. Each switch
        // maps only the history and favorite kinds between their point and route forms; other
        // kinds stay as they are.
        final Button btnSwSpot = (Button) mDialog.findViewById(R.id.suggest_tabsw_spot);
        final Button btnSwRoute = (Button) mDialog.findViewById(R.id.suggest_tabsw_route);
        btnSwSpot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnSwSpot.setEnabled(false);
                btnSwRoute.setEnabled(true);
                if (currentSuggestKind == DK_FRTO_HIST) currentSuggestKind = DK_HIST;
                if (currentSuggestKind == DK_FRTO_FAVO) currentSuggestKind = DK_FAVO;
                putSuggestInfo(context);
            }
        });
        btnSwRoute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnSwSpot.setEnabled(true);
                btnSwRoute.setEnabled(false);
                if (currentSuggestKind == DK_HIST) currentSuggestKind = DK_FRTO_HIST;
                if (currentSuggestKind == DK_FAVO) currentSuggestKind = DK_FRTO_FAVO;
                putSuggestInfo(context);
            }
        });
    }

    /**
     * Clears the results and the last search key for station through address, so the next search
     * of any of those kinds is not skipped as a repeat.
     */
    private void clearSearchInfos() {
        for (int i = DK_BEGIN; i <= DK_ADDR; i++) {
            suggestRes[i].clearSearchInfo();
        }
    }

    /**
     * Shown when a home or office edit is left with the box emptied after it started non-empty. OK
     * reports a null point to clear the registration, then returns to the saved page or closes.
     * Cancel puts the starting text back through setEditSearchKey, so no search is triggered.
     */
    private void confirmRegPoiClearDialog() {
        String dtmName = dlgActMode == SuggestList.SET_HOME ? StdUtils.getString(R.string.cmn_name_home)
                : StdUtils.getString(R.string.cmn_name_office);
        String msg = StdUtils.getString(R.string.suggest_msg_regpoi_clear, dtmName);
        CommModuleIF.getCommInterface().showOkCancelDialog(msg,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    suggestInterface.onExitFavoriteRegPoi(dlgActMode, null);
                    if (!restoreInfo.isEmpty()) {
                        restorePrevPage();
                    } else {
                        mDialog.dismiss();
                    }
                }
            },
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            setEditSearchKey(startingEditText);
                        }
                    });
                }
            }
        );
    }

    /**
     * Reports the outcome for the current mode, then returns to the saved page or dismisses. A
     * null rtdt means back or cancel. SET_NDEF reports nothing. In FAV_MGR_LIMIT the dialog stays
     * open while onExitFavoriteMgr returns false.
     */
    private void exitSuggest(RouteDataFileInfo rtdt) {
        if (dlgActMode != SET_NDEF) {
            if (dlgActMode == FAV_MGR_LIMIT) {
                if (!suggestInterface.onExitFavoriteMgr()) {
                    return;
                }
            } else {
                // For home or office, backing out with cleared text asks for confirmation and
                // stays open, and backing out otherwise reports nothing. Picking a row registers
                // its from point.
                if (dlgActMode == SET_HOME || dlgActMode == SET_OFFICE) {
                    PointInfo frPointInfo = rtdt != null ? rtdt.frPoi : null;
                    if (frPointInfo == null) {
                        if (getEditText().equals("") && !startingEditText.equals("")) {
                            confirmRegPoiClearDialog();
                            return;
                        }
                    } else {
                        suggestInterface.onExitFavoriteRegPoi(dlgActMode, frPointInfo);
                    }
                } else {
                    // Backing out with empty text reports a null point, except in FAV_MGR. A pick
                    // with no point or no coordinates returns without closing. A route pick passes
                    // true as its last argument only when it comes from route history; a point
                    // pick passes false as its last argument only for fixed points.
                    if (rtdt == null) {
                        if (dlgActMode != FAV_MGR && getEditText().equals("")) {
                            suggestInterface.onSelectPoi(null, dlgActMode == SET_FROM, false, false);
                        }
                    } else {
                        PointInfo frPoi = rtdt.frPoi;
                        if (frPoi == null || frPoi.getLatLon() == null) {
                            return;
                        }
                        if (rtdt.toPoi != null) {
                            suggestInterface.onSelectRoute(rtdt, currentSuggestKind == DK_FRTO_HIST);
                        } else {
                            suggestInterface.onSelectPoi(rtdt.frPoi,
                                                dlgActMode == SET_FROM,
                                                dlgActMode == SET_FROM_OR_TO || dlgActMode == SuggestList.FAV_MGR,
                                                rtdt.frPoi.getTag() != TAG_FIXED_POI);
                        }
                    }
                }
            }
        }

        // restoreInfo is non-empty only after startSettingPoint with doBackup, so that flow
        // returns to the previous page instead of closing.
        if (!restoreInfo.isEmpty()) {
            restorePrevPage();
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * Static entry called with an adapter position and applied to the latest instance. A route row
     * toggles a route favorite and a point row toggles a point favorite. On success it sets
     * favUpdated, so the next rebuild reloads favorites, and redraws the list without rebuilding
     * rows.
     */
    public static boolean favoriteItemSet(int index, boolean favFlg) {
        boolean retFlg = false;
        SuggestRow itemData = thisObj.listRows.get(index);
        RouteDataFileInfo rtdt = itemData.getRouteData();
        if (rtdt != null) {
            if (rtdt.toPoi != null) {
                retFlg = suggestInterface.onChangeFavRoute(rtdt, favFlg);
            } else {
                retFlg = suggestInterface.onChangeFavPoi(rtdt.frPoi, favFlg);
            }
        }
        if (retFlg) {
            favUpdated = true;
            ListView lv = (ListView) thisObj.mDialog.findViewById(R.id.suggest_list);
            lv.invalidate();
        }
        return retFlg;
    }

    /**
     * Returns "" before the edit box is wired, so callers can compare with "" safely.
     */
    private String getEditText() {
        if (editSearchKey != null) {
            return editSearchKey.getText().toString();
        }
        return "";
    }

    /**
     * Builds a one-element list holding a status row: a type 6 point with an empty code, the given
     * tag, and the status text as its name. Tag 100 uses the start-search text, tag 101 the
     * searching text, and any other tag, such as 102, falls to the research text.
     */
    private PointInfo[] getSearchAddrPoiInfo(int addrTag) {
        PointInfo poiInfos[] = new PointInfo[1];
        poiInfos[0] = new PointInfo();
        poiInfos[0].setType(6);
        poiInfos[0].setAddressTag(addrTag);
        poiInfos[0].setPoiCode("");
        int resourceId = R.string.suggest_addr_research;
        if (addrTag == ADDR_TAG_START_SEARCH) resourceId = R.string.suggest_addr_start_search;
        else if (addrTag == ADDR_TAG_SEARCHING) resourceId = R.string.suggest_addr_searching;
        poiInfos[0].setTypeAndName(6, StdUtils.getString(resourceId));
        return poiInfos;
    }

    /**
     * A pending address choice only redraws. Empty text resets to the empty-text kind. Any other
     * kind outside station..address, such as history or favorite, becomes DK_MIXED so typing shows
     * the mixed list.
     */
    private void getSuggestNames(final Context context, String searchKey) {
        if (addrTempPoi != null) {
            putSuggestInfo(context);
        } else if (searchKey.equals("")) {
            resetSuggestRes(context);
        } else {
            if (currentSuggestKind < DK_BEGIN || currentSuggestKind > DK_ADDR) {
                currentSuggestKind = DK_MIXED;
            }
            // Stations are searched synchronously on the calling thread with counts {n,0,0}. For
            // the station kind this is the whole search. For the mixed kind it shows up to 10
            // stations at once, and bus and spot results follow from the worker.
            if (currentSuggestKind == DK_BEGIN || currentSuggestKind == DK_MIXED) {
                int[] searchNums = new int[]{currentSuggestKind == DK_BEGIN ? MAX_SUGGEST_STA_BUS_SPOT : MAX_SUGGEST_MIXED, 0, 0};
                final PointInfo[][] searchResults = poiSearchLib.searchByNames(false, searchKey, defaultUserAreaCode,
                        CommModuleIF.getCommInterface().getSearchBaseLatLon(), searchNums);
                suggestRes[DK_BEGIN].poiList = searchResults[DK_BEGIN];
                putSuggestInfo(context);
                if (currentSuggestKind == DK_BEGIN) return;
            }
            final String curSearchKey = searchKey;
            final int searchKind = currentSuggestKind;
            // The mixed kind always searches bus and spot, 10 each. A single kind searches only
            // when its key changed. If the key is unchanged, reqId stays 0, which never exceeds
            // recvCnter because that starts at 0 and only grows, so nothing is applied.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int reqId = 0;
                    long startTime = System.currentTimeMillis();
                    int[] searchNums = {0, 0, 0};
                    PointInfo[][] searchResults = null;
                    if (searchKind == DK_MIXED) {
                        reqId = ++reqCnter;
                        searchNums[DK_BUS] = MAX_SUGGEST_MIXED;
                        searchNums[DK_SPOT] = MAX_SUGGEST_MIXED;
                        searchResults = poiSearchLib.searchByNames(true, curSearchKey, defaultUserAreaCode,
                                CommModuleIF.getCommInterface().getSearchBaseLatLon(), searchNums);
                    } else {
                        boolean bChanged = suggestRes[searchKind].setSearchKey(curSearchKey);
                        if (bChanged) {
                            reqId = ++reqCnter;
                            searchNums[searchKind] = MAX_SUGGEST_STA_BUS_SPOT;
                            searchResults = poiSearchLib.searchByNames(true, curSearchKey, defaultUserAreaCode,
                                CommModuleIF.getCommInterface().getSearchBaseLatLon(), searchNums);
                        }
                    }
                    // Only kinds actually requested (count above zero) are overwritten. The log
                    // shows the elapsed seconds, for example a start of 1000 ms and an end of 1250
                    // ms logs time=0.250. The redraw is posted to the handler thread.
                    if (recvCnter < reqId) {
                        recvCnter = reqId;
                        if (searchNums[DK_BUS] > 0) suggestRes[DK_BUS].poiList = searchResults[DK_BUS];
                        if (searchNums[DK_SPOT] > 0) suggestRes[DK_SPOT].poiList = searchResults[DK_SPOT];
                        long endTime = System.currentTimeMillis();
                        LogEx.putLogF(logId, "getSuggests key=%s time=%.3f",
                                curSearchKey, (endTime - startTime) / 1000f);
                        mHandler.post(new Runnable() {
                            public void run() {
                                putSuggestInfo(context);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Sets the shared search library, address URLs and debounce delay for all instances. The start
     * methods and searches dereference poiSearchLib, so this must run first.
     */
    public static void init(PoiSearchLib psLib, String addrSearchUrl, String addrCodeUrl, int delayMSec) {
        poiSearchLib = psLib;
        URL_SEARCH_ADDR_NAME = addrSearchUrl;
        URL_SEARCH_ADDR_CODE = addrCodeUrl;
        REQUEST_DELAY_MSEC = delayMSec;
    }

    /**
     * A null orgName builds the favorite manager layout: no edit box, history and favorite tabs
     * hidden, manager and settings shown. Otherwise it builds the search layout with orgName as
     * the starting text. Every call re-wires listeners, clears search results and reloads history
     * and favorites.
     */
    private void initComponents(String orgName, boolean showKeyboad) {

        mDialog.findViewById(R.id.cmn_back_btn).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                exitSuggest(null);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        exitSuggest(null);
                        return  true;
                    }
                }
                return false;
            }
        });

        addSuggestLabelListeners(mDialog.getContext());

        clearSearchInfos();
        loadHistoryFavoriteList(true);

        mDialog.findViewById(R.id.suggest_settings).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                suggestInterface.showSettingsDialog();
            }
        });

        addrTempPoi = null;

        // In library mode only the current location is added, and only when the host allows it.
        // Otherwise ids 5 adds the current location plus home and office.
        if (orgName != null) {
            if (suggestInterface.isLibrary()) {
                if (suggestInterface.showCurrentLocation()) {
                    setFixedPoiList(1);
                }
            }
            else{
                setFixedPoiList(5);
            }
            // If the dialog is not showing yet, the keyboard is requested when it appears. If it
            // is already showing, the request is delayed 500 ms.
            if (!mDialog.isShowing()) {
                mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface arg0) {
                        showSoftInput(showKeyboad);
                    }
                });
            }
            else{
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        showSoftInput(showKeyboad);
                    }
                }, 500);
            }
            addListViewListener(mDialog.getContext());

            // The starting text is kept for the home/office clear check, set without triggering a
            // search, and fully selected so typing replaces it.
            startingEditText = orgName;
            setEditSearchKey(orgName);
            editSearchKey.setVisibility(View.VISIBLE);
            editSearchKey.selectAll();
            editSearchKey.requestFocus();
            int hintResId = R.string.suggest_hint;
            if (dlgActMode == SuggestList.SET_OFFICE) hintResId = R.string.suggest_hint_office;
            else if (dlgActMode == SuggestList.SET_HOME) hintResId = R.string.suggest_hint_home;
            editSearchKey.setHint(hintResId);
            btnExit.setVisibility(View.GONE);
            suggestRes[DK_HIST].dataKindButton.setVisibility(View.VISIBLE);
            suggestRes[DK_FAVO].dataKindButton.setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.suggest_fav_mgr).setVisibility(View.GONE);
            mDialog.findViewById(R.id.suggest_settings).setVisibility(View.GONE);
        } else {
            setFixedPoiList(4);
            editSearchKey.setVisibility(View.GONE);
            btnExit.setVisibility(View.GONE);
            addListViewListener(mDialog.getContext());
            suggestRes[DK_HIST].dataKindButton.setVisibility(View.GONE);
            suggestRes[DK_FAVO].dataKindButton.setVisibility(View.GONE);
            mDialog.findViewById(R.id.suggest_fav_mgr).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.suggest_settings).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each text change cancels the pending runnable and schedules it again. For example, with 500
     * ms, typing "a" then "ab" 200 ms apart runs one search for "ab", 500 ms after the second key.
     * The runnable re-checks flagEditing, drops any pending address choice, and runs an address or
     * name search.
     */
    private void initEditSearchEditAndButton(final Context context) {
        editSearchKey = (EditText) mDialog.findViewById(R.id.suggest_edit);
        editSearchKey.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable e) {
                if (flagEditing) {
                    LogEx.putLogF(logId, "post getSuggests %s", e.toString());
                    mHandler.removeCallbacks(mUpdateText);
                    mHandler.postDelayed(mUpdateText, REQUEST_DELAY_MSEC);
                }
            }

            public void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            }

            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthCount) {
            }

            Runnable mUpdateText = new Runnable() {
                public void run() {
                    if (flagEditing) {
                        setAddrTempPoi(null);
                        if (currentSuggestKind == DK_ADDR) {
                            searchAddress(context, null);
                        }
                        else{
                            getSuggestNames(context, getEditText());
                        }
                    }
                }
            };
        });
        CommModuleIF.getCommInterface().setTextClearBtn( editSearchKey , null );

        // Visible only while an address drill-down choice is pending, and picks that choice.
        btnExit = mDialog.findViewById(R.id.suggest_search_addr_done);
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (addrTempPoi != null) {
                    exitSuggest(addrTempPoi);
                }
            }
        });
    }

    /**
     * History points are re-tagged TAG_HIST on every load. With false, only the point and route
     * favorites are refreshed, as after a favorite change.
     */
    private void loadHistoryFavoriteList(boolean fLoadHist) {
        if (fLoadHist) {
            suggestRes[DK_HIST].poiList = suggestInterface.getHistoryPoi();
            for (PointInfo pInfo : suggestRes[DK_HIST].poiList) {
                pInfo.setTag(TAG_HIST);
            }
            suggestRes[DK_FRTO_HIST].frtoPoiList = suggestInterface.getHistoryRoute();
        }
        suggestRes[DK_FAVO].poiList = suggestInterface.getFavoritePoi();
        suggestRes[DK_FRTO_FAVO].frtoPoiList = suggestInterface.getFavoriteRoute();
    }

    /**
     * Adds a header row of type 0 with the kind's name, then the route list when one is set,
     * otherwise the point list, capped at itemMaxLimit. For example, 25 stations with a limit of
     * 10 give a header plus 10 rows; a null point list gives only the header.
     */
    private void putSuggestData(SuggestRes suggestInfo, int itemMaxLimit) {
        SuggestRow itemData = new SuggestRow();
        itemData.setDataType(0);
        itemData.setText(suggestInfo.dataKindName);
        listRows.add(itemData);

        int iMax = 0;
        if (suggestInfo.frtoPoiList == null) {
            iMax = suggestInfo.poiList != null ? suggestInfo.poiList.length : 0;
            putSuggestList(suggestInfo.poiList, iMax <= itemMaxLimit ? iMax : itemMaxLimit);
        } else {
            iMax = suggestInfo.frtoPoiList != null ? suggestInfo.frtoPoiList.length : 0;
            putSuggestList(suggestInfo.frtoPoiList, iMax <= itemMaxLimit ? iMax : itemMaxLimit);
        }
    }

    /**
     * Builds a new row list and a new adapter on each call. In the mixed kind the address section
     * is always the start-search placeholder. For point history or favorites, the fixed rows come
     * first with no header. An unknown kind is logged and the adapter is left unchanged.
     */
    private void putSuggestInfo(Context context) {
        listRows = new ArrayList<SuggestRow>();

        if (favUpdated) {
            favUpdated = false;
            loadHistoryFavoriteList(false);
        }

        setKindButtonsEnabled();

        if (currentSuggestKind == DK_MIXED) {
            showTabLayer(TAB_SUGGESTS);
            suggestRes[DK_ADDR].poiList = getSearchAddrPoiInfo(ADDR_TAG_START_SEARCH);
            if (DISP_ORD_TYPE == DISP_ORD_STA_SPOT_BUS) {
                putSuggestData(suggestRes[DK_STA], MAX_SUGGEST_MIXED);
                putSuggestData(suggestRes[DK_SPOT], MAX_SUGGEST_MIXED);
                putSuggestData(suggestRes[DK_BUS], MAX_SUGGEST_MIXED);
            } else if (DISP_ORD_TYPE == DISP_ORD_STA_BUS_SPOT) {
                putSuggestData(suggestRes[DK_STA], MAX_SUGGEST_MIXED);
                putSuggestData(suggestRes[DK_BUS],  MAX_SUGGEST_MIXED);
                putSuggestData(suggestRes[DK_SPOT], MAX_SUGGEST_MIXED);
            }
            putSuggestData(suggestRes[DK_ADDR], MAX_SUGGEST_MIXED);
        } else if (currentSuggestKind == DK_HIST || currentSuggestKind == DK_FAVO) {
            if (fixedPoiList != null) {
                putSuggestList(fixedPoiList, fixedPoiList.length);
            }
            showTabLayer(TAB_HIST_FAVORITE);
            putSuggestData(suggestRes[currentSuggestKind], MAX_SUGGEST);
        } else if (currentSuggestKind == DK_FRTO_HIST || currentSuggestKind == DK_FRTO_FAVO) {
            showTabLayer(TAB_HIST_FAVORITE);
            putSuggestData(suggestRes[currentSuggestKind], MAX_SUGGEST);
        } else if (currentSuggestKind >= DK_BEGIN && currentSuggestKind <= DK_ADDR) {
            showTabLayer(TAB_SUGGESTS);
            putSuggestData(suggestRes[currentSuggestKind], MAX_SUGGEST);
        } else {
            LogEx.putErrorLogF(logId, "error: currentSuggestKind=%d", currentSuggestKind);
            return;
        }
        // Layout type 2 is used in both manager modes and type 1 otherwise. In library mode layer
        // 3 is shown only while there is search text.
        SuggestArrayAdapter adapter = new SuggestArrayAdapter( context, 0, listRows );
        adapter.setLayoutType( (dlgActMode == FAV_MGR || dlgActMode == FAV_MGR_LIMIT)
                ? 2 : 1 );

        ListView lv = (ListView) mDialog.findViewById(R.id.suggest_list);
        lv.setAdapter(adapter);

        if (suggestInterface.isLibrary()){
            boolean isEmpty = editSearchKey.getText().toString().isEmpty();
            mDialog.findViewById(R.id.suggest_tab_layer3).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Skips null entries, yet the length still counts them. Rows are type 2 for fixed points, 1
     * otherwise, and 3 for address placeholders. The icon follows getTypeEx. Type 6 rows get no
     * address line, and no icon while the address kind is shown. Each row wraps its point in a
     * route with a null destination, so clicks treat it as a point.
     */
    private void putSuggestList(PointInfo poiList[], int length) {
        for (int i = 0; i < length; i++) {
            final PointInfo curPoi = poiList[i];
            if (curPoi == null) continue;

            SuggestRow suggestItem = new SuggestRow();
            if (curPoi.getTag() == TAG_FIXED_POI) {
                suggestItem.setDataType(2);
            } else {
                suggestItem.setDataType(1);
            }

            int imageId;
            String addr = null;
            switch (curPoi.getTypeEx()) {
                case 2:
                    imageId = R.drawable.sgr_style01_sgr_station;
                    addr = curPoi.getAddress();
                    break;
                case 102:
                    imageId = R.drawable.sgr_style01_sgr_ferry;
                    addr = curPoi.getAddress();
                    break;
                case 4:
                    imageId = R.drawable.sgr_style01_sgr_bus;
                    addr = curPoi.getAddress();
                    break;
                case 101:
                    imageId = R.drawable.sgr_style01_sgr_airport;
                    addr = curPoi.getAddress();
                    break;
                case 5:
                    imageId = R.drawable.sgr_style01_sgr_spot;
                    addr = curPoi.getAddress();
                    break;
                case 6:
                    imageId = currentSuggestKind == DK_ADDR ?
                            0 : R.drawable.sgr_style01_sgr_address;
                    if (curPoi.getAddressTag() >= ADDR_TAG_START_SEARCH) {
                        suggestItem.setDataType(3);
                    }
                    break;
                case 8:
                    imageId = R.drawable.sgr_style01_sgr_home;
                    addr = curPoi.getAddress();
                    break;
                case 9:
                    imageId = R.drawable.sgr_style01_sgr_office;
                    addr = curPoi.getAddress();
                    break;
                case 7:
                    imageId = R.drawable.sgr_style01_sgr_current;
                    break;
                default:
                    imageId = R.drawable.sgr_style01_sgr_address;
                    break;
            }
            suggestItem.setImgKindIcon(imageId);
            suggestItem.setStartFlg(suggestInterface.isFavoritePoi(curPoi));

            // Any other dispType joins name, reading in the resource brackets, prefecture, city
            // and an "(@...)" coordinate string, which is empty when there is no position.
            if (dispType == 1) {
                suggestItem.setText(curPoi.getName());
                suggestItem.setAddr(addr);
            } else {
                String latLon = curPoi.getLatLon() != null
                        ? String.format("(@%s)", curPoi.getLatLon().toDegreeString())
                        : "";
                suggestItem.setText(
                        curPoi.getName()
                                + StdUtils.getString(R.string.cmn_mark_lp)
                                + curPoi.getYomi()
                                + StdUtils.getString(R.string.cmn_mark_rp)
                                + curPoi.getPrefName()
                                + StdUtils.getString(R.string.cmn_mark_spc)
                                + curPoi.getCityName()
                                + StdUtils.getString(R.string.cmn_mark_spc)
                                + latLon);
            }

            RouteDataFileInfo rdfi = new RouteDataFileInfo(curPoi, null);
            suggestItem.setRouteData(rdfi);

            listRows.add(suggestItem);
        }
    }

    /**
     * Static entry that un-favorites the row at the given position and refreshes the favorite
     * lists. It removes only that row from listRows without rebuilding the adapter. Unlike
     * favoriteItemSet, it ignores the callback result.
     */
    public static void removeListRow(int index) {
        SuggestRow slrItem = thisObj.listRows.get(index);
        RouteDataFileInfo rtItem = slrItem.getRouteData();
        if (rtItem != null) {
            if (rtItem.toPoi != null) {
                suggestInterface.onChangeFavRoute(rtItem, false);
            } else {
                suggestInterface.onChangeFavPoi(rtItem.frPoi, false);
            }
            thisObj.loadHistoryFavoriteList(false);
            thisObj.listRows.remove(index);
        }
    }

    /**
     * Clears station..address results, switches to the empty-text kind, and redraws.
     */
    private void resetSuggestRes(Context context) {
        clearSearchInfos();
        currentSuggestKind = suggestKindOnEmpty;
        putSuggestInfo(context);
    }

    /**
     * Puts back the mode, kind and starting text saved by startSettingPoint and rebuilds the
     * matching layout. initComponents does not touch currentSuggestKind, so the restored kind is
     * what putSuggestInfo shows.
     */
    private void restorePrevPage()
    {
        restoreInfo.restore();

        if (dlgActMode == FAV_MGR || dlgActMode == FAV_MGR_LIMIT) {
            suggestKindOnEmpty = DK_FAVO;
            initComponents(null, false);
            showTabLayer(TAB_HIST_FAVORITE);
        } else {
            suggestKindOnEmpty = DK_HIST;
            initComponents(startingEditText, true);
            showTabLayer(TAB_HIST_FAVORITE);
        }

        putSuggestInfo(mDialog.getContext());
        mDialog.show();
    }

    /**
     * Empty text resets the list. A non-null addrCode searches by code, otherwise by text. When
     * the key equals the last address key the call does nothing, so repeating the text sends no
     * request. A searching placeholder is drawn at once. A null result becomes the research
     * placeholder, and the redraw goes through StdUtils.postTaskAction.
     */
    private void searchAddress(final Context context, final String addrCode)
    {
        final String addrStr = getEditText();
        if (addrStr.equals("")) {
            resetSuggestRes(context);
        } else {
            String curSearchStr = addrCode == null ? addrStr : addrCode;
            if (suggestRes[DK_ADDR].setSearchKey(curSearchStr)) {
                suggestRes[DK_ADDR].poiList = getSearchAddrPoiInfo(ADDR_TAG_SEARCHING);
                putSuggestInfo(context);
                new Thread(new Runnable() {
                    public void run() {
                        PointInfo[] poiList;
                        int reqId;
                        if (addrCode == null) {
                            reqId = ++reqAddrCnter;
                            LatLon baseLL = CommModuleIF.getCommInterface().getUserLatLon();
                            poiList = poiSearchLib.searchAddrByName(URL_SEARCH_ADDR_NAME,
                                    addrStr, MAX_SUGGEST_ADDR_NAME, baseLL);
                        }
                        else{
                            reqId = ++reqAddrCnter;
                            poiList = poiSearchLib.searchAddrByCode(URL_SEARCH_ADDR_CODE,
                                    addrCode, MAX_SUGGEST_ADDR_CODE);
                        }
                        if (recvAddrCnter < reqId) {
                            recvAddrCnter = reqId;
                            suggestRes[DK_ADDR].poiList = poiList;
                            if (suggestRes[DK_ADDR].poiList == null) {
                                poiSearchLib.getSearchErrorCode();
                                suggestRes[DK_ADDR].poiList = getSearchAddrPoiInfo(ADDR_TAG_RESEARCH);
                            }

                            StdUtils.postTaskAction(new Runnable() {
                                public void run() {
                                    putSuggestInfo(context);
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * A non-null route writes its name into the box without triggering a search. The done button
     * is shown only while a choice is pending.
     */
    private void setAddrTempPoi(RouteDataFileInfo routeItem) {
        addrTempPoi = routeItem;
        if (addrTempPoi != null) {
            setEditSearchKey(addrTempPoi.frPoi.getName());
        }
        btnExit.setVisibility(addrTempPoi != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Affects the next list build and the tab layout of dialogs built afterwards.
     */
    public static void setDispOrder(int dispOrder)
    {
        DISP_ORD_TYPE = dispOrder;
    }

    /**
     * The flag is false around setText, so the watcher schedules nothing. The delayed runnable
     * also re-checks it.
     */
    private void setEditSearchKey(String s) {
        flagEditing = false;
        editSearchKey.setText(s);
        flagEditing = true;
    }

    // ids: bit 1 = current location, bits 2/4 = home and office (bit 4 passed to the favorite lookup)
    private void setFixedPoiList(int ids)
    {
        // Always three slots: current location, home, office. Bit 1 fills slot 0. Any bit of 6
        // fetches home and office, with bit 4 as their flag. For example, ids 5 fills slot 0 and
        // fetches both with true, ids 1 fills only slot 0, and ids 4 fetches only home and office.
        fixedPoiList = new PointInfo[3];
        if ((ids & 1) != 0) {
            fixedPoiList[0] = CommModuleIF.getCommInterface().getUserLocPointInfo();
        }
        if ((ids & 6) != 0) {
            boolean favFlg = (ids & 4) != 0;
            fixedPoiList[1] = suggestInterface.getFavHome(favFlg);
            fixedPoiList[2] = suggestInterface.getFavOffice(favFlg);
        }
        for (PointInfo poiInfo : fixedPoiList) {
            if (poiInfo != null) poiInfo.setTag(TAG_FIXED_POI);
        }
    }

    /**
     * Route kinds 6 and 7 minus 2 give 4 and 5, so the history or favorite tab shows as current.
     * The current tab's button is disabled, and DK_MIXED (-1) leaves all of them enabled. The spot
     * switch is enabled only in the route view.
     */
    private void setKindButtonsEnabled()
    {
        int kind = currentSuggestKind >= DK_FRTO_HIST ? currentSuggestKind - 2 : currentSuggestKind;
        for (int i=DK_LABEL_BEGIN; i<=DK_LABEL_END; i++) {
            suggestRes[i].dataKindButton.setEnabled(i != kind);
        }
        boolean viewIt = currentSuggestKind==DK_FRTO_HIST || currentSuggestKind==DK_FRTO_FAVO;
        mDialog.findViewById(R.id.suggest_tabsw_spot)
                .setEnabled(viewIt);
        mDialog.findViewById(R.id.suggest_tabsw_route)
                .setEnabled(!viewIt);
    }

    public static void setLogId(int logIdNo)
    {
        logId = logIdNo;
    }

    /**
     * Does nothing before the edit box is wired.
     */
    private void showSoftInput(boolean showIt)
    {
        if (editSearchKey != null) {
            if (showIt) {
                AppUtils.showSoftInput(mDialog.getContext(), editSearchKey);
            } else {
                AppUtils.hideSoftInput(mDialog.getContext(), editSearchKey);
            }
        }
    }

    /**
     * Layer 1 holds the history/favorite view and layer 3 the suggestion view. Library mode always
     * hides layer 1 and shows layer 3 only while there is text.
     */
    private void showTabLayer(int layType)
    {
        int[] info = {layType==TAB_HIST_FAVORITE ? View.VISIBLE : View.GONE,
                layType==TAB_SUGGESTS ? View.VISIBLE : View.GONE };
        if (suggestInterface.isLibrary()) {
            info[0] = View.GONE;
            if (!editSearchKey.getText().toString().isEmpty()) {
                info[1] = View.VISIBLE;
            } else {
                info[1] = View.GONE;
            }
        }
        mDialog.findViewById(R.id.suggest_tab_layer1)
                .setVisibility(info[0]);
        mDialog.findViewById(R.id.suggest_tab_layer3)
                .setVisibility(info[1]);
    }

    /** ダイアログを表示する. */
    private void showThemedDialog() {
        // The theme is re-applied on every show, so the host's current colors are used.
        applyTheme();
        mDialog.show();
    }

    /**
     * Applies nothing unless all four views exist. The accent color is used for both the manager
     * label and the search text.
     */
    public void applyTheme() {
        View titleColor = mDialog.findViewById(R.id.suggest_title_background);
        TextView accentText = (TextView) mDialog.findViewById(R.id.suggest_fav_mgr);
        ImageView backButton = (ImageButton) mDialog.findViewById(R.id.cmn_back_btn);
        ImageView settingImage = (ImageView) mDialog.findViewById(R.id.suggest_settings);

        if (titleColor != null && accentText != null && backButton != null
                && settingImage != null) {
            // アプリ側で定義
            SuggestThemeColors colorTab = suggestInterface.getThemaColors();

            // サジェストウィンドウのテーマ適用
            titleColor.setBackgroundColor(colorTab.primaryColor);
            accentText.setTextColor(colorTab.accentColor);
            editSearchKey.setTextColor(colorTab.accentColor);
            editSearchKey.setBackgroundResource(colorTab.rid_bg_edit);
            backButton.setImageResource(colorTab.rid_icon_black);
            settingImage.setImageResource(colorTab.rid_icon_settings);
            CommModuleIF.getCommInterface().setTextClearBtn( editSearchKey , null );
        }
    }

    /**
     * Hides without dismissing, so the dialog and list state stay in place for the next show.
     */
    public void hide()
    {
        mDialog.hide();
    }

    public boolean isShowing()
    {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Opens the favorite manager on point favorites and clears restoreInfo, so exit dismisses.
     * initComponents must run before putSuggestInfo, because setKindButtonsEnabled uses the label
     * buttons that initComponents looks up.
     */
    public void startFavoriteMgr(int setKind)
    {
        dlgActMode = setKind;
        suggestKindOnEmpty = DK_FAVO;
        currentSuggestKind = DK_FAVO;
        restoreInfo.clear();
        defaultUserAreaCode = poiSearchLib.estimateAreaCode(
                CommModuleIF.getCommInterface().getSearchBaseLatLon());

        initComponents(null, false);
        showTabLayer(TAB_HIST_FAVORITE);

        putSuggestInfo(mDialog.getContext());
        showThemedDialog();

        if (setKind == FAV_MGR_LIMIT) {
            suggestInterface.showOverLimitDialog();
        }
    }

    /**
     * With doBackup the current mode, kind and text are saved, and exit returns to that page
     * through restorePrevPage. The dialog opens on the address kind with the point's address, or
     * "" if there is no point.
     */
    public void startSettingPoint(int setKind, boolean doBackup, PointInfo poi)
    {
        if (doBackup) {
            restoreInfo.set();
        } else {
            restoreInfo.clear();
        }
        dlgActMode = setKind;
        suggestKindOnEmpty = DK_ADDR;
        currentSuggestKind = DK_ADDR;
        defaultUserAreaCode = poiSearchLib.estimateAreaCode(
                CommModuleIF.getCommInterface().getSearchBaseLatLon());

        initComponents(poi != null ? poi.getAddress() : "", true);
        showTabLayer(TAB_HIST_FAVORITE);

        putSuggestInfo(mDialog.getContext());
        showThemedDialog();
    }

    /**
     * The starting text is the point's original name, except for the user's own location or a null
     * point, which start empty.
     */
    public void startSuggest(PointInfo nowPos, int setKind)
    {
        dlgActMode = setKind;
        suggestKindOnEmpty = DK_HIST;
        currentSuggestKind = DK_HIST;
        restoreInfo.clear();
        defaultUserAreaCode = poiSearchLib.estimateAreaCode(
                CommModuleIF.getCommInterface().getSearchBaseLatLon());

        initComponents(nowPos != null && !nowPos.isUserLoc() ? nowPos.getNameOrg() : "", true);
        showTabLayer(TAB_HIST_FAVORITE);
        putSuggestInfo(mDialog.getContext());
        showThemedDialog();
    }

    /**
     * Starts an address search for searchKey right away. No extra putSuggestInfo is needed,
     * because searchAddress draws the searching placeholder or resets on empty text.
     */
    public void startSuggestAddress(String searchKey, int setKind)
    {
        dlgActMode = setKind;
        suggestKindOnEmpty = DK_ADDR;
        currentSuggestKind = DK_ADDR;
        restoreInfo.clear();
        defaultUserAreaCode = poiSearchLib.estimateAreaCode(
                CommModuleIF.getCommInterface().getSearchBaseLatLon());

        initComponents(searchKey, false);
        showTabLayer(TAB_SUGGESTS);

        searchAddress(mDialog.getContext(), null);
        showThemedDialog();
    }

    private void putSuggestList(RouteDataFileInfo frToPoiList[], int length) {
        for (int i = 0; i < length; i++) {
            RouteDataFileInfo rtItem  = frToPoiList[i];
            if (!(rtItem instanceof RouteDataFileInfo)) continue;

            SuggestRow suggestItem = new SuggestRow();
            suggestItem.setDataType(1);
            suggestItem.setImgKindIcon(0);
            suggestItem.setStartFlg(rtItem.favFlag);
            suggestItem.setText(rtItem.frPoi.getName()+" \u301c "+rtItem.toPoi.getName());
            if (currentSuggestKind != DK_FRTO_FAVO) {
                String timeStr = CommModuleIF.getCommInterface().formatSearchedDatetime(rtItem.searchedDatetime);
                suggestItem.setAddr(timeStr);
            }
            suggestItem.setRouteData(rtItem);
            listRows.add(suggestItem);
        }
    }

    /**
     * Holds one saved page. A mode of 45 (SET_NDEF's value) marks it empty. clear resets only the
     * mode, which is all isEmpty checks, and restore clears it so the page is restored only once.
     */
    private class RestoreInfo
    {
        int restoreDlgActMode = 45;
        int restoreSuggestKind = DK_NDEF;
        String restoreStartingEditText = "";

        void clear()
        {
            restoreDlgActMode = 45;
        }

        boolean isEmpty()
        {
            return restoreDlgActMode == 45;
        }

        void restore()
        {
            dlgActMode = restoreDlgActMode;
            currentSuggestKind = restoreSuggestKind;
            startingEditText = restoreStartingEditText;
            clear();
        }

        void set()
        {
            restoreDlgActMode = dlgActMode;
            restoreSuggestKind = currentSuggestKind;
            restoreStartingEditText = startingEditText;
        }
    }

    /**
     * Per-kind state: its label, button, point or route results, and the last searched key.
     */
    public class SuggestRes {
        int dataKind = -1;
        String dataKindName = "";
        int dataKindButtonId = 0;
        PointInfo poiList[] = null;
        RouteDataFileInfo frtoPoiList[] = null;
        String prevSearchKey = "";
        Button dataKindButton = null;

        public SuggestRes(int dk, int nameId, int buttonId) {
            dataKind = dk;
            poiList = null;
            prevSearchKey = "";
            dataKindName = StdUtils.getString(nameId);
            dataKindButtonId = buttonId;
            dataKindButton = null;
        }

        public void clearSearchInfo() {
            poiList = null;
            prevSearchKey = "";
        }

        /**
         * Only ids above zero get a button. The tag is the suggestRes index that label clicks read
         * back.
         */
        public void setResources(int tagId) {
            if (dataKindButtonId > 0) {
                dataKindButton = (Button) mDialog.findViewById(dataKindButtonId);
                dataKindButton.setTag(Integer.valueOf(tagId));
            }
        }

        /**
         * Stores the key and returns true only when it differs from the last one. For example,
         * after "ab", "ab" returns false and "abc" returns true.
         */
        public boolean setSearchKey(String key) {
            boolean hitFlg = false;
            if (!prevSearchKey.equals(key)) {
                prevSearchKey = key;
                hitFlg = true;
            }
            return hitFlg;
        }
    }
}
