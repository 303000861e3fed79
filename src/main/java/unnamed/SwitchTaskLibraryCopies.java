package unnamed;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ListView;

import com.elvovia.ad.internal.view.H;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.OpenWrapSDKInitializerImpl;
import com.pubmatic.sdk.common.utility.POBLocationDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChainResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

/*
 * Library copies moved out of SwitchTask, unchanged: run() kinds 6 (firebase-crashlytics'
 * UserMetadata write) and 11 (datatransport's WorkInitializer, made by TransportRuntime, itself a
 * datatransport copy); kinds 7 and 8 (media3/ExoPlayer's vsync sampler and delayed wake-lock
 * release, made by ChipSelectionState, itself a library copy); kinds 12 to 14 and 16 to 26 (default) (internals of
 * the ad SDKs com.elvovia.ad (a stand-in) and PubMatic OpenWrap, and of the push/geo SDK
 * jp.co.evvetro.ppsdk, none of them made by app code). Those libraries are on the class path
 * whole or stand in their parts, and no app code makes these kinds, so this file stays out of the
 * build (compile-excludes.txt).
 */
final class SwitchTaskLibraryCopies implements Runnable {
    public final byte   kind;
    public final Object target;

    public SwitchTaskLibraryCopies(final byte kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                UserMetadata.a((UserMetadata)target);
                return;
            }
            case 11: {
                final QueuedTask task = (QueuedTask)target;
                ((TaskExecutor)task.executor).post(new TaskDispatcher((byte)22, task));
                return;
            }
            case 7: {
                final VsyncFrameCallback callback = (VsyncFrameCallback)target;
                // Reposting the same callback schedules it again for the next vsync.
                callback.choreographer.postVsyncCallback(callback);
                return;
            }
            case 8: {
                final BoundsPair boundsPair = (BoundsPair)target;
                // The release runs under the holder's monitor, so it cannot interleave with other
                // code synchronizing on the same holder. A null lock is skipped.
                synchronized (boundsPair) {
                    final PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)boundsPair.target;
                    if (wakeLock != null) {
                        wakeLock.release();
                    }
                }
                return;
            }
            case 12: {
                final com.elvovia.ad.internal.fullscreen.a launcher = (com.elvovia.ad.internal.fullscreen.a)target;
                final com.elvovia.ad.f listener = launcher.b;
                // The launch timeout is reported once and the listener cleared, so a later run
                // does nothing.
                if (listener != null) {
                    final com.elvovia.ad.internal.m code = com.elvovia.ad.internal.m.AD_ACTIVITY_LAUNCHER_TIMEOUT;
                    listener.d(0, new com.elvovia.ad.internal.l(code, null, null));
                    launcher.b = null;
                }
                return;
            }
            case 13: {
                ((com.elvovia.ad.internal.movie.a)target).a();
                return;
            }
            case 14: {
                jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c.b((jp.co.evvetro.ppsdk.beacon.l2.beaconresource.c)target);
                return;
            }
            case 16: {
                OpenWrapSDKInitializerImpl.d((OpenWrapSDKInitializer.Listener)target);
                return;
            }
            case 17: {
                POBLocationDetector.a((POBLocationDetector)target);
                return;
            }
            case 18: {
                jp.co.evvetro.ppsdk.core.l2.locationlog.d.b((jp.co.evvetro.ppsdk.core.l2.locationlog.d)target);
                return;
            }
            case 19: {
                jp.co.evvetro.ppsdk.geo.l2.georesource.d.b((jp.co.evvetro.ppsdk.geo.l2.georesource.d)target);
                return;
            }
            case 20: {
                jp.co.evvetro.ppsdk.notice.l2.noticeresource.d.a((jp.co.evvetro.ppsdk.notice.l2.noticeresource.d)target);
                return;
            }
            case 21: {
                jp.co.evvetro.ppsdk.core.l2.s3resourcemanager.d.a((jp.co.evvetro.ppsdk.core.l2.s3resourcemanager.d)target);
                return;
            }
            case 22: {
                jp.co.evvetro.ppsdk.core.l2.f.a((jp.co.evvetro.ppsdk.core.l2.f)target);
                return;
            }
            case 23: {
                jp.co.evvetro.ppsdk.core.l2.logsendmanager.f.a((jp.co.evvetro.ppsdk.core.l2.logsendmanager.f)target);
                return;
            }
            case 24: {
                jp.co.evvetro.ppsdk.geo.l2.geodetect.m.b((jp.co.evvetro.ppsdk.geo.l2.geodetect.m)target);
                return;
            }
            case 25: {
                final WebView view = (WebView)target;
                final int flag = com.elvovia.ad.internal.view.o.b;
                H.b(view);
                return;
            }
            default: {
                // Kind 26 and any unknown kind land here.
                final com.elvovia.ad.internal.context.r collector = (com.elvovia.ad.internal.context.r)target;
                final ArrayList list = new ArrayList<>();
                // Fail entries whose deadline has passed and keep polling the rest
                for (final com.elvovia.ad.internal.context.o entry : (ArrayList<com.elvovia.ad.internal.context.o>)collector.d) {
                    if (entry.b < System.currentTimeMillis()) {
                        final com.elvovia.ad.internal.context.q callback = entry.d;
                        final com.elvovia.ad.internal.m code = com.elvovia.ad.internal.m.LOAD_AD_ERROR_SIGNAL_COLLECT_TIMEOUT;
                        callback.a(new com.elvovia.ad.internal.l(code, null, null));
                        continue;
                    }
                    list.add(entry);
                }
                // Only unexpired entries are kept, so each expired one is failed once. Reposting
                // stops as soon as the list is empty.
                collector.d = list;
                if (!list.isEmpty()) {
                    collector.c.postDelayed(new SwitchTaskLibraryCopies((byte)26, collector), 1000L);
                }
                return;
            }
        }
    }
}
