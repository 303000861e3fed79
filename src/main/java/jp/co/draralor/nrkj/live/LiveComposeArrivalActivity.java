/*
 * Lists the stations of the route held in the shared pending search and shows its name and end
 * station as headers. Each time window focus changes, it scrolls so the route's sort-key position
 * sits near the middle of the list. Latitude and longitude come from the launch extras and stay -1
 * when absent.
 */
package jp.co.draralor.nrkj.live;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.AppState;
import unnamed.ItemClickDispatcher;
import unnamed.MetadataHelper;
import unnamed.MultiTypeAdapter2;
import unnamed.ThemeColors;
import unnamed.TransitSearchResult;

public class LiveComposeArrivalActivity extends BaseAppCompatActivity {

    public double latitude = -1;
    public double longitude = -1;

    public ListView stationList;
    public TransitSearchResult route;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stationList = findViewById(R.id.id_090c13);
        stationList.setOnItemClickListener(new ItemClickDispatcher((byte) 10,
                this));

        // route is still null on a new instance, so it is taken from AppState.pendingSearch and
        // the adapter and headers are built from it; that search must be set before launch.
        if (route == null) {
            route = AppState.pendingSearch;
            MultiTypeAdapter2 adapter = new MultiTypeAdapter2(this, this, (byte) 1);
            stationList.setAdapter(adapter);

            ((TextView) findViewById(R.id.rosenText)).setText(MetadataHelper.stripCategoryPrefix(route.primaryName));
            findViewById(R.id.rosenText).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
            ((TextView) findViewById(R.id.endStationText)).setText(route.secondaryName);
            findViewById(R.id.endStationText).setBackgroundColor(ThemeColors.getSectionBackgroundColor());
        }


        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("latitude")) {
                latitude = args.getDouble("latitude");
            }
            if (args.containsKey("longitude")) {
                longitude = args.getDouble("longitude");
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The chosen row is placed half the list height minus 35 pixels from the top, so in an
        // 800-pixel list it sits 365 pixels down. This repeats on every focus change, gained or
        // lost.
        int yOffset = stationList.getHeight() / 2;
        int position = route.indexOfSortKey();

        stationList.setSelectionFromTop(position, yOffset - 35);
    }

    @Override
    public final void loadData() {
        // Only records the layout, title and home-button flag in fields.
        layoutResId = R.layout.activity_live_compose_arrival;
        title = getString(R.string.tab_live_compose_arrival);
        homeButtonEnabled = true;
    }
}
