/*
 * Wraps the fragment_ticket_id layout, a LinearLayout root that holds one ticket ID TextView.
 * inflate creates the tree and hands it to bind. bind checks that the TextView can be found and
 * otherwise throws a NullPointerException carrying that view's resource name.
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

public final class FragmentTicketIdBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ticketIdTextView;

    private FragmentTicketIdBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView ticketIdTextView) {
        this.rootView = rootView;
        this.ticketIdTextView = ticketIdTextView;
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * @return Return the view of the {@link LinearLayout} for this field.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    public static FragmentTicketIdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTicketIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_ticket_id, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentTicketIdBinding bind(@NonNull View rootView) {
        // id is set before the lookup, so after the break the error message names the view that
        // was not found.
        int id;
        missingId:
        {
            id = R.id.ticketIdTextView;
            TextView ticketIdTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (ticketIdTextView != null) {
                // The root is cast to LinearLayout, so binding a root of another type fails with a
                // ClassCastException.
                return new FragmentTicketIdBinding((LinearLayout) rootView, ticketIdTextView);
            }
            break missingId;
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
