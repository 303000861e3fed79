package com.belsavik.justride.sdk.ui.features.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.ui.base.activities.BaseContainerActivity;

public class WalletActivity extends BaseContainerActivity {

    public WalletActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment comes from createFragment, which delegates to WalletFragmentFactory.
        setUpFragment();
    }

    @Override
    protected final Fragment createFragment(Bundle arguments) {
        return WalletFragmentFactory.create(arguments);
    }

    @Override
    protected final String getToolbarTitle() {
        // Title and subtitle are read from the wallet settings whenever they are requested.
        return this.getSdkComponent().getSettings().getWalletConfig().getTitle();
    }

    @Override
    protected final String getToolbarSubtitle() {
        return this.getSdkComponent().getSettings().getWalletConfig().getSubtitle();
    }

}
