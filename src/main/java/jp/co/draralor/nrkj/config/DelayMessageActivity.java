/*
 * Shows a fixed delay notice with inquiry information on a shared message layout and hides the
 * layout's unused comment and text slots. The OK button is routed to ActionClickListener2 with
 * code 16.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ActionClickListener2;
import unnamed.ThemeColors;

public class DelayMessageActivity extends BaseAppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.extra_msg_text1)).setText(R.string.error_136_chien_message_delay);
        ((TextView) findViewById(R.id.comment1title)).setText(R.string.setting_133_Inquiry);
        ((TextView) findViewById(R.id.extra_msg_text2)).setText(R.string.setting_133_Information);
        // Only the first comment heading and the first two text slots stay visible; the other
        // slots are set to GONE.
        findViewById(R.id.comment1title).setBackgroundColor(ThemeColors.getBackgroundColor());
        findViewById(R.id.comment1).setVisibility(View.GONE);
        findViewById(R.id.extra_msg_text3).setVisibility(View.GONE);
        findViewById(R.id.comment2).setVisibility(View.GONE);
        findViewById(R.id.extra_msg_text4).setVisibility(View.GONE);
        findViewById(R.id.extra_msg_text5).setVisibility(View.GONE);
        ((Button) findViewById(R.id.errOk_btn)).setOnClickListener(new ActionClickListener2((byte) 16,this));

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The menu key is consumed, so no options menu appears.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void init() {
        // init supplies the layout id and the resumeSaved flag; onCreate does not call
        // setContentView.
        layoutResId = R.layout.dlay_message_activity;
        resumeSaved = true;
    }

}
