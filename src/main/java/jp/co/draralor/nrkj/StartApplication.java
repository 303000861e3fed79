/*
 * Holds the process-wide application object and the static state other code reaches through it:
 * the billing client, the purchase list, a locale-adjusted context and the remote-config update
 * registration. onCreate publishes instance first, then builds the localized context, starts
 * Firebase, ad and network SDKs through initSdks, and prunes expired preferences.
 * applyRemoteConfig takes a FirebaseRemoteConfig, refreshes line banners, trial flags and caches,
 * and then either connects the billing client or loads item prices through it. hasPurchase checks
 * an owned product id against the cached purchases list.
 */
package jp.co.draralor.nrkj;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.OpenWrapSDKConfig;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.lorrara.networkreachability.NetworkConnectivity;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.ProFitXSDK;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.elvilio.adlib.cAdLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.BackgroundTask;
import unnamed.BaseJsonTask;
import unnamed.BillingCallbackHub;
import unnamed.CommonUtils;
import unnamed.ConfigListener;
import unnamed.CoroutineDispatchers;
import unnamed.CoroutineLauncher;
import unnamed.CoroutineScopes;
import unnamed.CoroutineTask;
import unnamed.Defaults3;
import unnamed.DeviceUtils;
import unnamed.DispatchingSuspendLambda;
import unnamed.LanguageUtils;
import unnamed.LineBanner;
import unnamed.LineBannerData;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.MetadataHelper;
import unnamed.MultiHandler;
import unnamed.ProductDetailsResponseListener;
import unnamed.PurchaseCache;
import unnamed.RemoteConfigFetchListener;
import unnamed.SdkInitListener;
import unnamed.SharedRideFlags;
import unnamed.StringUtils;
import unnamed.TaggedCallbackHandler;
import unnamed.TaskRunner;
import unnamed.ThreadRunnable;
import unnamed.TransitUtils;
import unnamed.WebViewTimerLifecycleCallbacks;

public class StartApplication extends Application implements ViewModelStoreOwner {
    /**
     * Set at the start of onCreate; getAppContext and initSdks depend on it, so neither may run
     * before then.
     */
    public static StartApplication instance;
    public static ConfigUpdateListenerRegistration configListener;
    /**
     * hasPurchase treats null as owning nothing.
     */
    public static List purchases = null;
    /**
     * Created on the first applyRemoteConfig call; loadItemPrices and queryInAppPurchases require
     * it to be set.
     */
    public static BillingClient billingClient;

    public static Context localizedContext;
    public ViewModelStore viewModelStore;

    @Override
    public final void onCreate() {
        super.onCreate();
        // instance must be set before this call, because updateLocale reaches the resources
        // through getAppContext.
        instance = this;
        updateLocale();

        initSdks();

        registerActivityLifecycleCallbacks(new WebViewTimerLifecycleCallbacks());
        this.viewModelStore = new ViewModelStore();
        // Each key in this JSON preference maps to an expiry time in epoch milliseconds. Once that
        // time has passed, the preference stored under the same key is removed. A value of 0, or
        // one optLong cannot read as a number, is skipped, and the JSON entry itself stays in
        // place.
        JSONObject jsonPref = AppSettings.getJsonPref("GEO_EVENT_AREA_MODE2");
        if (jsonPref != null) {
            Iterator<String> keys = jsonPref.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                long optLong = jsonPref.optLong(key, 0L);
                if (optLong > 0 && System.currentTimeMillis() > optLong) {
                    AppSettings.removePref(key);
                }
            }
        }
        try {
            // The cache-clear thread starts only while the flag is false, and any exception here
            // is logged so startup continues.
            if (!AppSettings.getBoolean2("PICASSO_CACHE_CLEAR", false)) {
                new Thread(new ThreadRunnable((byte) 12)).start();
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    /**
     * A banner parse error only sets LineBannerData.lineBanners to null and is logged; the
     * suggest-date, trial-flag and billing steps below still run.
     */
    public static void applyRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        try {
            JSONObject lineBannerJson = MetadataHelper.getRemoteJsonObject("line_banner");
            // When line_banner is absent the previous banner list is kept; when it is present, the
            // list is rebuilt from scratch.
            if (lineBannerJson != null) {
                JSONArray targets = lineBannerJson.optJSONArray("targets");
                LineBannerData.lineBanners = new ArrayList<>();
                for (int i = 0; targets != null && i < targets.length(); i++) {
                    LineBanner banner = new LineBanner();
                    banner.line = targets.getJSONObject(i).optString("line");
                    banner.startDate = targets.getJSONObject(i).optInt("start_date");
                    banner.endDate = targets.getJSONObject(i).optInt("end_date");
                    banner.image = targets.getJSONObject(i).optString("image");
                    banner.url = targets.getJSONObject(i).optString("url");
                    banner.firebaseKey = targets.getJSONObject(i).optString("firebase_key");
                    // For image "sale.png" the key becomes "sale", and for "a.b.png" only "a". A
                    // name without a dot, or a missing image (optString gives ""), leaves an empty
                    // key.
                    if (TextUtils.isEmpty(banner.firebaseKey)) {
                        // Fall back to the image file name without its extension
                        banner.firebaseKey = banner.image.contains(".") ? banner.image.split("\\.")[0] : "";
                    }
                    LineBannerData.lineBanners.add(banner);
                }
            }
        } catch (Exception e) {
            LineBannerData.lineBanners = null;
            AppHelper.logException(e);
        }
        // A nonzero suggest_date that differs from the saved one clears the JSON cache and starts
        // a reload. Saving the new value keeps later calls with the same value from repeating
        // this.
        long suggestDate = remoteConfig.getLong("suggest_date");
        if (suggestDate != 0L && AppSettings.getLong2(0L, "SUGGEST_DATE") != suggestDate) {
            BaseJsonTask.cache.evictAll();
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null, new CoroutineTask(2, null, (byte) 1), 3);
            AppSettings.saveLong(suggestDate, "SUGGEST_DATE");
        }
        // A trial flag survives only while its remote switch is on. Once the switch is off, the
        // saved flag is deleted, so switching it back on later does not restore it.
        if (AppSettings.getBoolean2("MIYAKO_TRY", false) && !remoteConfig.getBoolean("miyako_ainori")) {
            AppSettings.removePref("MIYAKO_TRY");
            SharedRideFlags.miyakoEnabled = false;
        } else {
            SharedRideFlags.miyakoEnabled = AppSettings.getBoolean2("MIYAKO_TRY", false);
        }
        if (AppSettings.getBoolean2("ATAMI_TRY", false) && !remoteConfig.getBoolean("atami_ainori")) {
            AppSettings.removePref("ATAMI_TRY");
            SharedRideFlags.atamiEnabled = false;
        } else {
            SharedRideFlags.atamiEnabled = AppSettings.getBoolean2("ATAMI_TRY", false);
        }
        PurchaseCache.cached = null;
        // The first call builds the client with pending one-time purchases enabled and starts
        // connecting, handing remoteConfig to the connection callback. Later calls reuse the
        // client and go straight to loadItemPrices.
        if (billingClient == null) {
            Context context = getAppContext();
            BillingClient.Builder builder = BillingClient.newBuilder(context);
            builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
            builder.setListener(new BillingCallbackHub((byte) 5));
            billingClient = builder.build();
            billingClient.startConnection(new TaggedCallbackHandler((byte) 16, remoteConfig));
        } else {
            loadItemPrices(remoteConfig);
        }
    }

    /**
     * Must run after instance is set. Defaults are registered before the fetch, so keys read
     * before activation fall back to the bundled XML.
     */
    public static void initSdks() {
        String path = "android";
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigFetchListener(remoteConfig, (byte) 2));
        configListener = remoteConfig.addOnConfigUpdateListener(new ConfigListener(remoteConfig));
        FirebaseCrashlytics.getInstance().setUserId(AppConfig.getUuid(false));
        try {
            PPSDKManager.sharedManager(instance).setNoticeServiceFlag(!TransitUtils.checkValidStatus());
        } catch (Exception e) {
            AppHelper.logException(e);
        }
        NetworkConnectivity.initializeSdk(instance);
        // Ad SDKs are set up only when DeviceUtils.isAdFree returns false. Inside the try, Amazon
        // registration runs only with a non-empty key that is not yet initialized, and the ProFitX
        // key replaces cAdLayout.pfxAppKey only when non-empty. OpenWrap and ProFitX start after
        // that, and an exception at any step silently skips the steps after it.
        if (!DeviceUtils.isAdFree()) {
            Context context = instance;
            String amazonAppKey = AppSettings.getStringRes(R.string.pref_key_sdk_amazon_app_key);
            String profitxAppKey = AppSettings.getStringRes(R.string.pref_key_sdk_profitx_app_key);
            String pubmaticPubId = AppSettings.getStringRes(R.string.pref_key_sdk_pubmatic_pub_id);
            List pubmaticProfileIds = Collections.singletonList(Integer.valueOf(AppSettings.getStringRes(R.string.pref_key_sdk_pubmatic_profile_id)));
            String str = ApiUrls.searchJsonUrl;
            String str2 = cAdLayout.pfxAppKey;
            try {
                Context applicationContext = context.getApplicationContext();
                if (amazonAppKey == null || amazonAppKey.length() <= 0) {
                } else if (AdRegistration.isInitialized()) {
                } else {
                    AdRegistration.getInstance(amazonAppKey, applicationContext);
                    AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                }
                if (profitxAppKey != null && !profitxAppKey.isEmpty()) {
                    cAdLayout.pfxAppKey = profitxAppKey;
                }
                OpenWrapSDK.initialize(applicationContext, new OpenWrapSDKConfig.Builder(pubmaticPubId, pubmaticProfileIds).build(), new SdkInitListener());
                POBApplicationInfo pOBApplicationInfo = new POBApplicationInfo();
                try {
                    // A malformed store URL only leaves the application info without one; the
                    // object is still passed to OpenWrap.
                    pOBApplicationInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=" + "jp.co.draralor.nrkj"));
                } catch (Exception unused) {
                }
                OpenWrapSDK.setApplicationInfo(pOBApplicationInfo);
                ProFitXSDK.init(applicationContext);
            } catch (Exception ignored) {
            }
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, which give an
        // eight-digit key that changes each day. The auth request runs only when a storage id
        // exists and AUTH_DAILY_CHECK holds a different key.
        String date = String.format(Locale.getDefault(), "%04d%02d%02d", calendar.get(1), calendar.get(2), calendar.get(5));
        if (AppSettings.hasStorageId() && !AppSettings.getStringOrDefault("AUTH_DAILY_CHECK", "").equals(date)) {
            String deviceInfoParams = SettingActivity.getDeviceInfoParams();
            byte[] encrypt = AppConfig.encrypt(AppConfig.getUuid(false).getBytes());
            StringBuilder sb = new StringBuilder();
            sb.append("&uuid=");
            String uuid = CommonUtils.appendEncoded(new String(encrypt), sb);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("&cipher=");
            String cipher = CommonUtils.appendEncoded(new String(AppConfig.encrypt("nrkj".getBytes())), sb2);
            try {
                // If encoding fails, the service id stays the plain value "android".
                path = MediaUtils.encodeUrlComponent("android", "UTF-8", false);
            } catch (Exception unused2) {
            }
            // Combines the service id, the storage id as edata, the device parameters, the
            // encrypted uuid, the encrypted cipher text and two fixed flags into one query.
            String authUrl = StringUtils.appendAndBuild(cipher, "&AllPayFlg=1&EAuth=1",
                    ListUtils.concatBuilder("https://auth.example/comapi/auth.cgi?serviceid=",
                            path,
                            "&edata=" + AppSettings.getStorageId(),
                            deviceInfoParams,
                            uuid));
            // TaskRunner receives today's key, and the request runs on the Default dispatcher with
            // the application context.
            TaskRunner runner = new TaskRunner((byte) 3, date);
            Context context = getAppContext();
            CoroutineLauncher.launch(CoroutineScopes.scopeOf(Defaults3.DEFAULT), null, null, new DispatchingSuspendLambda(runner, context, authUrl, null, (byte) 0), 3);
        }
        // The JSON cache is emptied on every start, and the reload job is stored in
        // BaseJsonTask.loadJob.
        BaseJsonTask.cache.evictAll();
        BaseJsonTask.loadJob = CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null, new CoroutineTask(2, null, (byte) 2), 3);
    }

    /**
     * Returns the application context of instance; before onCreate sets instance, it hands a
     * message to MultiHandler.throwIllegalState instead.
     */
    public static Context getAppContext() {
        Context context = instance;
        if (context != null) {
            return context.getApplicationContext();
        } else {
            MultiHandler.throwIllegalState("StartApplication is null");
            return null;
        }
    }

    /**
     * Returns a formatted display price, not a token. For "inapp" it is the one-time offer price.
     * For "subs" it is the phase that CommonUtils.getFromEnd(1, ...) picks from the first offer. Any
     * other type, or no offers, gives "".
     */
    public static String getPurchaseToken(ProductDetails skuDetails) {
        String type = skuDetails.getProductType();
        if ("inapp".equals(type)) {
            ProductDetails.OneTimePurchaseOfferDetails offer = skuDetails.getOneTimePurchaseOfferDetails();
            if (offer != null) {
                return offer.getFormattedPrice();
            }
        } else if ("subs".equals(type)) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = skuDetails.getSubscriptionOfferDetails();
            if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
                List phases = offerDetailsList.get(0).getPricingPhases().getPricingPhaseList();
                if (!phases.isEmpty()) {
                    return ((ProductDetails.PricingPhase) CommonUtils.getFromEnd(1, phases)).getFormattedPrice();
                }
            }
        }
        return "";
    }

    /**
     * item_prices must be a JSON object mapping product ids to "INAPP" or "SUBS", and any other
     * value is ignored. For {"p1":"INAPP","s1":"SUBS","x":"FREE"}, one query asks for p1 as inapp
     * and a second asks for s1 as subs, while x is skipped. Both listeners write into the same
     * result object and share a counter that starts at 2, one per query. An empty value does
     * nothing, and malformed JSON is only logged.
     */
    public static void loadItemPrices(FirebaseRemoteConfig remoteConfig) {
        String string = remoteConfig.getString("item_prices");
        if (!TextUtils.isEmpty(string)) {
            JSONObject jSONObject = new JSONObject();
            try {
                JSONObject jSONObject2 = new JSONObject(string);
                BackgroundTask countDown = new BackgroundTask(new AtomicInteger(2), jSONObject, (byte) 17);
                Iterator<String> keysIterator = jSONObject2.keys();
                ArrayList productList = new ArrayList();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    if (jSONObject2.optString(key).equals("INAPP")) {
                        QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
                        product.setProductId(key);
                        product.setProductType("inapp");
                        productList.add(product.build());
                    }
                }
                QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
                builder.setProductList(productList);
                QueryProductDetailsParams params = builder.build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener(jSONObject, countDown, (byte) 0));
                keysIterator = jSONObject2.keys();
                ArrayList subsList = new ArrayList();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    if (jSONObject2.optString(key).equals("SUBS")) {
                        QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
                        product.setProductId(key);
                        product.setProductType("subs");
                        subsList.add(product.build());
                    }
                }
                builder = QueryProductDetailsParams.newBuilder();
                builder.setProductList(subsList);
                params = builder.build();
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener(jSONObject, countDown, (byte) 1));
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }

    /**
     * Counts only purchases in state 1 (PURCHASED), so pending ones do not match. A null list or
     * an empty sku returns false. For sku p1, a purchased order listing p1 and p2 returns true.
     */
    public static boolean hasPurchase(String sku) {
        if (purchases == null) {
            return false;
        } else if (TextUtils.isEmpty(sku)) {
            return false;
        } else {
            Iterator<Purchase> it = purchases.iterator();
            while (it.hasNext()) {
                Purchase purchase = it.next();
                if (purchase.getPurchaseState() == 1) {
                    List<String> skus = purchase.getProducts();
                    Iterator it1 = skus.iterator();
                    while (it1.hasNext()) {
                        if (((String) it1.next()).equals(sku)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Requires billingClient to exist; the result goes to a BillingCallbackHub and is not returned
     * here.
     */
    public static void queryInAppPurchases() {
        QueryPurchasesParams.Builder builder = QueryPurchasesParams.newBuilder();
        builder.setProductType("inapp");
        billingClient.queryPurchasesAsync(builder.build(), new BillingCallbackHub((byte) 8));
    }

    /**
     * Set by updateLocale during onCreate; before that, this hands a message to
     * MultiHandler.throwIllegalState.
     */
    public static Context getLocalizedContext() {
        Context context = localizedContext;
        if (context != null) {
            return context;
        } else {
            MultiHandler.throwIllegalState("localizedContext is null");
            return null;
        }
    }

    /**
     * Language code "zh" becomes the tag zh-Hans and "99" becomes zh-Hant, while any other code is
     * used as a language tag directly. The current configuration is copied so only the locale
     * changes. The resulting context is kept in localizedContext, and the application's own
     * resources are not changed.
     */
    public static void updateLocale() {
        String chatTabId = LanguageUtils.getLanguageCode();
        if (chatTabId.equals("zh")) {
            chatTabId = "zh-Hans";
        } else if (chatTabId.equals("99")) {
            chatTabId = "zh-Hant";
        }
        Locale locale = Locale.forLanguageTag(chatTabId);
        Configuration configuration = new Configuration(getAppContext().getResources().getConfiguration());
        configuration.setLocale(locale);
        localizedContext = getAppContext().createConfigurationContext(configuration);
    }

    /**
     * The store is created in onCreate, so a call made earlier returns null; every call is logged
     * at info level.
     */
    @Override
    public final ViewModelStore getViewModelStore() {
        Log.i("TrainConnect", "getViewModelStore: ");
        return this.viewModelStore;
    }
}
