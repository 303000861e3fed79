package jp.co.valvilio.reward.rewardsdk.api;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.billingclient.api.l0_2;

import df.SdkController;

import ef.AppCodeStore;
import ef.SigninManager;
import ef.SignoutManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Date;

import jp.co.valvilio.reward.rewardsdk.api.config.RewardConfiguration;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardListener;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardMissionDataListener;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSigninListener;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSignoutListener;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardWebErrorListener;
import jp.co.valvilio.reward.rewardsdk.api.status.Status;

import ff.RemoteConfig;
import ef.RewardActions;
import vf.CacheStore;
import yf.RewardCallback;

/**
 * Singleton entry point for SDK operations to RR.
 * SDK operations to RR are encapsulated in this class.
 */
public class RakutenReward {

    /**
     * Starts as OFFLINE, so getStatus reports OFFLINE until setStatus is called. Only
     * APPCODEINVALID blocks logAction, openPortal and openSignin.
     */
    private Status status = Status.OFFLINE;

    /**
     * Never null at start, so getUser returns an empty user before any update. setUser accepts
     * null, and getUser would then return null.
     */
    private RakutenRewardUser user = new RakutenRewardUser();

    /**
     * Created lazily by the synchronized getInstance. The instance fields below are read and
     * written without locking.
     */
    private static RakutenReward instance;

    /**
     * Listeners are held weakly. The caller must keep its own strong reference, or getListener may
     * return null once the listener is collected.
     */
    private WeakReference<RakutenRewardListener> listenerRef;

    private WeakReference<RakutenRewardWebErrorListener> webErrorListenerRef;
    /**
     * Flag representing whether the user opted out from participating in RRS program.
     */
    private boolean optedOut;

    /**
     * User Agent Set by developer for Custom
     */
    private String customUserAgent;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private RakutenReward() {

    }

    /**
     * Get instance of {@code RakutenReward}.
     * @return {@code RakutenReward}'s instance.
     */
    public static synchronized RakutenReward getInstance() {
        if (instance == null) {
            instance = new RakutenReward();
        }
        return instance;
    }


    /**
     * Do sign-in to the RR server with specified username and password, with the given listener.
     * @param context {@code Context} of the caller.
     * @param userName username used to sign-in.
     * @param password password used to sign-in.
     * @param listener {@code RakutenRewardSigninListener} to receive callback when sign-in is completed.
     * @return always {@code true}.
     *         Note that {@code true} does not necessarily means sign-in was successfully done.
     */
    public boolean doSignin(Context context, String userName, String password, RakutenRewardSigninListener listener){
        // A null listener skips setListener, so any listener registered earlier stays in place.
        // Use removeSigninListener to clear it.
        if (listener != null)
        SigninManager.getInstance(context).setListener(listener);
        SigninManager.getInstance(context).signin(userName, password);
        return true;
    }


    /**
     * Cancel ongoing sign-in action.
     * @return always {@code true}.
     */
    public  boolean cancelSignin(){
        SigninManager.getInstance(null).cancel();
        return true;
    }

    /**
     * Removes previously registered sign-in listener.
     * The listener is set by using {@link #doSignin(Context, String, String, RakutenRewardSigninListener)} method.
     */
    public void removeSigninListener(){
        SigninManager.getInstance(null).setListener(null);
    }

    /**
     * Do sign out operation to RR server, with the given listener.
     * @param context {@code Context} of the caller.
     * @param listener {@code RakutenRewardSignoutListener} to receive callback when sign-out is completed.
     * @return always {@code true}.
     */
    public boolean doSignout(Context context, RakutenRewardSignoutListener listener){
        // As with sign-in, a null listener leaves the earlier sign-out listener registered.
        if (listener != null)
            SignoutManager.getInstance().setListener(listener);
        SignoutManager.getInstance().signout(context);
        return true;
    }

    /**
     * Cancel ongoing sign-out action.
     * @return always {@code true}.
     */
    public  boolean cancelSignout(){
        SignoutManager.getInstance().cancel();
        return true;
    }

    /**
     * Removes previously registered sign-out listener.
     * The listener is set by using {@link #doSignout(Context, RakutenRewardSignoutListener)} method.
     */
    public void removeSignoutListener(){
        SignoutManager.getInstance().setListener(null);
    }


    /**
     * Returns the custom User Agent set by the developer for the internal WebView used to display RR screen.
     * @return The custom User Agent, or {@code null} if it was not set.
     */
    public String getCustomUserAgent(){
        return this.customUserAgent;
    }

    /**
     * Sets the custom UserAgent for internal WebView
     * Will remain unset if the developer doesn't set a User Agent
     * @param customAgent User set UserAgent
     */
    public void setUserAgent(String customAgent){
        this.customUserAgent = customAgent;
    }


    /**
     * Returns the current status of SDK.
     * Please note that {@code Status#OFFLINE} is returned before the status is set.
     * @return {@code Status} of the SDK.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Gets current user information.
     * @return {@code RakutenRewardUser} instance containing current user information.
     */
    public RakutenRewardUser getUser() {
        return user;
    }


    public boolean isNotificationPresented() {
        return SdkController.getInstance().isNotificationPresented();
    }

    /**
     * Gets whether the SDK is opted out from performing any action to RR.
     * @return {@code true} if the SDK is opted out, {@code false} otherwise.
     */
    public boolean isOptedOut() {
        return optedOut;
    }

    /**
     * Sets whether the SDK should opt out from performing any action to RR.
     * @param optedOut {@code true} to opt out the SDK, {@code false} otherwise.
     */
    public void setOptedOut(boolean optedOut) {
        this.optedOut = optedOut;
    }

    /**
     * Gets the version of the SDK.
     * @return version of the SDK.
     */
    public String getVersion(){
        // This is also appended to the WebView user agent in RakutenRewardBrowserBaseActivity, so
        // changing it changes the agent sent with every page.
        return "5.0.0";
    }

    /**
     * Sets {@code Status} of the SDK.
     * @param status new {@code Status} of the SDK.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Sets new {@code RakutenRewardUser} instance containing current user information.
     * @param user new {@code RakutenRewardUser} instance containing current user information.
     */
    public void setUser(RakutenRewardUser user) {
        this.user = user;
    }

    /**
     * Sets {@code RakutenRewardListener} used to receive callback from RR SDK.
     * The listener is held through a weak reference.
     * @param listener listener used to receive callback from RR SDK.
     */
    public void setListener(RakutenRewardListener listener) {
        // Passing null stores an empty reference, so getListener then returns null.
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Gets current set {@code RakutenRewardListener}.
     * @return current set {@code RakutenRewardListener}.
     */
    public RakutenRewardListener getListener() {
      // Null when no listener was ever set or when the referent has been collected.
      return (listenerRef == null) ? null : listenerRef.get();
    }

    /**
     * Sets {@link RakutenRewardWebErrorListener} used to receive callback for any errors in WebView.
     * @param listener {@link RakutenRewardWebErrorListener} used to receive callback for any errors in WebView.
     */
    public void setWebErrorListener(RakutenRewardWebErrorListener listener) {
        webErrorListenerRef = new WeakReference<>(listener);
    }

    /**
     * Gets current set {@code RakutenRewardWebErrorListener}.
     * @return current set {@code RakutenRewardWebErrorListener}.
     */
    public RakutenRewardWebErrorListener getWebErrorListener() {
        // Same weak-reference rule as getListener: callers must check for null on every read.
        return (webErrorListenerRef == null) ? null : webErrorListenerRef.get();
    }

    /**
     * This is kept only for backward compatibility.
     * @return whether the UI is enabled.
     */
    @Deprecated
    public boolean isUiEnabled() {
        return RewardConfiguration.getInstance().isUiEnabled();
    }

    /**
     * Passes the UI enabled flag to {@link RewardConfiguration}.
     *
     * @param enabled the new UI enabled flag.
     */
    public void syncUiEnabled(boolean enabled){
        RewardConfiguration.getInstance().syncUiEnabled(enabled);
    }

    /**
     * This is kept only for backward compatibility.
     * @param enabled whether the UI should be enabled.
     */
    @Deprecated
    public void setUiEnabled(Context context, boolean enabled){
        RewardConfiguration.getInstance().setUiEnabled(context, enabled);
    }

    /**
     * Records the action key for miniapp.
     *
     * @see AppCodeStore
     *
     * @param actionkey The user action key for logging
     * @return {@code false} if the AppCode is invalid, {@code true} otherwise
     */
    public boolean logAction(String actionkey){
       // Any status other than APPCODEINVALID lets the action through and returns true, including
       // OFFLINE.
       if (status != Status.APPCODEINVALID) {
           RewardActions.getInstance().logAction(actionkey, 0);
           return true;
       }else {
           Log.d("RakutenReward","Invalid AppCode Please check");
           return false;
       }
   }

    /**
     * Synchronizes the mission data and notifies the listener when it was updated.
     */
    @Deprecated
    public void syncMissionData(final RakutenRewardMissionDataListener listener){
        // The listener is captured as given and called whenever RewardActions invokes the
        // callback.
        RewardActions.getInstance().syncMissionData(new RewardCallback() {
            @Override
            public void rpgclientcallback() {
                listener.updateMissionData();
            }
        });
    }

    /**
     * Synchronize the latest user data for miniApp
     * between server and SDK.
     */
    @Deprecated
    public void syncUserData(){
        RewardActions.getInstance().syncUserData(false,null,null);
    }

    /**
     * Loads the AppCode into SDK and runs the SDK's create and start steps for the given activity.
     */
    @Deprecated
    public void syncAppCode(Activity activity){

        // A null activity makes this a no-op. The AppCode is loaded through the application
        // context first, so the store is filled before the controller's create and start steps
        // run.
        if (activity != null) {
            Context context = activity.getApplicationContext();
            AppCodeStore.getInstance(context).load(context);
            SdkController.getInstance().onCreate(activity);
            SdkController.getInstance().onStart(activity);
        }

    }

    /**
     * Set the AppCode into cache for developers if had change AppCode dynamically.
     */
    @Deprecated
    public void syncAppData(final Context context){

        // An invalid code only changes the status. The cache comparison and save below still run.
        String appCode = AppCodeStore.getInstance(context).getAppCode();
        if (!AppCodeStore.isValid(appCode)) {
            SdkController.getInstance().setStatus(Status.APPCODEINVALID);
        }
        // The preference key holding the cached AppCode comes from remote config.
        String cachevalid = RemoteConfig.getInstance().get("rewardappcodecachekey");
        String caheappcode = PreferenceManager.getDefaultSharedPreferences(context).getString(cachevalid,null);
        // A changed code clears the cached data for the reward host before the new code is saved,
        // so entries tied to the old code are dropped.
        if (!appCode.equals(caheappcode)) {
            // cached AppCode differs from the current one
            String rewardhost = RemoteConfig.getInstance().get("rewardhost");
            CacheStore.getInstance().clear(rewardhost);
        }

        try {

                // The code is saved for the host on every call, with an expiry computed from the
                // current time.
                String rewardhost = RemoteConfig.getInstance().get("rewardhost");
                Date expireDate = l0_2.b(new Date());
                CacheStore.getInstance().save(rewardhost,appCode, expireDate);

        }catch (UnsupportedEncodingException exception ){
            // An encoding failure only logs a warning. Any clear done above has already taken
            // effect.
            Log.w("RakutenReward", "Appcode style is wrong");
        }
    }

    /**
     * Open __RakutenReward__ PortalPage
     *
     * @return {@code false} if the AppCode is invalid, {@code true} otherwise
     */
    public boolean openPortal(){
        if (status != Status.APPCODEINVALID) {
            RewardActions.getInstance().openPortal();
            return true;
        }else {
            Log.d("RakutenReward","Invalid AppCode Please check");
            return false;
        }
    }

    /**
     * Open __RakutenReward__ signinpage
     *
     * @return {@code false} if the AppCode is invalid, {@code true} otherwise
     */
    public boolean openSignin(){
       if (status != Status.APPCODEINVALID) {
           RewardActions.getInstance().openSignin();
           return true;
       }else {
           Log.d("RakutenReward","Invalid AppCode Please check");
           return false;
       }
    }
}
