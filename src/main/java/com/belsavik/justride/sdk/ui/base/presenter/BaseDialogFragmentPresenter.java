package com.belsavik.justride.sdk.ui.base.presenter;

import androidx.fragment.app.DialogFragment;

import com.belsavik.justride.sdk.ui.base.PresenterFactory;

/**
 * Presenter of one dialog fragment.
 *
 * @param <F> the dialog fragment type this presenter drives.
 */
public abstract class BaseDialogFragmentPresenter<F extends DialogFragment> {

    private final F fragment;

    protected BaseDialogFragmentPresenter(final F fragment) {
        this.fragment = fragment;
    }

    public final F getFragment() {
        return fragment;
    }

    /**
     * Builds the presenter of a dialog fragment; one factory instance is registered per presenter
     * type.
     *
     * @param <F> the dialog fragment type.
     * @param <P> the presenter type built for it.
     */
    public abstract static class Factory<F extends DialogFragment, P extends BaseDialogFragmentPresenter<F>>
            implements PresenterFactory {

        public abstract P create(F fragment);
    }
}
