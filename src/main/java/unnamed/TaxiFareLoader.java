package unnamed;

import android.app.AlertDialog;

import org.json.JSONObject;

import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Receives the taxi fare of a route search (RouteRequestContinuation) on the main thread: the
 * parsed reply, or the reply's response_info when the server refused the search.
 */
public abstract class TaxiFareLoader {
    /** The screen that asked for the fare; refusals are shown on it. */
    public final BaseTabActivity host;

    public TaxiFareLoader(BaseTabActivity host) {
        this.host = host;
    }

    public abstract void onLoaded(RouteResponseParser routeResponseParser);

    /**
     * The search failed: info is the reply's response_info (its "message" is shown when given),
     * or null when no reply was read.
     */
    public void onError(JSONObject info) {
        if (host.isFinishing()) {
            return;
        }
        String message = info != null ? info.optString("message") : "";
        new AlertDialog.Builder(host)
                .setTitle(jp.co.draralor.nrkj.R.string.taxi_tutorial_title)
                .setMessage(message.isEmpty() ? host.getString(jp.co.draralor.nrkj.R.string.taxi_fare_error) : message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
