// Kinds/members of StationSearchActivity that no file creates or calls; they need classes no file holds. Left out of the build.
// (a message handler and a result launcher that nothing uses, with the constructor that made them, moved unchanged)
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.lang.ref.WeakReference;

import unnamed.ResultCallbacks;
import unnamed.WeakActivityHandler;

public class StationSearchActivityUnreached extends StationSearchActivity {
    public final WeakActivityHandler handler;
    public final ActivityResultLauncher<Intent> activityResultLauncher4;

    public StationSearchActivityUnreached() {
        // The handler holds the activity only through a WeakReference, so messages still queued on
        // the main looper do not keep a finished activity in memory.
        WeakActivityHandler weakHandler = new WeakActivityHandler(Looper.getMainLooper());
        weakHandler.activityRef = null;
        weakHandler.text = "";
        weakHandler.activityRef = new WeakReference<>(this);
        handler = weakHandler;
        // registerForActivityResult has to run while the activity is being constructed. The result
        // API rejects registration once the lifecycle owner is STARTED, so this cannot move into
        // onCreate.
        activityResultLauncher4 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallbacks((byte) 2, this));
    }
}
