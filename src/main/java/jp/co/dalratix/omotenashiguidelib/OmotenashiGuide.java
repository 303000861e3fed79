/*
 * Acts as the single entry point of the guide library. Callers first store an application context
 * and configuration with setConfiguration, then get the lazily created singleton through
 * getInstance. Its constructor connects a sensor manager to a default event observer, opens the
 * Realm store and resets it if needed, builds the server service from system properties or string
 * resources, and registers the default command. Many instance methods hand off to the sensor
 * manager, the SyncManager singleton, GuideSettings or the service. Content lookups reach the app
 * as DecorationState events posted on the shared eventObserver, sometimes from a new background
 * thread. The static context, configuration and trigger payload decorator, and the current
 * language, are shared state that later calls depend on.
 */
package jp.co.dalratix.omotenashiguidelib;

import android.content.Context;
import android.os.Vibrator;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;
import io.realm.exceptions.RealmFileException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import jp.co.dalratix.omotenashiguidelib.checkin.AdHocCheckin;
import jp.co.dalratix.omotenashiguidelib.checkin.TriggerCheckin;
import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.DefaultCommand;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.contents.SUDSpot;
import jp.co.dalratix.omotenashiguidelib.events.DecorationState;
import jp.co.dalratix.omotenashiguidelib.events.DefaultEventObserver;
import jp.co.dalratix.omotenashiguidelib.events.EventObserver;
import jp.co.dalratix.omotenashiguidelib.events.EventRouter;
import jp.co.dalratix.omotenashiguidelib.events.SensorHub;
import jp.co.dalratix.omotenashiguidelib.events.TheaterState;
import jp.co.dalratix.omotenashiguidelib.exceptions.InitializeFailException;
import jp.co.dalratix.omotenashiguidelib.exceptions.NetworkUnreachableException;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.exceptions.ResourceListFetchFailedException;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.NearSpotDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.SpotDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.TriggerPayloadDecorator;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.UserLanguageDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.AnnounceTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.Asset;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.ChannelCategory;
import jp.co.dalratix.omotenashiguidelib.resources.Content;
import jp.co.dalratix.omotenashiguidelib.resources.ContentLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.IResource;
import jp.co.dalratix.omotenashiguidelib.resources.IconInformation;
import jp.co.dalratix.omotenashiguidelib.resources.Preset;
import jp.co.dalratix.omotenashiguidelib.resources.PresetTemplate;
import jp.co.dalratix.omotenashiguidelib.resources.ResourceInfo;
import jp.co.dalratix.omotenashiguidelib.resources.Routing;
import jp.co.dalratix.omotenashiguidelib.resources.SupportStatus;
import jp.co.dalratix.omotenashiguidelib.resources.TriggerPayload;
import jp.co.dalratix.omotenashiguidelib.resources.UpdateGroupVersion;
import jp.co.dalratix.omotenashiguidelib.resources.UserLanguage;
import jp.co.dalratix.omotenashiguidelib.resources.UserPreset;
import jp.co.dalratix.omotenashiguidelib.service.OmotenashiGuideService;
import jp.co.dalratix.omotenashiguidelib.utils.LogUploader;
import jp.co.dalratix.omotenashiguidelib.utils.TripAdvisorContent;

import sound.DefaultSoundSensor;
import sound.SoundSensor;

/**
 * おもてなしガイドライブラリの最外殻クラス。
 * このクラスの使用でライブラリのすべての機能を呼び出すことが可能
 */
public class OmotenashiGuide {

    /** 利用可能なセンサの種別 */
    public enum SensorModeEnum {
        /** 音声センサ */
        Mic,
        /** BLEセンサ */
        Beacon,
        /** GPSセンサ */
        Gps,
        /** すべてのセンサ */
        All
    }

    /** ログ表示対象 */
    public enum LogModeEnum {
        /** 一般ユーザー向け */
        User,
        /** 開発・デバッグ用 */
        Developer
    }

    /** ログレベル */
    public enum LogLevelEnum {
        /** 開発デバッグ向け */
        Debug,
        /** 一般情報 */
        Info,
        /** 警告 */
        Warning,
        /** エラー */
        Error,
        /** 致命的な障害 */
        Fatal
    }

    /** アクティブ状態 */
    public enum StateEnum {
        /** アクティブ */
        Active,
        /** 非アクティブ */
        Inactive
    }

    /** 同期の種類 */
    public enum SyncTypeEnum {
        /** 最小限度の同期 */
        Minimal,
        /** 緊急同期 */
        Emergency,
        /** テキストのみを完全同期 */
        TextFull,
        /** すべてを完全同期 */
        Full,
        /** 常に同期しない */
        Never
    }

    /**
     * ライブラリで使用するRealmモジュール
     */
    @RealmModule(classes = {Asset.class, Channel.class,
            Content.class, Preset.class, Routing.class, UserLanguage.class, ContentLanguage.class,
            AnnounceTemplate.class, PresetTemplate.class, UserPreset.class, ChannelCategory.class,
            SupportStatus.class, ResourceInfo.class, UpdateGroupVersion.class, TriggerPayload.class,
            IconInformation.class}, library = true)
    public static class OmotenashiGuideLibRealmModule {
        // Private, so only code inside OmotenashiGuide can create the module instance that the
        // constructor passes to the Realm configuration.
        private OmotenashiGuideLibRealmModule(){}
    }

    /**
     * Shared Jackson mapper, configured once in the static block to skip JSON properties that have
     * no matching field instead of throwing.
     */
    public static final ObjectMapper objectMapper;
    /**
     * Package-visible so TriggerCode.getIdentifierLength can read it on every call. While null,
     * TriggerCode uses its own fixed identifier-length table. It is set by setTriggerPayload,
     * first from getInstance with the stored TriggerPayload.
     */
    static TriggerPayloadDecorator triggerPayloadDecorator;
    /**
     * Created on the first getInstance call and then reused; access goes through the synchronized
     * getInstance.
     */
    private static OmotenashiGuide instance;
    /**
     * Must be set by setConfiguration before getInstance, which throws a RuntimeException while it
     * is null. It supplies the app id and secret key, and getAppId and getTripAdvisorContent read
     * it again on each call.
     */
    private static Configuration configuration;
    /**
     * Application context stored by setConfiguration. The constructor uses it for Realm and string
     * resources, and sendLog and vibrate use it later.
     */
    private static Context context;
    /**
     * Registered with the sensor manager so it receives sensor events. This class also posts its
     * own DecorationState events on it, so app listeners hear both through one channel.
     */
    public final EventObserver eventObserver;
    private final RealmManager realmManager;
    private final OmotenashiGuideService service;
    private final SensorManager sensorManager;
    /**
     * Null until setLanguageCode finds a matching language. getDefaultContent and getNearSpots do
     * nothing while it is null, and getTripAdvisorContent and cacheImageData pass it on as it is.
     */
    private UserLanguageDecorator currentLanguage;

    static {
        objectMapper = new ObjectMapper()
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * コンストラクタ
     */
    private OmotenashiGuide() {
        // センサマネージャの作成とオブザーバ登録
        sensorManager = new SensorManager();
        eventObserver = new DefaultEventObserver();
        // The observer is attached before anything else is built, so sensor detections and events
        // posted by this class meet in the same observer.
        sensorManager.addObserver(eventObserver);

        // リアルムの初期化
        Realm.init(context);
        // Uses a dedicated file name and only the library module's classes. Schema version 2
        // together with GuideRealmMigration applies to stores written under an older schema
        // version.
        final RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("OmotenashiGuideLib.realm")
                .modules(new OmotenashiGuideLibRealmModule())
                .schemaVersion(2)
                .migration(new GuideRealmMigration())
                .build();
        realmManager = new RealmManager(realmConfig);
        // Opening and then closing one Realm right away checks that the file can be opened. A
        // RealmFileException resets the store. If the reset fails, the error is only logged and
        // construction continues.
        try {
            (realmManager.getRealm()).close();
        } catch (RealmFileException e) {
            try {
                realmManager.reset();
            } catch (RealmManager.RealmManagerException e2) {
                Logger.error(e2);
            }
        }

        // おもてなしガイドサーバとの通信はこのクラスをもって行う
        String apiUrl = System.getProperty("omotenashi.api_server_url", context.getResources().getString(R.string.api_server_url));
        // As with the API URL above, a JVM system property takes priority over the string
        // resource. Only when the property is absent is the bundled resource value used.
        String cacheUrl = System.getProperty("omotenashi.cache_server_url", context.getResources().getString(R.string.cache_server_url));
        GuideSettings settings = GuideSettings.getInstance();
        String appId = configuration.getAppId();
        String appSecretKey = configuration.getAppSecretKey();

        // The service receives the settings singleton and the configuration's app id and secret
        // key. getService and serviceOf both return this same object.
        service = new OmotenashiGuideService(context, apiUrl, cacheUrl, settings, appId, appSecretKey);

        // まだデバイスIDが発行されていなければ発行する
        if (GuideSettings.getInstance().getDeviceId() == null) {
            // A random UUID is stored as the device id only when none is saved yet, so later
            // instances and restarts keep the first id.
            GuideSettings.getInstance().setDeviceId(UUID.randomUUID().toString());
        }

        // コマンド登録
        registerCommand(new DefaultCommand(this));
    }

    /**
     * 任意のオモテナシガイドインスタンスからオモテナシガイドサービスのインスタンスを摘出
     *
     * @param indentifier 任意のオモテナシガイドインスタンス
     * @return オモテナシガイドサービスのインスタンス
     */
    public static OmotenashiGuideService serviceOf(OmotenashiGuide indentifier) {
        // Static counterpart of getService. getNearSpots uses it through OmotenashiGuide.this from
        // inside its worker thread.
        return indentifier.service;
    }

    /**
     * 保存しているコンテキストを摘出
     *
     * @return コンテキスト
     */
    public static Context getContext() {
        // Returns null until setConfiguration has run.
        return context;
    }

    /**
     * オモテナシガイドのインスタンスを取得
     * <br>
     * <ul>
     *  <li>最初に必ずsetConfigurationが実行されている必要あり。未実行の場合はエラー発生</li>
     * </ul>
     *
     * @return オモテナシガイドのインスタンス
     */
    public static synchronized OmotenashiGuide getInstance() {
        // This check also covers the context, because setConfiguration always sets both together.
        if (configuration == null) {
            throw new RuntimeException("Do not set configuration.");
        }

        if (instance == null) {
            instance = new OmotenashiGuide();
            // The stored TriggerPayload is applied right after construction, so TriggerCode
            // identifier lengths follow it from the first call onward.
            instance.setTriggerPayload(TriggerPayload.get());
        }

        return instance;
    }

    /**
     * オモテナシ同期マネージャの同期種類を文字列で取得
     *
     * @param ste 同期タイプEnum
     * @return 同期種別文字列
     */
    public static String getSyncTypeOfSyncManager(SyncTypeEnum ste) {
        // SyncType.from maps the public enum to SyncManager's own type. When the mapping gives
        // null, this method returns null instead of a string.
        final SyncManager.SyncType st = SyncManager.SyncType.from(ste);
        return (st != null ? st.toString() : null);
    }

    /**
     * OmotenashiGuideSDK の Config と Context をセットする
     * <br>
     * <br>
     * <ul>
     *     <li>getInstance()の前に必ずこのメソッドを呼び出す必要あり</li>
     * </ul>
     *
     * @param _context    アプリケーションコンテキスト
     * @param _configuration OmotenashiGuideSDKに対する初期設定
     * @see Configuration
     */
    public static void setConfiguration(Context _context, Configuration _configuration) {
        // The application context is kept instead of the passed one, so the singleton does not
        // hold on to a shorter-lived context such as an Activity. Calling this again after
        // getInstance does not rebuild the instance, but later reads of context and configuration
        // see the new values.
        context = _context.getApplicationContext();
        configuration = _configuration;
    }

    /**
     * ログをサーバ側に送信するための設定を有効化する
     * <br>
     * <br>
     * <ul>
     *  <li>送信するログのtagをSet形式の引数で指定すること</li>
     * </ul>
     *
     * @param logTags サーバ側に送信するログの tag を Set 形式で指定する
     */
    public void activateLogSave(Set<String> logTags) {
        // Turns on upload and replaces the tag set. sendLog uploads only while this flag is true.
        GuideSettings.getInstance().setLogEnabled(true);
        GuideSettings.getInstance().setLogTags(logTags);
    }

    /**
     * 画像データをオモテナシガイドサーバ側からダウンロードして、端末内にキャッシュする
     * <br>
     * <br>
     * <ul>
     *  <li>処理は別スレッドにて実行される</li>
     * </ul>
     *
     * @param imageId  画像ID
     * @param callback コールバック
     */
    public void cacheImageData(final String imageId, final ResultCallback callback) {
        // Loading runs on a new thread, so callback.onResult is called from that thread with true
        // after a successful load and false after a failure. The current language is read when the
        // thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageCache.getInstance().load(
                        imageId,
                        getCurrentLanguage(),
                        new ImageCache.ImageCacheCallback() {
                            @Override
                            public void onSuccess(File file) {
                                callback.onResult(true);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                callback.onResult(false);
                            }
                        }
                );
            }
        }).start();
    }

    /**
     * トリガのチェックアウトを行う。
     * <br>
     * <br>
     * <ul>
     *  <li>トリガチェックインが存在しない場合は、処理なし</li>
     * </ul>
     *
     * @param code イベントコード
     */
    public void checkout(String code) {
        // Returns without doing anything when the sensor manager holds no trigger check-in.
        final TriggerCheckin triggerCheckin = sensorManager.getTriggerCheckin();
        if (triggerCheckin == null) {
            return;
        }

        triggerCheckin.checkout(code);
    }

    /**
     * 特定スポットチェックアウト
     *
     * @param identifier コード一意識別子
     */
    public void checkoutAdHocSpot(String identifier) {
        // Returns without doing anything when the sensor manager holds no ad hoc check-in.
        final AdHocCheckin adHocSpotCheckin = sensorManager.getAdHocCheckin();
        if (adHocSpotCheckin == null) {
            return;
        }

        adHocSpotCheckin.checkout(identifier);
    }

    /**
     * 最終同期日時の初期化
     */
    public void clearLastSyncDate() {
        // After this, getLastSyncDate returns null until a later sync stores a date.
        GuideSettings.getInstance().setLastSyncDate(null);
    }

    /**
     * センサ情報のクリアを行います。
     */
    public void clearSensor() {
        // Clears both the sensor manager and the process-wide SensorHub singleton. stop calls this
        // when the last running sensor has been stopped.
        this.sensorManager.clear();
        SensorHub.getInstance().clear();
    }

    /**
     * コンテンツの取得
     * <br>
     * <br>
     * <ul>
     *  <li>コードの識別子に対応するデータを同期し、結果をイベントとして通知する</li>
     *  <li>コードの復号に失敗した場合は、処理なし</li>
     * </ul>
     *
     * @param code 暗号化されたトリガコード
     */
    public void contentDownload(String code)
            throws NetworkUnreachableException,
            ResourceListFetchFailedException,
            ResourceFetchFailedException {
        // A null result means the code could not be turned into a TriggerCode. The method then
        // returns without syncing or posting.
        final TriggerCode triggerCode = TriggerCode.createFromEncryptedTriggerCode(code);
        if (triggerCode == null) {
            return;
        }

        // Only the identifier part is synced, so codes that differ only in their modifier bits
        // fetch the same spot data. This call blocks, and the declared exceptions are thrown
        // before any event is posted.
        SyncManager.getInstance().syncSpots(triggerCode.parseIdentifier(), null);

        // The event is built from the full code, modifier included, and posted on the calling
        // thread.
        final DecorationState ds = DecorationState.fromTriggerCode(triggerCode);

        eventObserver.post(ds, false);
    }

    /**
     * ログをサーバ側に送信するための設定を無効化
     */
    public void disableLogSave() {
        // Only the enabled flag changes here. activateLogSave sets it again together with a new
        // tag set.
        GuideSettings.getInstance().setLogEnabled(false);
    }

    /**
     * 特定スポットチェックイン状態の取得。
     *
     * @return 特定スポットチェックイン状態
     */
    public List<String> getAdHocSpotCheckinState() {
        final AdHocCheckin adHocCheckin = sensorManager.getAdHocCheckin();
        if (adHocCheckin == null) {
            // Without an ad hoc check-in, the shared immutable empty list is returned, so callers
            // must not add to the result.
            return Collections.EMPTY_LIST;
        }

        return adHocCheckin.getState();
    }

    /**
     * アプリIDの取得
     *
     * @return アプリID
     */
    public String getAppId() {
        // Read from the static configuration on each call, so it reflects the most recent
        // setConfiguration.
        return configuration.getAppId();
    }

    /**
     * チェックイン状態の取得
     *
     * @return チェックイン状態
     */
    public List<String> getCheckinState() {

        final TriggerCheckin triggerCheckin = sensorManager.getTriggerCheckin();
        if (triggerCheckin == null) {
            // Without a trigger check-in, the shared immutable empty list is returned, so callers
            // must not change the result.
            return Collections.EMPTY_LIST;
        }

        return triggerCheckin.getState();
    }

    /**
     * 現在の言語設定を表すデコレータの取得
     *
     * @return 言語デコレータ
     */
    public UserLanguageDecorator getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * 指定されたチャンネルをデフォルトのものとして取得
     *
     * @param defaultChannelId 指定したいデフォルトのチャンネルID
     * @return 存在したか
     */
    public boolean getDefaultContent(final String defaultChannelId) {
        // Without a language, nothing can be decorated, so false is returned before the registry
        // lookup.
        if (getCurrentLanguage() == null) {
            return false;
        }
        final IResource defChannel = ResourceRegistry.getInstance().getResource(defaultChannelId);
        // An id that resolves to nothing, or to a resource that is not a Channel, falls through to
        // false.
        if (defChannel instanceof Channel) {
            final ISpot defaultContent = SpotDecorator.instantiate((Channel) defChannel);

            if (defaultContent != null) {
                // The event is posted from a new thread while true is returned at once. True only
                // means the channel was found and decorated, not that observers have handled it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DecorationState ds = new DecorationState(defaultContent);
                        eventObserver.post(ds, false);
                    }
                }).start();
                return true;
            }
        }
        return false;
    }

    /**
     * 最終同期日時を取得
     *
     * @return 最終同期日時
     */
    public Date getLastSyncDate() {
        return GuideSettings.getInstance().getLastSyncDate();
    }

    /**
     * ログをサーバ側に送信するための設定が有効か無効かを取得する
     *
     * @return ログをサーバ側に送信するための設定が有効か無効か
     */
    public boolean getLogEnabled() {
        return GuideSettings.getInstance().isLogEnabled();
    }

    /**
     * 付近のスポット情報一覧を取得する
     *
     * @param latitude  緯度
     * @param longitude 経度
     */
    public void getNearSpots(final double latitude, final double longitude) {
        if (getCurrentLanguage() == null) {
            return;
        }

        // The GPS range is read on the calling thread before the worker starts, so a later
        // setGpsSensorRange does not change this request.
        final int range = sensorManager.getGpsRange();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking server query run off the caller thread. It passes the current range,
                // the position and the current language code.
                List<NearSpotDecorator> nearSpots = serviceOf(OmotenashiGuide.this)
                        .getNearSpotsSync(range, latitude, longitude, getCurrentLanguage().getCode());
                // A null or empty result posts nothing, so observers get no event when no spot is
                // found.
                if (nearSpots == null || nearSpots.isEmpty()) {
                    return;
                }

                DecorationState ds = new DecorationState(nearSpots);
                eventObserver.post(ds, false);
            }
        }).start();
    }

    /**
     * リアルムマネージャを取得
     *
     * @return リアルムマネージャ
     */
    public RealmManager getRealmManager() {
        return realmManager;
    }

    /**
     * スポットコンテンツの取得
     *
     * @param code 暗号化されたトリガコード
     */
    public void getSUDContent(String code) {
        TriggerCode spotCode = TriggerCode.createFromEncryptedTriggerCode(code);
        // Unlike contentDownload, no sync runs first. An event is posted only when both decryption
        // and DecorationState.fromTriggerCode give a non-null result, and it is posted on the
        // calling thread.
        if (spotCode != null) {
            DecorationState ds = DecorationState.fromTriggerCode(spotCode);
            if (ds != null) {
                eventObserver.post(ds, false);
            }
        }
    }

    /**
     * すべてのセンサ管理を担うインスタンスを取得
     *
     * @return センサマネージャ
     */
    public SensorManager getSensorManager() {
        return sensorManager;
    }

    /**
     * 指定したセンサの稼働状態の取得
     *
     * @param sensorType 指定センサ
     * @return 稼働しているか
     */
    public boolean getSensorState(SensorModeEnum sensorType) {
        // True when the sensor manager reports the given type as enabled.
        return sensorManager.isEnabled(sensorType);
    }

    /**
     * おもてなしガイドサービスを取得
     *
     * @return おもてなしガイドサービス
     */
    public OmotenashiGuideService getService() {
        return service;
    }

    /**
     * 音声トリガの測定レベルの取得
     *
     * @return 音声トリガの測定レベル
     */
    public float getSignalLevel() {
        // Requires the SoundSensor singleton to be a DefaultSoundSensor; any other implementation
        // makes the cast throw ClassCastException.
        return ((DefaultSoundSensor) SoundSensor.getInstance()).detector.getSignalLevel();
    }

    /**
     * 同期を実施した場合の想定データ量の取得
     * <br>
     * <br>
     * <ul>
     *  <li>同期サイズ取得の必要時のみ呼び出すこと </li>
     * </ul>
     * <br>
     * @param stEnum 同期種類
     * @return 同期を実施した場合の想定データ量
     * @exception NetworkUnreachableException ネットワークがつながっていない場合例外発生
     * @exception ResourceListFetchFailedException 更新リソースの取得に失敗した場合に例外が発生
     * @exception ResourceFetchFailedException リソースの取得に失敗した場合に例外が発生
     */
    public synchronized long getSyncDataSize(SyncTypeEnum stEnum) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        // Hands off with refresh set to false.
        return this.getSyncDataSize(stEnum, false);
    }

    /**
     * 同期を実施した場合の想定データ量の取得
     * <br>
     * <br>
     * <ul>
     *  <li>同期サイズ取得の必要時のみ呼び出すこと </li>
     * </ul>
     * <br>
     * @param stEnum 同期種類
     * @param refresh リフレッシュ要求
     * @return 同期を実施した場合の想定データ量
     * @exception NetworkUnreachableException ネットワークがつながっていない場合例外発生
     * @exception ResourceListFetchFailedException 更新リソースの取得に失敗した場合に例外が発生
     * @exception ResourceFetchFailedException リソースの取得に失敗した場合に例外が発生
     */
    public synchronized long getSyncDataSize(SyncTypeEnum stEnum, boolean refresh) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        SyncManager.SyncType st = SyncManager.SyncType.from(stEnum);
        // The second argument, false, asks for a typed size, not an update size;
        // getUpdateSyncDataSize passes null and true instead. The method is synchronized on this
        // instance, like sync and updateSync, so calls from different threads run one at a time.
        return SyncManager.getInstance().calculateSize(st, false, refresh);
    }

    /**
     * 同期種類の取得
     *
     * @return 同期種類
     */
    public SyncTypeEnum getSyncType() {
        // A stored name that SyncType.fromName does not recognise, or no stored name at all, is
        // reported as Never.
        SyncManager.SyncType st = SyncManager.SyncType.fromName(GuideSettings.getInstance().getSyncTypeName());
        if (st == null) {
            return SyncTypeEnum.Never;
        }

        // Any SyncType without a case here also falls through to Never.
        switch (st) {
            case Minimal:
                return SyncTypeEnum.Minimal;
            case Emergency:
                return SyncTypeEnum.Emergency;
            case TextFull:
                return SyncTypeEnum.TextFull;
            case Full:
                return SyncTypeEnum.Full;
        }
        return SyncTypeEnum.Never;
    }

    /**
     * オモテナシガイドで有効化されたTripAdvisor用コンテンツを取得
     *
     * @param latitude  緯度
     * @param longitude 経度
     * @param type      コンテンツの種類
     * @return TripAdvisorコンテンツのMap
     */
    public Map<String, String> getTripAdvisorContent(double latitude, double longitude, SUDSpot.TripAdvisorContentType type) {
        // Passes the configuration's app id and the current language, which is still null if
        // setLanguageCode has not yet succeeded.
        return TripAdvisorContent.create(latitude, longitude, type, configuration.getAppId(), getCurrentLanguage());
    }

    /**
     * アップデート同期を実施した場合の想定データ量の取得
     *
     * @return 同期を実施した場合の想定データ量
     * @exception NetworkUnreachableException ネットワークがつながっていない場合例外発生
     * @exception ResourceListFetchFailedException 更新リソースの取得に失敗した場合に例外が発生
     * @exception ResourceFetchFailedException リソースの取得に失敗した場合に例外が発生
     */
    public synchronized long getUpdateSyncDataSize() throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        // Uses a null type with the update flag set, matching the arguments updateSync passes to
        // sync.
        return SyncManager.getInstance().calculateSize(null, true, false);
    }

    /**
     * センサの稼働状態取得
     *
     * @return 稼働しているか
     */
    public Boolean isStarted() {
        // All is not checked. The result is true when at least one of the three single sensors is
        // enabled, and although the return type is a boxed Boolean it is never null.
        return (sensorManager.isEnabled(SensorModeEnum.Mic)
                || sensorManager.isEnabled(SensorModeEnum.Beacon)
                || sensorManager.isEnabled(SensorModeEnum.Gps));
    }

    /**
     * シアター状態が有効か調べる
     *
     * @return 有効か無効か
     */
    public boolean isTheaterStarted() {
        return TheaterState.getInstance().isActive();
    }

    /**
     * ログの送信
     * ログが無効の場合は何もしない。（activateLogSave() で有効化してください）
     */
    public void sendLog() {
        // Upload is skipped entirely while logging is disabled. Otherwise the stored application
        // context is passed to the shared uploader.
        if (!GuideSettings.getInstance().isLogEnabled()) {
            return;
        }
        LogUploader.getInstance().upload(context);
    }

    /**
     * CustomID/CustomData/AdvertisingIDを渡す
     *
     * @param customLogInfo ログのカスタムオブジェクト
     * @return 処理結果
     */
    public boolean setCustomLogInfo(CustomLogInfo customLogInfo) {
        // The limits count UTF-8 bytes, not characters. For example, a 100-character Japanese id
        // at 3 bytes per character is 300 bytes and is rejected against 256. A null id passes.
        if (customLogInfo.getCustomId() != null && customLogInfo.getCustomId().getBytes(StandardCharsets.UTF_8).length > 256) {
            return false;
        }

        // Same rule for the data, with a 1024-byte limit. Returning false here or above leaves all
        // three stored values unchanged.
        if (customLogInfo.getCustomData() != null && customLogInfo.getCustomData().getBytes(StandardCharsets.UTF_8).length > 1024) {
            return false;
        }

        // Reached only after both checks pass, so the advertising id, custom id and custom data
        // are written together.
        GuideSettings.getInstance().setAdvertisingId(customLogInfo.getAdvertisingId());
        GuideSettings.getInstance().setCustomId(customLogInfo.getCustomId());
        GuideSettings.getInstance().setCustomData(customLogInfo.getCustomData());
        return true;
    }

    /**
     * GPSのポーリング間隔を設定
     *
     * @param interval ポーリング間隔
     */
    public void setGpsSensorInterval(int interval) {
        this.sensorManager.setGpsInterval(interval);
    }

    /**
     * GPSセンサ検索距離の設定
     *
     * @param range 距離
     */
    public void setGpsSensorRange(int range) {
        this.sensorManager.setGpsRange(range);
    }

    /**
     * 言語設定
     * <br>
     * <br>
     * <ul>
     *  <li>オモテナシガイド側で定義された言語コードに対応</li>
     *  <li>もし、引数のcodeがオモテナシガイド側で定義されていなければ何もしない</li>
     * </ul>
     *
     * @param userLanguageCode 設定したい言語コード
     */
    public void setLanguageCode(String userLanguageCode) {
        // A code that the guide does not define leaves the current language unchanged and is only
        // logged at debug level.
        final UserLanguageDecorator ul = UserLanguageDecorator.findByLanguageCode(userLanguageCode);

        if (ul == null) {
            Logger.debug("userLanguage is null.");
            return;
        }

        setCurrentLanguage(ul);
    }

    /**
     * ログモードの設定
     *
     * @param logMode ログモードの種別
     */
    public void setLogMode(LogModeEnum logMode) {
        Logger.setMode(logMode);
    }

    /**
     * Decoratorクラスにトリガペイロードを設定する。
     * null を渡して TriggerPayloadDecorator インスタンスをクリアにもできる。
     *
     * @param newTriggerPayload Decoratorクラスに設定するTriggerPayload
     */
    public void setTriggerPayload(TriggerPayload newTriggerPayload) {
        if (newTriggerPayload == null) {
            // Null clears the shared decorator, so TriggerCode falls back to its built-in
            // identifier lengths.
            triggerPayloadDecorator = null;
            return;
        }
        try {
            // If the decorator cannot be built from the payload, the field is also cleared instead
            // of keeping the previous decorator.
            triggerPayloadDecorator = new TriggerPayloadDecorator(newTriggerPayload);
        } catch (InitializeFailException e) {
            triggerPayloadDecorator = null;
        }
    }

    public void setUseSecondMic(boolean enable) {
        // Passes the flag straight to the sensor manager.
        this.sensorManager.setUseSecondMic(enable);
    }

    /**
     * 指定されたセンサを稼働
     *
     * @param sensorModes OmotenashiGuide.SensorModeEnum
     * @see SensorManager#start(EnumSet)
     */
    public void start(EnumSet<SensorModeEnum> sensorModes) {
        // Passes the requested set to the sensor manager.
        sensorManager.start(sensorModes);
    }

    /**
     * 指定されたセンサを停止
     * <br>
     * すべてのセンサが停止した場合はセンサ情報をクリアする
     *
     * @param sensorModes 停止するセンサ（null の場合はすべて）
     */
    public void stop(EnumSet<SensorModeEnum> sensorModes) {
        if (sensorModes == null) {
            // A null set is treated as All, which stops every sensor.
            sensorModes = EnumSet.of(SensorModeEnum.All);
        }

        // The running state is recorded first, so sensor data is cleared only when stopping moves
        // from at least one running sensor to none. Calling stop while nothing is running clears
        // nothing.
        boolean isOriginalStarted = isStarted();
        sensorManager.stop(sensorModes);
        if (isOriginalStarted && !isStarted()) {
            clearSensor();
        }
    }

    /**
     * GPSセンサのポーリングを停止
     */
    public void stopPolling() {
        sensorManager.stopPolling();
    }

    /**
     * 同期を中断する
     */
    public void stopSync() {
        SyncManager.getInstance().stop(true);
    }

    /**
     * 同期
     * <br>
     * @param st 同期種類
     * @param privateProgressCallback 同期進捗通知コールバック
     * @exception NetworkUnreachableException ネットワークがつながっていない場合例外発生
     * @exception ResourceListFetchFailedException 更新リソースの取得に失敗した場合に例外が発生
     * @exception ResourceFetchFailedException リソースの取得に失敗した場合に例外が発生
     */
    public synchronized void sync(SyncTypeEnum st, SyncProgressChangeListener privateProgressCallback) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        // Hands off with force set to false.
        this.sync(st, privateProgressCallback, false);
    }

    /**
     * Syncs one spot by model id. The id goes in as a one-element operation-id set with no trigger
     * code, the opposite of contentDownload, which passes a code and no ids. Unlike sync, this
     * method is not synchronized.
     */
    public void syncSpotData(String modelId) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        LinkedHashSet<String> operationIds = new LinkedHashSet<>(1);
        operationIds.add(modelId);
        SyncManager.getInstance().syncSpots(null, operationIds);
    }

    /**
     * 同期
     * <br>
     * @param stEnum 同期種類
     * @param privateProgressCallback 同期進捗通知コールバック
     * @param force 同期有無
     * @exception NetworkUnreachableException ネットワークがつながっていない場合例外発生
     * @exception ResourceListFetchFailedException 更新リソースの取得に失敗した場合に例外が発生
     * @exception ResourceFetchFailedException リソースの取得に失敗した場合に例外が発生
     */
    public synchronized void sync(SyncTypeEnum stEnum, SyncProgressChangeListener privateProgressCallback, boolean force) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        SyncManager.SyncType st = SyncManager.SyncType.from(stEnum);
        // false marks a typed sync, not an update sync. force and the progress listener are passed
        // through unchanged.
        SyncManager.getInstance().sync(st, false, force, privateProgressCallback);
    }

    /**
     * アップデート同期
     * <br>
     * @param privateProgressCallback 同期進捗通知コールバック
     * @exception NetworkUnreachableException ネットワークがつながっていない場合例外発生
     * @exception ResourceListFetchFailedException 更新リソースの取得に失敗した場合に例外が発生
     * @exception ResourceFetchFailedException リソースの取得に失敗した場合に例外が発生
     */
    public synchronized void updateSync(SyncProgressChangeListener privateProgressCallback) throws NetworkUnreachableException, ResourceListFetchFailedException, ResourceFetchFailedException {
        // Update sync uses no type and sets the update flag, the same arguments
        // getUpdateSyncDataSize uses for calculateSize.
        SyncManager.getInstance().sync(null, true, false, privateProgressCallback);
    }

    public void vibrate() {
        // Vibrates for 500 milliseconds and needs setConfiguration to have stored a context.
        final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * コマンド登録
     *
     * @param command 登録を試みるコマンド
     */
    private void registerCommand(Command command) {
        // Commands are registered with the process-wide EventRouter singleton rather than kept on
        // this instance.
        EventRouter.getInstance().register(command);
    }

    /**
     * 現在の言語設定を上書き
     *
     * @param language 上書きするための言語
     */
    private void setCurrentLanguage(UserLanguageDecorator language) {
        // Called only from setLanguageCode after a successful lookup, so this never sets the
        // language to null.
        this.currentLanguage = language;
    }
}
