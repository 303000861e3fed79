/*
 * A privacy-policy screen with no action bar. init sets the layout id and the hide flag. onCreate
 * hides the sections privacy4 to privacy6 and wires the close button.
 */
package jp.co.draralor.nrkj.common;

import android.os.Bundle;
import android.view.View;

import jp.co.draralor.nrkj.R;

import unnamed.ActionClickListener4;

public class PrivacyPolicy extends BaseAppCompatActivity {
    public static final int defaultCode = 0;

    @Override
    protected final void init() {
        layoutResId = R.layout.activity_privacy;
        // Hiding the action bar is requested through the inherited hideActionBar flag.
        hideActionBar = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.privacy4).setVisibility(View.GONE);
        findViewById(R.id.privacy5).setVisibility(View.GONE);
        findViewById(R.id.privacy6).setVisibility(View.GONE);
        // Closing is handled by ActionClickListener4 with tag 17.
        findViewById(R.id.privacy_close).setOnClickListener(new ActionClickListener4((byte) 17,this));
    }
}
