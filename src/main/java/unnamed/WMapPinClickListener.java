/*
 * Reacts to clicks on a map screen by reading and rewriting the start and end fields of
 * WMapWebviewActivity, so all four actions share that activity's state. The route-search action
 * passes the current names to RouteSearchActivity through intent extras and closes the map. The
 * swap action exchanges the names and coordinates, clears both pins in the web view, redraws each
 * pin whose name is non-empty, and rewrites both edit fields with trimmed labels.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * Handles four kinds of click, chosen by action: 0 and 1 switch the input rows (setInputVisibility
 * true and false), 2 starts route search, and any other value swaps the endpoints.
 */
public final class WMapPinClickListener implements View.OnClickListener { public final byte action; public final WMapWebviewActivity activity;

    public WMapPinClickListener(final WMapWebviewActivity wMapWebviewActivity, final byte action) {
        this.action = action;
        activity = wMapWebviewActivity;
    }

    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.setInputVisibility(true);
                break;
            }
            case 1: {
                activity.setInputVisibility(false);
                break;
            }
            case 2: {
                final NrkjEditText nrkjEditText = activity.findViewById(R.id.wmapwebviewDepartureEdit);
                final WMapWebviewActivity wMapWebviewActivity = activity;
                // An empty departure field clears the stored start name, so the search is launched
                // with an empty origin instead of a name left from an earlier pick. The end name
                // gets no such check.
                if (TextUtils.isEmpty((CharSequence)nrkjEditText.getInputText())) {
                    wMapWebviewActivity.startName = "";
                }
                // Sends the start and end names under WNAVIMAPFROM and WNAVIMAPTO, along with two
                // flags set to true, and then finishes the map screen.
                activity.startActivity(new Intent(activity, RouteSearchActivity.class).putExtra("WNAVIMAP", true).putExtra("WNAVIMAPFROM", activity.startName).putExtra("WNAVIMAPTO", activity.endName).putExtra("RouteSearchSubmit", true));
                activity.finish();
                break;
            }
            default: {
                // Swap the start and end points, then redraw both pins and both input fields
                final WMapWebviewActivity activity = this.activity;
                // The old start values are saved first, because the next three assignments
                // overwrite them with the end values.
                final String startName = activity.startName;
                final int startLat = activity.startLat;
                final int startLon = this.activity.startLon;
                this.activity.startName = this.activity.endName;
                this.activity.startLat = this.activity.endLat;
                this.activity.startLon = this.activity.endLon;
                this.activity.endName = startName;
                this.activity.endLat = startLat;
                this.activity.endLon = startLon;
                // Both pins are removed before either is set, so a side whose new name is empty is
                // left with no pin.
                this.activity.webView.loadUrl("javascript:unsetPin('fr')");
                this.activity.webView.loadUrl("javascript:unsetPin('to')");
                if (!TextUtils.isEmpty((CharSequence)this.activity.startName)) {
                    // The int coordinates are concatenated into the script call, and the trimmed
                    // label is placed inside single quotes as the pin's text.
                    this.activity.webView.loadUrl("javascript:setPin('fr'," + this.activity.startLat + "," + this.activity.startLon + ",'" + MetadataHelper.trimStationLabel(this.activity.startName, true) + "')");
                }
                if (!TextUtils.isEmpty((CharSequence)this.activity.endName)) {
                    this.activity.webView.loadUrl("javascript:setPin('to'," + this.activity.endLat + "," + this.activity.endLon + ",'" + MetadataHelper.trimStationLabel(this.activity.endName, true) + "')");
                }
                ((NrkjEditText)this.activity.findViewById(R.id.wmapwebviewDepartureEdit)).setText(MetadataHelper.trimStationLabel(this.activity.startName, true));
                ((NrkjEditText)this.activity.findViewById(R.id.wmapwebviewArrivalEdit)).setText(MetadataHelper.trimStationLabel(this.activity.endName, true));
                break;
            }
        }
    }
}
