/*
 * Displays two explanatory map messages with the table-of-contents view hidden, and attaches a
 * listener built with code 4 to the accept button. Layout setup goes to the base class through
 * init, so onCreate looks views up only after calling super.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ActionClickListener4;

public class MapMessageActivity extends BaseAppCompatActivity {
    public static final int dialogCode = 0;

    @Override
    protected final void init() {
        this.layoutResId = R.layout.activity_map_message;
        this.layoutEnabled = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.ppToc).setVisibility(View.GONE);

        TextView textView = findViewById(R.id.mapTextView);
        textView.setText(R.string.config_map_explain_message);

        TextView textView2 = findViewById(R.id.toc_message);
        textView2.setText(R.string.config_map_explain_message2);

        Button button = findViewById(R.id.accept_button);
        button.setOnClickListener(new ActionClickListener4((byte) 4, this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed here so that it does nothing; every other key goes to the base
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
