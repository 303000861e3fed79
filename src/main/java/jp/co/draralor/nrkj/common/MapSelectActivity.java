/*
 * Shows a map screen for picking a location. onCreate reads the OFFICE and OFFICE_CODE extras,
 * picks the header text, shows the last known coordinates and asks the map fragment for its map.
 * When the map arrives, onMapReady stores it, centres the camera on the coordinates held in
 * TransitUtils and hands long clicks to a dispatcher. The map and marker fields stay null until
 * that callback runs.
 */
package jp.co.draralor.nrkj.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

import jp.co.draralor.nrkj.R;

import unnamed.TaggedCallbackDispatcher;
import unnamed.AppHelper;
import unnamed.ActionClickListener4;
import unnamed.TransitUtils;

/**
 * Map select activity
 *
 */
public class MapSelectActivity extends BaseTabActivity implements OnMapReadyCallback {

    public static final int defaultCode = 0;

    @Override
    public final void initViews() {
        // Sets only the layout id for BaseTabActivity to use.
        contentLayoutId = R.layout.activity_mapselect;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b;
        b = this.getIntent().getExtras();
        if (b != null && b.containsKey("DEBUG")) {}
        // The office flag switches the header to mapselect_text3.
        if (b != null && b.containsKey("OFFICE")) office = b.getBoolean("OFFICE");
        if (b != null && b.containsKey("OFFICE_CODE")) officeCode = b.getString("OFFICE_CODE");
        ((TextView) findViewById(R.id.mapselect_text)).setText(office ? R.string.mapselect_text3 : R.string.mapselect_text);
        findViewById(R.id.mapselect_pin).setVisibility(View.GONE);
        // The coordinate text is filled in only when a last location exists; otherwise the
        // layout's own text stays.
        if (TransitUtils.lastLocation != null) {
            TextView message = (TextView) findViewById(R.id.mapselect_text5);
            Locale locale = Locale.getDefault();
            message.setText(getString(R.string.left_menu_map) + "\n" + TransitUtils.lastLocation.getLatitude() + " " + TransitUtils.lastLocation.getLongitude());
        }
        // The OK button is handled by ActionClickListener4 with tag 5.
        findViewById(R.id.mapselect_ok).setOnClickListener(new ActionClickListener4((byte) 5,this));

        try {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.dummy_mapfragment);
            // The map is requested on every creation, so an activity recreated around the
            // retained fragment also gets it; retaining is set only when not restoring from saved
            // state. A missing or mis-typed fragment is logged instead of crashing.
            mapFragment.getMapAsync(this);
            if (savedInstanceState == null) {
                mapFragment.setRetainInstance(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void handleResult(Object result) {
    }

    @Override
    public final void loadData() {
    }

    public GoogleMap map = null;
    public Marker marker = null;
    public boolean office = false;
    public String officeCode = "";

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.getUiSettings().setMapToolbarEnabled(false);
        this.marker = null;
        double la = TransitUtils.latitude;
        double lo = TransitUtils.longitude;
        // A coordinate of exactly 0 counts as unset and is replaced by a fixed fallback value.
        // Latitude and longitude are checked separately.
        if (la == 0) la = 35.6809591;
        if (lo == 0) lo = 139.7673068;

        LatLng position = new LatLng(la, lo);
        // A marker is added only when a last location exists; otherwise the camera is centred with
        // no marker.
        if (TransitUtils.lastLocation != null) {
            this.marker = this.map.addMarker(new MarkerOptions().position(position).title(getString(R.string.left_menu_map)));
        }
        // Moves the camera straight to zoom level 15, with no animation.
        this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));

        // Long presses go to TaggedCallbackDispatcher with tag 9.
        this.map.setOnMapLongClickListener(new TaggedCallbackDispatcher((byte) 9, this));
    }
}
