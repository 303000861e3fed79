package callback;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import jp.co.draralor.nrkj.common.InputNearbyStationsActivityLegacy;
import kotlin.jvm.functions.Function0;
import org.json.JSONObject;
import unnamed.AppSettings;
import unnamed.LocationTracker;
import unnamed.SessionState;
import unnamed.StationSearchClient;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.StationDatabase;

/**
 * The nearby tab's location callbacks (InputNearbyStationsActivityLegacy), by kind. Kind 4: a fix
 * of the tab's tracker asks the text search CGI for the stations or bus stops around it
 * (StationDatabase keeps the answer and counts its names), or for the spot genres (kind 55) in spot
 * mode; the count goes to the tab's handleResult. Kind 5 (the completion of a spot search): the
 * saved JSON answer "InputNearestStation" is counted and handed to the tab's handleResult.
 */
public final class LocationCallbackListener implements LocationTracker.LocationListener, Function0<Object> {
    public final InputNearbyStationsActivityLegacy screen;
    public final int kind;

    public LocationCallbackListener(InputNearbyStationsActivityLegacy screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void showLocation(Location location) {
        LocationTracker tracker = screen.locationTracker;
        if (screen.searchMode == 2) {
            new StationSearchClient(screen).startSearch(String.format("%s&p=1&list=spotgenres&incs=utf8", AppSettings.buildApvUrl()), 55,
                    new LocationCallbackListener(screen, 5));
            return;
        }
        // The nearby-stop request of the text search CGI, kept as it came (StationDatabase).
        final String url = AppSettings.buildSearchUrl(false, true) + "&c=61&p=220"
                + tracker.formatLatitude(tracker.latitude, Locale.ROOT)
                + tracker.formatLongitude(tracker.longitude, Locale.ROOT) + "&count=20"
                + (SettingActivity.isOptionOff() && screen.searchMode == 1 ? "&mkubun=2" : "")
                + tracker.getAccuracyParam();
        new Thread(() -> {
            final int count = new StationDatabase(screen).request(url);
            new Handler(Looper.getMainLooper()).post(() -> screen.handleResult(count));
        }).start();
    }

    @Override
    public final Object invoke() {
        int count = 0;
        try {
            JSONObject json = new JSONObject(SessionState.readAllLines(SessionState.openStorageFile("InputNearestStation")));
            count = json.has("results") ? json.optJSONArray("results").length()
                    : StationSearchClient.Companion.countSpots(json);
        } catch (Exception e) {
            count = 0;
        }
        screen.handleResult(count);
        return null;
    }
}
