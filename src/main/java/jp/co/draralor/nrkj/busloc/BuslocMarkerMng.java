/*
 * Places stop pins and route pins on the Google map held in the map field. Each pin's icon is
 * chosen by an integer type, and the pin's data is packed into its title. The markers go into
 * static lists shared by every instance. Placing a stop also adds its coordinates to static
 * running sums and records the position of any type-1 stop. The map field must be set before
 * either add method runs, and each add call swaps the map's marker click listener.
 */
package jp.co.draralor.nrkj.busloc;

import jp.co.draralor.nrkj.R;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import unnamed.ListUtils;
import unnamed.RouteMarkerClickListener;
import unnamed.StopMarkerClickListener;

public class BuslocMarkerMng extends FragmentActivity {

    public static BuslocSearchActivity searchActivity = null;

    public GoogleMap map;
    public MarkerOptions options;
    /**
     * These static sums and end-point fields are shared by every instance and are never reset in
     * this class.
     */
    public static double totalLat = 0.0D;
    public static double statEndLat = 0.0D;
    public static double totalLng = 0.0D;
    public static double statEndLng = 0.0D;

    public static final ArrayList<Marker> markers = new ArrayList();
    public static final ArrayList<Marker> stopMarkers = new ArrayList();
    public static final ArrayList<Marker> routeMarkers = new ArrayList();

    public BuslocMarkerMng(){}

    public final void addStopMarker(String stopName, double lat, double lng, int type) {
        GoogleMap map = this.map;
        // A stop with zero latitude or zero longitude is skipped entirely, so no marker, sums or
        // listener change. For example, lat 35.0 with lng 0.0 adds nothing.
        if (lat != 0.0D && lng != 0.0D) {
            this.options = new MarkerOptions();
            if (type == 1) {
                this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_origin));
            } else if (type == 2) {
                this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_destination));
            } else if (type == 3) {
                this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_general));
            } else if (type == 4) {
                this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_genta));
            } else {
                this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.image_08015f));
            }

            LatLng position = new LatLng(lat, lng);
            this.options.position(position);
            // Stop "Ekimae" of type 2 gets the title "1:Ekimae:2".
            this.options.title("1:" + stopName + ":" + type);
            Marker marker = map.addMarker(this.options);
            stopMarkers.add(marker);
            totalLat += lat;
            totalLng += lng;
            // If several type-1 stops are added, the last one's position wins.
            if (type == 1) {
                statEndLat = lat;
                statEndLng = lng;
            }

            // A GoogleMap keeps one marker click listener, so whichever add method ran last
            // handles clicks on all markers.
            map.setOnMarkerClickListener(new StopMarkerClickListener());
        }

    }

    /**
     * Unlike stops, route pins skip the zero-coordinate check and do not add to the coordinate
     * sums.
     */
    public final void addRouteMarker(String id, String name, int number, double lat, double lng, int type, int extra) {
        GoogleMap map = this.map;
        this.options = new MarkerOptions();
        if (type == 1) {
            this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_c));
        // types other than 1 take their icons from the branches below
        } else if (type == 2) {
            this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_b));
        } else {
            this.options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_01_a));
        }

        LatLng position = new LatLng(lat, lng);
        this.options.position(position);
        this.options.title(ListUtils.concat(type, "2:", id, ":", ":").append(name).append(":").append(number).append(":").append(extra).toString());
        Marker marker = map.addMarker(this.options);
        // Only type-2 route pins open their info window straight away.
        if (type == 2 && marker != null) {
            marker.showInfoWindow();
        }

        routeMarkers.add(marker);
        map.setOnMarkerClickListener(new RouteMarkerClickListener());
    }
}
