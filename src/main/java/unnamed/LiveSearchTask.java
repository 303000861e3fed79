package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.live.LiveComposeActivity;
import jp.co.draralor.nrkj.live.LiveComposeArrivalActivity;
import jp.co.draralor.nrkj.live.LiveComposeRouteActivity;

/**
 * The station searches of the live report's compose flow, by kind: 0 (LiveComposeActivity, a
 * nearby station tapped; "&c=31&p=4&f=station") lists the lines through the station and opens
 * LiveComposeRouteActivity; 1 (LiveComposeRouteActivity, a line tapped; "&c=31&p=6&f=station&r=line")
 * lists the line's stations and opens LiveComposeArrivalActivity. The answer is read into a
 * TransitSearchResult by parseSearchJson with the answer's status as the result code, and handed
 * to the next screen through AppState.pendingSearch, with the position the screen knows. The
 * sources show no other use of the answer; a negative status shows the server's messages.
 */
public final class LiveSearchTask extends AbstractLiveFilter {
    public final BaseTabActivity activity;
    /** The tapped station (kind 0) or line (kind 1). */
    public final String name;
    public final byte kind;

    public LiveSearchTask(BaseTabActivity activity, Context context, String name, byte kind) {
        super(context);
        this.activity = activity;
        this.name = name;
        this.kind = kind;
    }

    /** Sends the search; storeOnly as AbstractLiveFilter.load. */
    public final void start(String url, boolean storeOnly) {
        load(url, storeOnly);
    }

    @Override
    public final void onResponse(String result) {
        BaseTabActivity activity = this.activity;
        try {
            if (TextUtils.isEmpty(result)) {
                TaggedAdapter.showAlert(activity, activity.getString(R.string.networkerror_text));
                return;
            }
            JSONObject json = new JSONObject(result);
            int status = MetadataHelper.getResponseStatus(json);
            if (status < 0) {
                TaggedAdapter.showAlert(activity, MetadataHelper.getResponseMessages(json));
                return;
            }
            TransitSearchResult search = new TransitSearchResult();
            search.parseSearchJson(activity, json, false, status);
            AppState.pendingSearch = search;
            Intent intent;
            if (this.kind == 0) {
                // The tapped station is the origin of the lines listed next.
                if (TextUtils.isEmpty(search.primaryName)) {
                    search.primaryName = this.name;
                }
                LiveComposeActivity compose = (LiveComposeActivity) activity;
                intent = new Intent(activity, LiveComposeRouteActivity.class);
                if (compose.locator != null) {
                    intent.putExtra("latitude", compose.locator.latitude);
                    intent.putExtra("longitude", compose.locator.longitude);
                }
            } else {
                LiveComposeRouteActivity route = (LiveComposeRouteActivity) activity;
                // The tapped line and the station it was picked from stay with the result.
                if (TextUtils.isEmpty(search.secondaryName)) {
                    search.secondaryName = this.name;
                }
                if (TextUtils.isEmpty(search.primaryName)) {
                    search.primaryName = route.route.primaryName;
                }
                intent = new Intent(activity, LiveComposeArrivalActivity.class);
                intent.putExtra("latitude", route._latitude);
                intent.putExtra("longitude", route._longitude);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            AppHelper.logException(e);
            TaggedAdapter.showAlert(activity, activity.getString(R.string.networkerror_text));
        }
    }
}
