package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jp.elvilio.adlib.cAdLayout;

/**
 * A tab screen's banner: an ad slot (cAdLayout) placed in the screen's banner container, loading
 * the given ad unit once started. destroy() takes the slot out of the container.
 */
public final class LoadingDialog2 {
    public final Activity activity;
    public final LinearLayout container;
    public final String unitId;
    public final cAdLayout adView;

    public LoadingDialog2(Activity activity, LinearLayout container, String unitId) {
        this.activity = activity;
        this.container = container;
        this.unitId = unitId;
        this.adView = new cAdLayout(activity);
        this.adView.setTag(unitId);
    }

    /** Puts the slot into the container and loads its ad. */
    public final void start() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
        adView.run();
    }

    /** Empties the slot and takes it out of the container. */
    public final void destroy() {
        adView.hideSlot();
        if (container != null) {
            container.removeView(adView);
        }
    }
}
