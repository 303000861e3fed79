/*
 * Hosts the wallet screen in the shared container activity. Toolbar text and navigation bar
 * colours are read from the SDK's wallet UI configuration each time the base asks for them.
 */
package com.belsavik.justride.sdk.ui.features.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.ui.base.activities.BaseContainerActivity;

public class WalletActivity extends BaseContainerActivity {

    /**
     * Android creates activities through a public no-argument constructor.
     */
    public WalletActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment comes from getFragment, which delegates to WalletFragmentFactory.
        setUpFragment();
    }

    @Override
    protected final Fragment getFragment(Bundle arguments) {
        // The bundle is passed through unchanged; only WalletFragmentFactory interprets its keys.
        return WalletFragmentFactory.create(arguments);
    }

    @Override
    protected final String getToolbarTitle() {
        // Title and subtitle come from the same wallet config object as the colours below, so one
        // configuration change restyles the whole toolbar.
        return this.getJustrideSDK().getUiConfiguration().getWalletConfig().getTitle();
    }

    @Override
    protected final String getToolbarSubtitle() {
        return this.getJustrideSDK().getUiConfiguration().getWalletConfig().getSubtitle();
    }

    @Override
    protected final String getActionBarBackgroundColourHex() {
        return getJustrideSDK().getUiConfiguration().getWalletConfig()
                .getNavigationBarBackgroundColour();
    }

    @Override
    protected final String getActionBarTintColourHex() {
        return getJustrideSDK().getUiConfiguration().getWalletConfig()
                .getNavigationBarTintColour();
    }

}
