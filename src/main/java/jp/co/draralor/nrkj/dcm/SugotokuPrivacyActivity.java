/*
 * Shows the privacy screen without a title bar and hands both of its buttons to
 * PrivacyClickListener, which tells them apart by the codes 0 and 1. The menu key is consumed so
 * it has no effect here.
 */
package jp.co.draralor.nrkj.dcm;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import jp.co.draralor.nrkj.R;

import unnamed.PrivacyClickListener;

public class SugotokuPrivacyActivity extends Activity {

    public static final int defaultMode = Activity.MODE_PRIVATE;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sugotoku_privacy);

        final Button next = findViewById(R.id.next);
        next.setOnClickListener(new PrivacyClickListener(this, (byte) 0));

        final Button nav = findViewById(R.id.nav1);
        nav.setOnClickListener(new PrivacyClickListener(this, (byte) 1));
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) { // メニューキー押下
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
