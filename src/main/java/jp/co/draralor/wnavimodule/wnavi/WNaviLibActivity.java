/*
 * Standalone host activity that runs the map module in its own blank layout. It creates one
 * WNaviLibUtils in onCreate, adds or re-shows the map fragment on every onStart, and forwards key
 * events, activity results, new intents, permission results and location updates to that utils
 * object. On destroy it shuts the library down and ends its own process.
 */
package jp.co.draralor.wnavimodule.wnavi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.LatLon;
import jp.co.draralor.wnavimodule.libs.comm.LogEx;

public class WNaviLibActivity extends FragmentActivity {
    private WNaviLibUtils wnaviLib = null;
    private FragmentActivity mActivity = null;
    /**
     * Defaults to a plain Env. setMapEnv replaces it, but the change only reaches a fragment
     * created on a later onStart.
     */
    private WNaviLib.Env mapEnv = new WNaviLib.Env();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The library gets the first chance at every key event; a true result consumes the event
        // before the framework sees it.
        if (wnaviLib.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static int getLogIdAppInfo() {
        return WNaviLibUtils.logIdAppInfo;
    }

    public void locationUpdated(LatLon latlon, int accuracy) {
        wnaviLib.locationUpdated(latlon, accuracy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibActivity:onActivityResult"); // Log
        wnaviLib.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("WNAVI_APP", "WNaviLibActivity:onCreate");
        mActivity = this;
        setContentView(R.layout.blank);
        // Created before any forwarding method or onStart can run, which all assume wnaviLib is
        // non-null.
        wnaviLib = new WNaviLibUtils(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibActivity:onDestroy"); // Log
        // finishLib must run before killProcess, because killing the process ends everything,
        // including other components in it.
        WNaviLib.finishLib(this);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    protected void onNewIntent(Intent Intent) {
        super.onNewIntent(Intent);

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibActivity:startAppOnInvoked"); // Log
        wnaviLib.startAppOnInvoked(Intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        wnaviLib.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogEx.putLogF(WNaviLibUtils.logIdAppInfo, "WNaviLibActivity:onStart"); // Log

        // Runs on every start: the first time it adds the fragment into R.id.blank_main, and on
        // later starts it shows the existing one.
        WNaviLib.addMapFragment(this, R.id.blank_main, mapEnv, wnaviLib);
    }

    public void setMapEnv(WNaviLib.Env env) {
        this.mapEnv = env;
    }
}
