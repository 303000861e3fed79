/*
 * Wraps the visual validation layout, whose root is itself a VisualValidationView, in a binding
 * with typed access. inflate inflates the layout and then calls bind. bind needs no child lookup:
 * it casts the root and stores that one object in both fields.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.features.ticket.VisualValidationView;

public final class FragmentUniversalTicketVisualValidationBinding {
    @NonNull
    private final VisualValidationView rootView;

    @NonNull
    public final VisualValidationView visualValidationView;

    private FragmentUniversalTicketVisualValidationBinding(@NonNull VisualValidationView rootView,
                                                           @NonNull VisualValidationView visualValidationView) {
        this.rootView = rootView;
        this.visualValidationView = visualValidationView;
    }

    @NonNull
    public VisualValidationView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding inflate(@NonNull LayoutInflater inflater,
                                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done by hand, so parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_visual_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketVisualValidationBinding bind(@NonNull View rootView) {
        // Rejects a null root with the message rootView, because the cast below would let null
        // through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for any other root type; afterwards getRoot and
        // visualValidationView return the same instance.
        VisualValidationView visualValidationView = (VisualValidationView) rootView;

        return new FragmentUniversalTicketVisualValidationBinding((VisualValidationView) rootView, visualValidationView);
    }
}
