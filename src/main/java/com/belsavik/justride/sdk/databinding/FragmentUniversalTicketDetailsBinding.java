/*
 * Binds the fragment_universal_ticket_details layout: a LinearLayout root with back and terms
 * Buttons, a dotted-line ImageView, a FrostedScrollView and a RelativeLayout named for navigation.
 * inflate builds the tree and hands it to bind, which looks up the five children in a fixed order
 * and builds the binding once all are non-null. If any lookup returns null, the search stops there
 * and a NullPointerException names that view's resource.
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

public final class FragmentUniversalTicketDetailsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button backButton;

    @NonNull
    public final ImageView dottedLine;

    /**
     * Typed as FrostedScrollView, so the view under this ID must be that class for the cast in
     * bind to succeed.
     */
    @NonNull
    public final FrostedScrollView frostedScrollView;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final Button termsButton;

    /**
     * Only bind calls this, after confirming that all five children are present.
     */
    private FragmentUniversalTicketDetailsBinding(@NonNull LinearLayout rootView,
                                                  @NonNull Button backButton,
                                                  @NonNull ImageView dottedLine,
                                                  @NonNull FrostedScrollView frostedScrollView,
                                                  @NonNull RelativeLayout navigationLayout,
                                                  @NonNull Button termsButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.dottedLine = dottedLine;
        this.frostedScrollView = frostedScrollView;
        this.navigationLayout = navigationLayout;
        this.termsButton = termsButton;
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
    public static FragmentUniversalTicketDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflate with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here. A true attachToParent adds the root afterwards and
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketDetailsBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, and after the block it identifies the first view not
        // found.
        int id;
        missingId: {
            // The order is backButton, dottedLine, frostedScrollView, navigationLayout,
            // termsButton. If dottedLine is missing, id is left at R.id.dottedLine and the last
            // three are never looked up.
            id = R.id.backButton;
            Button backButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (backButton != null) {
                id = R.id.dottedLine;
                ImageView dottedLine = (ImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
                if (dottedLine != null) {
                    id = R.id.frostedScrollView;
                    FrostedScrollView frostedScrollView = (FrostedScrollView) ValidationToggleClickListener.findChildViewById(id, rootView);
                    if (frostedScrollView != null) {
                        id = R.id.navigationLayout;
                        RelativeLayout navigationLayout = (RelativeLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
                        if (navigationLayout != null) {
                            id = R.id.termsButton;
                            Button termsButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
                            if (termsButton != null) {
                                // This cast requires a LinearLayout root.
                                return new FragmentUniversalTicketDetailsBinding((LinearLayout) rootView,
                                        backButton,
                                        dottedLine,
                                        frostedScrollView,
                                        navigationLayout,
                                        termsButton);
                            }
                        }
                    }
                }
            }
            // Only reached after a null lookup, since a full match returns above.
            break missingId;
        }
        // Converts the int ID to its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
