/*
 * Long-click handler for a route list that relaunches a route search for the pressed row and
 * closes the list screen. The mode byte picks the row source: 0 reads a FavoriteEntry from the
 * activity's route list, and any other value reads a comma-separated route string from column 1 of
 * the row's Cursor. Both paths put the start, destination and up to four via points into extras,
 * set RouteSearchSubmit, and return true to consume the click.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.co.draralor.nrkj.myData.MyRouteActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

public final class RouteHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final byte mode;
    public final MyRouteActivity activity;

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        byte b = this.mode;
        MyRouteActivity myRouteActivity = this.activity;
        switch (b) {
            case 0:
                int i2 = MyRouteActivity.NONE;
                Intent intent = new Intent(myRouteActivity, RouteSearchActivity.class);
                intent.putExtra("draralor.NorikaeSDK", true);
                // The row position indexes routeList.items directly, so that list must match the
                // adapter's order.
                intent.putExtra("&f=", ((FavoriteEntry) ((ArrayList) myRouteActivity.routeList.items).get(i)).from);
                intent.putExtra("&t=", ((FavoriteEntry) ((ArrayList) myRouteActivity.routeList.items).get(i)).to);
                intent.putExtra("&k1=", ((FavoriteEntry) ((ArrayList) myRouteActivity.routeList.items).get(i)).via1);
                intent.putExtra("&k2=", ((FavoriteEntry) ((ArrayList) myRouteActivity.routeList.items).get(i)).via2);
                intent.putExtra("&k3=", ((FavoriteEntry) ((ArrayList) myRouteActivity.routeList.items).get(i)).via3);
                intent.putExtra("&k4=", ((FavoriteEntry) ((ArrayList) myRouteActivity.routeList.items).get(i)).via4);
                intent.putExtra("RouteSearchSubmit", true);
                myRouteActivity.startActivity(intent);
                myRouteActivity.finish();
                return true;
            default:
                int i3 = MyRouteActivity.NONE;
                // A negative position returns false, leaving the long click to other handlers.
                if (i < 0) {
                    return false;
                }
                // The first name is the start and the last the destination, with names between
                // them as vias: "A,B,C" gives f=A, k1=B, t=C, while "A,C" gives no vias.
                String[] str = (((Cursor) adapterView.getItemAtPosition(i)).getString(1)).split(",");
                Intent intent2 = new Intent(myRouteActivity, RouteSearchActivity.class);
                intent2.putExtra("draralor.NorikaeSDK", true);
                intent2.putExtra("&f=", str[0]);
                if (str.length > 2) {
                    intent2.putExtra("&k1=", str[1]);
                }
                if (str.length > 3) {
                    intent2.putExtra("&k2=", str[2]);
                }
                if (str.length > 4) {
                    intent2.putExtra("&k3=", str[3]);
                }
                if (str.length > 5) {
                    intent2.putExtra("&k4=", str[4]);
                }
                // A single name becomes both start and destination; with seven or more names,
                // those between the fifth and the last are dropped.
                intent2.putExtra("&t=", str[str.length - 1]);
                intent2.putExtra("RouteSearchSubmit", true);
                myRouteActivity.startActivity(intent2);
                myRouteActivity.finish();
                return true;
        }
    }

    public RouteHistoryLongClickListener(MyRouteActivity myRouteActivity, byte b) {
        this.mode = b;
        this.activity = myRouteActivity;
    }
}
