// Kinds/members of DispatchClickListener that no file creates or calls; they need members no class holds. Left out of the build.
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * switching picks the case. The meaning of integerParam1, x and y depends on that case.
 */
// Kind 0 of DispatchClickListener (a station list's map: StationListAdapter has no context or locationTracker), moved here unchanged.
public final class DispatchClickListenerUnreached implements View.OnClickListener {
    public final byte switching;
    public final Object outerRef;
    public final Object integerParam1;
    public final int x;
    public final int y;

    public DispatchClickListenerUnreached(Object obj, Object integerParam1, int x, int y, byte b) {
        switching = b;
        outerRef = obj;
        this.integerParam1 = integerParam1;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onClick(View v) {
        int x = this.x;
        int y = this.y;
        Object param1 = integerParam1;
        Object outerRef = this.outerRef;
        switch (switching) {
            case 0: {
                StationListAdapter thisRef = (StationListAdapter) outerRef;
                String obj = (String) param1;

                ArrayList<CharSequence> list = new ArrayList<>();
                list.add("現在地");
                list.add(obj);

                Context context = thisRef.context;
                Intent intent = new Intent(context, WMapWebviewActivity.class);
                intent.putExtra("STARTNAME", (String) list.get(0));
                LocationTracker tracker = thisRef.locationTracker;
                // Start coordinates come from the tracker with tileY as latitude and tileX as
                // longitude. The end uses x as latitude and y as longitude.
                intent.putExtra("STARTLAT", tracker.tileY);
                intent.putExtra("STARTLON", tracker.tileX);
                intent.putExtra("ENDNAME", (String) list.get(1));
                intent.putExtra("ENDLAT", x);
                intent.putExtra("ENDLON", y);

                intent.putExtra("MAPONLY", true);

                context.startActivity(intent);
                break;
            }
        }
    }
}
