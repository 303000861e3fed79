/*
 * Binds the validity layout's title, expiry date and time-left text views and its root
 * LinearLayout to typed fields. inflate inflates the layout and passes it to bind. bind looks up
 * each required child by id and throws an exception naming the first one missing. The root is
 * stored twice: rootView_ backs getRoot, and the public rootView field refers to the same
 * LinearLayout.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentValidityBinding {
    @NonNull
    private final LinearLayout rootView_;

    @NonNull
    public final TextView expiryDateTextView;

    @NonNull
    public final TextView expiryTimeLeftTextView;

    /**
     * Holds the same object as rootView_, exposing the root as a public field alongside getRoot.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    private FragmentValidityBinding(@NonNull LinearLayout rootView_, @NonNull TextView expiryDateTextView,
                                    @NonNull TextView expiryTimeLeftTextView, @NonNull LinearLayout rootView,
                                    @NonNull TextView titleTextView) {
        this.rootView_ = rootView_;
        this.expiryDateTextView = expiryDateTextView;
        this.expiryTimeLeftTextView = expiryTimeLeftTextView;
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentValidityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentValidityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The parent only supplies layout params; when attachToParent is true, parent must be
        // non-null or addView fails.
        View root = inflater.inflate(R.layout.fragment_validity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentValidityBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the id of the view that was not
        // found, checked in the order date, time left, title.
        missingId: {
            id = R.id.expiryDateTextView;
            TextView expiryDateTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (expiryDateTextView == null) {
                break missingId;
            }

            id = R.id.expiryTimeLeftTextView;
            TextView expiryTimeLeftTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (expiryTimeLeftTextView == null) {
                break missingId;
            }

            // The root needs no lookup; the cast throws ClassCastException if the root is not a
            // LinearLayout, before the title is searched.
            LinearLayout rootView_ = (LinearLayout) rootView;

            id = R.id.titleTextView;
            TextView titleTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast root fills rootView_ and the local rootView_ fills the public rootView, so
            // both fields hold the same object.
            return new FragmentValidityBinding((LinearLayout) rootView, expiryDateTextView, expiryTimeLeftTextView,
                    rootView_, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
