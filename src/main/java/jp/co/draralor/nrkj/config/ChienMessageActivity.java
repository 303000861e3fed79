/*
 * Shows a message screen whose layout is set in init. Its OK and cancel buttons both use the
 * ChienMessageClickListener class, told apart by the byte 0 or 1 passed to it.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.widget.Button;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ChienMessageClickListener;

public class ChienMessageActivity extends BaseAppCompatActivity {
    public static final int defaultValue = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.chienOk_btn)).setOnClickListener(
                new ChienMessageClickListener(this, (byte) 0));
        ((Button) findViewById(R.id.errCancel_btn)).setOnClickListener(
                new ChienMessageClickListener(this, (byte) 1));

    }

    @Override
    protected final void init() {
        layoutResId = R.layout.chien_message_activity;
    }
}
