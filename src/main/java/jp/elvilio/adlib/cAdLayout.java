package jp.elvilio.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.PFXResponsiveAdView;

import unnamed.PfxAdListener;

/**
 * The app's ad slot. Once the ad SDKs are ready, run() loads the slot's banner; a filled ad is
 * shown by showSlot(), a failed load hides the slot through hideSlot().
 */
public class cAdLayout extends LinearLayout implements Runnable {
    public static final String TAG = "cAdLayout";

    /**
     * The ProFit-X app key, set from StartApplication when the key resource is not empty; the
     * slots load ProFit-X ads under it.
     */
    public static String pfxAppKey;

    /**
     * Set by the first consent callback that starts the ad SDKs; later ones run the slot directly.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Height in dp of a rectangle slot (kind 2); 0 keeps the default 250.
     */
    public int rectHeightDp;

    /**
     * The ProFit-X ad view of this slot; it replaces the slot's content once rendered.
     */
    public View pfxView;

    private int slotKind;

    public cAdLayout(Context context) {
        super(context);
    }

    public cAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the slot kind: 2 is a rectangle in a result list, the others a banner.
     */
    public final void setSlotKind(int kind) {
        slotKind = kind;
    }

    /**
     * Builds an ad request whose custom targeting is the given map plus the "key=value&..." pairs
     * of the request parameter; either may be null.
     */
    public static AdManagerAdRequest.Builder createRequestBuilder(Map<String, String> targeting, String requestParam) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (targeting != null) {
            targeting.forEach(builder::addCustomTargeting);
        }
        if (requestParam != null) {
            for (String pair : requestParam.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    builder.addCustomTargeting(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return builder;
    }

    /**
     * The test-device id of an advertising id: its MD5 digest as 32 upper-case hex digits.
     */
    public static String testDeviceId(String advertisingId) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(advertisingId.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Loads the banner on the main thread (callers may be on a worker thread). With a ProFit-X key
     * (pfxAppKey) the slot's ad comes from ProFit-X, the key as its tag id, and PfxAdListener shows
     * or hides the slot; otherwise the ad unit id is the layout's tag.
     */
    @Override
    public void run() {
        post(() -> {
            AdSize size = slotKind == 2 ? new AdSize(300, rectHeightDp > 0 ? rectHeightDp : 250) : AdSize.BANNER;
            if (pfxAppKey != null && !pfxAppKey.isEmpty()) {
                PFXResponsiveAdView pfxAdView = new PFXResponsiveAdView(getContext(), pfxAppKey);
                pfxAdView.setLayoutParams(new LayoutParams(size.getWidthInPixels(getContext()), size.getHeightInPixels(getContext())));
                pfxView = pfxAdView;
                pfxAdView.load(new PfxAdListener(this));
                return;
            }
            AdView adView = new AdView(getContext());
            adView.setAdUnitId(getTag() == null ? null : getTag().toString());
            adView.setAdSize(size);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    removeAllViews();
                    addView(adView);
                    showSlot();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    hideSlot();
                }
            });
            adView.loadAd(createRequestBuilder(null, null).build());
        });
    }

    /**
     * Shows the slot with the ad it now holds.
     */
    public final void showSlot() {
        setVisibility(View.VISIBLE);
    }

    /**
     * The OpenWrap banner in the slot received an ad.
     */
    public final void onBannerLoaded() {
        showSlot();
    }

    /**
     * The OpenWrap banner got no ad.
     */
    public final void onBannerFailed() {
        hideSlot();
    }

    /**
     * No ad: empties and hides the slot.
     */
    public final void hideSlot() {
        removeAllViews();
        setVisibility(View.GONE);
    }
}
