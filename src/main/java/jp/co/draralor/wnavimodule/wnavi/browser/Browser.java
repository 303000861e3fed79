/*
 * Launches the in-app WebActivity for a result, passing API URLs, app version, storage id, the
 * user's mslat/mslon position, data directories and web logging flags as intent extras. Creating a
 * Browser starts the activity at once, and the result comes back to the calling activity's
 * onActivityResult under the given request code.
 */
package jp.co.draralor.wnavimodule.wnavi.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.co.draralor.wnavimodule.libs.comm.AppUtils;
import jp.co.draralor.wnavimodule.wnavi.account.AccountPreferences;
import jp.co.draralor.wnavimodule.wnavi.comm.AppCmm;
import jp.co.draralor.wnavimodule.wnavi.comm.Cfg;
import jp.co.draralor.wnavimodule.wnavi.comm.DirEnv;

/** Webブラウザの表示 */
public class Browser {

    /**
     * constructor
     * @param context コンテクスト
     * @param requestCode リクエストコード
     */
    public Browser(Context context, int requestCode) {
        // Construction alone launches the activity, and each further call to start opens another
        // WebActivity.
        start(context, requestCode);
    }

    /**
     * ウェブブラウザ起動処理
     * @param context コンテクスト
     * @param requestCode リクエストコード
     */
    public void start(Context context, int requestCode) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("findAddrApi", Cfg.URL_FIND_ADDR_API);
        intent.putExtra("webSearchApi", Cfg.URL_WEB_SEARCH);
        intent.putExtra("startUrl", "");
        intent.putExtra("appVer", AppUtils.getAppVersionName(context));
        intent.putExtra("strg", AccountPreferences.getStorageId());
        // getUserLatLon() is called separately for each coordinate, so each value reflects what
        // AppCmm holds at that call.
        intent.putExtra("userLat", AppCmm.getUserLatLon().mslat());
        intent.putExtra("userLon", AppCmm.getUserLatLon().mslon());
        // Directories are resolved through AppCmm's stored context, not the context argument.
        intent.putExtra("histDir", DirEnv.getWebDataDir(AppCmm.getContext()));
        // set web logtags
        intent.putExtra("logTag", "WNAVI_WEB");
        intent.putExtra("logDebug", Cfg.bLogWeb[1]);
        intent.putExtra("logDetail", Cfg.bLogWeb[2]);
        intent.putExtra("histDir", DirEnv.getConfigDir(AppCmm.getContext()));
        // start activity for result
        ((Activity)context).startActivityForResult(intent, requestCode);
    }
}
