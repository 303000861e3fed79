/*
 * Shows the terms and license links, and picks which links are visible depending on whether the
 * screen was opened from the about screen. Each link gets a TermsOfUseClickListener with its own
 * index, from 0 to 4.
 */
package jp.co.draralor.nrkj.common;

import android.os.Bundle;

import jp.co.draralor.nrkj.R;

import unnamed.TermsOfUseClickListener;

/**
 * 利用規約 Activity
 */
public class TermsOfUseActivity extends BaseAppCompatActivity {
    public static final int UNSET = 0;

    public static final int DEFAULT_VALUE;
    public boolean fromNrkjAbout = false;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        // The flag defaults to false when the extra is absent, so a plain launch shows the terms
        // view.
        if (data != null && data.containsKey("FROM_NRKJABOUT")) {
            this.fromNrkjAbout = data.getBoolean("FROM_NRKJABOUT");
        } else {
            this.fromNrkjAbout = false;
        }

        findViewById(R.id.termsofuse_li).setOnClickListener(new TermsOfUseClickListener(this, (byte) 0));
        findViewById(R.id.termsofprivacy_li).setOnClickListener(new TermsOfUseClickListener(this, (byte) 1));
        findViewById(R.id.termsofprivacy_li2).setOnClickListener(new TermsOfUseClickListener(this, (byte) 2));
        findViewById(R.id.termsofprivacy_li3).setOnClickListener(new TermsOfUseClickListener(this, (byte) 3));
        findViewById(R.id.license_li).setOnClickListener(new TermsOfUseClickListener(this, (byte) 4));

        // These values match View.VISIBLE and View.GONE.
        final int VISIBLE = 0;
        final int GONE = 8;

        // Opened from about, only the license link is shown; otherwise the terms and both privacy
        // links (1 and 3) are shown. Link 2 is hidden in both cases but still has a listener.
        findViewById(R.id.termsofuse_li).setVisibility(!this.fromNrkjAbout? VISIBLE : GONE);
        findViewById(R.id.termsofprivacy_li).setVisibility(!this.fromNrkjAbout? VISIBLE : GONE);
        findViewById(R.id.termsofprivacy_li3).setVisibility(!this.fromNrkjAbout? VISIBLE : GONE);
        findViewById(R.id.license_li).setVisibility(this.fromNrkjAbout? VISIBLE : GONE);
        findViewById(R.id.termsofprivacy_li2).setVisibility(GONE);
    }

    @Override
    protected final void init() {
        layoutResId = R.layout.activity_terms_of_use;
        homeButtonEnabled = true;
    }

}
