/*
 * Binds the views of the universal ticket regulations layout to typed fields, so callers reach
 * them without repeated lookups. Both inflate methods end in bind. bind finds each required child
 * by id under the given root and builds the binding only when all four are found. If any is
 * missing, it throws an exception naming the first missing id.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.features.universalticket.components.FrostedScrollView;

import views.ValidationToggleClickListener;

public final class FragmentUniversalTicketRegulationsBinding {
    /**
     * Holds the inflated root, which is exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final FrostedScrollView termsScrollView;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private FragmentUniversalTicketRegulationsBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
                                                      @NonNull ImageView dottedLine, @NonNull RelativeLayout navigationLayout,
                                                      @NonNull FrostedScrollView termsScrollView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.dottedLine = dottedLine;
        this.navigationLayout = navigationLayout;
        this.termsScrollView = termsScrollView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false here, so the parent only supplies layout params and the
        // attach is done by hand; when attachToParent is true, parent must be non-null or addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_regulations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketRegulationsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the first view
        // not found; the lookup order decides which id is reported when several are missing.
        missingId: {
            id = R.id.backButton;
            Button backButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.dottedLine;
            ImageView dottedLine = (ImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (dottedLine == null) {
                break missingId;
            }

            id = R.id.navigationLayout;
            RelativeLayout navigationLayout = (RelativeLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (navigationLayout == null) {
                break missingId;
            }

            id = R.id.termsScrollView;
            FrostedScrollView termsScrollView = (FrostedScrollView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (termsScrollView == null) {
                break missingId;
            }

            // Reached only when all four lookups gave non-null views; the cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new FragmentUniversalTicketRegulationsBinding((LinearLayout) rootView, backButton, dottedLine,
                    navigationLayout, termsScrollView);
        }
        // getResourceName turns the numeric id into its full resource name for the message, for
        // example the dottedLine entry when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
