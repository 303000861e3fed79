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
 * datatransport copy). Those libraries are on the class path whole and no app code makes these kinds,
 * so this file stays out of the build (compile-excludes.txt).
 */
final class SwitchTaskLibraryCopies implements Runnable {
    public final byte   kind;
    public final Object target;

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
        }
    }
}
