// Kinds/members of RouteInfoTask that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import androidx.core.app.JobIntentService;
import java.util.ArrayList;
import jp.co.draralor.nrkj.ppsdk.PPSDKGeoAreaListener;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/** Kind 1 of RouteInfoTask.doInBackground (payload a JobIntentService): no file creates a RouteInfoTask of kind 1. */
public final class RouteInfoTaskUnreached {
    public final Object doInBackground(Object payload) {
        switch (1) {
            case 1:
                // Takes work items one at a time until none is left or the job has stopped and
                // params is null.
                while (true) {
                    JobIntentService jobIntentService = (JobIntentService) payload;
                    jobIntentService.a.getClass();
                    JobEngine jobEngine = jobIntentService.a;
                    JobWorkItem workItem;
                    // The dequeue holds the engine lock, which is also held when the item is
                    // completed below.
                    synchronized (jobEngine.lock) {
                        JobParameters jobParams = jobEngine.params;
                        workItem = jobParams != null ? jobParams.dequeueWork() : null;
                    }
                    TypedHolder typedHolder = null;
                    if (workItem != null) {
                        // Extras are unparcelled with the service's class loader, so the app's own
                        // Parcelable types resolve.
                        workItem.getIntent().setExtrasClassLoader(jobEngine.service.getClassLoader());
                        typedHolder = new TypedHolder((byte) 29, jobEngine, workItem, false);
                    }
                    // An empty queue ends the loop and the task.
                    if (typedHolder == null) {
                        return null;
                    }
                    ((JobWorkItem) typedHolder.first).getIntent();
                    ((JobIntentService) payload).a();
                    JobEngine finishedEngine = (JobEngine) typedHolder.second;
                    // The item is completed on the JobParameters it came from. This is skipped if
                    // the job has since stopped.
                    synchronized (finishedEngine.lock) {
                        JobParameters jobParams = finishedEngine.params;
                        if (jobParams != null) {
                            jobParams.completeWork((JobWorkItem) typedHolder.first);
                        }
                    }
                }
        }
    }
}
