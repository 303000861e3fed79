package jp.co.telsaro.wgwifikit;

import androidx.annotation.Keep;

/**
 * 非同期処理の結果コールバックです。
 *
 * @param <SUCCESS> 成功時の引数の型。
 * @param <FAIL> 失敗時の引数の型。
 */
@Keep
public interface WGWifiCallback<SUCCESS, FAIL> {

    /**
     * 非同期処理が成功した場合に呼び出されます。
     *
     * @param obj 処理結果。
     */
    void onSuccess(SUCCESS obj);

    /**
     * 非同期処理が失敗した場合に呼び出されます。
     *
     * @param obj 失敗を表す情報。
     */
    void onFailure(FAIL obj);
}
