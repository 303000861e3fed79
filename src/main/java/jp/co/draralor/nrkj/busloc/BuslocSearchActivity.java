/*
 * Shows the live state of buses between two stops for one company, both as a list and on a Google
 * map. onCreate reads the company, stops and route from the launching intent into static fields.
 * onResume calls fetchRouteList, which sets requestType to 0 and starts a TicketTask whose outcome
 * comes back through handleResult. On success, handleResult rebuilds the shared routeItems and
 * displayItems lists from TripState and TripRecorder, lists routeItems, and calls drawRouteOnMap
 * to turn displayItems and the route records into markers, polylines and a camera move. The map is
 * only drawn after onMapReady has created the static marker and polyline managers; the timetable
 * menu reuses the same task path with requestType 1.
 */
package jp.co.draralor.nrkj.busloc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;

import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogParams;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ApiUrls;
import unnamed.BuslocInfoWindowAdapter;
import unnamed.BusRecord;
import unnamed.BusStatusItem;
import unnamed.ClearTextClickListener;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.DialogActionListener3;
import unnamed.DialogClickListener6;
import unnamed.EmptyClickListener;
import unnamed.ItemClickDispatcher;
import unnamed.MapState;
import unnamed.MetadataHelper;
import unnamed.MediaUtils;
import unnamed.MultiViewAdapter;
import unnamed.NavClickListener;
import unnamed.RouteBlock;
import unnamed.RetryClickListener;
import unnamed.RouteSummaryItem;
import unnamed.StopItem;
import unnamed.TaggedAdapter;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.TrafficInfoRepository;
import unnamed.TripRecord;
import unnamed.TripRecorder;
import unnamed.TripState;

public class BuslocSearchActivity extends BaseTabActivity implements OnMapReadyCallback {
    /**
     * The route, resha name, company and stop fields are static, so a new instance keeps the
     * values an earlier one set unless its intent extras overwrite them.
     */
    public static String routeName = null;
    public static String reshaName = null;
    /**
     * isTokyoBusCompany checks a company against these three names, and only a match lets
     * fetchRouteList add the Route parameter.
     */
    public static final String[] busCompanyNames = {"都バス２３区", "都バス多摩", "横浜市営バス"};
    /**
     * Set from the SET_ROUTE extra; together with a matching company it decides whether
     * fetchRouteList narrows the request to routeName.
     */
    public static boolean setRouteFlag = false;
    public static String busCompany = null;
    public static AppCompatImageView closeButton;
    public static String fromStation = null;
    public static String toStation = null;
    public static LinearLayout routeListLayout = null;
    public static LinearLayout mapLayout = null;
    public ListView listView;
    //インフォウィンドウ用のview
    public View infoView;
    public boolean adapterReady = false;
    public static GoogleMap googleMap = null;
    // マップが、読み込み完了しているかどうか
    public static boolean mapReady = false;
    /**
     * routeItems feeds the list adapter, while displayItems feeds drawRouteOnMap; handleResult
     * fills both and clearRouteData empties both.
     */
    public static final ArrayList<StopItem> routeItems = new ArrayList<>();
    public static final ArrayList<StopItem> displayItems = new ArrayList<>();
    public RadioGroup radioGroup;
    /**
     * mapPanelShown and busRouteShown are checked by onKeyDown, so Back returns to the list
     * instead of leaving the screen while either is set.
     */
    public static boolean mapPanelShown;
    public static boolean busRouteShown;
    public boolean cameraMoved;
    public boolean fromTrainDiagram;
    public AlertDialogBuilder alertBuilder = null;
    public MultiViewAdapter adapter;
    public Dialog resultHandler;
    public static final ArrayList<RouteSummaryItem> pendingItems = new ArrayList<>();
    /**
     * Picks the branch of handleResult: 0 after fetchRouteList, 1 after the timetable menu, and -1
     * after initViews, which matches neither branch.
     */
    public static int requestType;
    /**
     * The date captured when the timetable request is sent, passed on as year, month and day
     * extras; the month comes from Calendar.MONTH and so counts from zero.
     */
    public static int selectedYear;
    public static int selectedMonth;
    public static int selectedDay;
    /**
     * Both managers stay null until onMapReady runs, and drawRouteOnMap hides the map toggle and
     * draws nothing while either is null.
     */
    public static BuslocMarkerMng markerManager = null;
    public static MapState polylineManager = null;

    /**
     * Removes every stop, route and other marker and every registered polyline from the map, then
     * empties their lists. It also zeroes the coordinate sums and the fixed centre, so the average
     * drawRouteOnMap computes later covers only the markers added after this call.
     */
    public static void clearMapOverlays() {
        BuslocMarkerMng.totalLat = 0.0;
        BuslocMarkerMng.totalLng = 0.0;
        BuslocMarkerMng.statEndLat = 0.0;
        BuslocMarkerMng.statEndLng = 0.0;
        for (int i = 0; i < BuslocMarkerMng.stopMarkers.size(); i++) {
            BuslocMarkerMng.stopMarkers.get(i).remove();
        }
        BuslocMarkerMng.stopMarkers.clear();
        for (int i = 0; i < BuslocMarkerMng.routeMarkers.size(); i++) {
            BuslocMarkerMng.routeMarkers.get(i).remove();
        }
        BuslocMarkerMng.routeMarkers.clear();
        for (int i = 0; i < BuslocMarkerMng.markers.size(); i++) {
            BuslocMarkerMng.markers.get(i).remove();
        }
        BuslocMarkerMng.markers.clear();
        for (int i = 0; i < MapState.registry.size(); i++) {
            ((Polyline) MapState.registry.get(i)).remove();
        }
        MapState.registry.clear();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // The map is kept in a static field because drawRouteOnMap moves the camera through it
        // rather than through the managers.
        BuslocSearchActivity.googleMap = googleMap;
        mapReady = true;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        // The marker manager gets the map and a link back to this activity, whose infoView
        // supplies the layout for the custom info window adapter.
        BuslocMarkerMng manager = new BuslocMarkerMng();
        manager.map = BuslocSearchActivity.googleMap;
        BuslocMarkerMng.searchActivity = this;
        LinearLayout customInfoWindow = infoView.findViewById(R.id.customInfoWindow);
        LinearLayout selectedLike = BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.LocatedateTodepa);
        LinearLayout container = BuslocMarkerMng.searchActivity.infoView.findViewById(R.id.SelectedLink1);
        BuslocSearchActivity.googleMap.setInfoWindowAdapter(new BuslocInfoWindowAdapter());
        markerManager = manager;
        // A MapState is bound to the same map to hold the polylines drawn between stops.
        MapState state = new MapState();
        state.map = BuslocSearchActivity.googleMap;
        polylineManager = state;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.busloc_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void initViews() {
        // Read by the base class; resumeSaved is left for that class to act on.
        contentLayoutId = R.layout.activity_busloc_search;
        resumeSaved = true;
        // Until a request sets it, handleResult reacts only to the -99999 code.
        requestType = -1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioGroup = findViewById(R.id.busloc_radiogroup);
        Button radioButton1 = findViewById(R.id.busloc_radio_button1);
        Button radioButton2 = findViewById(R.id.busloc_radio_button2);
        routeListLayout = findViewById(R.id.busloc_routeListLayout);
        mapLayout = findViewById(R.id.busloc_mapLayout);
        listView = findViewById(R.id.listview);
        infoView = View.inflate(this, R.layout.info_window_layout, null);
        // Each extra is copied only when present; the two stop names are normalised with
        // formatPlainName before they are stored.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("FROM_STATION")) {
                fromStation = MetadataHelper.formatPlainName(bundle.getString("FROM_STATION"));
            }
            if (bundle.containsKey("TO_STATION")) {
                toStation = MetadataHelper.formatPlainName(bundle.getString("TO_STATION"));
            }
            if (bundle.containsKey("ROSEN_NAME")) {
                routeName = bundle.getString("ROSEN_NAME");
            }
            if (bundle.containsKey("RESHA_NAME")) {
                reshaName = bundle.getString("RESHA_NAME");
            }
            if (bundle.containsKey("BUS_COMPANY")) {
                busCompany = bundle.getString("BUS_COMPANY");
            }
            if (bundle.containsKey("FROMTRAINDIAGRAM")) {
                fromTrainDiagram = bundle.getBoolean("FROMTRAINDIAGRAM");
            }
            if (bundle.containsKey("SET_ROUTE")) {
                setRouteFlag = bundle.getBoolean("SET_ROUTE");
            }
        }
        findViewById(R.id.sticky_header).setBackgroundColor(ThemeColors.getHeaderColor());
        findViewById(R.id.busloc_linearLayout1).setBackgroundColor(ThemeColors.getListBackgroundColor());
        ((Button) findViewById(R.id.busloc_radio_button1)).setTextColor(AppConfig.getButtonTextColor());
        findViewById(R.id.busloc_radio_button1).setBackground(AppConfig.getActiveButtonBackground());
        ((Button) findViewById(R.id.busloc_radio_button2)).setTextColor(AppConfig.getButtonTextColor());
        findViewById(R.id.busloc_radio_button2).setBackground(AppConfig.getInactiveButtonBackground());
        ((TextView) findViewById(R.id.busloc_info_text)).setText(busCompany + " : " + fromStation + " → " + toStation);
        closeButton = findViewById(R.id.bus_route_close_button);
        // The close button and the second radio button share NavClickListener with different mode
        // bytes; the first radio button gets an empty listener.
        closeButton.setOnClickListener(new NavClickListener(this, (byte) 0));
        try {
            SupportMapFragment supportMapFragment =
                    (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
            // The map is requested on every creation, so after a recreation the static managers
            // are rebuilt for the new map.
            if (supportMapFragment != null) {
                supportMapFragment.getMapAsync(this);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        // The screen starts with the list visible and the map panel flagged as hidden.
        mapPanelShown = false;
        radioButton1.setOnClickListener(new EmptyClickListener((byte) 0));
        radioButton2.setOnClickListener(new NavClickListener(this, (byte) 1));
        Toolbar toolbar = findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception ignored) {
        }
        toolbar.setTitle(R.string.title_Bus_Search);
        setTitle(R.string.title_Bus_Search);
        try {
            ((Toolbar) findViewById(R.id.toolbar_layout)).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        // On tablets the toolbar is hidden after its title and colour are set.
        if (DeviceUtils.isTablet()) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        cameraMoved = false;
        // Empties any list data left in the static lists; onResume then loads fresh data.
        clearRouteData();
        // Without Play services there is no map, so the list/map toggle is hidden.
        if (!AppSettings.isPlayServicesAvailable()) {
            radioGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.menu_timetable) {
            // When opened from a train diagram, the timetable item closes this screen and goes
            // back there instead of starting a new search.
            if (fromTrainDiagram) {
                finish();
                return true;
            }
            // Definitions for diagram search action
            String via0 = fromStation + "〔";
            via0 = via0 + busCompany + "〕";
            String via1 = routeName;
            String to = toStation;
            // Set before the task starts so that its result goes to the timetable branch of
            // handleResult.
            requestType = 1;
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DATE);

            // The search is always for today's date, captured from the device calendar.
            String strDate = TrafficInfoRepository.formatDateParam(selectedYear, selectedMonth, selectedDay);
            String http_request =
                    AppSettings.buildSearchUrl(true, true)
                            + AppSettings.buildRailModeParam();
            http_request += SettingActivity.getRegistrationParam();
            http_request += strDate;
            // With no destination stop, the request uses p=2 and an in parameter for the origin;
            // with one, it uses p=0, an f parameter prefixed "B-" and a t parameter for the
            // destination.
            if (to == null) {
                http_request += "&c=31&p=2&ti=1&withf=1&in=";
                http_request += MediaUtils.urlEncode(via0) + "&r=" + MediaUtils.urlEncode(via1);
            } else {
                http_request += "&c=31&p=0&ti=1&withf=1&f=B-";
                http_request += MediaUtils.urlEncode(via0) + "&r=" + MediaUtils.urlEncode(via1);
                http_request += "&t=" + MediaUtils.urlEncode(to);
            }
            httpTask = new TicketTask(this);
            httpTask.execute(this, http_request, 1);
        }
        // Reload empties the lists and adapter before fetching again, so the new result does not
        // add to the old rows.
        if (item.getItemId() == R.id.menu_reload) {
            clearRouteData();
            fetchRouteList();
        }
        // Opens a dialog whose text field starts with the origin stop and has its own clear
        // button; the positive button's listener is handed that field to act on the edited name.
        if (item.getItemId() == R.id.menu_bus_location) {
            try {
                View view = View.inflate(self, R.layout.list_item_bus_station_edit, null);
                TextView titletext = view.findViewById(R.id.ROSEN_TITLE_POPUP_TEXT_VIEW);
                titletext.setText("【" + busCompany + " : " + fromStation + " → " + toStation + "】" + getString(R.string.view_servicing));
                final EditText edit = view.findViewById(R.id.EDIT_BUS_TEXT_VIEW);
                edit.setText(fromStation);
                ImageView edit_clear = view.findViewById(R.id.BUS_CLEAR_BUTTON);
                edit_clear.setOnClickListener(new ClearTextClickListener(edit, (byte) 0));
                AlertDialog.Builder stationPopup = new AlertDialog.Builder(self);
                stationPopup.setView(view);
                stationPopup.setNegativeButton(R.string.label_dialog_cancel, new DialogClickListener6((byte) 9));
                stationPopup.setPositiveButton(R.string.go_to_refresh, new DialogActionListener3(this, edit, (byte) 3));
                stationPopup.show();
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
        // Except for Home and the timetable-from-diagram case, which return early, every item also
        // reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the shared trip state that handleResult and drawRouteOnMap read, then removes the
        // top banner.
        TripState.reset();
        removeTopBanner();
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen requests fresh bus data.
        fetchRouteList();
        updateBottomBanner();
    }

    // requestType 0: bus location list, 1: timetable search
    @Override
    public final void handleResult(Object arg) {
        // The task result is an Integer code; -99999 is checked first and shows the text from
        // AppState whatever the request type was.
        final int intent_result = ((Integer) arg);
        if (intent_result == -99999) {
            String s = AppState.getUnusedInfo();
            TaggedAdapter.showAlert(this, s);
        } else if (requestType == 0) {
            final Timestamp base_time = TripState.startTime;
            for (int i = 0; i < TripState.transfers; i++) {
                String s = ((RouteBlock) TripState.completedBlocks.get(i)).start;
                String e = ((RouteBlock) TripState.completedBlocks.get(i)).end;
            }
            for (int i = 0; i < TripState.changes; i++) {
                int key_num = ((BusRecord) TripState.routes.get(i)).routeData.count;
                for (int k = 0; k < ((BusRecord) TripState.routes.get(i)).routeData.count; k++) {
                    int type = ((BusStatusItem) ((BusRecord) TripState.routes.get(i)).routeData.entries.get(k)).retries;
                    String text = ((BusStatusItem) ((BusRecord) TripState.routes.get(i)).routeData.entries.get(k)).label;
                    String title = ((BusStatusItem) ((BusRecord) TripState.routes.get(i)).routeData.entries.get(k)).tag;
                    int pesos = ((BusStatusItem) ((BusRecord) TripState.routes.get(i)).routeData.entries.get(k)).priority;
                }
            }
            int count = TripRecorder.recentIndex;
            for (int i = 0; i < TripRecorder.recentIndex; i++) {
                for (int k = 0; k < ((TripRecord) TripRecorder.recentTrips.get(i)).numCases; k++) {
                    String text = (String) ((TripRecord) TripRecorder.recentTrips.get(i)).caseNums.get(k);
                }
            }
            // A successful list result is recognised when TripState.originName equals the text of
            // the err_msg_btn1 string resource; destinationName "ER03" selects the data-error
            // dialog, and anything else the general error dialog.
            if (TripState.originName.equals(AppSettings.getStringRes(R.string.err_msg_btn1))) {
                // リスト項目クリア
                clearRouteData();
                int last_route = TripState.changes - 1;
                // Routes are walked from last to first, and only those with transfers above zero
                // become type 2 rows numbered from 1, e.g. route index 2 becomes routeNo 3.
                while (last_route >= 0) {
                    if (TripState.getRouteTransfers(last_route) > 0) {
                        StopItem item = new StopItem();
                        item.type = 2;
                        item.routeNo = (last_route + 1);
                        String text;
                        text = ((BusRecord) TripState.routes.get(last_route)).label;
                        text = TripState.getRouteName(last_route);
                        item.text = text;
                        BuslocSearchActivity.routeItems.add(item);
                        BuslocSearchActivity.displayItems.add(item);
                    }
                    last_route--;
                }
                // routeItems gets a compact summary: first stop, a type 3 row counting the stops
                // between, and the last stop. With 5 records this gives stops 1 and 5 and
                // middleCount 3; with 1 record, stop 1 is both first and last and middleCount is
                // -1.
                if (TripRecorder.recentIndex > 0) {
                    StopItem header_info = new StopItem();
                    header_info.type = 0;
                    header_info.stopNo = 1;
                    header_info.isStart = true;
                    BuslocSearchActivity.routeItems.add(header_info);
                    StopItem line_info = new StopItem();
                    line_info.type = 3;
                    line_info.middleCount = (TripRecorder.recentIndex - 2);
                    BuslocSearchActivity.routeItems.add(line_info);
                    StopItem desert_info = new StopItem();
                    desert_info.type = 0;
                    desert_info.stopNo = TripRecorder.recentIndex;
                    desert_info.isEnd = true;
                    BuslocSearchActivity.routeItems.add(desert_info);
                }
                // link is true between a start record and an end record, so only records inside
                // that span are added as plain stop rows; a record flagged both ways counts as a
                // start because startFlag is tested first.
                boolean link = false;
                for (int i = 0; i < TripRecorder.recentIndex; i++) {
                    StopItem total_info = new StopItem();
                    total_info.type = 0;
                    total_info.stopNo = i + 1;
                    if (((TripRecord) TripRecorder.recentTrips.get(i)).startFlag == 1) {
                        total_info.isStart = true;
                        BuslocSearchActivity.displayItems.add(total_info);
                        StopItem name_info = new StopItem();
                        name_info.type = 3;
                        name_info.middleCount = (TripRecorder.recentIndex - 2);
                        BuslocSearchActivity.displayItems.add(name_info);
                        link = true;
                    } else if (((TripRecord) TripRecorder.recentTrips.get(i)).endFlag == 1) {
                        total_info.isEnd = true;
                        BuslocSearchActivity.displayItems.add(total_info);
                        link = false;
                    } else if (link) {
                        BuslocSearchActivity.displayItems.add(total_info);
                    }
                    // 状態文言
                    for (int j = 0; j < ((TripRecord) TripRecorder.recentTrips.get(i)).numCases; j++) {
                        StopItem pesos_info = new StopItem();
                        pesos_info.type = 2;
                        pesos_info.text = (String) (((TripRecord) TripRecorder.recentTrips.get(i)).caseNums.get(j));
                        BuslocSearchActivity.displayItems.add(pesos_info);
                    }
                    // 記録の区切り線
                    if (((TripRecord) TripRecorder.recentTrips.get(i)).numCases == 0 && i != TripRecorder.recentIndex - 1) {
                        StopItem pesos_info = new StopItem();
                        pesos_info.type = 1;
                        BuslocSearchActivity.displayItems.add(pesos_info);
                    }
                }
                // The list shows routeItems; displayItems is kept only for the map drawn at the
                // end of this branch.
                BuslocSearchActivity.this.adapter = new MultiViewAdapter(this, BuslocSearchActivity.routeItems, (byte) 0);
                ListView listView =
                        findViewById(R.id.listview2);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickDispatcher((byte) 1, this));
                adapterReady = true;
                // 期日表示
                TextView tex;
                tex = findViewById(R.id.dateofbase);
                Timestamp d3 = TripState.startTime;
                // The base time uses the device locale for the weekday name, in the form
                // year/month/day(weekday) hour:minute.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.getDefault());
                tex.setText(sdf.format(TripState.startTime));
                drawRouteOnMap();
            } else if (TripState.destinationName.equals("ER03")) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertDialogParams params = builder.params;
                params.cancelable = false;
                params.iconId = R.drawable.image_080157;
                builder.setTitle(R.string.data_error_msg_title);
                builder.setMessage(R.string.data_error_msg_busloc);
                // Both error dialogs cannot be cancelled and offer only a retry button; the mode
                // byte, 1 here and 0 below, tells RetryClickListener which error was shown.
                builder.setPositiveButton(R.string.err_msg_btn1, new RetryClickListener(this, (byte) 1));
                builder.create().show();
            } else {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                AlertDialogParams params = builder.params;
                params.cancelable = false;
                params.iconId = R.drawable.image_080157;
                builder.setTitle(R.string.err_msg_title);
                builder.setMessage(R.string.err_msg_busloc);
                builder.setPositiveButton(R.string.err_msg_btn1, new RetryClickListener(this, (byte) 0));
                builder.create().show();
            }
        } else if (requestType == 1) {
            // Timetable results: 2222 opens the result screen, other negative codes show the
            // stored message or a lost-data text, 1000 opens the origin selection and any other
            // code opens the diagram selection, both with the search date.
            if (intent_result == 2222) {
                Intent diagram_intent = new Intent(BuslocSearchActivity.this, TrainDiagramResultActivity.class);
                diagram_intent.putExtra("TimetableHistoryMode", false);
                startActivity(diagram_intent);
            } else if (intent_result < 0) {
                String s = AppState.getUnusedInfo();
                if (s != null) {
                    TaggedAdapter.showAlert(this, s);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.text_msg_lostdata));
                }
            } else if (intent_result == 1000) {
                Intent diagram_intent = new Intent(BuslocSearchActivity.this, TrainDiagramFromSelectActivity.class);
                diagram_intent.putExtra("year", selectedYear);
                diagram_intent.putExtra("month", selectedMonth);
                diagram_intent.putExtra("day", selectedDay);
                startActivity(diagram_intent);
            } else {
                Intent diagram_intent = new Intent(BuslocSearchActivity.this, TrainDiagramSelectActivity.class);
                diagram_intent.putExtra("year", selectedYear);
                diagram_intent.putExtra("month", selectedMonth);
                diagram_intent.putExtra("day", selectedDay);
                startActivity(diagram_intent);
            }
        }
    }

    public final void fetchRouteList() {
        // Set before the task starts so that handleResult takes the bus-list branch.
        requestType = 0;
        String http_request = ApiUrls.searchJsonUrl;
        String http_param = "https://gtfs-rt-api.buslocation.example/get-ListTraffics2.cgi?Encode=utf8";
        http_param += "&Company=" + MediaUtils.urlEncode(busCompany);
        // Both stop names go through formatPlainName again before being URL-encoded.
        String departure = MetadataHelper.formatPlainName(fromStation);
        String arrival = MetadataHelper.formatPlainName(toStation);
        http_param += "&FromStop=" + MediaUtils.urlEncode(departure);
        http_param += "&ToStop=" + MediaUtils.urlEncode(arrival);
        http_param += "&NotCurrentOkFlg=1";
        // The route filter is added only when SET_ROUTE was true and the company is one of the
        // three names in busCompanyNames.
        if (setRouteFlag && isTokyoBusCompany(busCompany)) {
            String highway = MetadataHelper.formatStationName(routeName, true);
            http_param += "&Route=" + MediaUtils.urlEncode(highway);
        }
        httpTask = new TicketTask(this);
        httpTask.execute(this, http_param, 94);
    }

    public final void clearRouteData() {
        routeItems.clear();
        displayItems.clear();
        if (adapterReady) {
            adapter.clear();
            adapterReady = false;
        }
    }

    public static boolean isTokyoBusCompany(String company) {
        // The bound of 3 equals the length of busCompanyNames; since equals is called on the array
        // entry, a null company returns false.
        for (int i = 0; i < 3; i++) {
            if (busCompanyNames[i].equals(company)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws one marker per kept stop, a grey line between consecutive stops, one marker per bus
     * route and then centres the camera. Stops come from the type 0 rows in displayItems, whose
     * coordinates are the values getElapsedHours and getAdjustedHours return for each stop number.
     */
    public final void drawRouteOnMap() {
        if (markerManager == null || polylineManager == null) {
            findViewById(R.id.busloc_radiogroup).setVisibility(View.GONE);
            return;
        }
        busRouteShown = false;
        double lat = 0;
        double lon = 0;
        LatLng latLng;
        // Clearing first removes the previous result's overlays and resets the sums used for the
        // centre below.
        clearMapOverlays();
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).type == 0) {
                // a middle stop named like the first or last stop gets no marker of its own
                boolean can_add = true;
                for (int j = 0; j < displayItems.size(); j++) {
                    if (displayItems.get(j).type == 0) {
                        // First and last stops skip this check: the inner loop stops at the first
                        // stop row, leaving can_add true.
                        if (!displayItems.get(i).isStart && !displayItems.get(i).isEnd) {
                            if (i != j) {
                                int n1 = displayItems.get(i).stopNo;
                                int n2 = displayItems.get(j).stopNo;
                                String name1 = TripRecorder.getNameById(n1);
                                String name2 = TripRecorder.getNameById(n2);
                                if (name1.equals(name2)) {
                                    if (displayItems.get(j).isStart || displayItems.get(j).isEnd) {
                                        can_add = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (can_add) {
                    // The last argument picks the marker kind: 1 for the first stop, 2 for the
                    // last and 4 for stops between.
                    if (displayItems.get(i).isStart) {
                        markerManager.addStopMarker(TripRecorder.getNameById(displayItems.get(i).stopNo), TripRecorder.getElapsedHours(displayItems.get(i).stopNo), TripRecorder.getAdjustedHours(displayItems.get(i).stopNo), 1);
                    } else if (displayItems.get(i).isEnd) {
                        markerManager.addStopMarker(TripRecorder.getNameById(displayItems.get(i).stopNo), TripRecorder.getElapsedHours(displayItems.get(i).stopNo), TripRecorder.getAdjustedHours(displayItems.get(i).stopNo), 2);
                    } else {
                        markerManager.addStopMarker(TripRecorder.getNameById(displayItems.get(i).stopNo), TripRecorder.getElapsedHours(displayItems.get(i).stopNo), TripRecorder.getAdjustedHours(displayItems.get(i).stopNo), 4);
                    }
                }
                // Each stop is joined to the previous stop row, and a line is skipped when either
                // end has a coordinate of exactly 0.0.
                if (i != 0) {
                    double nextLat = TripRecorder.getElapsedHours(displayItems.get(i).stopNo);
                    double nextLon = TripRecorder.getAdjustedHours(displayItems.get(i).stopNo);
                    if (lat != 0.0 && lon != 0.0 && nextLat != 0.0 && nextLon != 0.0) {
                        PolylineOptions options = new PolylineOptions()
                                .add(new LatLng(lat, lon), new LatLng(nextLat, nextLon))
                                .geodesic(true)
                                .color(Color.DKGRAY)
                                .width(15.0F);
                        Polyline polyline = polylineManager.map.addPolyline(options);
                        MapState.registry.add(polyline);
                    }
                }
                // The previous point moves on even when the stop got no marker, so lines still run
                // through stops merged with the first or last stop.
                lat = TripRecorder.getElapsedHours(displayItems.get(i).stopNo);
                lon = TripRecorder.getAdjustedHours(displayItems.get(i).stopNo);
            }
        }
        for (int i = 0; i < TripState.changes; i++) {
            // Routes with busState 1 always get a marker, kind 2 for the first route and 0 for the
            // rest.
            if (((BusRecord) TripState.routes.get(i)).busState == 1) {
                if (i == 0) {
                    markerManager.addRouteMarker(((BusRecord) TripState.routes.get(i)).routeInfo.label, TripState.getRouteTitle(i), TripState.getRouteTransfers(i), ((BusRecord) TripState.routes.get(i)).latitude, ((BusRecord) TripState.routes.get(i)).longitude, 2, ((BusRecord) TripState.routes.get(i)).crowdLevel);
                } else {
                    markerManager.addRouteMarker(((BusRecord) TripState.routes.get(i)).routeInfo.label, TripState.getRouteTitle(i), TripState.getRouteTransfers(i), ((BusRecord) TripState.routes.get(i)).latitude, ((BusRecord) TripState.routes.get(i)).longitude, 0, ((BusRecord) TripState.routes.get(i)).crowdLevel);
                }
            } else {
                boolean can_add = true;
                // Other routes are skipped when a later route has exactly the same position, so of
                // several routes at one point only the last gets its kind 1 marker.
                for (int k = i; k < TripState.changes; k++) {
                    if (i != k) {
                        if (((BusRecord) TripState.routes.get(i)).latitude == ((BusRecord) TripState.routes.get(k)).latitude && ((BusRecord) TripState.routes.get(i)).longitude == ((BusRecord) TripState.routes.get(k)).longitude) {
                            can_add = false;
                            break;
                        }
                    }
                }
                if (can_add) {
                    markerManager.addRouteMarker(((BusRecord) TripState.routes.get(i)).routeInfo.label, TripState.getRouteTitle(i), TripState.getRouteTransfers(i), ((BusRecord) TripState.routes.get(i)).latitude, ((BusRecord) TripState.routes.get(i)).longitude, 1, ((BusRecord) TripState.routes.get(i)).crowdLevel);
                }
            }
        }
        // center on the given point, or else on the average of the stop markers (the sums addStopMarker keeps)
        double lat2 = BuslocMarkerMng.statEndLat;
        if (lat2 == 0.0) {
            // With no centre set and no stop markers, this is 0.0 / 0 in double arithmetic, which
            // gives NaN rather than throwing; the same holds for the longitude below.
            lat2 = BuslocMarkerMng.totalLat / BuslocMarkerMng.stopMarkers.size();
        }
        double lon2 = BuslocMarkerMng.statEndLng;
        if (lon2 == 0.0) {
            lon2 = BuslocMarkerMng.totalLng / BuslocMarkerMng.stopMarkers.size();
        }
        latLng = new LatLng(lat2, lon2);
        // Zoom level 13 is applied at the chosen centre.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13);
        BuslocSearchActivity.googleMap.moveCamera(cameraUpdate);
        cameraMoved = true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // マップ（地図）
                if (mapPanelShown || busRouteShown) {
                    // Back while the map is showing switches to the list and returns false without
                    // calling super, so the activity stays open; a second Back takes the normal
                    // path.
                    mapPanelShown = false;
                    busRouteShown = false;
                    radioGroup.check(R.id.busloc_radio_button1);
                    routeListLayout.setVisibility(View.VISIBLE);
                    mapLayout.setVisibility(View.GONE);
                    return false;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
