// Kinds/members of TaggedDispatcher that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.AlertDialog;
import android.util.TypedValue;

import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.cache.POBPublisherConfigLoader;
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler;
import com.pubmatic.sdk.common.models.POBPublisherConfig;
import com.pubmatic.sdk.common.utility.POBTimeoutHandler;

/**
 * The Five ad SDK (com.elvovia.ad.internal) and PubMatic callbacks of TaggedDispatcher, moved here
 * unchanged: only DispatchTaskUnreached makes a TaggedDispatcher for them, and their types
 * (context.b/h, ad_report.b, view.a/b, adselector.b, y, POBCacheManager, POBCTAOverlayHandler,
 * POBPublisherConfig, POBTimeoutHandler) are in no file. Also onResult kind 14 (a location
 * permission answer for SettingsActivity): no file makes that kind, and SettingsActivity and
 * PermissionHelper are in no file.
 */
public final class TaggedDispatcherUnreached implements com.elvovia.ad.internal.context.b, com.elvovia.ad.internal.ad_report.b, com.elvovia.ad.internal.view.a, com.elvovia.ad.internal.view.b, POBPublisherConfigLoader.PublisherConfigLoadCallback, POBTimeoutHandler.POBTimeoutHandlerListener {
    public final byte tag;

    public final Object target;

    public TaggedDispatcherUnreached(byte b, Object obj) {
        this.tag = b;
        this.target = obj;
    }

    @Override
    public void a(com.elvovia.ad.internal.context.h hVar) {
        ((com.elvovia.ad.internal.adselector.b) target).a(hVar);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The int cast truncates: at density 1.5, 15 becomes
     * 22.5 and then 22.
     */
    public int dpToPx(int i) {
        return (int) TypedValue.applyDimension(1, i, ((com.elvovia.ad.internal.y) target).a.getResources().getDisplayMetrics());
    }

    @Override
    public void onPublisherConfigLoaded(POBPublisherConfig pOBPublisherConfig) {
        POBCacheManager.f((POBCacheManager) target, pOBPublisherConfig);
    }

    @Override
    public void onTimeout() {
        POBCTAOverlayHandler.c((POBCTAOverlayHandler) target);
    }

    public void onResult(Object obj) {
        switch (this.tag) {
            case 14:
                androidx.fragment.app.Fragment settingsActivity = (SettingsActivity) target;
                Boolean bool = (Boolean) obj;
                // The dialog appears only when the grant is refused and no rationale should be
                // shown.
                if (!bool && !PermissionHelper.shouldShowRationale(settingsActivity.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(settingsActivity.requireContext());
                    builder2.setTitle(2131952045);
                    builder2.setMessage(2131953351);
                    builder2.setPositiveButton(2131954185, new DialogClickListener(settingsActivity, (byte) 0));
                    builder2.show();
                }
                break;
        }
    }
}
