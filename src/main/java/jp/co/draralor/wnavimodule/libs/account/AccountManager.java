/*
 * Manages a user's paid account and in-app purchases: it binds to the Play in-app billing service,
 * sends HTTPS requests to an account server, and stores what the server sends back (storage id,
 * user id, expiry date, remaining days, register and subscription flags). From these fields it
 * derives the loggedIn, expired and almostExpired flags. The request methods call
 * HttpReceiver.getText with a 5000 timeout and use its returned result directly, so each one
 * blocks its calling thread until the reply arrives. A purchase runs in order: bindIabService,
 * whose connection callback sets readyForBilling; then requestBuyIntent, which records the payload
 * and product; then handleActivityResult, which stores the token and purchase JSON; then
 * requestConsume and requestUpdateExpiryDate, which use them. checkUserStatus chains
 * authorization, expiry, ticket and SKU lookups into one status code.
 */
package jp.co.draralor.wnavimodule.libs.account;

import util.LogWriter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.wnavimodule.libs.comm.CryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {
    /**
     * Runs consumePurchase and then requestUpdateExpiryDate on a background thread, and reports
     * the result to mListener on the UI thread. The only input is the purchase token, passed as
     * params[0].
     */
    private class ConsumePurchaseTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            // Stays -1 when consumePurchase throws before anything is assigned, and onPostExecute
            // treats -1 as "do nothing".
            int responseCode = REQUEST_NETWORK_ERROR;
            try {
                responseCode = mAppBillingService.consumePurchase(
                        API_VERSION, mPackageName, params[0]);
                Log.i(TAG, "requestConsume: " + responseCode);

                // Overwrites the consume result, so the listener receives the server's
                // expiry-update code rather than Play's consume code.
                responseCode = requestUpdateExpiryDate();
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: " + e.toString());
            }
            return responseCode;
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            // On -1 the token is kept and the listener is not called, so a retry can still use the
            // same token.
            if (responseCode == REQUEST_NETWORK_ERROR) {
                return;
            }

            // With the token cleared, requestConsume returns -1 until handleActivityResult stores
            // a new one.
            mPurchaseToken = null;

            if (mListener != null) {
                mListener.onFinish(responseCode);
            }
        }
    }

    /**
     * Factory that the constructor calls, so a host can swap the billing implementation through
     * setCreateAppBillingService before creating an AccountManager.
     */
    public interface CreateAppBillingService {
        AppBillingService create();
    }

    /**
     * Billing calls used by this class, each taking API_VERSION and the app package name. The
     * Bundle results carry a RESPONSE_CODE entry, which is read through BUNDLE_RESPONSE_CODE.
     */
    public interface AppBillingService {
        void onServiceConnected(ComponentName name, IBinder service);

        int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

        Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) throws RemoteException;

        Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
                throws RemoteException;

        int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;
    }

    /**
     * Receives a result code: REQUEST_SUCCESS after the billing service connects, or the
     * expiry-update result from ConsumePurchaseTask.
     */
    public interface OnActionFinishedListener {
        void onFinish(int responseCode);
    }

    private final static String TAG = "AccountManager";

    private final static String HTTPS = "https";
    /**
     * Release and test variants of the server paths and registration address. setTestMode copies
     * the test values into the instance fields.
     */
    private final static String PATH_NORIKAE_PLUS_CGI_RELEASE = "nplusreg-android";
    private final static String PATH_NORIKAE_PLUS_CGI_TEST = "nplusreg-android_test";
    private final static String PATH_COMMON_INTERFACE_RELEASE = "comif";
    private final static String PATH_COMMON_INTERFACE_TEST = "comif_test";
    private final static String PATH_COMMON_INTERFACE_API_RELEASE = "comapi";
    private final static String PATH_COMMON_INTERFACE_API_TEST = "comapi_test";
    private final static String PATH_SVC_LINK_RELEASE = "nrs/svclink.cgi";
    private final static String PATH_SVC_LINK_TEST = "nrs/svclink_test.cgi";
    private final static String REGISTRATION_ADDRESS_RELEASE = "a-navi-reg@mail.example";
    private final static String REGISTRATION_ADDRESS_TEST = "a-navi-reg-test@mail.example";

    /**
     * The bind intent is restricted to this package, so only the Play store app can answer it.
     */
    private final static String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";
    private final static String IN_APP_BILLING_SERVICE_BINDER =
        "com.android.vending.billing.InAppBillingService.BIND";

    // Billing API Response
    private final static String BUNDLE_RESPONSE_CODE = "RESPONSE_CODE";
    private final static String BUNDLE_BUY_INTENT = "BUY_INTENT";
    private final static String BUNDLE_IN_APP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private final static String BUNDLE_IN_APP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private final static String BUNDLE_IN_APP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private final static String BUNDLE_IN_APP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

    /**
     * The billing API version passed to every AppBillingService call and echoed as inappv=3 to the
     * server.
     */
    private final static int API_VERSION = 3;
    private final static String ITEM_TYPE_MANAGED_PRODUCT = "inapp";
    private final static String ITEM_TYPE_SUBSCRIPTION = "subs";

    // JSON fields of Purchased Item's Details
    private final static String JSON_PURCHASE_TOKEN = "purchaseToken";
    private final static String JSON_AUTO_RENEWING = "autoRenewing";
    private final static String JSON_DEVELOPER_PAYLOAD = "developerPayload";

    /**
     * Play billing result codes. In this class only RESPONSE_OK is compared against; the others
     * are listed for reference.
     */
    private final static int RESPONSE_OK = 0;
    private final static int RESPONSE_USER_CANCELED = 1;
    private final static int RESPONSE_SERVICE_UNAVAILABLE = 2;
    private final static int RESPONSE_BILLING_UNAVAILABLE = 3;
    private final static int RESPONSE_ITEM_UNAVAILABLE = 4;
    private final static int RESPONSE_DEVELOPER_ERROR = 5;
    private final static int RESPONSE_ERROR = 6;
    private final static int RESPONSE_ITEM_ALREADY_OWNED = 7;
    private final static int RESPONSE_ITEM_NOT_OWNED = 8;

    /**
     * Account-server status codes. checkUserStatus forces expired to true when requestExpiryDate
     * returns code 11.
     */
    private final static int CGI_CODE_OK = 0;
    private final static int CGI_CODE_SERVICE_PERIOD_EXPIRED = 11;

    /**
     * Passed to startIntentSenderForResult and checked first in handleActivityResult, so results
     * for other requests are rejected.
     */
    private final static int REQUEST_CODE_BUY_INTENT = 42;

    /**
     * REQUEST_SUCCESS, CGI_CODE_OK and RESPONSE_OK are all 0. This is why HTTP status, server
     * status and Play codes can each be compared to REQUEST_SUCCESS.
     */
    public static final int REQUEST_SUCCESS = 0;
    private static final int ERROR_UNEXPECTED = 999;
    private final static int ERROR_USER_NOT_CREATED = 501;
    private final static int ERROR_GOOGLE_PLAY_BILLING_NOT_SUPPORTED = 401;
    private static final int ERROR_NETWORK = 101;

    /**
     * Used as a generic failure code and not only for network failures: payload mismatch, a bad
     * URL scheme and a missing token all return it.
     */
    private final static int REQUEST_NETWORK_ERROR = -1;
    /**
     * Size of the almostExpired window. checkExpired looks this many days ahead of today.
     */
    private final static int SHOW_TICKETS_DAYS = 3;

    /**
     * Public status codes returned by checkUserStatus and requestBuyIntent. They sit alongside
     * REQUEST_SUCCESS (0) and server codes, so callers must compare against these exact values.
     */
    public static final int STATUS_USER_NOT_CHECKED = 10;
    public static final int STATUS_USER_EXPIRED = 11;
    public static final int STATUS_USER_NOT_LOGGED_IN = 12;
    public static final int STATUS_TEMP_USER = 20;
    public static final int STATUS_NON_USER = 30;
    public static final int STATUS_NO_GOOGLE_RESPONSE = 40;

    // the billing service AccountManager talks to: Google Play's in-app billing (PlayBillingService)
    // unless the host sets another
    private static CreateAppBillingService mCreateAppBillingService = new CreateAppBillingService() {
        @Override
        public AppBillingService create() {
            return new PlayBillingService();
        }
    };

    /**
     * Filled from the server ticket list by parseTicketsResponse, then replaced by
     * requestGoogleSKUs with only the products Play also returned, with price and title added.
     */
    private ArrayList<DigitalProduct> mDigitalProducts;

    private Activity mActivity;
    /**
     * When set, it replaces the current time in checkExpired and is sent as debug_date by
     * requestExpiryDate and requestAuthorization.
     */
    private Calendar mDebugDatetime;
    private Calendar mExpiryDate;
    private DigitalProduct mRequestedProduct;
    private OnActionFinishedListener mListener;

    /**
     * These are instance fields, not constants, so setTestMode can redirect the paths for one
     * instance only.
     */
    private String HOST_NORIKAE_PLUS_CGI = "ssl.transit-account.example";
    private String PATH_NORIKAE_PLUS_CGI = PATH_NORIKAE_PLUS_CGI_RELEASE;
    private String PATH_COMMON_INTERFACE = PATH_COMMON_INTERFACE_RELEASE;
    private String PATH_COMMON_INTERFACE_API = PATH_COMMON_INTERFACE_API_RELEASE;
    private String PATH_SVC_LINK = PATH_SVC_LINK_RELEASE;
    private String REGISTRATION_ADDRESS = REGISTRATION_ADDRESS_RELEASE;
    private String mErrorMessage;
    private String mDraralorId;
    /**
     * Developer payload sent with the last buy intent. handleActivityResult rejects a purchase
     * whose payload differs from it.
     */
    private String mLastPayload;
    private String mPackageName;
    private String mPassword;
    /**
     * Raw purchase JSON from the buy result, forwarded unchanged as the json parameter of
     * requestUpdateExpiryDate.
     */
    private String mPurchaseData;
    private String mPurchaseToken;
    /**
     * Optional id placed in the login URL as initialjid when it is non-empty.
     */
    private String mSharedDraralorId;
    /**
     * Set through updateStorageId only when exactly 96 characters long, but setStorageId and
     * handleDeleteAccountResponse assign it directly.
     */
    private String mStorageId;
    private String mUUID;

    private boolean productsSupported;
    /**
     * 1 means registered (see isRegistered). It is parsed from MailFlg or from the third field of
     * the expiry reply.
     */
    private int mRegisterStatus = 0;
    private boolean loggedIn = false;
    /**
     * Starts true, so an account with no checked expiry date counts as expired and checkUserStatus
     * takes the ticket path.
     */
    private boolean expired = true;
    private int mRemainingDays;
    private boolean userRenewable;

    private boolean mCycleSubscription;
    private boolean mAutoSubscription;
    private boolean almostExpired = false;

    private AppBillingService mAppBillingService = null;

    /**
     * The connection callback passes the binder to the billing service, checks which item types
     * are supported, and then always reports REQUEST_SUCCESS. Callers must read readyForBilling
     * through requestBuyIntent's result and not from this callback. mListener must already be set
     * by bindIabService.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mAppBillingService.onServiceConnected(name, service);
            Log.i(TAG, "Google Play Billing service connection created...");

            Log.i(TAG, "But it doesn't guarantee that we can use it.");
            checkBillingSupport();
            mListener.onFinish(REQUEST_SUCCESS);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulling the service makes unbindIabService skip the unbind call afterwards.
            mAppBillingService = null;
        }
    };
    private boolean subscriptionsSupported;
    private boolean readyForBilling;

    /**
     * Creates the billing service at construction time, so a factory set later through
     * setCreateAppBillingService only affects new instances.
     */
    public AccountManager(Activity activity) {
        mActivity = activity;
        mPackageName = mActivity.getPackageName();
        mAppBillingService = mCreateAppBillingService.create();
    }

    /**
     * Billing counts as ready only when both managed products and subscriptions report 0. The
     * flags are only ever set to true here, so an exception on the second query keeps whatever the
     * first query set.
     */
    private void checkBillingSupport() {
        try {
            if (mAppBillingService.isBillingSupported(API_VERSION, mPackageName,
                    ITEM_TYPE_MANAGED_PRODUCT) == 0) {
                productsSupported = true;
            }
            if (mAppBillingService.isBillingSupported(API_VERSION, mPackageName,
                    ITEM_TYPE_SUBSCRIPTION) == 0) {
                subscriptionsSupported = true;
            }

            if (productsSupported && subscriptionsSupported) {
                readyForBilling = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to check billing supported.\n" + e.toString());
        }
    }

    /**
     * Updates both flags from one calendar. For example, expiry on day 10 and today on day 8:
     * today is not after expiry, so expired is false. Day 8 plus 3 is day 11, which is after day
     * 10, so almostExpired is true. With no expiry date, both flags keep their previous values.
     */
    private void checkExpired() {
        if (mExpiryDate == null) {
            return;
        }

        Calendar today = Calendar.getInstance();
        if (mDebugDatetime != null) {
            today = mDebugDatetime;
        }
        expired = today.after(mExpiryDate);

        // The three-day shift runs after the expired test, so the same calendar serves both
        // comparisons.
        today.add(Calendar.DAY_OF_MONTH, SHOW_TICKETS_DAYS);
        almostExpired = today.after(mExpiryDate);
    }

    /**
     * Either a non-empty user id or a non-empty storage id is enough to count as logged in.
     */
    private void checkLogin() {
        if (((mDraralorId != null) && !mDraralorId.isEmpty())
                || ((mStorageId != null) && !mStorageId.isEmpty())) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
    }

    /**
     * The key material is the uuid with a fixed suffix appended. It is encrypted with the shared
     * key through CryptUtils, and the resulting bytes are turned into a String with the platform
     * charset.
     */
    private String encrypt(String sharedKey, String uuid) {
        String key = uuid + "_NaViUUID";
        return new String(CryptUtils.encrypt(sharedKey, key.getBytes()));
    }

    /**
     * The payload is stored before the request so handleActivityResult can compare it against the
     * one Play returns in the purchase JSON.
     */
    private Bundle getBuyIntentFor(DigitalProduct digitalProduct) throws RemoteException {
        mLastPayload = "randomStringAsToken";
        return mAppBillingService.getBuyIntent(API_VERSION, mPackageName,
                digitalProduct.getProductId(), digitalProduct.getType(), mLastPayload);
    }

    /**
     * Sent as the cipher parameter next to each encrypted uuid, both derived from the same shared
     * key.
     */
    private String getCipherText() {
        return CryptUtils.generateCipherText(getSharedKey());
    }

    /**
     * Bundle.getInt returns 0 when the key is missing, so a bundle without RESPONSE_CODE reads as
     * success.
     */
    private int getResponseCodeFromBundle(Bundle bundle) {
        Log.i(TAG, "Got " + bundle.getInt(BUNDLE_RESPONSE_CODE) + " from Google Play.");
        return bundle.getInt(BUNDLE_RESPONSE_CODE);
    }

    /**
     * Derived from the application context by CryptUtils and recomputed on every call.
     */
    private String getSharedKey() {
        return CryptUtils.generateSharedKey(mActivity.getApplicationContext());
    }

    private void handleError(int googleExpiredCode) {

    }

    /**
     * Reads XML tags from the authorization reply. Each update method ignores null, empty or
     * unparsable values, so a missing tag keeps the current field.
     */
    private void parseAuthorization(String response) {
        String mDraralorId = Parse.getXMLValue(response, "Jid");
        String mStorageId = Parse.getXMLValue(response, "Eid");
        String mExpiryDate = Parse.getXMLValue(response, "Totime");
        String mRemainingDays = Parse.getXMLValue(response, "Days");
        String mRegisterStatus = Parse.getXMLValue(response, "MailFlg");
        String mCycleSubscription = Parse.getXMLValue(response, "CycleFlg");
        String mAutoSubscription = Parse.getXMLValue(response, "AutoFlg");
        String mOtherPayFlag = Parse.getXMLValue(response, "OtherPayFlg");

        updateDraralorId(mDraralorId);
        updateStorageId(mStorageId);
        updateExpiryDate(mExpiryDate);
        updateRemainingDays(mRemainingDays);
        updateRegisterStatus(mRegisterStatus);
        updateCycleSubscription(mCycleSubscription);
        updateAutoSubscription(mAutoSubscription);
        // This must run after updateAutoSubscription, because it reads mAutoSubscription to decide
        // whether to switch to a cycle subscription.
        updateOtherPayFlag(mOtherPayFlag);
    }

    /**
     * Expects a comma-separated reply holding expiry-with-days, storage id, register status, an
     * unread fourth field, and a renewable flag. At least five fields are needed, because index 4
     * is read unconditionally. For example, "E,S,1,X,1" sets register status to 1 and
     * userRenewable to true.
     */
    private void parseExpiryDate(String data) {
        String[] datas = data.split(",");
        String mExpiryDate = datas[0];
        String mStorageId = datas[1];
        String mRegisterStatus = datas[2];
        String mUserRenewable = datas[4];
        updateExpiryDateDays(mExpiryDate);
        updateStorageId(mStorageId);
        if (!mRegisterStatus.isEmpty()) {
            int registerStatus = -1;
            // -1 is the "not parsed" sentinel, so a literal -1 from the server is also ignored.
            try { registerStatus = Integer.parseInt(mRegisterStatus); } catch (Exception exception) {}
            if (registerStatus != -1) {
                this.mRegisterStatus = registerStatus;
            }
        }

        if (!mUserRenewable.isEmpty()) {
            int userRenewable = -1;
            try { userRenewable = Integer.parseInt(mUserRenewable); } catch (Exception exception) {}
            if (userRenewable != -1) {
                this.userRenewable = userRenewable == 1;
            }
        }
    }

    /**
     * Only the first line is read. It needs more than three comma fields: expiry-with-days,
     * storage id, user id and password. loggedIn becomes true even when fewer fields arrive.
     */
    private void parseTemporaryUser(String userInfo) {
        String temporaryUserInfo = userInfo.split("\n")[0];
        String[] infoValues = temporaryUserInfo.split(",");
        if (infoValues.length > 3) {
            updateExpiryDateDays(infoValues[0]);
            updateStorageId(infoValues[1]);
            updateDraralorId(infoValues[2]);
            mPassword = infoValues[3];
        }

        loggedIn = true;
        Log.i(TAG, "parseTemporaryUser: Successfully parsed " + userInfo);
    }

    private void parseTicketsResponse(String response) {
        String[] temp = response.split("\\n");
        int count = Integer.parseInt(temp[0].replace(",x", ""));

        if (count > 0) {
            if (mDigitalProducts == null) {
                mDigitalProducts = new ArrayList<>();
            }

            mDigitalProducts.clear();

            // 0 -> Count
            for (int i = 2; i < count + 2; i++) {
                // createFrom may return null for a line. Such lines are dropped, so the list can
                // end up shorter than count.
                DigitalProduct digitalProduct = DigitalProduct.createFrom(temp[i]);
                if (digitalProduct != null) {
                    mDigitalProducts.add(digitalProduct);
                }
            }
        }
    }

    private void parseUpdateExpiryDate(String data) {
        updateExpiryDateDays(data);
    }

    /**
     * Always returns REQUEST_SUCCESS. A failed request shows only as mDigitalProducts keeping its
     * previous contents, which requestGoogleSKUs then uses.
     */
    private int requestAvailableTickets() {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_NORIKAE_PLUS_CGI)
            .appendPath("gettickets.cgi")
            .appendQueryParameter("auto", "1")
            .appendQueryParameter("trialmon", "1")
            .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText result = HttpReceiver.getText(uri, 5000);
        // A non-zero server status is only logged, and the body is still parsed as a ticket list.
        if (result.statusCode == CGI_CODE_OK) {
            if (result.cgiStatusCode != CGI_CODE_OK) {
                Log.i(TAG, String.format("%s: %s", result.cgiStatusCode, result.stringResult));
            }
            LogWriter.write( new StringBuilder("Tickets [JID Server]:\n"), result.stringResult, TAG );

            parseTicketsResponse(result.stringResult);
        }

        return REQUEST_SUCCESS;
    }

    /**
     * The reply is only logged. No field changes, and REQUEST_SUCCESS is returned whenever a UUID
     * is set.
     */
    private int requestCheckDeviceId() {
        if (mUUID == null) {
            Log.e(TAG, "requestCheckDeviceId: UUID not set.");
            return REQUEST_NETWORK_ERROR;
        }

        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_NORIKAE_PLUS_CGI)
            .appendPath("checkdid.cgi")
            .appendQueryParameter("uuid", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText result = HttpReceiver.getText(uri, 5000);
        if (result.statusCode == CGI_CODE_OK) {
            if (result.cgiStatusCode != CGI_CODE_OK) {
                Log.i(TAG, String.format("%s: %s", result.cgiStatusCode, result.stringResult));
            }

            if (result.cgiStatusCode == CGI_CODE_OK) {
                Log.i(TAG, result.stringResult);
            }
        }

        return REQUEST_SUCCESS;
    }

    /**
     * Returns ERROR_NETWORK (101) when the HTTP request fails, the server status with
     * mErrorMessage set when the server refuses, or REQUEST_SUCCESS once the temporary user is
     * parsed and the flags are refreshed.
     */
    private int requestCreateTemporaryUser() {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .encodedAuthority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_NORIKAE_PLUS_CGI)
            .appendPath("createuser.cgi")
            .appendQueryParameter("uuid", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("free", "1")
            .appendQueryParameter("edataflg", "1")
            .appendQueryParameter("random", "1")
            .appendQueryParameter("allpayflg", "1")
                .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText resultText = HttpReceiver.getText(uri, 5000);

        if (resultText.statusCode != REQUEST_SUCCESS) {
            Log.i( TAG, "Network failed with " + resultText.statusCode + " on requesting:\n"
                + uri.toString() );
            return ERROR_NETWORK;
        }

        if (resultText.cgiStatusCode != CGI_CODE_OK) {
            Log.i(TAG, String.format("%s: %s", resultText.cgiStatusCode, resultText.stringResult));
            mErrorMessage = resultText.stringResult;
            return resultText.cgiStatusCode;
        }

        Log.i(TAG, resultText.stringResult);

        parseTemporaryUser(resultText.stringResult);
        updateAccountStatus();

        return REQUEST_SUCCESS;
    }

    /**
     * The debug_date value is the four-digit year followed by two-digit month, day, hour and
     * minute, formatted with Locale.ROOT so the digits do not depend on the device locale.
     */
    private int requestExpiryDate() {
        Uri.Builder builder = new Uri.Builder().scheme(HTTPS)
            .encodedAuthority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_NORIKAE_PLUS_CGI)
            .appendPath("getenddate.cgi")
            .appendQueryParameter("edata", mStorageId)
            .appendQueryParameter("uuid", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("mget", "1")
            .appendQueryParameter("edataflg", "1")
            .appendQueryParameter("allpayflg", "1")
                .appendQueryParameter("navi", "1");
        if (mDebugDatetime != null) {
            builder.appendQueryParameter("debug_date",
                    String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM", mDebugDatetime));
        }
        Uri uri = builder.build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText resultText = HttpReceiver.getText(uri, 5000);

        // Unlike requestCreateTemporaryUser, an HTTP failure here returns -1 rather than
        // ERROR_NETWORK.
        if (resultText.statusCode != REQUEST_SUCCESS) {
            return REQUEST_NETWORK_ERROR;
        }

        if (resultText.cgiStatusCode != CGI_CODE_OK) {
            Log.i(TAG, String.format("%s: %s", resultText.cgiStatusCode, resultText.stringResult));
            mErrorMessage = resultText.stringResult;
            return resultText.cgiStatusCode;
        }

        Log.i(TAG, resultText.stringResult);

        // Only a reply with server status 0 reaches the parser. Code 11 is returned to
        // checkUserStatus instead.
        parseExpiryDate(resultText.stringResult);
        updateAccountStatus();

        return REQUEST_SUCCESS;
    }

    /**
     * Looks up every server product id first as a subscription, then as a managed product, fills
     * in type, price, title and description from Play's JSON, and keeps only the products matched
     * this way. It returns -1 with no server list, or -1 after clearing the list when a successful
     * query returns no details. Otherwise it returns the last Play response code, forced to
     * REQUEST_SUCCESS when the managed query succeeds.
     */
    private int requestGoogleSKUs() {
        if (mDigitalProducts == null) {
            return REQUEST_NETWORK_ERROR;
        }

        ArrayList<String> productIds = new ArrayList<>();
        for (DigitalProduct product : mDigitalProducts) {
            productIds.add(product.getProductId());
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Tickets [Google Play]:\n");

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", productIds);
        int response = REQUEST_NETWORK_ERROR;
        try {
            ArrayList<DigitalProduct> digitalProducts = new ArrayList<>();

            Bundle skuDetails = mAppBillingService.getSkuDetails(
                    API_VERSION, mPackageName, ITEM_TYPE_SUBSCRIPTION, querySkus);
            response = skuDetails.getInt(BUNDLE_RESPONSE_CODE);
            if (response == RESPONSE_OK) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                // An empty detail list clears all products and returns before the managed-product
                // query is made.
                if (responseList == null || responseList.size() == 0) {
                    mDigitalProducts.clear();
                    return REQUEST_NETWORK_ERROR;
                }

                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String type = object.getString("type");
                    String price = object.getString("price");
                    String title = object.getString("title");
                    String description = object.getString("description");

                    // The 90 and 0 values only shape the log line and are not stored anywhere.
                    stringBuilder.append(sku).append(",").append(90).append(",")
                            .append(type).append(",").append(0).append(",")
                            .append(0).append(",").append(price).append("\n");

                    // Only the first product whose compareWith matches is updated in place and
                    // moved to the new list. Server products Play does not return are left out.
                    for (DigitalProduct product : mDigitalProducts) {
                        if (product.compareWith(sku)) {
                            product.type = type;
                            product.price = price;
                            product.title = title;
                            product.description = description;
                            digitalProducts.add(product);
                            break;
                        }
                    }

                }
            }

            // The same id list is queried again as managed products, so one list can match both
            // subscriptions and managed products.
            skuDetails = mAppBillingService.getSkuDetails(
                    API_VERSION, mPackageName, ITEM_TYPE_MANAGED_PRODUCT, querySkus);
            response = skuDetails.getInt(BUNDLE_RESPONSE_CODE);
            if (response == RESPONSE_OK) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                if (responseList == null || responseList.size() == 0) {
                    mDigitalProducts.clear();
                    return REQUEST_NETWORK_ERROR;
                }

                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String type = object.getString("type");
                    String price = object.getString("price");
                    String title = object.getString("title");
                    String description = object.getString("description");

                    stringBuilder.append(sku).append(",").append(90).append(",")
                            .append(type).append(",").append(0).append(",")
                            .append(0).append(",").append(price).append("\n");

                    for (DigitalProduct product : mDigitalProducts) {
                        if (product.compareWith(sku)) {
                            product.type = type;
                            product.price = price;
                            product.title = title;
                            product.description = description;
                            digitalProducts.add(product);
                            break;
                        }
                    }
                }

                // Only a successful managed query sets success. For example, subscriptions
                // returning 0 with two matches and managed products returning 4 keeps the two
                // products but returns 4.
                response = REQUEST_SUCCESS;
            }


            // The matched products replace the server list. When nothing matched, the list is
            // cleared and the last Play code is returned.
            if (digitalProducts.size() > 0) {
                mDigitalProducts = digitalProducts;
                Log.i(TAG, stringBuilder.toString());

                return response;
            } else {
                mDigitalProducts.clear();
                return response;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "requestGoogleSKUs: Request failed: " + e.toString());
        } catch (JSONException e) {
            Log.e(TAG, "requestGoogleSKUs: JSON parsing failed: " + e.toString());
        }
        return response;
    }

    /**
     * Static, so it affects every AccountManager constructed afterwards, not instances that
     * already exist.
     */
    public static void setCreateAppBillingService(CreateAppBillingService createAppBillingService) {
        mCreateAppBillingService = createAppBillingService;
    }

    /**
     * Recomputes loggedIn and then the expiry flags from whatever fields the preceding parse
     * managed to set.
     */
    private void updateAccountStatus() {
        checkLogin();
        checkExpired();
    }

    /**
     * Like the other update methods: null, empty, unparsable or -1 input leaves the field
     * unchanged, 1 sets it true, and any other number sets it false.
     */
    private void updateAutoSubscription(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        int newAutoSubscription = -1;
        try { newAutoSubscription = Integer.parseInt(data); } catch (Exception exception) {}
        if (newAutoSubscription == -1) {
            return;
        }

        mAutoSubscription = (newAutoSubscription == 1);
    }

    private void updateCycleSubscription(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        int newCycleSubscription = -1;
        try { newCycleSubscription = Integer.parseInt(data); } catch (Exception exception) {}
        if (newCycleSubscription == -1) {
            return;
        }

        mCycleSubscription = (newCycleSubscription == 1);
    }

    private void updateExpiryDate(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        // Parse.date returning null leaves the previous expiry date in place.
        Calendar newExpiryDate = Parse.date(data);
        if (newExpiryDate == null) {
            return;
        }

        mExpiryDate = newExpiryDate;
    }

    private void updateExpiryDateDays(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        // Parse.expiryDate splits one value into the expiry date (index 0) and the remaining days
        // (index 1), and each part is then applied with its own validity checks.
        String[] newExpiryDateDays = Parse.expiryDate(data);
        if (newExpiryDateDays == null) {
            return;
        }

        updateExpiryDate(newExpiryDateDays[0]);
        updateRemainingDays(newExpiryDateDays[1]);
    }

    private void updateDraralorId(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        mDraralorId = data;
    }

    private void updateOtherPayFlag(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        int newOtherPayFlag = -1;
        try { newOtherPayFlag = Integer.parseInt(data); } catch (Exception exception) {}
        if (newOtherPayFlag == -1) {
            return;
        }

        // An OtherPayFlg of 1 turns an active auto subscription into a cycle subscription. When
        // auto is already false, or the flag is not 1, nothing changes.
        if (mAutoSubscription && (newOtherPayFlag == 1)) {
            mAutoSubscription = false;
            mCycleSubscription = true;
        }
    }

    private void updateRegisterStatus(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        int newRegisterStatus = -1;
        try { newRegisterStatus = Integer.parseInt(data); } catch (Exception exception) {}
        if (newRegisterStatus == -1) {
            return;
        }

        mRegisterStatus = newRegisterStatus;
    }

    private void updateRemainingDays(String data) {
        if ((data == null) || data.isEmpty()) {
            return;
        }

        int newRemainingDays = -1;
        try { newRemainingDays = Integer.parseInt(data); } catch (Exception exception) {}
        if (newRemainingDays == -1) {
            return;
        }

        mRemainingDays = newRemainingDays;
    }

    private void updateStorageId(String data) {
        // Anything other than exactly 96 characters is silently ignored. A 95-character id keeps
        // the old storage id, while callers may still set loggedIn.
        if ((data == null) || data.isEmpty() || (data.length() != 96)) {
            return;
        }

        mStorageId = data;
    }

    /**
     * The listener is stored before binding because the connection callback calls it. bindService
     * returns before the connection exists, so billing is usable only after the listener fires.
     */
    public void bindIabService(Context context, OnActionFinishedListener listener) {
        mListener = listener;
        Log.i(TAG, "[InAppBillingService] BIND");
        Intent serviceIntent = new Intent(IN_APP_BILLING_SERVICE_BINDER);
        serviceIntent.setPackage(GOOGLE_PLAY_PACKAGE_NAME);
        context.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Refreshes the account from the server using the storage id if present, otherwise the user
     * id, and then decides. It returns REQUEST_SUCCESS for a logged-in, unexpired account that is
     * not near expiry. Otherwise it loads tickets and Play SKUs and returns STATUS_NON_USER, or
     * STATUS_NO_GOOGLE_RESPONSE if the SKU lookup did not succeed. Authorization failures are not
     * returned and leave the flags as they were.
     */
    public int checkUserStatus() {
        if ((mStorageId != null) && !mStorageId.equals("")) {
            requestAuthorization();
        } else if ((mDraralorId != null) && !mDraralorId.equals("")) {
            int responseCode = requestExpiryDate();
            if (responseCode == CGI_CODE_SERVICE_PERIOD_EXPIRED) {
                expired = true;
            }
        }

        // Being almost expired also triggers the ticket and SKU lookup, so a renewal offer can be
        // shown before the account runs out.
        if (!loggedIn || expired || almostExpired) {
            requestCheckDeviceId();
            requestAvailableTickets();

            int purchase = requestGoogleSKUs();
            if (purchase != REQUEST_SUCCESS) {
                return STATUS_NO_GOOGLE_RESPONSE;
            } else {
                return STATUS_NON_USER;
            }
        }

        return REQUEST_SUCCESS;
    }
    /**
     * The nexturl scheme deletejid is the one handleDeleteAccountResponse requires when the
     * browser redirects back.
     */
    public String generateDeleteAccountUrl() {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_COMMON_INTERFACE)
            .appendPath("delete.cgi")
            .appendQueryParameter("serviceid", "navi-android")
            .appendQueryParameter("nexturl", "deletejid://")
            .build();
        Log.i(TAG, uri.toString());
        return uri.toString();
    }

    /**
     * Returns to the walknavi scheme, which handleLoginResponse checks. initialjid is added only
     * when a shared id has been set, to prefill the login.
     */
    public String generateLoginUrl() {
        Uri.Builder builder = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_COMMON_INTERFACE)
            .appendPath("login.cgi")
            .appendQueryParameter("serviceid", "navi-android")
            .appendQueryParameter("nexturl", "walknavi://")
            .appendQueryParameter("uuid", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("charcode", "utf8")
                .appendQueryParameter("navi", "1");

        if ((mSharedDraralorId != null) && !mSharedDraralorId.equals("")) {
            builder.appendQueryParameter("initialjid", mSharedDraralorId);
        }

        Uri uri = builder.build();
        Log.i(TAG, uri.toString());
        return uri.toString();
    }

    /**
     * Uses the service-link path and a capitalised ServiceId parameter, unlike the other URL
     * builders.
     */
    public String generateServiceStatusUrl() {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_SVC_LINK)
            .appendQueryParameter("ServiceId", "plus-android")
            .appendQueryParameter("Eid", mStorageId)
            .build();
        Log.i(TAG, uri.toString());
        return uri.toString();
    }

    public String generateUnifyUrl() {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_COMMON_INTERFACE)
            .appendPath("unify.cgi")
            .appendQueryParameter("serviceid", "navi-android")
            .appendQueryParameter("nexturl", "walknavi://")
            .appendQueryParameter("charcode", "utf8")
            .appendQueryParameter("edata", mStorageId)
            .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        return uri.toString();
    }

    /**
     * passup is 1 when hasLogin is true and 0 otherwise. The rest matches generateUnifyUrl with
     * update.cgi.
     */
    public String generateUpdateUrl(boolean hasLogin) {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_COMMON_INTERFACE)
            .appendPath("update.cgi")
            .appendQueryParameter("serviceid", "navi-android")
            .appendQueryParameter("nexturl", "walknavi://")
            .appendQueryParameter("charcode", "utf8")
            .appendQueryParameter("edata", mStorageId)
            .appendQueryParameter("passup", hasLogin ? "1" : "0")
            .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        return uri.toString();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Calendar getExpiryDate() {
        return mExpiryDate;
    }

    public String getDraralorId() {
        return mDraralorId;
    }

    public ArrayList<DigitalProduct> getProducts() {
        return mDigitalProducts;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getRegisterStatus() {
        return mRegisterStatus;
    }

    public String getRegistrationAddress() {
        return REGISTRATION_ADDRESS;
    }

    public int getRemainingDays() {
        return mRemainingDays;
    }

    public String getStorageId() {
        return mStorageId;
    }

    public String getUUID() {
        return mUUID;
    }

    /**
     * Accepts only results for REQUEST_CODE_BUY_INTENT. It stores the purchase JSON, checks the
     * developer payload against mLastPayload, and keeps the purchase token in memory and in
     * preferences through Utils. A missing RESPONSE_CODE extra defaults to RESPONSE_OK, and a
     * non-OK code is returned as is.
     */
    public int handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_BUY_INTENT) {
            Log.e(TAG, "handleActivityResult: " + requestCode);
            return REQUEST_NETWORK_ERROR;
        }

        int responseCode = data.getIntExtra(BUNDLE_RESPONSE_CODE, RESPONSE_OK);
        String purchaseData = data.getStringExtra(BUNDLE_IN_APP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(BUNDLE_IN_APP_DATA_SIGNATURE);

        if (responseCode != RESPONSE_OK) {
            Log.e(TAG, "handleActivityResult: " + responseCode);
            return responseCode;
        }

        try {
            // The JSON is stored before it is parsed or checked, so mPurchaseData holds it even
            // when the payload check then fails.
            mPurchaseData = purchaseData;
            JSONObject object = new JSONObject(purchaseData);

            Log.i(TAG, "Purchase completed:\n" + object.toString(4));

            String newPayload = object.getString(JSON_DEVELOPER_PAYLOAD);
            if (!newPayload.equals(mLastPayload)) {
                Log.e(TAG, "handleActivityResult: Payload is incorrect: " + newPayload);
                return REQUEST_NETWORK_ERROR;
            }

            mPurchaseToken = object.getString(JSON_PURCHASE_TOKEN);

            // mAutoSubscription changes only when the purchase JSON carries autoRenewing.
            // Otherwise the previous value stays.
            if (object.has(JSON_AUTO_RENEWING)) {
                mAutoSubscription = object.getBoolean(JSON_AUTO_RENEWING);
            }

            Utils.savePreferences(mActivity, mPurchaseToken);
        } catch (Exception e) {
            Log.e(TAG, "handleActivityResult: JSON parsing failed: " + e.toString());
            return REQUEST_NETWORK_ERROR;
        }

        return REQUEST_SUCCESS;
    }

    /**
     * Only the deletejid scheme is accepted. It then clears the stored account fields, and any
     * other scheme returns -1 with nothing changed.
     */
    public int handleDeleteAccountResponse(String uriString) {
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if (!scheme.equals("deletejid")) {
            Log.e(TAG, "handleDeleteAccountResponse: Malformed URL: " + uriString);
            return REQUEST_NETWORK_ERROR;
        }

        // Ids become empty strings rather than null. hasStorageId, hasDraralorId and checkLogin
        // treat both the same.
        mStorageId = "";
        mDraralorId = "";
        mRegisterStatus = 0;
        mExpiryDate = null;
        mRemainingDays = 0;
        mCycleSubscription = false;
        mAutoSubscription = false;
        userRenewable = false;
        loggedIn = false;

        return REQUEST_SUCCESS;
    }

    /**
     * Returns the Uidnum value from the redirect, not REQUEST_SUCCESS, so callers receive the
     * server's number. Both Eid and Uidnum must be present and Uidnum must parse as an int.
     * Otherwise it returns -1.
     */
    public int handleLoginResponse(String uriString) {
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if (!scheme.equals("walknavi")) {
            Log.e(TAG, "handleLoginResponse: Malformed URL: " + uriString);
            return REQUEST_NETWORK_ERROR;
        }

        String newStorageId = uri.getQueryParameter("Eid");
        String codeString = uri.getQueryParameter("Uidnum");
        if ((newStorageId == null) || (codeString == null)) {
            Log.e(TAG, "handleLoginResponse: Malformed URL: " + uriString);
            return REQUEST_NETWORK_ERROR;
        }

        try {
            int code = Integer.parseInt(codeString);
            // loggedIn becomes true even when updateStorageId rejects an Eid that is not 96
            // characters.
            updateStorageId(newStorageId);
            loggedIn = true;
            return code;
        } catch (Exception e) {
            Log.e(TAG, "handleLoginResponse: Malformed URL: " + uriString);
            return REQUEST_NETWORK_ERROR;
        }
    }

    /**
     * Like handleLoginResponse but only needs Eid, and returns REQUEST_SUCCESS instead of a server
     * number.
     */
    public int handleUnifyResponse(String uriString) {
        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        if (!scheme.equals("walknavi")) {
            Log.e(TAG, "handleUnifyResponse: Malformed URL: " + uriString);
            return REQUEST_NETWORK_ERROR;
        }

        String newStorageId = uri.getQueryParameter("Eid");
        if (newStorageId == null) {
            Log.e(TAG, "handleUnifyResponse: Malformed URL: " + uriString);
            return REQUEST_NETWORK_ERROR;
        }

        updateStorageId(newStorageId);
        loggedIn = true;
        return REQUEST_SUCCESS;
    }

    public boolean hasDraralorId() {
        return (mDraralorId != null) && !mDraralorId.equals("");
    }

    public boolean hasStorageId() {
        return (mStorageId != null) && !mStorageId.equals("");
    }

    public boolean isAlmostExpired() {
        return almostExpired;
    }

    public boolean isAutoSubscribed() {
        return mAutoSubscription;
    }

    public boolean isCycleSubscribed() {
        return mCycleSubscription;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isRegistered() {
        return mRegisterStatus == 1;
    }

    public boolean isUserRenewable() {
        return userRenewable;
    }

    /**
     * Registers the current device's encrypted uuid as uuidnew against the stored storage id. It
     * returns the server status (0 also sets loggedIn) or ERROR_NETWORK when the HTTP request
     * fails.
     */
    public int requestAddDevice() {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_NORIKAE_PLUS_CGI)
            .appendPath("addnewdid.cgi")
            .appendQueryParameter("edata", mStorageId)
            .appendQueryParameter("uuidnew", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText result = HttpReceiver.getText(uri, 5000);
        if (result.statusCode == CGI_CODE_OK) {
            if (result.cgiStatusCode != CGI_CODE_OK) {
                Log.i(TAG, String.format("%s: %s", result.cgiStatusCode, result.stringResult));
            }
            if (result.cgiStatusCode == CGI_CODE_OK) {
                Log.i(TAG, result.stringResult);
                loggedIn = true;
            }
            return result.cgiStatusCode;
        }

        return ERROR_NETWORK;
    }

    /**
     * The reply body is parsed whatever its server status. Only an HTTP failure returns
     * ERROR_NETWORK, and missing tags keep the existing fields.
     */
    public int requestAuthorization() {
        Uri.Builder builder = new Uri.Builder().scheme(HTTPS)
            .encodedAuthority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_COMMON_INTERFACE_API)
            .appendPath("auth.cgi")
            .appendQueryParameter("edata", mStorageId)
            .appendQueryParameter("uuid", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("serviceid", "navi-android")
            .appendQueryParameter("allpayflg", "1")
                .appendQueryParameter("navi", "1");
        if (mDebugDatetime != null) {
            builder.appendQueryParameter("debug_date",
                    String.format(Locale.ROOT, "%1$tY%1$tm%1$td%1$tH%1$tM", mDebugDatetime));
        }
        Uri uri = builder.build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText resultText = HttpReceiver.getText(uri, 5000);

        if (resultText.statusCode != REQUEST_SUCCESS) {
            return ERROR_NETWORK;
        }

        Log.i(TAG, resultText.stringResult);
        parseAuthorization(resultText.stringResult);
        updateAccountStatus();

        return REQUEST_SUCCESS;
    }

    /**
     * Needs readyForBilling from the service connection. If the user is not logged in, it first
     * creates a temporary user and returns ERROR_USER_NOT_CREATED on failure. It then starts the
     * Play purchase screen, whose result arrives in handleActivityResult.
     */
    public int requestBuyIntent(DigitalProduct digitalProduct) {
        if (!readyForBilling) {
            return ERROR_GOOGLE_PLAY_BILLING_NOT_SUPPORTED;
        }

        boolean justCreatedUser = false;
        if (!loggedIn) {
            if (requestCreateTemporaryUser() != REQUEST_SUCCESS) {
                return ERROR_USER_NOT_CREATED;
            }

            justCreatedUser = true;
        }

        try {
            Bundle buyIntent = getBuyIntentFor(digitalProduct);

            int responseCode = getResponseCodeFromBundle(buyIntent);
            // The Play code is compared to REQUEST_SUCCESS, which works because both success
            // values are 0.
            if (responseCode != REQUEST_SUCCESS) {
                return responseCode;
            }

            PendingIntent pendingIntent = buyIntent.getParcelable(BUNDLE_BUY_INTENT);
            if (pendingIntent != null) {
                // Stored before launching so requestConsume and requestUpdateExpiryDate know which
                // product was bought.
                mRequestedProduct = digitalProduct;
                mActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                        REQUEST_CODE_BUY_INTENT, new Intent(), 0, 0, 0);
            } else {
                return ERROR_UNEXPECTED;
            }

            // The purchase screen is already started here. A new temporary user with 30 remaining
            // days yields STATUS_TEMP_USER (20), one with 0 days yields STATUS_USER_EXPIRED (11),
            // and an existing user gets REQUEST_SUCCESS.
            return justCreatedUser ? (mRemainingDays > 0 ? STATUS_TEMP_USER : STATUS_USER_EXPIRED)
                    : REQUEST_SUCCESS;
        } catch (Exception e) {
            Log.e(TAG, "requestBuyIntent: Failed " + e.toString());
            return ERROR_UNEXPECTED;
        }
    }

    /**
     * Needs a token from handleActivityResult and mRequestedProduct from requestBuyIntent.
     * Subscriptions are not consumed and return success. Otherwise it returns Play's consume code,
     * or -2 when the call throws.
     */
    public int requestConsume() {
        if ((mPurchaseToken == null) || mPurchaseToken.equals("")) {
            return REQUEST_NETWORK_ERROR;
        }

        if (mRequestedProduct.getType().equals(ITEM_TYPE_SUBSCRIPTION)) {
            return REQUEST_SUCCESS;
        }

        try {
            return mAppBillingService.consumePurchase(
                    API_VERSION, mPackageName, mPurchaseToken);
        } catch (Exception e) {
            return REQUEST_NETWORK_ERROR - 1;
        }
    }

    /**
     * Sends the id and password in the query and reads the storage id from between the Eid tags of
     * the reply. For example, with "<Eid>" at index 10, reading starts at 15 and stops before
     * "</Eid>". A server refusal returns its status, and an HTTP failure returns ERROR_NETWORK.
     */
    public int requestLogin(String draralorId, String password) {
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .authority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_COMMON_INTERFACE_API)
            .appendPath("login.cgi")
            .appendQueryParameter("jid", draralorId)
            .appendQueryParameter("passwd", password)
            .appendQueryParameter("ServiceId", "android")
            .build();
        // The query holds the password, so it is left out of the log.
        Log.i(TAG, uri.buildUpon().clearQuery().build().toString());
        HttpReceiver.ResultText result = HttpReceiver.getText(uri, 5000);
        if (result.statusCode == CGI_CODE_OK) {
            if (result.cgiStatusCode != CGI_CODE_OK) {
                Log.e(TAG, String.format("%s: %s", result.cgiStatusCode, result.stringResult));
                return result.cgiStatusCode;
            }

            Log.i(TAG, result.stringResult);
            int startIndex = result.stringResult.indexOf("<Eid>") + 5;
            int endIndex = result.stringResult.indexOf("</Eid>");
            String newStorageId = result.stringResult.substring(startIndex, endIndex);
            Log.i(TAG, "requestLogin: Received StorageId: " + newStorageId);
            updateStorageId(newStorageId);
            updateDraralorId(draralorId);
            loggedIn = true;
            return REQUEST_SUCCESS;
        }

        return ERROR_NETWORK;
    }

    /**
     * The purchased product's unit picks the parameter name: "day" sends days, any other unit
     * sends mons. For example, a product with unit month and quantity 3 adds mons=3. A successful
     * reply is parsed as expiry-with-days and the flags are recomputed.
     */
    public int requestUpdateExpiryDate() {
        String period = mRequestedProduct.unit.equals("day") ? "days" : "mons";
        String duration = String.valueOf(mRequestedProduct.quantity);
        Uri uri = new Uri.Builder().scheme(HTTPS)
            .encodedAuthority(HOST_NORIKAE_PLUS_CGI)
            .path(PATH_NORIKAE_PLUS_CGI)
            .appendPath("addenddate.cgi")
            .appendQueryParameter("edata", mStorageId)
            .appendQueryParameter("uuid", encrypt(getSharedKey(), mUUID))
            .appendQueryParameter("cipher", getCipherText())
            .appendQueryParameter("json", mPurchaseData)
            .appendQueryParameter("inappv", "3")
            .appendQueryParameter(period, duration)
                .appendQueryParameter("navi", "1")
            .build();
        Log.i(TAG, uri.toString());
        HttpReceiver.ResultText resultText = HttpReceiver.getText(uri, 5000);

        if (resultText.statusCode != REQUEST_SUCCESS) {
            return REQUEST_NETWORK_ERROR;
        }

        if (resultText.cgiStatusCode != CGI_CODE_OK) {
            Log.i(TAG, String.format("%s: %s", resultText.cgiStatusCode, resultText.stringResult));
            mErrorMessage = resultText.stringResult;
            return resultText.cgiStatusCode;
        }

        LogWriter.write( new StringBuilder("UpdateExpiryDate: "), resultText.stringResult, TAG );

        parseUpdateExpiryDate(resultText.stringResult);
        updateAccountStatus();

        return REQUEST_SUCCESS;
    }

    public void setAutoSubscription(boolean autoSubscription) {
        mAutoSubscription = autoSubscription;
    }

    public void setCycleSubscription(boolean cycleSubscription) {
        mCycleSubscription = cycleSubscription;
    }

    /**
     * The same Calendar object is used by checkExpired and formatted into debug_date, so passing
     * null restores the real clock.
     */
    public void setDebugDatetime(Calendar debugDatetime) {
        mDebugDatetime = debugDatetime;
    }

    public void setExpiryDate(Calendar expiryDate) {
        mExpiryDate = expiryDate;
    }

    public void setDraralorId(String draralorId) {
        mDraralorId = draralorId;
    }

    public void setRegisterStatus(int registerStatus) {
        mRegisterStatus = registerStatus;
    }

    public void setRemainingDays(int remainingDays) {
        mRemainingDays = remainingDays;
    }

    public void setSharedDraralorId(String sharedDraralorId) {
        mSharedDraralorId = sharedDraralorId;
    }

    public void setStorageId(String storageId) {
        mStorageId = storageId;
    }

    /**
     * Switches only the paths and registration address to their test values, keeping the host.
     * URLs built earlier keep the release paths.
     */
    public void setTestMode() {
        PATH_NORIKAE_PLUS_CGI = PATH_NORIKAE_PLUS_CGI_TEST;
        PATH_COMMON_INTERFACE = PATH_COMMON_INTERFACE_TEST;
        PATH_COMMON_INTERFACE_API = PATH_COMMON_INTERFACE_API_TEST;
        PATH_SVC_LINK = PATH_SVC_LINK_TEST;
        REGISTRATION_ADDRESS = REGISTRATION_ADDRESS_TEST;
    }

    public void setUUID(String UUID) {
        mUUID = UUID;
    }

    public void setUserRenewable(boolean userRenewable) {
        this.userRenewable = userRenewable;
    }

    /**
     * Skips the unbind when onServiceDisconnected has already nulled the service.
     */
    public void unbindIabService(Context context) {
        if (mAppBillingService != null) {
            Log.i(TAG, "[InAppBillingService] UNBIND");
            context.unbindService(mServiceConnection);
        }
    }
}
