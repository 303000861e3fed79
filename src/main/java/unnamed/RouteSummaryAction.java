/*
 * Shows loaded taxi fare data on one of two screens, chosen by switching_field. Branch 0 opens a
 * TaxiMapFragment on the route search result screen with the fare data and the selected route. Any
 * other value fills the taxi fee screen: it shows the fare, draws the route and its start and goal
 * markers on the shared map, and writes a notice with distances, fares and late-night hours. The
 * first activity passed must match the branch, or the cast throws.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity;

public final class RouteSummaryAction extends TaxiFareLoader {
    public final byte switching_field;
    public final BaseTabActivity activity;

    /**
     * The first activity is kept for onLoaded; the second goes to the TaxiFareLoader superclass.
     */
    public RouteSummaryAction(BaseTabActivity baseTabActivity, BaseTabActivity baseTabActivity2, byte b) {
        super(baseTabActivity2);
        this.switching_field = b;
        this.activity = baseTabActivity;
    }

    @Override
    public final void onLoaded(RouteResponseParser routeResponseParser) {
        switch (this.switching_field) {
            case 0:
                RouteSearchResultActivity routeSearchResultActivity = (RouteSearchResultActivity) this.activity;
                // The route is picked by currentRouteIndex, which must be within the search
                // result's route list.
                RouteItem routeItem = routeSearchResultActivity.searchResult.routes.get(routeSearchResultActivity.currentRouteIndex);
                // The getClass calls throw NullPointerException at once if the parsed fare or the
                // route is null.
                routeResponseParser.getClass();
                routeItem.getClass();
                TaxiMapFragment taxiMapFragment = new TaxiMapFragment();
                Bundle bundle = new Bundle();
                TaxiArgs taxiArgs = new TaxiArgs();
                taxiArgs.fareData = routeResponseParser;
                taxiArgs.route = routeItem;
                // The fare and the route are passed together in one serializable TaxiArgs under
                // the key data.
                bundle.putSerializable("data", taxiArgs);
                taxiMapFragment.setArguments(bundle);
                taxiMapFragment.show(routeSearchResultActivity.getSupportFragmentManager(), "");
                return;
            default:
                TaxiFeeActivity taxiFeeActivity = (TaxiFeeActivity) this.activity;
                // The fare is stored on the activity first, and the rest of this branch reads it
                // back from there.
                taxiFeeActivity.fareData = routeResponseParser;
                taxiFeeActivity.scrollView.setVisibility(View.VISIBLE);
                taxiFeeActivity.showFare();
                // The details are made visible first, then hidden again when there are no
                // coordinates or no map.
                taxiFeeActivity.detailLayout.setVisibility(View.VISIBLE);
                if (taxiFeeActivity.fareData.getCoordinates().isEmpty()) {
                    taxiFeeActivity.detailLayout.setVisibility(View.GONE);
                } else {
                    // googleMap is static; while it is null nothing is drawn and the details are
                    // hidden.
                    if (TaxiFeeActivity.googleMap != null) {
                        LinkedList linkedList = new LinkedList();
                        for (int i = 0; i < taxiFeeActivity.fareData.getCoordinates().size(); i++) {
                            linkedList.add(taxiFeeActivity.fareData.getCoordinates().get(i).vidLatLng);
                        }
                        PolylineOptions polylineOptions = new PolylineOptions();
                        Iterator it = linkedList.iterator();
                        while (it.hasNext()) {
                            polylineOptions.add((LatLng) it.next());
                        }
                        polylineOptions.color(-16776961);
                        polylineOptions.width(10.0f);
                        // The drawn polyline is kept in the static routeLine.
                        TaxiFeeActivity.routeLine = TaxiFeeActivity.googleMap.addPolyline(polylineOptions);
                        // Parallel arrays give each marker an icon and a coordinate index: start
                        // at the first coordinate, goal at the last. With a single coordinate both
                        // markers share one point.
                        int[] iArr = {R.drawable.map_route_start, R.drawable.map_route_goal};
                        int[] iArr2 = {0, taxiFeeActivity.fareData.getCoordinates().size() - 1};
                        int i2 = 0;
                        while (true) {
                            RouteResponseParser routeResponseParser2 = taxiFeeActivity.fareData;
                            // The loop places exactly two markers, then centres the camera on the
                            // first coordinate at zoom 13 and exits.
                            if (i2 < 2) {
                                LatLng latLng = routeResponseParser2.getCoordinates().get(iArr2[i2]).vidLatLng;
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(iArr[i2]));
                                markerOptions.position(latLng);
                                Marker addMarker = TaxiFeeActivity.googleMap.addMarker(markerOptions);
                                // addMarker may return null, so the info window is shown only for
                                // a marker that was added.
                                if (addMarker != null) {
                                    addMarker.showInfoWindow();
                                }
                                i2++;
                            } else {
                                TaxiFeeActivity.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(routeResponseParser2.getCoordinates().get(0).vidLatLng, 13.0f));
                                break;
                            }
                        }
                        // The my-location layer is turned on only when both coarse and fine
                        // location are granted; 0 is PERMISSION_GRANTED.
                        if ((taxiFeeActivity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) && taxiFeeActivity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
                            TaxiFeeActivity.googleMap.setMyLocationEnabled(true);
                        }
                    } else {
                        taxiFeeActivity.detailLayout.setVisibility(View.GONE);
                    }
                }
                // Late-night times are hhmm integers split with /100 and %100. A start of 500
                // gives " 5:00", because %2d pads with a space. The end is reduced modulo 2400
                // first, so 2900 gives 5:00. Distances and the surcharge get their unit suffix,
                // and the fares get the yen string appended.
                taxiFeeActivity.noticeText.setText(taxiFeeActivity.getString(R.string.taxifee_text, ListUtils.formatWithUnit(taxiFeeActivity.fareData.firstDistance, "m", new StringBuilder()), taxiFeeActivity.fareData.firstFare + taxiFeeActivity.getString(R.string.taxifee_yen), ListUtils.formatWithUnit(taxiFeeActivity.fareData.additionalDistance, "m", new StringBuilder()), taxiFeeActivity.fareData.additionalFare + taxiFeeActivity.getString(R.string.taxifee_yen), String.format(Locale.getDefault(), "%2d:%02d", new Object[]{Integer.valueOf(taxiFeeActivity.fareData.lateNightStart / 100), Integer.valueOf(taxiFeeActivity.fareData.lateNightStart % 100)}), String.format(Locale.getDefault(), "%d:%02d", new Object[]{Integer.valueOf((taxiFeeActivity.fareData.lateNightEnd % 2400) / 100), Integer.valueOf(taxiFeeActivity.fareData.lateNightEnd % 100)}), ListUtils.formatWithUnit(taxiFeeActivity.fareData.lateNightExtra, "%", new StringBuilder())));
                return;
        }
    }
}
