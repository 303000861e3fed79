package unnamed;

import jp.co.draralor.adlib.DraralorAdView;

/**
 * Told the result of a house banner load when the view has no route-result holder: the view and
 * its state (0 loaded, 2 failed, 3 no usable banner in the response).
 */
public interface AdCallback {
    void onAdResult(DraralorAdView view, byte state);
}
