// Kinds/members of StationSearchActivity that no file creates or calls; they need classes no file holds. Left out of the build.
// (a result launcher that nothing uses, with the constructor that made it, moved unchanged; the message handler
// StationSearchClickListener uses is back in StationSearchActivity as ActivityMessageHandler kind 11)
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import unnamed.ResultCallbacks;

public class StationSearchActivityUnreached extends StationSearchActivity {
    public final ActivityResultLauncher<Intent> activityResultLauncher4;

    public StationSearchActivityUnreached() {
        // registerForActivityResult has to run while the activity is being constructed. The result
        // API rejects registration once the lifecycle owner is STARTED, so this cannot move into
        // onCreate.
        activityResultLauncher4 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallbacks((byte) 2, this));
    }
}
