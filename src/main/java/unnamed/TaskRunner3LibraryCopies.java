package unnamed;

import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Surface;
import android.widget.LinearLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.ImageDownload;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXAdvertisingIdClient;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.evvetro.ppsdk.beacon.l2.PP3BBeaconController;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.notice.control.PP3NNoticeController;

import kotlin.Unit;

/*
 * Library copies moved out of TaskRunner3, unchanged: run() kinds 1 (kotlinx-coroutines-android's
 * delayed resume), 2 (CameraX ImageProxy close), 3 (firebase-messaging's ImageDownload), 4
 * (datatransport's JobInfoSchedulerService), 8 and 9 (Material Components' MaterialButton), 11 to 15
 * (androidx.media3 exoplayer's MediaMetrics reporter), 16 (media3's MediaSourceEventListener
 * EventDispatcher, made only by EventDispatcherUnreached), 18 (media3's Surface/SurfaceTexture release),
 * 20 and 21 (media3's NetworkTypeObserver), 22 (the ProFitX ad SDK's advertising-id lookup) and
 * 23 to 25 (push/geo SDK jp.co.evvetro.ppsdk controllers). No app code makes these kinds, so this
 * file stays out of the build (compile-excludes.txt).
 */
final class TaskRunner3LibraryCopies implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public TaskRunner3LibraryCopies(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 1:
                ((CancellableContinuation) first).resume((DefaultDispatcher) second, Unit.INSTANCE);
                return;
            case 2:
                ImageProxyWrapper2 imageProxyWrapper2 = (ImageProxyWrapper2) first;
                ImageProxyWrapper2 otherWrapper = (ImageProxyWrapper2) second;
                // The first wrapper is always marked; the second one is optional and skipped when
                // null.
                imageProxyWrapper2.markClosing();
                if (otherWrapper != null) {
                    otherWrapper.markClosing();
                    return;
                }
                return;
            case 3:
                ImageDownload.e((ImageDownload) first, (TaskCompletionSource) second);
                return;
            case 4:
                JobService jobService = (JobInfoSchedulerService) first;
                JobParameters jobParameters = (JobParameters) second;
                int i = JobInfoSchedulerService.a;
                // Passing false tells the job scheduler not to reschedule this job.
                jobService.jobFinished(jobParameters, false);
                return;
            case 8:
                MaterialButton iconButton = (MaterialButton) first;
                Drawable drawable = (Drawable) second;
                int[] iconStates = MaterialButton.N;
                iconButton.v(drawable);
                return;
            case 9:
                MaterialButton materialButton = (MaterialButton) first;
                TaskRunner3 pendingTask = (TaskRunner3) second;
                int[] buttonStates = MaterialButton.N;
                materialButton.getClass();
                // The pending task runs first, so any layout params it stores are picked up below.
                pendingTask.run();
                LinearLayout.LayoutParams layoutParams = materialButton.C;
                // Saved layout params are applied only once, then cleared together with the z
                // marker, so later runs do not apply them again.
                if (layoutParams != null) {
                    materialButton.setLayoutParams(layoutParams);
                    materialButton.C = null;
                    materialButton.z = -2.14748365E9f;
                }
                materialButton.requestLayout();
                return;
            case 11:
                ((ReporterHolder) first).reporter.reportTrackChangeEvent((TrackChangeEvent) second);
                return;
            case 12:
                ((ReporterHolder) first).reporter.reportNetworkEvent((NetworkEvent) second);
                return;
            case 13:
                ((ReporterHolder) first).reporter.reportPlaybackErrorEvent((PlaybackErrorEvent) second);
                return;
            case 14:
                ((ReporterHolder) first).reporter.reportPlaybackMetrics((PlaybackMetrics) second);
                return;
            case 15:
                ((ReporterHolder) first).reporter.reportPlaybackStateEvent((PlaybackStateEvent) second);
                return;
            case 18:
                Surface surface = (Surface) first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) second;
                // The Surface is released before the SurfaceTexture it draws into.
                surface.release();
                surfaceTexture.release();
                return;
            case 20:
                NetworkListener changeListener = (NetworkListener) first;
                Context receiverContext = (Context) second;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // Each run registers a new receiver, so running this twice sends every change to
                // the listener twice.
                receiverContext.registerReceiver(new NetworkReceiver((byte) 4, changeListener), intentFilter);
                return;
            case 21:
                NetworkReceiver networkReceiver = (NetworkReceiver) first;
                Context context = (Context) second;
                NetworkListener networkListener = (NetworkListener) networkReceiver.listener;
                // A missing ConnectivityManager or a SecurityException leaves the result at 0.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                int networkType = 0;
                if (connectivityManager != null) {
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                            networkType = 1;
                        } else {
                            int type = activeNetworkInfo.getType();
                            // Type 1 is ConnectivityManager.TYPE_WIFI. Types 0, 4 and 5 are the
                            // mobile types and fall through to the subtype switch.
                            if (type == 1) {
                                networkType = 2;
                            } else if (type != 0 && type != 4 && type != 5) {
                                networkType = type == 6 ? 5 : type != 9 ? 8 : 7;
                            } else {
                                // mobile connections are classified by their subtype
                                switch (activeNetworkInfo.getSubtype()) {
                                    case 1:
                                    case 2:
                                        networkType = 3;
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        networkType = 4;
                                        break;
                                    case 13:
                                        networkType = 5;
                                        break;
                                    case 16:
                                    case 19:
                                    default:
                                        networkType = 6;
                                        break;
                                    // Subtype 18 is IWLAN, so it gets the same code as Wi-Fi.
                                    case 18:
                                        networkType = 2;
                                        break;
                                    case 20:
                                        networkType = 9;
                                        break;
                                }
                            }
                        }
                    } catch (SecurityException e) {
                        networkType = 0;
                    }
                }
                // On API 31+, code 5 (LTE) is not reported here. It is handed to a telephony
                // callback instead. If registering fails, 5 is reported directly.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        telephonyManager.getClass();
                        NetworkTelephonyCallback networkTelephonyCallback = new NetworkTelephonyCallback(networkListener);
                        telephonyManager.registerTelephonyCallback((Executor) networkListener.executor, networkTelephonyCallback);
                        telephonyManager.unregisterTelephonyCallback(networkTelephonyCallback);
                    } catch (RuntimeException e) {
                        networkListener.notifyType(5);
                    }
                } else {
                    networkListener.notifyType(networkType);
                }
                return;
            case 22:
                Context adContext = (Context) first;
                PFXAdvertisingIdClient.PFXAdIdListener pfxAdIdListener = (PFXAdvertisingIdClient.PFXAdIdListener) second;
                PFXAdvertisingIdClient.Companion companion = PFXAdvertisingIdClient.Companion;
                adContext.getClass();
                pfxAdIdListener.getClass();
                AdvertisingIdClient.Info advertisingIdInfo;
                try {
                    // Every path below ends in exactly one onFailure or onSuccess call. Each
                    // failure cause has its own code from PFXAE0001 to PFXAE0004, and PFXAE0005
                    // means a null info or id.
                    advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(adContext);
                } catch (IllegalStateException e) {
                    String stateMessage = MessageFormat.format("PFXAE0001:{0}[{1}#{2},{3}]", e.getClass().getName(), "PFXAdvertisingIdClient", "loadAdvertisingInfo", "");
                    stateMessage.getClass();
                    pfxAdIdListener.onFailure(stateMessage);
                    return;
                } catch (GooglePlayServicesNotAvailableException e) {
                    String notAvailableMessage = MessageFormat.format("PFXAE0002:{0}[{1}#{2},{3}]", GooglePlayServicesNotAvailableException.class.getName(), "PFXAdvertisingIdClient", "loadAdvertisingInfo", "");
                    notAvailableMessage.getClass();
                    pfxAdIdListener.onFailure(notAvailableMessage);
                    return;
                } catch (GooglePlayServicesRepairableException e) {
                    String repairableMessage = MessageFormat.format("PFXAE0003:{0}[{1}#{2},{3}]", e.getClass().getName(), "PFXAdvertisingIdClient", "loadAdvertisingInfo", "");
                    repairableMessage.getClass();
                    pfxAdIdListener.onFailure(repairableMessage);
                    return;
                } catch (IOException e) {
                    String ioMessage = MessageFormat.format("PFXAE0004:{0}[{1}#{2},{3}]", e.getClass().getName(), "PFXAdvertisingIdClient", "loadAdvertisingInfo", "");
                    ioMessage.getClass();
                    pfxAdIdListener.onFailure(ioMessage);
                    return;
                }
                // A missing id counts as a failure even when no exception was thrown.
                if (advertisingIdInfo == null || advertisingIdInfo.getId() == null) {
                    String message = MessageFormat.format("PFXAE0005:{0}[{1}#{2},{3}]", "No Exception", "PFXAdvertisingIdClient", "loadAdvertisingInfo", "AdvertisingIdClient.Info or .id is Null");
                    message.getClass();
                    pfxAdIdListener.onFailure(message);
                    return;
                }
                pfxAdIdListener.onSuccess(new PFXAdvertisingIdClient.Info(Objects.requireNonNull(advertisingIdInfo.getId()), advertisingIdInfo.isLimitAdTrackingEnabled()));
                return;
            case 16:
                ((ApiResponseListener) first).accept((ConsentSink) second);
                return;
            case 23:
                PP3BBeaconController.a((Intent) first, (PP3BBeaconController) second);
                return;
            case 24:
                PP3CSDKController.c((PP3CSDKController) first, (Intent) second);
                return;
            case 25:
                PP3NNoticeController.b((PP3NNoticeController) first, (RemoteMessage) second);
                return;
        }
    }
}
