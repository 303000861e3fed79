/*
 * Restarts the app's screens. pushActivity records activities in a static list, and onCreate
 * finishes every recorded one. It may show a toast from RESTARTMESSAGE, then launches either the
 * class named by RESTARTCLASS or Main. The image cache is cleared before that launch, and this
 * activity then closes itself.
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.draralor.nrkj.Main;

import unnamed.AppHelper;
import unnamed.AppSettings;

public class RestartActivity extends Activity {

    /**
     * Static, process-wide list filled by pushActivity. pushActivity drops entries that are finishing
     * or gone; finishActivitiesExcept empties it.
     */
    public static ArrayList activityStack = null;

    /**
     * Before adding, the list drops activities that are finishing, changing configuration or
     * destroyed. The isDestroyed check needs API 17. The loop runs backwards, so remove(i) never
     * shifts an entry that is still to be checked.
     */
    public static void pushActivity(Activity activity) {
        if (RestartActivity.activityStack == null) {
            RestartActivity.activityStack = new ArrayList();
        }
        for (int i = RestartActivity.activityStack.size() - 1; i >= 0; i--) {
            Activity tracked = (Activity) RestartActivity.activityStack.get(i);
            if (tracked.isFinishing() || tracked.isChangingConfigurations()
                    || (Build.VERSION.SDK_INT >= 17 && tracked.isDestroyed())) {
                RestartActivity.activityStack.remove(i);
            }
        }
        RestartActivity.activityStack.add(activity);
    }

    /**
     * Names are compared with getLocalClassName, the class name relative to the app package.
     * Passing null finishes every tracked activity.
     */
    public static void finishActivitiesExcept(String[] classes) {
        if (RestartActivity.activityStack == null || RestartActivity.activityStack.isEmpty()) {
            return;
        }
        for (Activity activity : (ArrayList<Activity>) RestartActivity.activityStack) {
            try {
                boolean closeScreen = true;
                if (classes != null) {
                    for (String ex : classes) {
                        if (ex.equals(activity.getLocalClassName())) {
                            closeScreen = false;
                            break;
                        }
                    }
                }
                if (closeScreen) {
                    activity.finish();
                }
            } catch (Exception ignore) {
                // A failure on one activity is logged, and the loop goes on to the rest.
                AppHelper.logException(ignore);
            }
        }
        // The whole list is dropped, kept activities included, so they are no longer tracked until
        // pushActivity is called again.
        RestartActivity.activityStack.clear();
        RestartActivity.activityStack = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 既存のActivityを終了させる
        RestartActivity.finishActivitiesExcept(null);

        // Activity再起動
        Intent intent = null;
        Bundle extra = this.getIntent().getExtras();
        // The toast appears only when RESTARTMESSAGE is present and not empty.
        if (extra != null && extra.containsKey("RESTARTMESSAGE") && !TextUtils.isEmpty(extra.getString("RESTARTMESSAGE", ""))) {
            Toast.makeText(getApplicationContext(), extra.getString("RESTARTMESSAGE"), Toast.LENGTH_LONG).show();
        }
        if (extra != null && extra.containsKey("RESTARTCLASS") && !TextUtils.isEmpty(extra.getString("RESTARTCLASS", ""))) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            // RESTARTCLASS is appended directly to the package name, so ".Main" gives
            // "jp.co.draralor.nrkj.Main". A value without a leading dot forms a different name.
            intent.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj" + extra.getString("RESTARTCLASS"));
            // RESTART is true only when that extra is present and true.
            intent.putExtra("RESTART", (extra.containsKey("RESTART") && extra.getBoolean("RESTART")));
        } else {
            intent = new Intent(this, Main.class);
            // The default restart into Main always sets RESTART to true.
            intent.putExtra("RESTART", true);
        }
        AppSettings.clearImageCache();
        startActivity(intent);
        finish();
    }
}
