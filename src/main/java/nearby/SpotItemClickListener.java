package nearby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import callback.LocationCallbackListener;
import jp.co.draralor.nrkj.common.InputNearbyStationsActivityLegacy;
import unnamed.AppSettings;
import unnamed.MetadataHelper;
import unnamed.StationSearchClient;

/**
 * A tap on the nearby tab's list. Mode 0 (stations, bus stops): the current-location row returns
 * the location title, a station row returns its name and coordinates, to the hosting input screen
 * (the parent tab host when there is one). Mode 1 (spot genres): a genre row (a code not divisible
 * by 100) asks for the spots of that genre around the position. Header rows are not enabled.
 */
public final class SpotItemClickListener implements AdapterView.OnItemClickListener {
    public final InputNearbyStationsActivityLegacy screen;
    public final String usertitle;
    public final int mode;

    public SpotItemClickListener(InputNearbyStationsActivityLegacy screen, String usertitle, int mode) {
        this.screen = screen;
        this.usertitle = usertitle;
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        if (screen.showHereItem && position == 1) {
            intent.putExtra("STATION_NAME", usertitle);
            attachResult(intent);
            return;
        }
        if (mode == 0) {
            // Rows: [here header, here row,] stations header, stations.
            int i = screen.showHereItem ? position - 3 : position - 1;
            String name = InputNearbyStationsActivityLegacy.stationNames[i];
            intent.putExtra("STATION_NAME", name);
            intent.putExtra("STATION_NAME_JA", name);
            if (InputNearbyStationsActivityLegacy.stationCoords != null) {
                intent.putExtra("INTENT_PARAM_LAT", MetadataHelper.parseIntOrDefault(InputNearbyStationsActivityLegacy.stationCoords[i][0]));
                intent.putExtra("INTENT_PARAM_LON", MetadataHelper.parseIntOrDefault(InputNearbyStationsActivityLegacy.stationCoords[i][1]));
            }
            attachResult(intent);
            return;
        }
        String label = ((unnamed.SuggestState) adapterView.getItemAtPosition(position)).note;
        int index = screen.spotNames.indexOf(label);
        int code = index < 0 ? 0 : MetadataHelper.parseIntOrDefault((String) screen.spotCodes.get(index));
        if (code % 100 != 0 && screen.locationTracker != null) {
            String url = String.format("%s&p=90&lat=%s&lon=%s&sbd=200&gnr=%s&incs=utf8%s",
                    AppSettings.buildApvUrl(), screen.locationTracker.latitude,
                    screen.locationTracker.longitude, code, screen.locationTracker.getAccuracyParam());
            new StationSearchClient(screen).startSearch(url, 55, new LocationCallbackListener(screen, 5));
        }
    }

    private void attachResult(Intent intent) {
        Activity parent = screen.getParent();
        (parent != null ? parent : screen).setResult(Activity.RESULT_OK, intent);
        screen.finish();
    }
}
