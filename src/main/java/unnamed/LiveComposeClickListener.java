/*
 * Click handler for LiveComposeActivity whose behaviour is fixed by the mode byte given at
 * construction. Mode 0 opens LiveWebViewActivity on page 0. Mode 1 takes a tapped station name and
 * either opens page 1 with a compose query or starts a station search. Any other mode rebuilds the
 * query from the newest history entry. Page 1 receives its query string in the LiveComposeUrl
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.live.LiveComposeActivity;
import jp.co.draralor.nrkj.live.LiveWebViewActivity;

public final class LiveComposeClickListener implements View.OnClickListener {
    public final byte mode;
    public final LiveComposeActivity activity;

    public LiveComposeClickListener(LiveComposeActivity liveComposeActivity, byte b) {
        this.mode = b;
        this.activity = liveComposeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.mode;
        LiveComposeActivity liveComposeActivity = this.activity;
        switch (b) {
            case 0: {
                String[] strArr = LiveComposeActivity.stationNames;
                Intent intent = new Intent(liveComposeActivity, LiveWebViewActivity.class);
                intent.putExtra("JLRequestPage", 0);
                liveComposeActivity.startActivity(intent);
                // Finishing removes the compose screen from the back stack; the search-result
                // branch below does not finish, so going back returns here.
                liveComposeActivity.finish();
                return;
            }
            case 1: {
                String[] strArr2 = LiveComposeActivity.stationNames;
                // The clicked view must be a TextView whose text is a String, or the casts throw.
                String str2 = (String) ((TextView) view).getText();
                if (liveComposeActivity.fromSearchResult) {
                    // Each part is URL-encoded before joining. Example: a tapped name X with
                    // toStation Y and fromRosen Z gives ?sc1=X&sc2=Y&r=Z followed by the settings
                    // parameters.
                    String str3 = ListUtils.concatAll(ListUtils.concat("?sc1=", MediaUtils.urlEncode(str2)),
                            ListUtils.concat("&sc2=", MediaUtils.urlEncode(LiveComposeActivity.toStation)),
                            ListUtils.concat("&r=", MediaUtils.urlEncode(LiveComposeActivity.fromRosen)),
                            SettingActivity.getQueryParams());
                    Intent intent2 = new Intent(liveComposeActivity, LiveWebViewActivity.class);
                    intent2.putExtra("JLRequestPage", 1);
                    intent2.putExtra("LiveComposeUrl", str3);
                    intent2.putExtra("FROMSEARCHRESULT", true);
                    liveComposeActivity.startActivity(intent2);
                    return;
                }
                // Otherwise the flow goes on through the line pick (isFromRosen) and a station
                // search runs with the name as the f parameter (LiveSearchTask kind 0).
                liveComposeActivity.isFromRosen = true;
                String encodedQuery = CommonUtils.appendEncoded(str2, new StringBuilder("&f="));
                // Adds fixed c and p parameters, the encoded name and withf=1 to the base search
                // URL.
                String searchUrl = StringUtils2.buildString(new StringBuilder(AppSettings.buildSearchUrl(true, false)), "&c=31&p=4", encodedQuery, "&withf=1");
                new LiveSearchTask(liveComposeActivity, liveComposeActivity.self, str2, (byte) 0).start(searchUrl, false);
                return;
            }
            default: {
                String[] strArr3 = LiveComposeActivity.stationNames;
                // Uses only the first history entry and needs at least three comma-separated
                // fields; an empty list or a shorter entry throws. Example: the entry A,B,C gives
                // r from A, sc1 from B and sc2 from C, each formatted by
                // MetadataHelper.formatStation.
                String[] line = ThemeColors.histroyList.get(0).split(",");
                String composeUrl = ListUtils.concatAll(
                        ListUtils.concat("?sc1=", MediaUtils.urlEncode(MetadataHelper.formatStation(line[1], false))),
                        ListUtils.concat("&sc2=", MediaUtils.urlEncode(MetadataHelper.formatStation(line[2], false))),
                        ListUtils.concat("&r=", MediaUtils.urlEncode(MetadataHelper.formatStation(line[0], false))),
                        SettingActivity.getQueryParams());
                Intent intent3 = new Intent(liveComposeActivity, LiveWebViewActivity.class);
                intent3.putExtra("JLRequestPage", 1);
                intent3.putExtra("LiveComposeUrl", composeUrl);
                liveComposeActivity.startActivity(intent3);
                liveComposeActivity.finish();
                return;
            }
        }
    }
}
