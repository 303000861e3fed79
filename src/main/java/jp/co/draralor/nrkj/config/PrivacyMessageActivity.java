/*
 * Shows a switch preset from the stored privacy agreement flag and a back button wired to a
 * listener with code 16. The switch reads the stored value only at creation, and a value missing
 * from storage shows as off.
 */
package jp.co.draralor.nrkj.config;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.ActionClickListener4;
import unnamed.AppSettings;

public class PrivacyMessageActivity extends BaseAppCompatActivity {
    public static final int privacyCode = 0;

    @Override
    protected final void init() {
        this.layoutResId = R.layout.activity_privacy_message;
        this.layoutEnabled = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Switch switch1 = findViewById(R.id.m1_config0_switches);
        switch1.setChecked(AppSettings.getBoolean2("PF_PRIVACY_AGREE", false));

        View backButton = findViewById(R.id.m1_config0_backbtn);
        backButton.setOnClickListener(new ActionClickListener4((byte) 16, this));
    }
}
