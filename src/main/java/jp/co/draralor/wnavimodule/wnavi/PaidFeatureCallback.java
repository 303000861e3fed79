/*
 * Callback interface notified when the user clicks a paid feature.
 */
package jp.co.draralor.wnavimodule.wnavi;

public interface PaidFeatureCallback {
    /**
     * 有料機能がクリックされた時に呼ばれます。
     */
    void onPaidFeatureClicked();
}
