/*
 * Shows a Mapbox map screen inside a tab activity. initViews sets the layout id, onCreate
 * initialises Mapbox and looks up the map fragment, and each onResume hands that fragment a fresh
 * location callback.
 */
package jp.co.draralor.nrkj.wnavi;

import android.os.Bundle;

import com.mapbox.mapboxsdk.Mapbox;

import jp.co.draralor.map.MapFragment;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Mapboxの地図画面です。
 */
public class WMapboxActivity extends BaseTabActivity {

    // 変数//////////////////////////////////////////////////
    private MapFragment mapFragment;

    /**
     * 初期化
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_wmapbox;
    }

    /**
     * ＜子画面起動系＞Mapbox
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Mapbox.getInstance runs before super.onCreate so the SDK is set up before any layout
        // holding a map view is inflated.
        Mapbox.getInstance(this, null);
        super.onCreate(savedInstanceState);
        mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.wnavimapbox);

    }

    @Override
    protected final void onResume() {
        super.onResume();
        // mapFragment is set in onCreate, which always runs before onResume; it is null if the
        // layout has no wnavimapbox fragment, and then this call throws NullPointerException.
        mapFragment.setLocation(new listeners.MapLocationCallback(0));
    }

    public final void onTabUnselected() {}

    public final void onTabChanged(Integer position) {}

    /** The map screen loads no data of its own. */
    @Override
    public final void loadData() {}

    @Override
    public final void handleResult(Object result) {}
}
