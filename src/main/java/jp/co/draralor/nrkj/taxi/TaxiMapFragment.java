/*
 * Extends the map fragment so each created view gets a ScrollOverlayView child, built from this
 * fragment and its activity, on top of the map.
 */
package jp.co.draralor.nrkj.taxi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.MapFragment;

import unnamed.ScrollOverlayView;

public class TaxiMapFragment extends MapFragment {
	public NestedScrollView scrollView = null;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fview = super.onCreateView(inflater, container, savedInstanceState);

		// The cast assumes the map's root view is a ViewGroup; being added last, the overlay draws
		// above the existing children.
		ScrollOverlayView overlay = new ScrollOverlayView(this, getActivity());
		((ViewGroup) fview).addView(overlay);

		return fview;
	}
}
