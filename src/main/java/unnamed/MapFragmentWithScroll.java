/*
 * A map fragment that lays a ScrollOverlayView, built with this fragment and its context, over the
 * map's root view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.SupportMapFragment;

public class MapFragmentWithScroll extends SupportMapFragment {
    public NestedScrollView scrollView = null;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        ((ViewGroup) onCreateView).addView(new ScrollOverlayView(this, getContext()));
        return onCreateView;
    }
}
