/*
 * Passes the intent that started it to PPNoticeManager.onNoticeClick with the application context,
 * then finishes at once, so it shows no screen of its own.
 */
package jp.co.draralor.nrkj.ppsdk;

import android.os.Bundle;

import jp.co.draralor.nrkj.common.BaseAppCompatSimpleActivity;
import jp.co.evvetro.ppsdk.notice.PPNoticeManager;

public class PPSDKNotificationTopActivity extends BaseAppCompatSimpleActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PPNoticeManager.onNoticeClick(getIntent(), getApplicationContext());
        finish();
    }
}
