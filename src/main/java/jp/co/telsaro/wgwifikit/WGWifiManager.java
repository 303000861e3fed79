package jp.co.telsaro.wgwifikit;

import android.content.Context;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

/**
 * WGWifi処理を行うクラスです。
 */
@Keep
public abstract class WGWifiManager {

    /** コンテキストへの弱参照。 */
    private WeakReference<Context> mContextReference;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト。
     */
    public WGWifiManager(Context context) {
        // Only the application context is kept, and only weakly, so the manager never holds an
        // Activity alive. The context passed in must be non-null, since getApplicationContext is
        // called on it.
        mContextReference = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * コンテキストを返します。
     *
     * @return コンテキスト。
     */
    protected Context context() {
        // The application context normally lives as long as the process, so a cleared reference is
        // unexpected.
        Context context = mContextReference.get();
        if (context == null) {
            // This throws instead of returning null, so callers of context() never need a null
            // check.
            throw new IllegalStateException("application context has been released.");
        }
        return context;
    }

    /**
     * WGWifiKit初期化。
     *
     * @param callback 初期化の結果コールバック。
     */
    public abstract void initialize(WGWifiCallback<Void, Exception> callback);

    /**
     * サインインのコールバックを設定します。
     *
     * @param callback サインインのコールバック。
     */
    public abstract void setSignInCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

    /**
     * アカウント作成のコールバックを設定します。
     *
     * @param callback アカウント作成のコールバック。
     */
    public abstract void setSignUpCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

    /**
     * 利用履歴一覧取得のコールバックを設定します。
     *
     * @param callback 利用履歴一覧取得のコールバック。
     */
    public abstract void setLoadHistoriesCallback(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback);

    /**
     * アカウントの無効化のコールバックを設定します。
     *
     * @param callback アカウントの無効化のコールバック。
     */
    public abstract void setDisableIdentifierCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

    /**
     * スポット一覧取得のコールバックを設定します。
     *
     * @param callback スポット一覧取得のコールバック。
     */
    public abstract void setLoadSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

    /**
     * スポット更新のコールバックを設定します。
     *
     * @param callback スポット更新のコールバック。
     */
    public abstract void setUpdateSpotCallback(WGWifiCallback<WGWifiSpot, WGWifiKitError> callback);

    /**
     * 複数スポット更新のコールバックを設定します。
     *
     * @param callback 複数スポット更新のコールバック。
     */
    public abstract void setUpdateSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

    /**
     * 現在の設定情報を返します。
     *
     * @return 現在の設定情報。
     */
    public abstract WGWifiSettings currentInfo();

    /**
     * 登録されているアカウントの一覧を返します。
     *
     * @return アカウント一覧。
     */
    public abstract List<WGWifiAccount> allAccounts();

    /**
     * サインアップ処理を実施し、アカウントを作成します。
     *
     * @param birthday 生年月日。
     * @param coupon クーポン。
     * @param callback WGWifi登録プロセスの結果コールバック。作成に成功した場合はアカウント、失敗した場合は失敗を表す情報。
     */
    public abstract void signUp(Calendar birthday,
                                String coupon,
                                WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

    /**
     * サインイン処理を実施します。
     *
     * @param wigId WiGID。
     * @param callback サインインの結果コールバック。成功した場合はアカウント、失敗した場合は失敗を表す情報。
     */
    public abstract void signIn(String wigId, WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

    /**
     * 利用履歴一覧取得処理を実施します。
     *
     * @param callback 利用履歴一覧取得の結果コールバック。取得に成功した場合は利用履歴一覧、失敗した場合はエラーを表す情報。
     */
    public abstract void loadHistories(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback);

    /**
     * 利用履歴一覧取得処理を実施します。
     *
     * @param offset 取得開始位置。
     * @param limit  取得件数。
     * @param callback 利用履歴一覧取得の結果コールバック。取得に成功した場合は利用履歴一覧、失敗した場合はエラーを表す情報。
     */
    public abstract void loadHistories(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback,
                                       Integer offset,
                                       Integer limit);

    /**
     * スポット一覧を取得します。
     *
     * @param callback スポット一覧取得の結果コールバック。
     */
    public abstract void loadSpots(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

    /**
     * 指定したスポットを対象に、スポット更新を行います。
     *
     * @param spot 更新対象のスポット。
     * @param callback スポット更新の結果コールバック。成功した場合は更新後のスポット、失敗した場合はエラーを表す情報。
     */
    public abstract void updateSpot(WGWifiSpot spot,
                                    WGWifiCallback<WGWifiSpot, WGWifiKitError> callback);

    /**
     * 指定したスポット一覧を対象に、スポット更新を行います。
     *
     * @param spots 更新対象のスポット一覧。
     * @param callback スポット更新の結果コールバック。成功した場合は更新後のスポット一覧、失敗した場合はエラーを表す情報。
     */
    public abstract void updateSpots(List<WGWifiSpot> spots,
                                     WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

    /**
     * 引数で指定したWiGIDを無効化します。
     *
     * @param wigId 無効化する対象のWiGID。
     * @param disableUntil 無効化の期限。
     * @param callback 無効化の結果コールバック。成功した場合は対象のアカウント、失敗した場合は失敗を表す情報。
     */
    public abstract void disableIdentifier(String wigId,
                                           Calendar disableUntil,
                                           WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

    /**
     * 自動接続を有効化します。
     *
     * @return  有効化成功フラグ。成功した場合は<code>true</code>、失敗した場合は<code>false</code>。
     */
    public abstract Boolean enableAutoConnect();

    /**
     * 自動接続を無効化します。
     *
     * @return   無効化成功フラグ。成功した場合は<code>true</code>、失敗した場合は<code>false</code>。
     */
    public abstract Boolean disableAutoConnect();

    /**
     * 利用規約のURLを返します。
     *
     * @return 利用規約のURL。
     */
    public abstract String termsOfUse();
}
