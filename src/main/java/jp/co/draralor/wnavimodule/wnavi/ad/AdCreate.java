/*
 * Builds a banner AdView from the release ad unit id held in string resources, initializes the
 * mobile ads SDK and starts loading a plain ad request before returning the view. The two
 * overloads differ only in that one also reads and logs the given destination coordinates.
 */
package jp.co.draralor.wnavimodule.wnavi.ad;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;

public class AdCreate {

    public static AdView create(Context context, LatLon toPointLatLon)
    {
        String adUnitId;
        Log.i("RunMode:", "BuildConfig.Debug = false");
        adUnitId = context.getString(R.string.banner_ad_unit_release_id);

        // Initialization is requested on every call with an empty completion callback, and the
        // code goes on without waiting for it.
        MobileAds.initialize(context, initializationStatus -> { });
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        //AdView toPointLatLon の LatLonから Locationへのセット
        Location adLocation = new Location("adLocation");
        // A null toPointLatLon fails at this line with a NullPointerException.
        adLocation.setLatitude(toPointLatLon.lat());
        adLocation.setLongitude(toPointLatLon.lon());
        Log.i("AdUse_toPointLatLon", toPointLatLon.toSpacedMillisecondString());


        // The ads SDK takes no request location any more; the destination is only logged above.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Loading runs asynchronously, so the view comes back before any ad has arrived and the
        // caller must place it in a layout for it to appear.
        adView.loadAd(adRequest);

        return adView;
    }

    /**
     * Same setup as the coordinate overload, without reading or logging a destination.
     */
    public static AdView create(Context context) {
        String adUnitId;
        Log.i("RunMode:", "BuildConfig.Debug = false");
        adUnitId = context.getString(R.string.banner_ad_unit_release_id);
        MobileAds.initialize(context, initializationStatus -> { });
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        return adView;
    }
}
