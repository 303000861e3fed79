/*
 * Parses a streamed JSON response and stores it in RouteSearchResultActivity.pendingResponse. When
 * its "recommends" array is non-empty, it posts a DispatchTask carrying that array, the held views
 * and the route data to the host activity's UI thread. Read and parse failures are logged through
 * AppHelper.logException, and every path returns null.
 */
package unnamed;

import android.app.Activity;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecommendFetcher extends TrafficInfoRepository {
    public final BannerHost activityRef;
    public final RouteResultViews resultHandler;
    public final RouteData listenerRef;

    public RecommendFetcher(BannerHost bannerHost, RouteResultViews routeResultViews, RouteData routeData) {
        this.activityRef = bannerHost;
        this.resultHandler = routeResultViews;
        this.listenerRef = routeData;
    }

    @Override
    public final Object parseResult(StreamResponse streamResponse, Continuation continuation) {
        try {
            JSONObject response = new JSONObject(SessionState.readAllLines(streamResponse.stream));
            // The response is stored statically before the recommends check, so it is replaced
            // even when no banner is posted.
            RouteSearchResultActivity.pendingResponse = response;
            response.toString();
            JSONArray recommends = RouteSearchResultActivity.pendingResponse.optJSONArray("recommends");
            if (recommends != null && recommends.length() > 0) {
                BannerHost bannerHost = this.activityRef;
                Activity activity = bannerHost.activity;
                // With no attached activity the recommendations are dropped and no error is
                // raised.
                if (activity != null) {
                    activity.runOnUiThread(new DispatchTask(this, recommends, this.resultHandler, this.listenerRef, (byte) 7));
                }
            }
            return null;
        } catch (Exception e) {
            AppHelper.logException(e);
            return null;
        }
    }
}
