package com.belsavik.justride.sdk.ui.base.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belsavik.justride.sdk.ui.base.PresenterFactory;

/**
 * Presenter of one fragment. The fragment forwards its lifecycle calls here; the presenter holds
 * the fragment for the views it updates.
 *
 * @param <F> the fragment type this presenter drives.
 */
public abstract class BaseFragmentPresenter<F extends Fragment> {

    protected final F fragment;

    protected BaseFragmentPresenter(final F fragment) {
        this.fragment = fragment;
    }

    public void onCreate(final Bundle savedInstanceState) {
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(final Bundle outState) {
    }

    /**
     * Builds the presenter of a fragment; one factory instance is registered per presenter type.
     *
     * @param <F> the fragment type.
     * @param <P> the presenter type built for it.
     */
    public abstract static class Factory<F extends Fragment, P extends BaseFragmentPresenter<F>>
            implements PresenterFactory {

        public abstract P create(F fragment);
    }
}
