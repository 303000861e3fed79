/*
 * Binds the fragment_universal_ticket_error layout: a LinearLayout root with title and body
 * TextViews, a dotted-line ImageView and a reload Button. inflate builds the view tree and passes
 * it to bind. bind resolves the four children in the order body, dotted line, reload, title, and
 * returns a binding when all are found. Otherwise it throws a NullPointerException naming the
 * first missing child.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentUniversalTicketErrorBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bodyTextView;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final Button reloadButton;

    @NonNull
    public final TextView titleTextView;

    /**
     * Stores views already verified by bind; nothing is checked here.
     */
    private FragmentUniversalTicketErrorBinding(@NonNull LinearLayout rootView,
                                                @NonNull TextView bodyTextView,
                                                @NonNull ImageView dottedLine,
                                                @NonNull Button reloadButton,
                                                @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.bodyTextView = bodyTextView;
        this.dottedLine = dottedLine;
        this.reloadButton = reloadButton;
        this.titleTextView = titleTextView;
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
    public static FragmentUniversalTicketErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument inflate with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false. When attachToParent is true the root is added below, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketErrorBinding bind(@NonNull View rootView) {
        // Set before every lookup, so it names the lookup that ended the search.
        int id;
        missingId: {
            // Example: with bodyTextView and dottedLine present but reloadButton absent, the chain
            // stops at the third check and the message ends with reloadButton.
            id = R.id.bodyTextView;
            TextView bodyTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (bodyTextView != null) {
                id = R.id.dottedLine;
                ImageView dottedLine = (ImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
                if (dottedLine != null) {
                    id = R.id.reloadButton;
                    Button reloadButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
                    if (reloadButton != null) {
                        id = R.id.titleTextView;
                        TextView titleTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                        if (titleTextView != null) {
                            // A root that is not a LinearLayout fails this cast with
                            // ClassCastException.
                            return new FragmentUniversalTicketErrorBinding((LinearLayout) rootView,
                                    bodyTextView,
                                    dottedLine,
                                    reloadButton,
                                    titleTextView);
                        }
                    }
                }
            }
            // Exit for all four failed checks.
            break missingId;
        }
        // Resource name of the missing view, used in the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
