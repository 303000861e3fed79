/*
 * Binds the fragment_universal_ticket layout, whose root is itself a FragmentContainerView. No
 * child lookup happens. bind casts the root and stores it twice, as the private root and as the
 * public ticketFragmentContainer, so both fields refer to the same view.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.belsavik.justride.sdk.R;

public final class FragmentUniversalTicketBinding {
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView ticketFragmentContainer;

    private FragmentUniversalTicketBinding(@NonNull FragmentContainerView rootView, @NonNull FragmentContainerView ticketFragmentContainer) {
        this.rootView = rootView;
        this.ticketFragmentContainer = ticketFragmentContainer;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * @return Return the view of the {@link FragmentContainerView} for this field.
     */
    @NonNull
    public FragmentContainerView getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_universal_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException with the message rootView when no root is given.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class makes this cast throw ClassCastException; no missing-view
        // error can arise in this binding.
        FragmentContainerView rootView2 = (FragmentContainerView) rootView;

        // The same object is passed for both parameters, so getRootLayout() and
        // ticketFragmentContainer are identical.
        return new FragmentUniversalTicketBinding(rootView2, rootView2);
    }
}
