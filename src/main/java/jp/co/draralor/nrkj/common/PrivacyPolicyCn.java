/*
 * A second privacy-policy screen that uses activity_privacy_cn with no action bar. onCreate wires
 * two policy links, tagged 0 and 1, and a close button.
 */
package jp.co.draralor.nrkj.common;

import android.os.Bundle;

import jp.co.draralor.nrkj.R;

import unnamed.PolicyLinkClickListener;
import unnamed.ActionClickListener4;

public class PrivacyPolicyCn extends BaseAppCompatActivity {
    public static final int defaultCode = 0;
    @Override
    protected final void init() {
        layoutResId = R.layout.activity_privacy_cn;
        hideActionBar = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.privacy6_link).setOnClickListener(new PolicyLinkClickListener((byte) 0));
        findViewById(R.id.privacy_link).setOnClickListener(new PolicyLinkClickListener((byte) 1));
        // Tag 18 sets this close action apart from PrivacyPolicy's tag 17.
        findViewById(R.id.privacy_close).setOnClickListener(new ActionClickListener4((byte) 18,this));
    }
}
