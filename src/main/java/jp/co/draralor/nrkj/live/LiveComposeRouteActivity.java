/*
 * Lists the stations of the route held in the shared pending search under its name, and offers a
 * btnGotoLc button handled by a listener of kind 29. openRouteComposeWeb records the loaded train
 * diagram in history. It then opens LiveWebViewActivity with a query built from the diagram's
 * stations and route, adding coordinates only when the launch extras gave positive ones. _latitude
 * and _longitude start at -1 and are filled in onCreate from the extras.
 */
package jp.co.draralor.nrkj.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.ActionClickListener2;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.SessionState;
import unnamed.DeviceUtils;
import unnamed.ItemClickDispatcher;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.MultiTypeAdapter2;
import unnamed.MetadataHelper;
import unnamed.ThemeColors;
import unnamed.TimetableData;
import unnamed.TransitSearchResult;

public class LiveComposeRouteActivity extends BaseTabActivity {

    /**
     * -1 means no coordinate; openRouteComposeWeb leaves out any value that is not above zero.
     */
    public double _latitude = -1;
    public double _longitude = -1;
    public TransitSearchResult route;
    public ListView stationList;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.tab_contents_live_compose_route;
        isDelayViewLoad = true;
    }

    public final void openRouteComposeWeb() {
        // The diagram's route and stations are added to history and committed before the query is
        // built from them.
        String versionStr = SettingActivity.getAppVersionName();
        TimetableData tt = SessionState.loadTrainDiagram(getApplicationContext(), versionStr, "61");
        ThemeColors.addHistoryEntry(tt.routeName, tt.originName, tt.destName);
        ThemeColors.commitHistory();

        // Coordinates are only sent when they were passed in
        StringBuilder builder = ListUtils.joinParams(ListUtils.appendParam("?sc1=", MediaUtils.urlEncode(MetadataHelper.formatStation(tt.originName, false))),
                ListUtils.appendParam("&sc2=", MediaUtils.urlEncode(MetadataHelper.formatStation(tt.destName, false))),
                ListUtils.appendParam("&r=", MediaUtils.urlEncode(MetadataHelper.formatStation(tt.routeName, false))),
                SettingActivity.getQueryParams(),
                0 < _latitude ? String.format(Locale.JAPAN, "&lat=%f", _latitude) : "");
        // Each coordinate is tested alone, so a missing latitude with a given longitude still
        // sends "&lng=". A _longitude of 139.7 gives "&lng=139.700000"; -1, or any value at or
        // below zero, is omitted.
        builder.append(0 < _longitude ? String.format(Locale.JAPAN, "&lng=%f", _longitude) : "");

        String url = builder.toString();
        // Page code 1 with the built URL, the same pair the compose screen sends.
        Intent i = new Intent(this, LiveWebViewActivity.class);
        i.putExtra("JLRequestPage", 1);
        i.putExtra("LiveComposeUrl", url);
        startActivity(i);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        final Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        try {
            toolBar.setTitle(R.string.tab_live_compose_route);
            setTitle(R.string.tab_live_compose_route);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtils.isTablet()) {
            if (toolBar != null) {
                final Toolbar tmpToolBar = toolBar;
                try {
                    tmpToolBar.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        }

        stationList = findViewById(R.id.id_090c12);
        // Station taps go to a dispatcher of kind 11 and the adapter is of kind 2; the arrival
        // screen uses 10 and 1 in the same roles.
        stationList.setOnItemClickListener(new ItemClickDispatcher((byte) 11,
                this));

        findViewById(R.id.btnGotoLc).setOnClickListener(new ActionClickListener2((byte) 29,
                this));

        // route is null on a fresh instance, so here it is taken from AppState.pendingSearch,
        // which must be set before this screen starts.
        if (route == null) {
            route = AppState.pendingSearch;
            MultiTypeAdapter2 adapter = new MultiTypeAdapter2(this, this, (byte) 2);
            stationList.setAdapter(adapter);

            ((TextView) findViewById(R.id.rosenText)).setText(MetadataHelper.stripCategoryPrefix(route.primaryName));
            findViewById(R.id.rosenText).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        }


        // Coordinates are read after the list is set up; a missing key keeps -1, so that query
        // part is dropped.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("latitude")) {
                _latitude = args.getDouble("latitude");
            }
            if (args.containsKey("longitude")) {
                _longitude = args.getDouble("longitude");
            }
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
