/*
 * Abstract base activity that the app's tab screens extend. onCreate runs one-time preference
 * migrations, sets up Firebase and Google sign-in, creates notification channels, then calls the
 * subclass's initViews before applying the theme and inflating contentLayoutId. onResume starts at
 * most one background sync task, chosen by priority and guarded by the static ticketSyncing flag
 * that all screens share. Helpers cover banner and interstitial ads, tab-bar styling, and progress
 * and alert dialogs, which are tracked through progressDialog and dialogShowing. The logout chain
 * runs logoutAndSignOut, then a sign-out, then checkLoginState, then startMaasLogin, then
 * requestAppStart, and carries the same context, activity and flags at each step.
 */
package jp.co.draralor.nrkj.common;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Future;

import jp.co.lorrara.networkreachability.NetworkConnectivity;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

import unnamed.TransitUtils;
import unnamed.MetadataHelper;
import unnamed.AccountService;
import unnamed.ActivateTicketsTask;
import unnamed.AppRegistry;
import unnamed.AppState;
import unnamed.TicketFileManager;
import unnamed.TicketTask;
import unnamed.BaseTabDialogListener;
import unnamed.CancelDialogListener;
import unnamed.CancelListener;
import unnamed.ColorUtil;
import unnamed.CommonUtils;
import unnamed.DateConfirmListener;
import unnamed.CoroutineLauncher;
import unnamed.DeletedClickListener;
import unnamed.DeviceUtil;
import unnamed.DismissClickListener;
import unnamed.CoroutineScopes;
import unnamed.CoroutineDispatchers;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.ImageLoader;
import unnamed.InterstitialAdManager;
import unnamed.InterstitialAdCallback;
import unnamed.LanguageUtils;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;
import unnamed.LogoutListener;
import unnamed.MediaUtils;
import unnamed.ResultCallback5;
import jp.co.draralor.nrkj.PrefUtil;
import unnamed.AppFlags;
import unnamed.AppSettings;
import unnamed.ServerDataTask;
import unnamed.FileChooserResultCallback;
import unnamed.ServiceStartListener;
import unnamed.SessionState;
import unnamed.SignInClickListener;
import jp.co.draralor.nrkj.StringUtil;
import unnamed.ThemeCallback;
import unnamed.ThemeCallbackWithFlag;
import unnamed.ThemeColors;
import unnamed.Repository;
import unnamed.MultiHandler;

/**
 * Implements OnDismissListener so that showProgressDialog and showFutureProgressDialog can
 * register the screen itself as the progress dialog's dismiss listener.
 */
public abstract class BaseTabActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {
    /**
     * Static, so it is shared by every screen. activatePendingTickets, processExpiredTickets and
     * onResume set it before they start a task, and while it is true they start nothing new.
     * Whatever finishes that task has to reset it, or no later sync runs.
     */
    public static boolean ticketSyncing;
    /**
     * While true, it blocks activatePendingTickets and the ticket-activation branch of onResume.
     * processExpiredTickets and the other onResume branches ignore it.
     */
    public static boolean maasSyncing;
    /** Set while an activated ticket's use waits for its position to be logged (MaaSWebActivity). */
    public static boolean locationLogPending;
    /** Read by LoadingDialog and DialogClickListener6; nothing in the app sets it. */
    public static boolean isBusy;
    /**
     * Registered while the field is initialised, because registerForActivityResult must be called
     * before the activity reaches STARTED. Results from launched activities go to a
     * FileChooserResultCallback bound to this screen.
     */
    public final ActivityResultLauncher activityResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FileChooserResultCallback(this));
    /**
     * When true, onCreate stores an empty resume_activity instead of this screen's class name.
     */
    public boolean skipClassCheck = false;
    public BaseTabActivity ownerActivity;
    /**
     * When true, onCreate leaves the resume_activity preference as it is.
     */
    public boolean resumeSaved = false;
    /** Set in initViews by screens that fill their content after loading (the live compose screens). */
    public boolean isDelayViewLoad;
    /**
     * Top banner, placed in R.id.banner by showBannerAd or in R.id.ad by updateAdLayout. Null
     * means no top banner is active, and both helpers only create one while it is null.
     */
    public LoadingDialog2 topBanner;
    /**
     * Bottom banner in R.id.banner2. Null means none. updateBottomBanner destroys it and nulls it
     * when ads are off.
     */
    public LoadingDialog2 bottomBanner;
    public FirebaseAuth firebaseAuth;
    public GoogleSignInClient googleSignInClient;
    /**
     * Set to this in onCreate. It serves as the builder context for several dialogs, so those
     * dialogs can only be built after onCreate has run.
     */
    public BaseTabActivity self;
    /** The screen most recently started (set by each screen's onCreate). */
    public static BaseTabActivity previousActivity;
    public Context context;
    public unnamed.TicketTask httpTask;
    public boolean suppressResume;
    public String lastUrl = "";
    public View ticketButton1, ticketButton2, ticketButton3, ticketButton4, ticketButton5, ticketButton6;
    /**
     * The six tab-button fields are assigned only in the partner-mode branch of setTabLabels;
     * otherwise they stay null.
     */
    public Button firstTabButton;
    public Button secondTabButton;
    public Button thirdTabButton;
    public Button fourthTabButton;
    public Button fifthTabButton;
    public Button sixthTabButton;
    public String pendingKey;
    public Context pendingContext;
    public Object[] pendingArgs;
    public ValueCallback pendingCallback;
    /**
     * Current loading dialog. It can be null while dialogShowing is true, when dialogs are
     * suppressed or the screen is finishing.
     */
    public LoadingDialog progressDialog;
    /**
     * Guard for the two progress-dialog helpers. Only dismissProgressDialog clears it, and onPause
     * calls that.
     */
    public boolean dialogShowing;
    /** The request whose result is awaited (screens number their requests); 0 when none. */
    public int sequence;
    /** Start data kept for the restart that a pending request leads to, saved as STARTDATA. */
    public String pendingTag;
    public int contentLayoutId = R.layout.tabbase;
    /**
     * Text of the last progress dialog built, themed in the main edition.
     */
    public String dialogMessage;
    /**
     * Message that showAlertDialog shows. While it is empty, showAlertDialog does nothing.
     */
    public String alertMessage = "";
    /**
     * Optional extra button label. When it is non-empty, showAlertDialog adds a custom positive
     * button and moves OK to the negative slot.
     */
    public String alertButtonText = "";
    /** Status code of the last checked server request (TicketTask), read by the screens' result handling. */
    public int pendingCode;
    /** Style of the screen's dialogs, set by the screens in initViews (0 route search, 1 timetable). */
    public int dialogStyle;
    /**
     * Recorded by requestAppStart and startMaasLogin, together with the pending flags, before
     * their TicketTask starts.
     */
    public Activity pendingActivity;
    /**
     * Most recently started TicketTask from the ranking, start and login requests. onCreate resets
     * it to null after the layout is set.
     */
    public TicketTask currentLoader;
    public int titleResId = R.string.app_name;
    /**
     * Passed with the message resource to AppState.themedString when the progress-dialog text is
     * built in the main edition.
     */
    public int errorCode = -1;
    /**
     * When true, the progress-dialog helpers record state but build no dialog.
     */
    public boolean dialogsSuppressed = false;
    /**
     * Taken from the FCLASS intent extra. finish() launches this class before the screen closes.
     */
    public String fclassName = "";
    public int counter = 0;
    public String pendingText = "";
    /**
     * Set true near the end of onCreate, after setContentView.
     */
    public boolean initialized;
    /**
     * Cleared by activatePendingTickets when there is nothing to activate or log.
     */
    public boolean bannerShown = false;
    /**
     * Loader handed to showProgressDialog, reset to null on every call that passes the
     * dialogShowing guard.
     */
    public AsyncTask currentTask;
    public int pendingCount = 0;
    /**
     * Force, wait and auth flags from the last requestAppStart or startMaasLogin call, kept with
     * pendingActivity.
     */
    public boolean pendingForceFlag;
    public boolean pendingWaitFlag;
    public boolean pendingMaasFlag;

    /**
     * Decides whether to show an interstitial before a search. queryDate must be 8 characters
     * (yyyyMMdd) and queryTime 4 characters (HHmm). The ad shows only if the search moment minus
     * "shift_search_ad_hour_distance" hours is still ahead, and more than
     * "shift_search_ad_interval" minutes have passed since BA_TIME. In every other case
     * listener.onAdFinished(index) is called at once. On the path where the ad is skipped,
     * listener must be non-null.
     */
    public static void showShiftSearchAd(final Activity activity, final int index, final ResultCallback5 listener, String queryDate, String queryTime) {
        String configValue = PrefUtil.configValue;
        boolean isVisible = false;

        // Only the lengths are checked, not the characters, so a non-digit in the date or time
        // makes Integer.parseInt throw NumberFormatException. Either remote value being 0 turns
        // the feature off.
        if (!TextUtils.isEmpty(queryDate) && queryDate.length() == 8 && !TextUtils.isEmpty(queryTime) && queryTime.length() == 4 && !TransitUtils.checkValidStatus() && MetadataHelper.getRemoteLong("shift_search_ad_interval") != 0 && MetadataHelper.getRemoteLong("shift_search_ad_hour_distance") != 0) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, so the month is reduced by 1. Seconds and
            // milliseconds keep their values from getInstance().
            calendar.set(Integer.parseInt(queryDate.substring(0, 4)), Integer.parseInt(queryDate.substring(4, 6)) - 1, Integer.parseInt(queryDate.substring(6, 8)), Integer.parseInt(queryTime.substring(0, 2)), Integer.parseInt(queryTime.substring(2, 4)));

            // Moves back by the remote hour distance, and Calendar rolls over day boundaries. For
            // example, time "0930" with a distance of 3 gives 06:30 on the query day, and "0200"
            // with a distance of 3 gives 23:00 on the day before.
            calendar.add(Calendar.HOUR_OF_DAY, ((int) MetadataHelper.getRemoteLong("shift_search_ad_hour_distance")) * -1);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                // The interval is in minutes, converted to milliseconds: 30 gives 30*1000*60 =
                // 1,800,000 ms. A missing BA_TIME reads as 0, so the very first check passes.
                if (System.currentTimeMillis() - AppSettings.getLong2(0, "BA_TIME") > MetadataHelper.getRemoteLong("shift_search_ad_interval") * 1000 * 60) {
                    isVisible = true;
                }
            }
            // When the main check fails, the 12-hour and 6-hour windows only log an event and
            // stamp their own timestamps. They never set isVisible, so no ad follows from them.
            if (!isVisible) {
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The calendar is rebuilt from the strings because the earlier add() moved it.
                calendar.set(Integer.parseInt(queryDate.substring(0, 4)), Integer.parseInt(queryDate.substring(4, 6)) - 1, Integer.parseInt(queryDate.substring(6, 8)), Integer.parseInt(queryTime.substring(0, 2)), Integer.parseInt(queryTime.substring(2, 4)));
                calendar.add(Calendar.HOUR_OF_DAY, -12);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                    // Each window has its own timestamp key (BA_TIME12, BA_TIME6), so each logs at
                    // most once per interval on its own schedule.
                    if (System.currentTimeMillis() - AppSettings.getLong2(0, "BA_TIME12") > MetadataHelper.getRemoteLong("shift_search_ad_interval") * 1000 * 60) {
                        AppSettings.saveLong(System.currentTimeMillis(), "BA_TIME12");
                        MetadataHelper.logEvent2("Interstitial 12");
                    }
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Integer.parseInt(queryDate.substring(0, 4)), Integer.parseInt(queryDate.substring(4, 6)) - 1, Integer.parseInt(queryDate.substring(6, 8)), Integer.parseInt(queryTime.substring(0, 2)), Integer.parseInt(queryTime.substring(2, 4)));
                calendar.add(Calendar.HOUR_OF_DAY, -6);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                    if (System.currentTimeMillis() - AppSettings.getLong2(0, "BA_TIME6") > MetadataHelper.getRemoteLong("shift_search_ad_interval") * 1000 * 60) {
                        AppSettings.saveLong(System.currentTimeMillis(), "BA_TIME6");
                        MetadataHelper.logEvent2("Interstitial 6");
                    }
                }
            }
            if (isVisible) {
                String eventTag = "Interstitial";
                MetadataHelper.logEvent2(eventTag);
                // BA_TIME is stamped only here, when an ad is due. The interval at 196 therefore
                // counts from the last decision to show. That includes the case at 244 where no ad
                // had loaded, which then waits a full interval.
                AppSettings.saveLong(System.currentTimeMillis(), "BA_TIME");
            }
        }
        // Not due: the caller continues straight away with its own index.
        if (!isVisible) {
            listener.onAdFinished(index);
            return;
        }

        InterstitialAdManager instance = InterstitialAdManager.instance;
        // Preloaded by InterstitialAdManager.instance.load(this) at the end of onCreate. If
        // loading hasn't finished, this is null and the ad is skipped.
        AdManagerInterstitialAd ad = instance.loadedAd;
        if (ad != null) {
            // The callback gets the manager, the ad, the listener, the index and the activity, so
            // the caller's continuation can run after the full-screen ad.
            ad.setFullScreenContentCallback(new InterstitialAdCallback(instance, ad, listener, index, activity));
            ad.show(activity);
        } else {
            if (listener != null) {
                listener.onAdFinished(index);
            }
        }
    }

    /**
     * context must be an Activity, because it is cast. Nothing is shown while alertMessage is
     * empty. With alertButtonText set, OK moves to the negative button. The numeric codes select the
     * action inside BaseTabDialogListener.
     */
    public final void showAlertDialog(Context context) {
        if (alertMessage.isEmpty() || context == null) {
            return;
        }
        // The cast requires context to be an Activity. This check covers the passed activity, and
        // the one at 279 covers this screen.
        if (((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(alertMessage);
        builder.setCancelable(false);
        if (!alertButtonText.isEmpty()) {
            // Codes 6, 0 and 1 tell BaseTabDialogListener which action each button runs.
            builder.setPositiveButton(alertButtonText, new BaseTabDialogListener(this, 6));

            builder.setNegativeButton(
                    android.R.string.ok,
                    new BaseTabDialogListener(this, 0));
        } else {
            builder.setPositiveButton(
                    android.R.string.ok,
                    new BaseTabDialogListener(this, 1));
        }
        builder.create();
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Builds the request URL from the base search URL, the current settings' query parameters and
     * fixed parameters asking for 50 sorted items. It starts a TicketTask tagged 101 and records
     * it in currentLoader.
     */
    public void fetchFirstRankingList() {
        String baseUrl = AppSettings.buildSearchUrl(true, true);
        String rankingQuery = CommonUtils.concat3(baseUrl, SettingActivity.getQueryParams(), "&c=90&p=260&sort=2&count=50");

        currentLoader = new TicketTask(this);
        currentLoader.execute(this, rankingQuery, 101);
    }

    /**
     * Same as fetchFirstRankingList, with different fixed c and p parameters and request tag 102.
     */
    public void fetchSecondRankingList() {
        String baseUrl = AppSettings.buildSearchUrl(true, true);
        String rankingQuery = CommonUtils.concat3(baseUrl, SettingActivity.getQueryParams(), "&c=80&p=250&sort=2&count=50");

        currentLoader = new TicketTask(this);
        currentLoader.execute(this, rankingQuery, 102);
    }

    /**
     * Saves the login state (keepMaasState first), resets PF_NOMAL_THEME2 to -1 and records
     * activity, force and wait. It then starts a TicketTask with an empty URL and tag 150 on the
     * given context. progress is stored as pendingWaitFlag. pendingContext is not touched here.
     */
    public final void requestAppStart(Context context, Activity activity, boolean progress, boolean force, boolean keepMaasState) {
        PrefUtil.setLoginState(keepMaasState, true);
        AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
        pendingActivity = activity;
        pendingForceFlag = force;
        pendingWaitFlag = progress;

        currentLoader = new TicketTask(BaseTabActivity.this);
        currentLoader.execute(context, "", 150);
    }

    public final void checkLoginState(final Context context, final Activity activity, final boolean waitFlag, final boolean forceFlag) {
        // getOrCreate comes first so that getInstance() below has an instance.
        AccountService.getOrCreate(getApplication());

        if (AccountService.getInstance().isLoggedIn()) {
            // A logged-in account is signed out first. The LogoutListener carries the arguments so
            // the flow can continue after sign-out. Otherwise the MaaS login step runs directly
            // with triggerAuth true.
            AccountService.getInstance().signOut(new LogoutListener(this, context, activity, waitFlag, forceFlag));
        } else {
            startMaasLogin(context, activity, waitFlag, forceFlag, true);
        }
    }

    /**
     * Each call with ads enabled builds and starts a new bottom banner, whether or not one already
     * exists. showBottomAd, by contrast, keeps an existing one. Slot kind 1 marks the bottom slot.
     */
    public final void updateBottomBanner() {
        if (AppState.isAdEnabled()) {
            bottomBanner = new LoadingDialog2(this, (LinearLayout) findViewById(R.id.banner2), PrefUtil.bottomBannerUnitId);
            bottomBanner.adView.setSlotKind(1);
            bottomBanner.start();
        } else if (bottomBanner != null) {
            bottomBanner.destroy();
            bottomBanner = null;
        }
    }

    /**
     * The bottom banner of the given ad placement, given the free height (dp) below the screen's
     * content once its window has focus; free users only, and a banner already shown stays.
     */
    public final void showBottomAd(int heightDp, String placement) {
        if (AppState.isAdEnabled() && bottomBanner == null) {
            bottomBanner = new LoadingDialog2(this, (LinearLayout) findViewById(R.id.banner2), placement);
            // The height is set before start(), so the banner starts with the measured free space.
            bottomBanner.adView.rectHeightDp = heightDp;
            bottomBanner.adView.setSlotKind(1);
            bottomBanner.start();
        }
    }

    /**
     * Logout with the wait and force flags both false.
     */
    public final void logoutWithReason(final Context context, final Activity activity, String reason) {
        logoutAndSignOut(context, activity, false, false, reason);
    }

    public final void logoutAndSignOut(final Context context, final Activity activity, final boolean waitFlag, final boolean forceFlag, String reason) {
        // The reason is logged and reported only when it is non-empty, but it is always appended
        // to LOGOUT_DATA below. A null reason is appended as "null".
        if (!TextUtils.isEmpty(reason)) {
            AppHelper.logMessage(reason);
            AppHelper.reportError("logout");
        }

        // LOGOUT_DATA builds up one entry per logout in the form "<reason> yyyyMMdd HH:mm:ss;". A
        // reason "x" at 09:05:07 appends "x <date> 09:05:07;". onResume sends the whole string
        // with RELEASE_REGDATA, or removes it in its fallback branch.
        String existingLogoutData = AppSettings.getStringOrDefault("LOGOUT_DATA", "");
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Locale.JAPAN fixes the number format, so the digits come out ASCII whatever the device
        // locale is.
        AppSettings.saveString("LOGOUT_DATA", existingLogoutData + reason + " " + String.format(Locale.JAPAN, "%d%02d%02d %02d:%02d:%02d", year, month, day, hour, minute, second) + ";");

        // There are three paths. With a Google sign-in client, its signOut result goes to
        // LogoutListener on both completion and failure. With only FirebaseAuth, it signs out
        // synchronously and then checkLoginState runs. Otherwise checkLoginState runs directly.
        if (PrefUtil.isFirebaseEnabled() && googleSignInClient != null) {
            googleSignInClient.signOut()
                    .addOnCompleteListener(new LogoutListener(this, context, activity, waitFlag, forceFlag))
                    .addOnFailureListener(new LogoutListener(this, context, activity, waitFlag, forceFlag));
        } else if (PrefUtil.isFirebaseEnabled() && firebaseAuth != null) {
            firebaseAuth.signOut();

            checkLoginState(context, activity, waitFlag, forceFlag);
        } else {
            checkLoginState(context, activity, waitFlag, forceFlag);
        }
    }

    /**
     * Starts ticket activation only when neither sync flag is set and either
     * PF_MAAS_ACTIVATE_TICKETS2 or PF_MAAS_TICKET_LOG is non-empty. When only the log is set, the
     * task still runs, with an empty activation string.
     */
    public final void activatePendingTickets() {
        if (maasSyncing || ticketSyncing) {
            return;
        }

        if (TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "")) && TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", ""))) {
            // With nothing pending, bannerShown is cleared and no flag is set.
            bannerShown = false;

            return;
        }

        // Set before execute, so a second call made while the task runs returns at 379.
        ticketSyncing = true;

        AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
        AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "");

        new ActivateTicketsTask(this).execute(AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", ""), AppSettings.getStorageId());
    }

    /**
     * Sends the stored MAAS_EXPIRE_TICKETS data through ServerDataTask mode 1. Only ticketSyncing
     * is checked; maasSyncing does not block this call.
     */
    public final void processExpiredTickets() {
        if (ticketSyncing || TextUtils.isEmpty(AppSettings.getStringOrDefault("MAAS_EXPIRE_TICKETS", ""))) {
            return;
        }

        ticketSyncing = true;

        AppSettings.getStringOrDefault("MAAS_EXPIRE_TICKETS", "");

        ServerDataTask task = new ServerDataTask(this, (byte) 1);
        task.execute(AppSettings.getStringOrDefault("MAAS_EXPIRE_TICKETS", ""));
    }

    /**
     * When the "maas_login" preference is on, the arguments are stored as pending state, including
     * pendingContext and triggerAuth as pendingMaasFlag. A TicketTask tagged 157 then starts with
     * API URL 10 plus the storage id as eid, on the application context. Otherwise the flow goes
     * straight to requestAppStart.
     */
    public final void startMaasLogin(Context context, Activity activity, boolean waitFlag, boolean forceFlag, boolean triggerAuth) {
        if (AppSettings.getBoolean2("maas_login", false)) {
            pendingContext = context;
            pendingActivity = activity;
            pendingForceFlag = forceFlag;
            pendingWaitFlag = waitFlag;
            pendingMaasFlag = triggerAuth;

            currentLoader = new TicketTask(this);
            currentLoader.execute(getApplicationContext(), TicketFileManager.getApiUrl(10).concat("&eid=" + AppSettings.getStorageId()), 157);
        } else {
            requestAppStart(context, activity, waitFlag, forceFlag, triggerAuth);
        }
    }

    /**
     * Nulling after destroy lets showBannerAd or updateAdLayout create a fresh top banner later.
     */
    public final void removeTopBanner() {
        if (topBanner != null) {
            topBanner.destroy();
            topBanner = null;
        }
    }

    public final void showTopBanner() {
        showBannerAd(PrefUtil.topBannerUnitId);
    }

    /**
     * Creates the banner only while topBanner is null, so the first unit id used stays until
     * removeTopBanner. topBanner is shared with updateAdLayout, and whichever of the two runs
     * first decides the container.
     */
    public final void showBannerAd(String bannerId) {
        if (AppState.isAdEnabled()) {
            if (topBanner == null) {
                topBanner = new LoadingDialog2(this, (LinearLayout) findViewById(R.id.banner), bannerId);
                topBanner.start();
            }
        } else {
            removeTopBanner();
        }
    }

    /**
     * The layout must contain R.id.ad, or setVisibility throws NullPointerException. offset
     * becomes the banner's rectangle height in dp, with slot kind 2. With ads off, only the
     * container is hidden. An existing topBanner is left for removeTopBanner.
     */
    public final void updateAdLayout(int offset) {
        LinearLayout ad = (LinearLayout) findViewById(R.id.ad);

        if (AppState.isAdEnabled()) {
            ad.setVisibility(View.VISIBLE);
            if (topBanner == null) {
                topBanner = new LoadingDialog2(this, ad, PrefUtil.adUnitId);
                topBanner.adView.setSlotKind(2);
                topBanner.adView.rectHeightDp = offset;
                topBanner.start();
            }
        } else {
            ad.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the bottom tab bar and marks tab activeIndex as selected, with icon as its selected
     * icon. hasActionBar true picks R.id.tab_layout_no_actionbar; false picks R.id.tab_layout.
     */
    public final void setupTabButtons(Drawable icon, int activeIndex, boolean hasActionBar) {
        int id = R.id.tab_layout;
        if (hasActionBar) {
            id = R.id.tab_layout_no_actionbar;
        }

        LinearLayout tabLayout = (LinearLayout) findViewById(id);

        Configuration configuration = getResources().getConfiguration();

        tabLayout.setVisibility(View.VISIBLE);

        // tab_kuchikomi is hidden only outside partner mode in the main edition.
        if (!TransitUtils.isPartnerMode() && TransitUtils.isMainEdition()) {
            findViewById(R.id.tab_kuchikomi).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tab_kuchikomi).setVisibility(View.VISIBLE);
        }

        Button button1 = (Button) findViewById(R.id.tab_button1);

        // Buttons 2 and 4 sit inside wrapper views, so they are looked up within tab_addview2 and
        // tab_addview4.
        Button button2 = (Button) findViewById(R.id.tab_addview2)
                .findViewById(R.id.tab_button2);

        Button button3 = (Button) findViewById(R.id.tab_button3);

        Button button4 = (Button) findViewById(R.id.tab_addview4)
                .findViewById(R.id.tab_button4);

        Button button5 = (Button) findViewById(R.id.tab_button5);

        Button button6 = (Button) findViewById(R.id.tab_button6);

        // Theme colour strings must be in a format Color.parseColor accepts, such as "#RRGGBB", or
        // it throws IllegalArgumentException. gradientStart falls back to baseColor when it is
        // null.
        if (!TextUtils.isEmpty(ColorUtil.current().gradientEnd)) {
            int startColor;
            if (ColorUtil.current().gradientStart != null) {
                startColor = Color.parseColor(ColorUtil.current().gradientStart);
            } else {
                startColor = Color.parseColor(ColorUtil.current().baseColor);
            }

            int endColor = Color.parseColor(ColorUtil.current().gradientEnd);
            // A gradient is used only when its two ends differ. Equal ends fall back to the flat
            // tab colour.
            if (startColor != endColor) {
                GradientDrawable background = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        startColor,
                        endColor,
                });

                button1.setBackground(background);
                button2.setBackground(background);
                button3.setBackground(background);
                button4.setBackground(background);
                button5.setBackground(background);
                button6.setBackground(background);
            } else {
                int color = ColorUtil.tabColor();
                button1.setBackgroundColor(color);
                button2.setBackgroundColor(color);
                button3.setBackgroundColor(color);
                button4.setBackgroundColor(color);
                button5.setBackgroundColor(color);
                button6.setBackgroundColor(color);
            }
        } else if (!TransitUtils.isPartnerMode()) {
            int backgroundColor = ColorUtil.tabColor();
            button1.setBackgroundColor(backgroundColor);
            button2.setBackgroundColor(backgroundColor);
            button3.setBackgroundColor(backgroundColor);
            button4.setBackgroundColor(backgroundColor);
            button5.setBackgroundColor(backgroundColor);
            button6.setBackgroundColor(backgroundColor);
        }

        if (!TransitUtils.isPartnerMode()) {
            int textColor;
            if (!TextUtils.isEmpty(ColorUtil.current().tabTextColor)) {
                textColor = Color.parseColor(ColorUtil.current().tabTextColor);
            } else {
                // Default tab text colour when the theme gives none.
                textColor = AppSettings.getColor2(R.color.white);
            }
            button1.setTextColor(textColor);
            button2.setTextColor(textColor);
            button3.setTextColor(textColor);
            button4.setTextColor(textColor);
            button5.setTextColor(textColor);
            button6.setTextColor(textColor);
        }

        button1.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        button3.setVisibility(View.VISIBLE);
        button4.setVisibility(View.VISIBLE);
        button5.setVisibility(View.VISIBLE);
        button6.setVisibility(View.VISIBLE);
        setButtonIcon(configuration, (Button) findViewById(R.id.tab_button1), 1);
        setButtonIcon(configuration, (Button) findViewById(R.id.tab_addview2)
                .findViewById(R.id.tab_button2), 2);

        if (TransitUtils.isPartnerMode()) {
            setButtonIcon(configuration, (Button) findViewById(R.id.tab_restaurant), 3);
        } else {
            setButtonIcon(configuration, (Button) findViewById(R.id.tab_button3), 3);
        }

        setButtonIcon(configuration, (Button) findViewById(R.id.tab_addview4)
                .findViewById(R.id.tab_button4), 4);

        // The fifth button uses tab icon index 13, not 5. The sixth button gets no icon here.
        setButtonIcon(configuration, (Button) findViewById(R.id.tab_button5), 13);


        Button activeButton = null;
        // Maps activeIndex to the selected button: 1 to tab_button1, 2 to tab_button2 (found by
        // id, not through its wrapper), 3 to tab_button3 or tab_restaurant in partner mode, 4 to
        // tab_button4 or tab_mymenu in partner mode, 5 to tab_button6. Anything else, 0 for
        // example, selects tab_button5.
        switch (activeIndex) {
            case 1:
                activeButton = (Button) findViewById(R.id.tab_button1);
                break;
            case 2:
                activeButton = (Button) findViewById(R.id.tab_button2);
                break;
            case 3:
                if (!TransitUtils.isPartnerMode()) {
                    activeButton = (Button) findViewById(R.id.tab_button3);
                } else {
                    activeButton = (Button) findViewById(R.id.tab_restaurant);
                }
                break;
            case 4:
                if (!TransitUtils.isPartnerMode()) {
                    activeButton = (Button) findViewById(R.id.tab_addview4)
                            .findViewById(R.id.tab_button4);
                } else {
                    activeButton = (Button) findViewById(R.id.tab_mymenu);
                }
                break;
            case 5:
                activeButton = (Button) findViewById(R.id.tab_button6);
                break;
            default:
                activeButton = (Button) findViewById(R.id.tab_button5);
        }

        int textColor;

        if (!TextUtils.isEmpty(ColorUtil.current().selectedTextColor)) {
            textColor = Color.parseColor(ColorUtil.current().selectedTextColor);
        } else {
            textColor = AppSettings.getColor2(R.color.button_text);
        }

        // mutate() gives the drawable its own state before it is copied and tinted. SRC_IN draws
        // the icon's shape in the selected text colour, and that copy replaces the caller's icon.
        if (icon != null) {
            Drawable mutatedIcon = icon.mutate();
            ColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);

            Drawable transformedIcon = mutatedIcon.getConstantState().newDrawable();
            transformedIcon.setColorFilter(colorFilter);

            icon = transformedIcon;
        }

        activeButton.setTextColor(textColor);
        // In the main edition with a normal or event theme set, the tinted icon is replaced by a
        // theme icon, or by null when activeIndex is 0 or less.
        if (TransitUtils.isMainEdition() && (AppSettings.getInt(-1, "PF_NOMAL_THEME2") > -1 || ColorUtil.themeId() != -1)) {
            getApplicationContext();
            Drawable overlayIcon = null;

            int index = activeIndex - 1;

            if (index < 0) {
                overlayIcon = null;
            } else {
                int[] defaultResIds = {
                        R.drawable.route_search_icon,
                        R.drawable.walknavi_icon,
                        R.drawable.restaurant_icon,
                        R.drawable.transit_map_icon,
                        R.drawable.menu_icon
                };
                // Indexes past the fifth clamp to the last slot: activeIndex 7 gives index 6 and
                // safeIndex 4, so iconName5.
                int safeIndex = index < 5 ? index : 4;
                String[] iconBaseNames = {ColorUtil.current().iconName1, ColorUtil.current().iconName2,
                        ColorUtil.current().iconName3, ColorUtil.current().iconName4, ColorUtil.current().iconName5};
                // Lookup order: the theme drawable "<name>_selected", then "<name>", then a
                // resource named selectedIconNameN, then a resource named iconNameN, then the
                // built-in default for that slot.
                overlayIcon = AppHelper.getThemeDrawable(iconBaseNames[safeIndex] + "_selected");
                if (overlayIcon == null) {
                    overlayIcon = AppHelper.getThemeDrawable(iconBaseNames[safeIndex]);
                    if (overlayIcon == null) {
                        String[] selectedIconNames = {
                                ColorUtil.current().selectedIconName1,
                                ColorUtil.current().selectedIconName2,
                                ColorUtil.current().selectedIconName3,
                                ColorUtil.current().selectedIconName4,
                                ColorUtil.current().selectedIconName5
                        };
                        String[] fallbackIconNames = {
                                ColorUtil.current().iconName1,
                                ColorUtil.current().iconName2,
                                ColorUtil.current().iconName3,
                                ColorUtil.current().iconName4,
                                ColorUtil.current().iconName5
                        };

                        int selectedResId;
                        int fallbackResId;
                        // getIdentifier returns 0 when no drawable of that name exists in the
                        // package, so "> 0" means it was found.
                        if (!TextUtils.isEmpty(selectedIconNames[safeIndex]) && (selectedResId = StartApplication.getAppContext().getResources().getIdentifier(selectedIconNames[safeIndex], "drawable", AppSettings.getPackageName2())) > 0) {
                            overlayIcon = AppSettings.getDrawable(selectedResId);
                        } else if (!TextUtils.isEmpty(fallbackIconNames[safeIndex]) && (fallbackResId = StartApplication.getAppContext().getResources().getIdentifier(fallbackIconNames[safeIndex], "drawable", AppSettings.getPackageName2())) > 0) {
                            overlayIcon = AppSettings.getDrawable(fallbackResId);
                        } else {
                            overlayIcon = AppSettings.getDrawable(defaultResIds[safeIndex]);
                        }

                    }
                }
            }
            icon = overlayIcon;
        }

        // In landscape the icon goes to the left of the text; in portrait it goes above.
        // setButtonIcon uses the same layout for the other tabs.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activeButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        } else {
            activeButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }

        activeButton.setTypeface(null, Typeface.BOLD);

        // In partner mode the restaurant tab takes the place of tab_button3.
        if (TransitUtils.isPartnerMode()) {
            findViewById(R.id.tab_button3).setVisibility(View.GONE);
        }

        // Outside the main edition, the whole tab_addview4 wrapper is hidden, including button 4.
        if (!TransitUtils.isMainEdition()) {
            findViewById(R.id.tab_addview4).setVisibility(View.GONE);
        }

        if (TransitUtils.isPartnerMode()) {
            findViewById(R.id.tab_restaurant).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tab_restaurant).setVisibility(View.GONE);
        }

        // The badge container shows only when the count badge is enabled outside partner mode. Its
        // image shows only when SeasonFlags reports a badge.
        if (AppState.isCountBadgeEnabled() && !TransitUtils.isPartnerMode()) {
            findViewById(R.id.tab_nplus_count).setVisibility(View.VISIBLE);

            ImageView countImage = (ImageView) findViewById(R.id.tab_nplus_count_image);

            if (SeasonFlags.hasBadge()) {
                countImage.setImageDrawable(AppSettings.getDrawable(SeasonFlags.badgeIcon()));
                countImage.setVisibility(View.VISIBLE);
            } else {
                countImage.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tab_nplus_count).setVisibility(View.GONE);
        }
    }

    public final void saveHistoryRecords() {
        for (int i = 0; i < AppState.routeHistory.size(); i++) {
            for (String part : (String[]) AppState.routeHistory.get(i)) {
            }
        }

        // Walks AppState.routeHistory from last to first, so the first entry is saved last. Each
        // entry with more than 3 elements saves element 3. A value that
        // MetadataHelper.isKnownPrefix rejects is saved as "R-" plus the value: {a, b, c, "X"}
        // saves "R-X".
        for (int i = AppState.routeHistory.size() - 1; i >= 0; i--) {
            String[] entry = (String[]) AppState.routeHistory.get(i);
            if (entry.length > 3) {
                String record = entry[3];
                if (!MetadataHelper.isKnownPrefix(record)) {
                    EditHistoryManage.saveStation(getContentResolver(), "R-" + record, "", true);
                } else {
                    EditHistoryManage.saveStation(getContentResolver(), record, "", true);
                }
            }
        }
    }

    /**
     * For each AppState.multiRouteHistory entry with more than 6 elements, entry[4] is the number
     * of values that follow from index 5. They are joined with commas, and values without a known
     * prefix get "R-". Example: count "2" with values "A" (unknown) and "B" (known) saves "R-A,B".
     * entry[4] must parse as an int, and the entry must hold 5+count elements.
     */
    public final void saveMultiHistoryRecords() {
        for (int i = 0; i < AppState.multiRouteHistory.size(); i++) {
            for (String part : (String[]) AppState.multiRouteHistory.get(i)) {
            }
        }

        for (int i = AppState.multiRouteHistory.size() - 1; i >= 0; i--) {
            String[] entry = (String[]) AppState.multiRouteHistory.get(i);
            int entryLength = entry.length;
            if (entryLength > 6) {
                String historyString = "";

                for (int j = 0; j < Integer.parseInt(entry[4]); j++) {
                    String value = entry[j + 5];
                    if (!MetadataHelper.isKnownPrefix(value)) {
                        StringBuilder formatted = StringUtil.builderOf(historyString);
                        String delimiter = ",";
                        // Only the first value (j == 0) gets no leading comma.
                        if (j <= 0) {
                            delimiter = "";
                        }
                        historyString = formatted.append(delimiter).append("R-" + value).toString();
                    } else {
                        StringBuilder formatted = StringUtil.builderOf(historyString);
                        String delimiter = ",";
                        if (j <= 0) {
                            delimiter = "";
                        }
                        historyString = StringUtil.append(formatted, delimiter, value);
                    }
                }
                // Saved with false, where saveHistoryRecords passes true.
                EditHistoryManage.saveStation(getContentResolver(), historyString, "", false);
            }
        }
    }

    /**
     * Sets a tab's icon from ColorUtil.tabIcon(index), to the left in landscape and on top in
     * portrait. In landscape partner mode, index 3 is skipped and keeps whatever icon it has, and
     * index 4 uses a fixed menu icon. The portrait branch applies tabIcon for every index, with no
     * partner-mode case.
     */
    public final void setButtonIcon(Configuration configuration, Button button, int index) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Drawable icon;
            if (TransitUtils.isPartnerMode()) {
                if (index == 3) {
                    return;
                }

                if (index == 4) {
                    icon = AppSettings.getDrawable(R.drawable.ausu_menu_active_icon);
                } else {
                    getApplicationContext();
                    icon = ColorUtil.tabIcon(index);
                }
            } else {
                getApplicationContext();
                icon = ColorUtil.tabIcon(index);
            }

            // Only a non-null icon is set in landscape, so a missing theme icon leaves the
            // previous drawable in place.
            if (icon != null) {
                Drawable drawable = icon.mutate();
                button.setCompoundDrawablesWithIntrinsicBounds(
                        drawable, null, null, null);
            }
        } else {
            getApplicationContext();
            button.setCompoundDrawablesWithIntrinsicBounds(null,
                    ColorUtil.tabIcon(index), null, null);
        }
    }

    /**
     * Main edition only. It sets the navigation icon, its accessibility description and a
     * DeletedClickListener in mode 2.
     */
    public final void setupToolbar(Toolbar toolbar) {
        if (!TransitUtils.isMainEdition()) {
            return;
        }
        Context context = toolbar.getContext();
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.btn_mymap_selected));
        CharSequence titleText = context.getText(R.string.forecast_text);
        toolbar.setNavigationContentDescription(titleText);
        toolbar.setNavigationOnClickListener(new DeletedClickListener(this, 2));
    }

    /**
     * tabIndex selects a row of labels for the six partner-mode tab buttons. An empty fifth or
     * sixth label hides that tab's layout. Outside partner mode, labels are ignored and only
     * tab_layout3 is hidden.
     */
    public final void setTabLabels(int tabIndex) {
        String[][] labels = new String[][]{
                {(String) this.getText(R.string.title_tab_route_search),
                        (String) this.getText(R.string.title_tab_walk_navi),
                        (String) this.getText(R.string.title_tab_restaurant_search),
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_search),
                        (String) this.getText(R.string.title_tab_walk_navi),
                        (String) this.getText(R.string.title_tab_restaurant_search),
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_search),
                        (String) this.getText(R.string.title_tab_timetable),
                        (String) this.getText(R.string.title_tab_tokyo_chair),
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_search),
                        (String) this.getText(R.string.title_tab_timetable), "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_search), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_rail_info),
                        (String) this.getText(R.string.title_tab_gettabbi_bus),
                        (String) this.getText(R.string.title_tab_hp_shop),
                        (String) this.getText(R.string.title_tab_operation_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu),
                        (String) this.getText(R.string.title_tab_cardate),
                        (String) this.getText(R.string.title_tab_carroot_navi),
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu),
                        (String) this.getText(R.string.title_tab_settings),
                        (String) this.getText(R.string.title_tab_restore_run),
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu),
                        (String) this.getText(R.string.title_tab_history),
                        (String) this.getText(R.string.title_tab_memo),
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""},
                {(String) this.getText(R.string.title_tab_menu), "", "",
                        (String) this.getText(R.string.title_tab_train_info), "", ""}
        };

        if (TransitUtils.isPartnerMode()) {
            // Read outside the try, so a tabIndex beyond the table's rows throws
            // ArrayIndexOutOfBoundsException to the caller.
            String[] labelsForTab = labels[tabIndex];
            try {
                firstTabButton = (Button) findViewById(R.id.tab_button7);
                LinearLayout layout1 = (LinearLayout) findViewById(R.id.tab_layout1);

                if (!labelsForTab[0].isEmpty()) {
                    firstTabButton.setText(labelsForTab[0]);
                } else {
                    firstTabButton.setText("");
                }

                secondTabButton = (Button) findViewById(R.id.tab_button8);
                if (!labelsForTab[1].isEmpty()) {
                    secondTabButton.setText(labelsForTab[1]);
                } else {
                    secondTabButton.setText("");
                }

                thirdTabButton = (Button) findViewById(R.id.tab_button9);
                if (!labelsForTab[2].isEmpty()) {
                    thirdTabButton.setText(labelsForTab[2]);
                } else {
                    thirdTabButton.setText("");
                }

                fourthTabButton = (Button) findViewById(R.id.tab_button10);
                if (!labelsForTab[3].isEmpty()) {
                    fourthTabButton.setText(labelsForTab[3]);
                } else {
                    fourthTabButton.setText("");
                }

                fifthTabButton = (Button) findViewById(R.id.tab_button11);
                LinearLayout layout5 = (LinearLayout) findViewById(R.id.tab_layout5);
                if (labelsForTab[4].isEmpty()) {
                    layout5.setVisibility(View.GONE);
                } else {
                    fifthTabButton.setText(labelsForTab[4]);
                }

                sixthTabButton = (Button) findViewById(R.id.tab_button12);
                LinearLayout layout6 = (LinearLayout) findViewById(R.id.tab_layout6);
                if (labelsForTab[5].isEmpty()) {
                    layout6.setVisibility(View.GONE);
                } else {
                    sixthTabButton.setText(labelsForTab[5]);
                }
            } catch (Exception e) {
                // Layouts without these tab views are ignored.
            }
        } else {
            try {
                if (findViewById(R.id.tab_layout3) != null) {
                    findViewById(R.id.tab_layout3).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                AppHelper.logException(e);
            }
        }
    }

    /** The tab screens' name for setTabLabels. */
    public final void setupTabTexts(int tabIndex) {
        setTabLabels(tabIndex);
    }

    /**
     * Purchase-start confirmation. The message, and whether the neutral button
     * (BaseTabDialogListener mode 3) appears, depend on TransitUtils.isTemporaryMember(). Start
     * goes to DateConfirmListener mode 2. The check before show covers this screen, not the passed
     * activity.
     */
    public final void showConfirmDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(TransitUtils.isTemporaryMember() ? R.string.purchase_confirm : R.string.purchase_confirm2);
        builder.setPositiveButton(R.string.btn_start,
                new DateConfirmListener(2, this, activity));
        builder.setNegativeButton(R.string.confirm_back, new DismissClickListener(6));
        if (TransitUtils.isTemporaryMember()) {
            builder.setNeutralButton(R.string.login_anonymous, new BaseTabDialogListener(this, 3));
        }
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * dialogShowing makes repeated calls no-ops until dismissProgressDialog() clears it. The
     * loader is recorded even when dialogsSuppressed skips the dialog. When the activity is
     * finishing, no dialog is shown but the flag is still set.
     */
    public final void showProgressDialog(TicketTask loader, int messageResId) {
        if (dialogShowing) {
            return;
        }

        // Cleared first, so a null loader also drops any task recorded earlier.
        currentTask = null;
        if (loader != null) {
            currentTask = loader;
        }

        if (dialogsSuppressed) {
            return;
        }

        dialogMessage = TransitUtils.isMainEdition() ? AppState.themedString(messageResId, errorCode) : getString(messageResId);

        if (!isFinishing()) {
            progressDialog = new LoadingDialog(this, self);
            progressDialog.loadingText.setText(dialogMessage);
            progressDialog.setOnDismissListener(this);
            // Cancelling goes to CancelDialogListener mode 0, and dismissing comes back to
            // onDismiss.
            progressDialog.setOnCancelListener(new CancelDialogListener(this, 0));

            int screenWidth;

            // From API 30 on, WindowMetrics bounds give the full window width; older devices use
            // Display.getSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                screenWidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();
            } else {
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                defaultDisplay.getSize(screenSize);
                screenWidth = screenSize.x;
            }

            Window dialogWindow = progressDialog.getWindow();
            // With no window, nothing is shown, but dialogShowing is still set below.
            if (dialogWindow != null) {
                // Height is three quarters of the width, with integer division: width 1080 gives
                // 810, and 1081 gives 3243/4 = 810.
                int height = (screenWidth * 3) / 4;
                dialogWindow.setLayout(screenWidth, height);
                progressDialog.show();
            }
        }

        dialogShowing = true;
    }

    /**
     * Like showProgressDialog, with two differences. A null future or suppressed dialogs return
     * before dialogShowing is set, so the flag stays false. Cancelling the dialog hands the future
     * to CancelListener.
     */
    public final void showFutureProgressDialog(Future<?> future) {
        if (dialogShowing) {
            return;
        }

        if (future == null) {
            return;
        }

        if (dialogsSuppressed) {
            return;
        }

        dialogMessage = TransitUtils.isMainEdition() ? AppState.themedString(R.string.loading, errorCode) : getString(R.string.loading);

        if (!isFinishing()) {
            progressDialog = new LoadingDialog(this, self);
            progressDialog.loadingText.setText(dialogMessage);
            progressDialog.setOnDismissListener(this);
            progressDialog.setOnCancelListener(new CancelListener((byte) 0, future));

            int screenWidth;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = getWindowManager().getCurrentWindowMetrics();
                // Left and right insets of the status bar, navigation bar and cutout are
                // subtracted, whether visible or not. Bounds 1080 with a 126 px navigation bar on
                // the right give width 954 and height 954*3/4 = 715.
                Insets systemBars = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
                screenWidth = metrics.getBounds()
                        .width()
                        - (systemBars.left + systemBars.right);
            } else {
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                Point screenSize = new Point();
                defaultDisplay.getSize(screenSize);
                screenWidth = screenSize.x;
            }

            Window dialogWindow = progressDialog.getWindow();
            if (dialogWindow != null) {
                int height = (screenWidth * 3) / 4;
                dialogWindow.setLayout(screenWidth, height);
                progressDialog.show();
            }
        }

        dialogShowing = true;
    }

    /**
     * Message is logout_confirm when a storage id exists, else login_confirm. Start goes to
     * SignInClickListener mode 1 with id. The neutral button reads purchase_now when the storage
     * id is empty, else login_anonymous, and goes to BaseTabDialogListener mode 2.
     */
    public final void showSignInDialog(final Activity activity, final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(AppSettings.hasStorageId() ? R.string.logout_confirm : R.string.login_confirm);
        builder.setPositiveButton(R.string.btn_start,
                new SignInClickListener(this, id, activity, 1));
        builder.setNegativeButton(R.string.confirm_back, new DismissClickListener(6));
        builder.setNeutralButton(
                TextUtils.isEmpty(AppSettings.getStorageId()) ? R.string.purchase_now : R.string.login_anonymous,
                new BaseTabDialogListener(this, 2));
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * AppSettings receives the base context before the framework attaches it to this activity.
     */
    @Override
    public final void attachBaseContext(Context base) {
        AppSettings.applyLocale(base, this);

        super.attachBaseContext(base);
    }

    /**
     * Clears the character theme cache, then acts on PF_NOMAL_THEME, which reads 1001 when unset.
     * 1000 resets the theme index and removes PF_EVENT_THEME. 1001 only resets the index. Any
     * other value also removes THEME_DL_CHECK_DATE and shows a fixed Japanese notice asking the
     * user to reapply their theme.
     */
    public final void checkThemeReapply() {
        AppHelper.clearCharacterThemeCache();
        if (AppSettings.getInt(1001, "PF_NOMAL_THEME") == 1000) {
            ThemeColors.setThemeIndex(-1);
            AppSettings.removePref("PF_EVENT_THEME");
        } else if (AppSettings.getInt(1001, "PF_NOMAL_THEME") == 1001) {
            ThemeColors.setThemeIndex(-1);
        } else {
            AppSettings.removePref("THEME_DL_CHECK_DATE");

            ThemeColors.setThemeIndex(-1);

            String title = "着せ替えの再適用のお願い";
            StringBuilder alert = new StringBuilder("内部システム変更に伴い、着せ替えテーマが解除されました。\n「着せ替え」画面から再度適用をお願いいたします。\n\n");

            // Built on self, so this must run after onCreate has assigned it.
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle(title);
            builder.setMessage(alert.toString());
            builder.setPositiveButton(getString(R.string.btn_close), new BaseTabDialogListener(this, 5));
            builder.show();
        }
    }

    public final void hideSplashImage() {
        // Only layouts that contain R.id.photo_image are affected.
        ImageView splashImage = (ImageView) findViewById(R.id.photo_image);
        if (splashImage != null) {
            int orientation = getResources().getConfiguration().orientation;

            splashImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Key-up events for the same keys pass through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                // In partner mode the menu key is consumed, so no options menu opens from it.
                if (TransitUtils.isPartnerMode()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                showExitDialog();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        if (!TextUtils.isEmpty(fclassName)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Launches the FCLASS screen within this app's package before the screen closes.
            // finish() also runs from the restart menu item.
            intent.setClassName("jp.co.draralor.nrkj", fclassName);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the dialogs and LoadingDialog instances built later use self and
        // context.
        self = this;
        context = this;
        Bundle extras = getIntent().getExtras();
        // A positive event_id extra logs a GeoareaShow event with the id as its label.
        if (extras != null && extras.containsKey("event_id") && extras.getInt("event_id", -1) > 0) {
            int eventId = extras.getInt("event_id", -1);
            MetadataHelper.logEventWithLabel("GeoareaShow", Integer.toString(eventId));
        }

        AppRegistry.getInstance().getClass();
        AppRegistry.getInstance().getClass();
        AppSettings.removePref("STARTCLASS");
        // One-time migration of the train seat preference, done before ADD_NEW_SEAT is set at
        // 1146. "1" becomes "2" and "2" becomes "3"; "0" and other values stay.
        if (!AppSettings.getBoolean2("ADD_NEW_SEAT", false) && !AppSettings.getStringPrefOrDefault(R.string.PF_JPN_KEY_TRAIN, R.string.PF_JPN_KEY_TRAIN_DEFAULT).equals("0")) {
            if (AppSettings.getStringPrefOrDefault(R.string.PF_JPN_KEY_TRAIN, R.string.PF_JPN_KEY_TRAIN_DEFAULT).equals("1")) {
                AppSettings.saveStringByRes(R.string.PF_JPN_KEY_TRAIN, "2");
            } else if (AppSettings.getStringPrefOrDefault(R.string.PF_JPN_KEY_TRAIN, R.string.PF_JPN_KEY_TRAIN_DEFAULT).equals("2")) {
                AppSettings.saveStringByRes(R.string.PF_JPN_KEY_TRAIN, "3");
            }
        }
        if (!AppSettings.getBoolean2("ADD_NEW_SEAT", false)) {
            AppSettings.saveBoolean("ADD_NEW_SEAT", true);
        }
        if (!AppSettings.getBoolean2("SEARCH_SEAT_JPN_ML", false)) {
            String seatSetting = AppSettings.getStringPrefOrDefault(R.string.PF_JPN_KEY_TRAIN, R.string.PF_JPN_KEY_TRAIN_DEFAULT);
            int serchSeatTrain = -1;
            try {
                serchSeatTrain = Integer.parseInt(seatSetting);
            } catch (Exception e) {
                // Unparsable values keep -1.
            }
            // Derives the ML seat preference once: nonzero values drop by one, and 0 stays 0.
            // After the migration above, a stored "1" has become "2" and yields "1". An unparsable
            // value keeps -1 and becomes "-2".
            serchSeatTrain = serchSeatTrain != 0 ? serchSeatTrain - 1 : serchSeatTrain;
            AppSettings.saveStringByRes(R.string.PF_JPN_KEY_JPN_ML, String.valueOf(serchSeatTrain));
            AppSettings.saveBoolean("SEARCH_SEAT_JPN_ML", true);
        }
        // Once the stored expiry time has passed, MAAS_TAXI is copied into the taxi preference.
        // The expiry is removed so the copy happens once.
        if (AppSettings.getLong2(0L, "MAAS_TAXI_EXPIRE_TIME") > 0 && System.currentTimeMillis() > AppSettings.getLong2(0L, "MAAS_TAXI_EXPIRE_TIME")) {
            AppSettings.saveBooleanByRes(R.string.PF_TAXI, AppSettings.getBoolean2("MAAS_TAXI", false));
            AppSettings.removePref("MAAS_TAXI_EXPIRE_TIME");
        }

        String s = AppSettings.getStringPrefByRes(R.string.PF_OLD_TAXI);
        // Moves the old string preference to a boolean: any value other than "0" becomes true, and
        // the old key is removed. The bike preference below is moved the same way.
        if (!TextUtils.isEmpty(s))
            AppSettings.getDefaultEditor().putBoolean(getString(R.string.PF_NEW_TAXI)
                    , !s.equals("0"))
                    .remove(getString(R.string.PF_OLD_TAXI))
                    .apply();

        s = AppSettings.getStringPrefByRes(R.string.PF_OLD_BIKE);
        if (!TextUtils.isEmpty(s))
            AppSettings.getDefaultEditor().putBoolean(getString(R.string.PF_BIKE)
                    , !s.equals("0"))
                    .remove(getString(R.string.PF_OLD_BIKE))
                    .apply();
        // Legacy keys are removed whenever either one is present.
        if (AppSettings.getDefaultPrefs().contains("pref_taxi_key") || AppSettings.getDefaultPrefs().contains("pref_bikeshare_key")) {
            AppSettings.getDefaultEditor().remove("pref_taxi_key")
                    .remove("pref_bikeshare_key").apply();
        }
        if (AppSettings.hasStorageId()) {
            FirebaseCrashlytics.getInstance().setCustomKey("STRGID", AppSettings.getStorageId());
        }

        //FCLASS
        extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("FCLASS")) {
            fclassName = extras.getString("FCLASS", "");
        }
        if (PrefUtil.isFirebaseEnabled()) {
            firebaseAuth = FirebaseAuth.getInstance();
        }
        if (PrefUtil.isFirebaseEnabled()) {
            // Asks Google sign-in for an ID token for the project's web client id plus the e-mail
            // address, which Firebase sign-in uses.
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            googleSignInClient = GoogleSignIn.getClient(this, options);
        }
        // Runs only when a Firebase user id is stored, login isn't hidden and Firebase is enabled.
        if (!AppFlags.isLoginHidden() && !TextUtils.isEmpty(AppSettings.getStringOrDefault("FIREBASE_USERID", "")) && PrefUtil.isFirebaseEnabled() && firebaseAuth != null) {
            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
            if (firebaseUser != null) {
                firebaseUser.getDisplayName();
                firebaseUser.getEmail();
                firebaseUser.getUid();
                // getIdToken(false) returns the cached token unless it has expired. It is
                // requested only after AUTH_EXP has passed, and one MultiHandler in mode 10
                // receives both outcomes.
                if (AppSettings.getLong2(0, "AUTH_EXP") < System.currentTimeMillis()) {
                    firebaseUser.getIdToken(false)
                            .addOnCompleteListener(new MultiHandler((byte) 10))
                            .addOnFailureListener(new MultiHandler((byte) 10));
                }
            } else {
                // A stored user id with no Firebase user signs out with the wait flag set, and the
                // reason is recorded in LOGOUT_DATA.
                logoutAndSignOut(BaseTabActivity.this, BaseTabActivity.this, true, false, "firebaseUser is null");
            }
        }
        if (DeviceUtil.isServiceEnabled("jorte")) {
            // The link is turned off once on first install. After PF_PRIVACY_DIALOG is set, it is
            // turned on once if the named package is installed, and JORTE_CHECK keeps that to a
            // single check.
            if (!AppSettings.getBoolean2("JORTE_FIRST_INSTALL", false)) {
                PrefUtil.setLinkEnabled("jorte", false);
                AppSettings.saveBoolean("JORTE_FIRST_INSTALL", true);
            }
            if (AppSettings.getBoolean2("PF_PRIVACY_DIALOG", false) && !AppSettings.getBoolean2("JORTE_CHECK", false)) {
                if (SessionState.isPackageInstalled("jp.co.johospace.jorte")) {
                    PrefUtil.setLinkEnabled("jorte", true);
                }
                AppSettings.saveBoolean("JORTE_CHECK", true);
            }
        }

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // One-time setup, marked by PF_NOTIFICATION_ANDROID_Q_2. It creates the default channel at
        // high importance with no sound and a vibration pattern of 0 ms wait, 1000 on, 3000 off,
        // 1000 on, then deletes the channel named by default_notification_channel_id_name2.
        if (!AppSettings.getBoolean2("PF_NOTIFICATION_ANDROID_Q_2", false) && notificationManager != null) {
            NotificationChannel mChannelId = new NotificationChannel(this.getString(R.string.default_notification_channel_id), this.getString(R.string.default_notification_channel_id_name), NotificationManager.IMPORTANCE_HIGH);
            mChannelId.setSound(null, null);
            mChannelId.enableVibration(true);
            mChannelId.setVibrationPattern(new long[]{0, 1000, 3000, 1000});
            notificationManager.createNotificationChannel(mChannelId);
            notificationManager.deleteNotificationChannel(this.getString(R.string.default_notification_channel_id_name2));
            AppSettings.saveBoolean("PF_NOTIFICATION_ANDROID_Q_2", true);
        }

        // The flag is saved even when notifications are disabled, so a user who enabled them later
        // would not get these two channels from this block.
        if (!AppSettings.getBoolean2("PF_NOTIFICATION_ANDROID_O", false) && notificationManager != null) {
            if (AppState.isNotificationEnabled()) {
                NotificationChannel mChannelId = new NotificationChannel(this.getString(R.string.good_sentence_notification_channel_id), this.getString(R.string.good_sentence_notification_channel_id_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannelId);
            }
            if (AppState.isNotificationEnabled()) {
                NotificationChannel mChannelId = new NotificationChannel(this.getString(R.string.default_notification_channel_id3), this.getString(R.string.default_notification_channel_id3_name), NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannelId);
            }
            AppSettings.saveBoolean("PF_NOTIFICATION_ANDROID_O", true);
        }

        // Checked on every onCreate, so the FCM fallback channel is removed whenever it reappears.
        if (notificationManager != null && notificationManager.getNotificationChannel("fcm_fallback_notification_channel") != null) {
            notificationManager.deleteNotificationChannel("fcm_fallback_notification_channel");
        }


        // initViews() runs before setContentView(contentLayoutId), so a contentLayoutId assigned
        // there takes effect. setTheme must also stay ahead of setContentView, or the inflated
        // views keep the previous theme.
        initViews();

        // Theme modes 3, 4, 1 and 0 each pick a style, and any other value uses the default style.
        switch (PrefUtil.themeMode()) {

            case 3:
                setTheme(R.style.Theme_MyTheme);
                break;
            case 4:
                setTheme(R.style.Theme_MyTheme_Auto);
                break;
            case 1:
                setTheme(R.style.Theme_MyTheme_Black);
                break;
            case 0:
                setTheme(R.style.Theme_MyTheme_Certificate);
                break;
            default:
                setTheme(R.style.Theme_MyTheme_Default);
        }

        // contentLayoutId is R.layout.tabbase unless initViews or setContentLayoutId changed it.
        setContentView(contentLayoutId);

        getLocalClassName();

        MetadataHelper.logScreen(getLocalClassName());

        // A stored -2 resets to -1 and drops the event theme.
        if (AppSettings.getInt(-1, "PF_NOMAL_THEME2") == -2) {
            AppSettings.removePref("PF_EVENT_THEME");
            AppSettings.saveInt(-1, "PF_NOMAL_THEME2");
        }
        ThemeColors.themeId = ColorUtil.themeId();


        // resume_activity in the "default" preferences keeps a class name only for the
        // route-search result and timetable result screens. Every other screen, or one with
        // skipClassCheck set, writes an empty string. Example: opening RouteSearchResultActivity
        // stores its name, and opening any other screen afterwards clears it.
        if (!resumeSaved) {
            String newClass = getIntent().getComponent().getClassName();
            String resumeClass = skipClassCheck ? "" : newClass;
            if (!resumeClass.equals("jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity") && !resumeClass.equals("jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity")) {
                resumeClass = "";
            }
            SharedPreferences prefs = getSharedPreferences("default", Context.MODE_PRIVATE);
            prefs.edit()
                    .putString("resume_activity", resumeClass)
                    .apply();
        }


        currentLoader = null;

        initialized = true;
        String iconDir = AppHelper.getThemeBaseDir();
        // File.mkdir creates only the last directory level, so the data directory must already
        // exist.
        if (!new File(DeviceUtil.dataDir() + iconDir).exists()) {
            DeviceUtil.dataDir();
            new File(DeviceUtil.dataDir() + iconDir).mkdir();
        }
        if (!new File(DeviceUtil.dataDir() + "rosenicondir/").exists()) {
            DeviceUtil.dataDir();
            new File(DeviceUtil.dataDir() + "rosenicondir/").mkdir();
        }

        Window window = getWindow();
        // Below API 30, the translucent status flag is cleared. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is needed for the status and navigation bar colours set next to take effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeColors.statusBarColor());
        window.setNavigationBarColor(ColorUtil.navigationBarColor(window));

        RestartActivity.pushActivity(this);

        // user_mode is chosen in order: account inheriting, then valid and not temporary
        // ("plus_mode"), then valid ("provisional_mode"), then not valid with a jid ("free_jid"),
        // then not valid ("free_mode").
        FirebaseAnalytics.getInstance(this).setUserProperty("user_mode",
                MetadataHelper.isAccountInheriting() ? "account_inheriting" : TransitUtils.checkValidStatus() && !TransitUtils.isTemporaryMember() ? "plus_mode" :
                        TransitUtils.checkValidStatus() ? "provisional_mode" :
                                !TransitUtils.checkValidStatus() && AppState.hasJid() ? "free_jid" :
                                        !TransitUtils.checkValidStatus() ? "free_mode" : "mode_unknown");
        boolean isDetailSettingsMode = AppSettings.getBoolPrefOrDefault(R.string.PF_DETAILED_SETTINGS_SHOWN_SW, false);
        // Set only when detailed settings are on. Nothing here clears it when they are off.
        if (isDetailSettingsMode) {
            FirebaseAnalytics.getInstance(this).setUserProperty("search_setting", "local_train");
        }
        // With a non-normal theme applied, a free user gets theme_trial "1". theme_apply holds the
        // theme name, or "unknown" when it is empty.
        if (AppSettings.getInt(-1, "PF_NOMAL_THEME2") != -1 && !ColorUtil.current().isNormalTheme) {
            if (!TransitUtils.checkValidStatus()) {
                FirebaseAnalytics.getInstance(this).setUserProperty("theme_trial", "1");
            }
            FirebaseAnalytics.getInstance(this).setUserProperty("theme_type", "collabo");
            FirebaseAnalytics.getInstance(this).setUserProperty("theme_apply", AppSettings.getInt(-1, "PF_NOMAL_THEME2") > -1 && !TextUtils.isEmpty(ColorUtil.current().themeName) ? ColorUtil.current().themeName : "unknown");
        } else if (ColorUtil.current().isNormalTheme) {
            FirebaseAnalytics.getInstance(this).setUserProperty("theme_type", "normal");
        }
        if (MetadataHelper.isAccountInheriting()) {
            FirebaseAnalytics.getInstance(this).setUserProperty("account_inheriting", "sb"); // アカウント引き継ぎ
        }
        // Preloads the interstitial that showShiftSearchAd shows.
        InterstitialAdManager.instance.load(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Partner mode shows the menu without inflating any items.
        if (TransitUtils.isPartnerMode()) {
            return true;
        }
        // When the tab bar is visible, no items are inflated; main_menu is used only on screens
        // without it.
        if (findViewById(R.id.tab_layout) != null
                && findViewById(R.id.tab_layout).getVisibility() == View.VISIBLE) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Progress dialogs register this screen as their dismiss listener.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.restart) {
            Intent intent = new Intent(this, RestartActivity.class);
            // RestartActivity gets a class name relative to the app package. finish() then closes
            // this screen, and also starts the FCLASS screen if one is set.
            intent.putExtra("RESTARTCLASS", ".routesearch.RouteSearchActivity");
            startActivity(intent);

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the dialog and dialogShowing, so a progress dialog can be shown again after the
        // screen resumes.
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Calendar calendar = Calendar.getInstance();

        // Calendar.DATE and DAY_OF_MONTH are the same field. The caches are cleared when the day
        // number differs from the saved one: saved 14, resumed on the 15th, clears and saves 15.
        // The same day number a month later does not clear them.
        if (SessionState.validForDateCache != null) {
            if (calendar.get(Calendar.DATE) != AppSettings.getInt(0, "isValidForDate")) {
                SessionState.validForDateCache.clear();
                AppSettings.saveInt(calendar.get(Calendar.DATE), "isValidForDate");
            }
        }
        if (SessionState.validForCycleCache != null) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != AppSettings.getInt(0, "isValidForMonthDay")) {
                SessionState.validForCycleCache.clear();
                AppSettings.saveInt(calendar.get(Calendar.DAY_OF_MONTH), "isValidForMonthDay");
            }
        }

        String ticketUsePostData = AppSettings.getStringOrDefault("TICKET_LOCATION_DATA", "");
        // Remote interval in seconds between ticket-location posts. Zero or less turns the posts
        // off.
        long analyticsPostIntervalSec = MetadataHelper.getRemoteLong("ride_ticket_analytics_post_interval");

        // At most one sync starts per resume, in this priority: RELEASE_REGDATA (mode 2),
        // RELEASE_DEVICEDATA (mode 3), pending ticket activation unless maasSyncing is set,
        // expired tickets, a due ticket-location post (mode 4), then the mode 0 fallback. Each
        // branch sets ticketSyncing before it starts its task.
        if (!ticketSyncing) {
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("RELEASE_REGDATA", ""))) {
                ticketSyncing = true;

                AppSettings.getStringOrDefault("RELEASE_REGDATA", "");
                ServerDataTask task = new ServerDataTask(this, (byte) 2);
                // The stored RELEASE_REGDATA is appended to the endpoint as its query. LOGOUT_DATA
                // is added URL-encoded as the logout parameter when it is non-empty.
                task.execute("https://ssl.transit.example/nplusreg-android/deletedid.cgi" +
                        AppSettings.getStringOrDefault("RELEASE_REGDATA", "") +
                        (!TextUtils.isEmpty(AppSettings.getStringOrDefault("LOGOUT_DATA", "")) ?
                                "&logout=" + MediaUtils.urlEncode(AppSettings.getStringOrDefault("LOGOUT_DATA", "")) : ""));
            } else if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("RELEASE_DEVICEDATA", ""))) {
                ticketSyncing = true;

                AppSettings.getStringOrDefault("RELEASE_DEVICEDATA", "");

                ServerDataTask task = new ServerDataTask(this, (byte) 3);
                task.execute(AppSettings.buildPushUrl(9) + AppSettings.getStringOrDefault("RELEASE_DEVICEDATA", ""));
            } else if (!maasSyncing && (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "")) || !TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "")))) {
                ticketSyncing = true;
                AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "");

                new ActivateTicketsTask(this).execute(AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", ""), AppSettings.getStorageId());
            } else if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("MAAS_EXPIRE_TICKETS", ""))) {
                processExpiredTickets();
            } else if (!TextUtils.isEmpty(ticketUsePostData) && analyticsPostIntervalSec > 0) {
                long lastPostTimeMillis = AppSettings.getLong2(0L, "TICKET_LOCATION_TIME");
                // The first time, only the time is stamped. Later, a post starts once more than
                // interval*1000 ms have passed: 3600 s means 3,600,000 ms. While it isn't due,
                // nothing starts and ticketSyncing stays false.
                if (lastPostTimeMillis == 0) {
                    AppSettings.saveLong(System.currentTimeMillis(), "TICKET_LOCATION_TIME");
                } else if ((System.currentTimeMillis() - lastPostTimeMillis) > analyticsPostIntervalSec * 1000) {
                    ticketSyncing = true;
                    AppSettings.saveLong(System.currentTimeMillis(), "TICKET_LOCATION_TIME");

                    ServerDataTask task = new ServerDataTask(this, (byte) 4);
                    task.execute(ticketUsePostData);
                }
            } else {
                ticketSyncing = true;

                // The fallback drops the accumulated logout log before running mode 0.
                AppSettings.removePref("LOGOUT_DATA");
                new ServerDataTask(this, (byte) 0).execute("");
            }
        }

        // Theme checks run when PF_EVENT_THEME is false or no theme id is set. A theme index above
        // -1 not yet checked today launches a daily check on the IO dispatcher. Otherwise a
        // monthly check runs when PF_NOMAL_THEME2 is above 0 and the month key has changed.
        if (!AppSettings.getBoolean2("PF_EVENT_THEME", true) || ColorUtil.themeId() <= -1) {
            if (AppSettings.getInt(-1, "PF_NOMAL_THEME2") > -1 && !AppSettings.getStringOrDefault("PF_NOMAL_THEME_DAILY_CHECK", "").equals(AppHelper.getTodayKey())) {// 着せ替えの日別確認を行う
                Repository fetcher = new Repository(self);
                CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null, new ThemeCallback(fetcher, null), 3);
            } else {
                Calendar checkCal = Calendar.getInstance();
                // The key joins the year with the zero-based month without padding. For year Y,
                // the first month gives "Y0" and the eleventh gives "Y10".
                String year = String.format(
                        Locale.getDefault(), "%d%d", checkCal.get(Calendar.YEAR), checkCal.get(Calendar.MONTH));
                // 1ヶ月に一度の着せ替え確認を行う
                if ((TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_THEME_MONTHLY_COUNT", ""))
                        || !AppSettings.getStringOrDefault("PF_THEME_MONTHLY_COUNT", "").equals(year)) && AppSettings.getInt(0, "PF_NOMAL_THEME2") > 0) {
                    Repository fetcher = new Repository(self);
                    fetcher.mode = Repository.MODE_MONTHLY;
                    CoroutineLauncher.launch(CoroutineScopes.scopeOf(CoroutineDispatchers.io), null, null, new ThemeCallbackWithFlag(fetcher, null, 3), 3);
                }
            }
        }

        if (AppState.isPpsdkEnabled()) {
            HashMap<String, String> serviceParams = new HashMap<>();
            // Starts the PPSDK service without asking for background-location or activity
            // permission, on every resume.
            serviceParams.put("isRequestBackgroundLocationPermit", "false");
            serviceParams.put("isRequestActivityPermit", "false");

            PPSDKManager.sharedManager(getApplicationContext()).serviceStart(this, serviceParams, new ServiceStartListener(0));
        }

        if (PPSDKManager.sharedManager(getApplicationContext()).getServiceFlag()) {
            AppState.refreshState();
            PPSDKManager.sharedManager(getApplicationContext())
                    .setNoticeServiceFlag(!TransitUtils.checkValidStatus());
            PPSDKManager.sharedManager(getApplicationContext())
                    .setPushMemberId(AppConfig.getUuid(false).replace("-", "").replace("_", ""));
        }

        if (AppSettings.getBoolean2("PF_LOCATION_SEND", false)) {
            // Background periodic logging starts only when the preference is on and fine location
            // is granted.
            if (LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                NetworkConnectivity.logBackgroundPeriodic();
            }
        }
    }

    /**
     * super is not called and nothing is written, so a recreated screen gets no saved view or
     * fragment state from this activity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    public final void showExitDialog() {
        // Returns while finishing. The dialog can't be cancelled by touching outside it. OK runs
        // BaseTabDialogListener mode 4 and cancel runs DismissClickListener mode 7.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(self);
        builder.setIcon(AppSettings.getPfIconResId());
        builder.setTitle(R.string.ButtonYes);
        builder.setMessage(R.string.exit_message);
        builder.setCancelable(false); //メッセージに背景のタッチを無効にする
        builder.setPositiveButton(android.R.string.ok, new BaseTabDialogListener(this, 4));
        builder.setNegativeButton(R.string.exit_cancel, new DismissClickListener(7));
        builder.create();
        builder.show();
    }

    public void dismissProgressDialog() {
        // A failing dismiss, for example after the window has gone, is logged. finally and the
        // next line always reset the state, so showProgressDialog works again.
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        } finally {
            progressDialog = null;
        }
        dialogShowing = false;
    }

    /**
     * Called in onCreate before the theme and layout are applied, so findViewById returns null
     * here. This is where contentLayoutId, isDelayViewLoad and dialogStyle are set.
     */
    public abstract void initViews();

    public abstract void loadData();

    public abstract void handleResult(Object result);

    /** Hook some subclasses override; nothing in the app calls it. */
    public void onSessionEnd() {
    }

    /**
     * For Kotlin subclasses, which can't assign the field: ComponentActivity has a private
     * property of the same name (KT-56386).
     */
    public final void setContentLayoutId(int layoutId) {
        contentLayoutId = layoutId;
    }
}
