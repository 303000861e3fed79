/*
 * Lists the hotel-search rows passed in by the caller and turns a tapped row into a hotel search.
 * A "1:" row builds the query string in url from its coordinates, date and name. A "2:" row opens
 * a hotel map in WebViewActivity, and the START_DATA that page returns becomes url after any
 * missing date, eid and product parameters are added. With url ready, a logged-in user sends it
 * through TicketTask; otherwise the screen opens the user info screen or the route search.
 * handleResult then acts on the integer code: 0 saves url and restarts the app, 190 opens a
 * reservation web page, and any other code shows an error dialog.
 */
package jp.co.draralor.nrkj.routesearch;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.AppSettings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import unnamed.DeviceUtil;
import dialog.DialogContextHelper;
import dialog.DialogUtils;
import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSUtils;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import helper.CoordinateConverter;
import unnamed.AppHelper;
import unnamed.MetadataHelper;
import unnamed.SessionState;
import unnamed.TicketTask;

/**
 * ホテル一覧
 *
 */
public class HotelSearchActivity extends BaseTabActivity {
    /**
     * Each entry is a comma-separated row behind a two-character prefix: "0:" marks a heading,
     * "1:" a spot (name, converted latitude, converted longitude, date) and "2:" a row whose
     * fields 1 to 3 hold the same coordinates and date.
     */
    private ArrayList<String> hotelData;
    /** The search the screen passes on (START_DATA), with the date, eid and product added. */
    public String url = "";
    /**
     * Taken from the SearchDateOrg extra; when it stays empty, the returned search falls back to
     * AppHelper.getTodayKey() for its date.
     */
    private String searchDate = "";
    /** Set in initViews: the toolbar shows the home (up) button. */
    boolean homeButtonEnabled;

    @Override
    public final void loadData() {

    }

    @Override
    public final void handleResult(final Object result) {
        // The result is unboxed as an Integer, so any other object type fails the cast.
        final Integer response = (Integer) result;
        if (response == 0) {
            // Code 0 stores the route search class and the current url under STARTCLASS and
            // STARTDATA, then asks AppPrefs to restart the app; url is cleared after saving so a
            // later result starts from an empty search.
            AppSettings.saveInt(0, "temp");
            AppSettings.saveString("STARTCLASS", "jp.co.draralor.nrkj.routesearch.RouteSearchActivity");
            AppSettings.saveString("STARTDATA", url);
            url = "";
            RestartActivity.finishActivitiesExcept(null);
            AppPrefs.restartApp(self);
        } else if (response == 190) {
            MetadataHelper.logEventWithLabel("DraralorTravel", "Hotel Show");
            // Code 190 opens the reservation page whose address is held in SessionState.extraText.
            final Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.hotel_reserve));
            intent.putExtra("WEBVIEW_TARGETURL", SessionState.extraText);
            intent.putExtra("LAYER_TYPE_SOFTWARE", false);
            intent.putExtra("DISPLAYHOMEBUTTON", true);
            startActivity(intent);
        } else {
            // For any other code, the dialog shows the alert text from SessionState when one
            // exists, and the generic err_data message when it does not.
            final String errormsg = SessionState.getAlertTextOrNull();
            if (errormsg != null) {
                DialogUtils.showErrorDialog(this, DialogContextHelper.getDialogTitle(this), errormsg);
            } else {
                final String message = getString(R.string.err_data);
                DialogUtils.showErrorDialog(this, DialogContextHelper.getDialogTitle(this), message);
            }
        }
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_hotel_search;
        homeButtonEnabled = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        url = "";
        hotelData = new ArrayList<>();
        // 受け取れる値を確認
        final Bundle extras = getIntent().getExtras();
        // Both extras are optional: without HOTEL_DATA the list stays empty and no adapter or
        // click handler is installed; without SearchDateOrg the date stays empty.
        if (extras != null && extras.containsKey("HOTEL_DATA")) {
            hotelData = extras.getStringArrayList("HOTEL_DATA");
        }
        if (extras != null && extras.containsKey("SearchDateOrg")) {
            searchDate = extras.getString("SearchDateOrg");
        }
        //toolbar header
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            toolbar.setTitle(R.string.hotel_title);
            setTitle(R.string.hotel_title);
        } catch (Exception ignored) {
        }

        try {
            final View toolbarView = findViewById(R.id.toolbar);
            toolbarView.setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
        } catch (Exception ignored) {
        }
        if (DeviceUtil.shouldHideToolbar(getApplicationContext())) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }
        // ホテル一覧
        findViewById(R.id.hotel_search_layout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        if (hotelData.size() > 0) {
            ((ListView) findViewById(R.id.hotel_search_listview)).setAdapter(new HotelSearchAdapter(this, hotelData));
            ((ListView) findViewById(R.id.hotel_search_listview)).setOnItemClickListener((parent, view, position, id) -> {
                // Heading rows ("0:") match neither branch, so tapping one does nothing.
                final String item = hotelData.get(position);
                if (item.startsWith("1:")) {
                    // 1:スポット名,緯度変換値,経度変換値,日付
                    final String[] spotitem = item.substring(2).split(",");
                    double[] spotts = CoordinateConverter.toDegrees(Integer.parseInt(spotitem[1]), Integer.parseInt(spotitem[2]));
                    // This local url shadows the field and is copied into it on the next line. The
                    // query uses a fixed radius of 1000, the converted degrees, the URI-encoded
                    // spot name, the row's date and the first entry of MaaSUtils.products.
                    final String url = "radius=" + 1000 + "&lat=" + spotts[0] + "&lon=" + spotts[1] +
                            "&spotinfo=" + Uri.encode(spotitem[0]) + "&sdate=" + spotitem[3] +
                            "&product=" + MaaSUtils.products[0];
                    HotelSearchActivity.this.url = url;
                    // The eid parameter is added only when a non-empty strageID is stored.
                    if (!TextUtils.isEmpty(AppSettings.getString2("strageID"))) {
                        HotelSearchActivity.this.url = HotelSearchActivity.this.url + "&eid=" + AppSettings.getString2("strageID");
                    }

                    MetadataHelper.logEventWithLabel("DraralorTravel", "Hotel Request");

                    // A logged-in user sends the full request URL through TicketTask with 126 as
                    // its third argument. Otherwise, when the EID_EXPIRED preference is set, the
                    // user info screen opens and this one closes; when it is not set, the route
                    // search opens with url as START_DATA and no flags.
                    if (AppSettings.isLoggedIn()) {
                        httpTask = new TicketTask(HotelSearchActivity.this);
                        httpTask.execute(getApplicationContext(), MaaSUtils.buildRequestUrl(HotelSearchActivity.this.url), 126);
                    } else {
                        final String strageID = "EID_EXPIRED";
                        if (AppSettings.getBoolPref(strageID)) {
                            startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
                            finish();
                        } else {
                            launchActivity(self, "jp.co.draralor.nrkj.routesearch.RouteSearchActivity", 0, HotelSearchActivity.this.url);
                        }
                    }
                } else if (item.startsWith("2:")) {
                    // 変換値
                    final String[] spotitem = item.split(",");
                    double[] spotts = CoordinateConverter.toDegrees(Integer.parseInt(spotitem[1]), Integer.parseInt(spotitem[2]));

                    // 施設一覧
                    final Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TITLE", getString(R.string.hotel_title));
                    intent.putExtra("WEBVIEW_TARGETURL",
                            MaaSUtils.getBaseUrl().concat("/travel/ja/map_hotels.php") + "?date=" + spotitem[3] +
                                    "&lat=" + spotts[0] + "&lon=" + spotts[1] + "&radius=1000&app=1");
                    intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                    intent.putExtra("DISPLAYHOMEBUTTON", true);
                    resultLauncher.launch(intent);
                }
            });
        }
    }

    /**
     * Registered in a field initializer, so it runs during construction, before the activity
     * starts, as the Activity Result API requires. The callback acts only on RESULT_OK with
     * extras. For example, START_DATA "lat=35.0&lon=135.0" with searchDate empty becomes
     * "lat=35.0&lon=135.0&sdate=" plus today's key, then "&eid=…" if an id is stored, then
     * "&product=" plus the first product. Parameters already present are kept, and the same login
     * branching as a "1:" tap follows.
     */
    final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(final ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                        final Bundle b = result.getData().getExtras();
                        final BaseTabActivity hostActivity1 = self;
                        // A missing START_DATA key yields an empty string, so the checks below
                        // still have a string to work on.
                        final String withdata = b.getString("START_DATA", "");
                        url = withdata;
                        if (!url.contains("&sdate=")) {
                            final String postdate = !TextUtils.isEmpty(searchDate) ? searchDate : AppHelper.getTodayKey();
                            url += "&sdate=" + postdate;
                        }
                        if (!url.contains("&eid=") && !TextUtils.isEmpty(AppSettings.getString2("strageID"))) {
                            url += "&eid=" + AppSettings.getString2("strageID");
                        }
                        if (!url.contains("&product=")) {
                            url += "&product=" + MaaSUtils.products[0];
                        }

                        if (AppSettings.isLoggedIn()) {
                            httpTask = new TicketTask(HotelSearchActivity.this);
                            httpTask.execute(getApplicationContext(), MaaSUtils.buildRequestUrl(url), 126);
                        } else {
                            final String strageID = "EID_EXPIRED";
                            if (AppSettings.getBoolPref(strageID)) {
                                startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));
                                finish();
                            } else {
                                launchActivity(self, "jp.co.draralor.nrkj.routesearch.RouteSearchActivity", 0, url);
                            }
                        }
                    }
                }
            });

    /** Opens the named screen of this app with the search (START_DATA) it goes on with. */
    final void launchActivity(final Activity activity, final String className, final int flags, final String startData) {
        final Intent intent = new Intent();
        // The target is named by class string and resolved in the given activity's package; a
        // flags value of 0 adds no launch flags.
        intent.setClassName(activity, className);
        intent.addFlags(flags);
        intent.putExtra("START_DATA", startData);
        activity.startActivity(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The up button closes this screen and still lets the superclass see the event.
        if (item.getItemId() == android.R.id.home) {
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes 0 as the layout id to super and overrides getCount, so rows come from the items list
     * given here rather than from ArrayAdapter's own storage, and getView builds every row by
     * hand.
     */
    final class HotelSearchAdapter extends ArrayAdapter {
        // コンテキスト
        private final LayoutInflater inflater;
        private final Context context;
        // データ
        private ArrayList<String> items;

        /**
         * コンストラクタ
         *
         * @param context コンテキスト
         * @param items   データ
         */
        public HotelSearchAdapter(final Context context, final ArrayList items) {
            super(context, 0);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            // Rows are recycled, so both text views get their visibility set on every call;
            // otherwise a reused heading view could keep its hidden data line.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.nomal_list_item, null);
            }
            final TextView listTitle = (TextView) convertView.findViewById(R.id.nomal_list_title);
            listTitle.setBackgroundColor(ThemeColors.getListTitleColor(getApplicationContext()));
            final TextView listData = (TextView) convertView.findViewById(R.id.nomal_list_data);

            final String target = items.get(position);
            // "0:" は見出し、それ以外はデータ行
            if (target.startsWith("0:")) {
                // The displayed text is the first comma field after the two-character prefix; for
                // example, "0:Area,…" shows "Area".
                final String[] spotitem = target.substring(2).split(",");
                listTitle.setText(spotitem[0]);
                listTitle.setVisibility(View.VISIBLE);
                listData.setVisibility(View.GONE);
            } else {
                // substring(2) also strips the "2:" prefix here, so both "1:" and "2:" rows show
                // their first field as the data line.
                final String[] spotitem = target.substring(2).split(",");
                listData.setText(spotitem[0]);
                listTitle.setVisibility(View.GONE);
                listData.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}
