package com.elvovia.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.elvovia.ad.internal.ImageFile;
import com.elvovia.ad.internal.LayoutData;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.fullscreen.FullscreenController;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceHub;
import com.elvovia.ad.internal.layouter.Layouter;
import com.elvovia.ad.internal.view.ViewContainer;
import com.elvovia.ad.internal.viewability.ViewabilityTracker;

/**
 * The screen a fullscreen ad (interstitial, video reward) is shown on. Its show puts the ad in
 * the ad-instance hub under an id and starts this screen with the id; the screen lays the ad out
 * through a {@link FullscreenController}. Without an ad under the id it closes at once.
 */
public class AdActivity extends Activity {
    public static final String EXTRA_AD_ID = "com.elvovia.ad.AD_ID";

    /** The ad shown, null when there is none. */
    public AdController adController;
    public FullscreenController fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adController = AdInstanceHub.INSTANCE.get(getIntent().getStringExtra(EXTRA_AD_ID));
        if (adController == null) {
            finish();
            return;
        }
        ImageView creative = new ImageView(this);
        for (CacheEntry entry : adController.context.cache.entries.values()) {
            BitmapResult image = BitmapFactoryUtil.decode(new ImageFile(entry.file));
            if (image.bitmap != null) {
                creative.setImageBitmap(image.bitmap);
                break;
            }
        }
        fullscreen = new FullscreenController(this, new ViewContainer(creative), adController.context,
                adController.context.formatConfig.fullscreenConfig, adController, new LayoutData(0, 0),
                AdInstanceHub.INSTANCE, new ViewabilityTracker(), new Layouter());
        setContentView(fullscreen.rootLayout);
        fullscreen.applyOrientation();
    }

    /**
     * Back closes the ad: its views go and the ad leaves the hub.
     */
    @Override
    public void onBackPressed() {
        if (fullscreen != null) {
            fullscreen.rootLayout.removeAllViews();
            fullscreen.currentDelegate = null;
            fullscreen.previousDelegate = null;
            AdInstanceHub.INSTANCE.remove(getIntent().getStringExtra(EXTRA_AD_ID));
        }
        finish();
    }
}
