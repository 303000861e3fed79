package jp.co.draralor.wnavimodule.wnavi;

public interface NaviOptionsCallback {

    /**
     * 音声案内のON/OFFが切り替わったときに呼ばれます。
     * @param enabled 音声案内が有効になった場合は true、無効になった場合は false
     */
    void onVoiceSettingChanged(boolean enabled);
}
