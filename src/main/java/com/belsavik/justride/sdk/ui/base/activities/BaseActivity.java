package com.belsavik.justride.sdk.ui.base.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment;

/**
 * Activity of an SDK screen. Its intent extras name the SDK instance under the key that
 * BaseFragment.createBundle writes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The SDK instance named in the intent extras; throws MissingSDKException when no instance has
     * that identifier.
     */
    public final AndroidJustRideSdk getJustrideSDK() {
        final Bundle extras = getIntent().getExtras();
        final String identifier =
                extras == null ? null : extras.getString(BaseFragment.KEY_SDK_INSTANCE_IDENTIFIER);
        return AndroidJustRideSdk.getInstance(identifier == null ? "" : identifier);
    }
}
