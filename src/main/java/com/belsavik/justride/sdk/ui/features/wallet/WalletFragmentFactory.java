package com.belsavik.justride.sdk.ui.features.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Makes the wallet screen's fragment. The arguments are the screen's intent extras, which name the
 * SDK instance (BaseFragment.createBundle).
 */
public final class WalletFragmentFactory {

    private WalletFragmentFactory() {
    }

    /**
     * A wallet fragment with the given arguments, set through setArguments so they survive the
     * framework recreating it.
     */
    public static Fragment create(final Bundle arguments) {
        final WalletFragment fragment = new WalletFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
