/*
 * Binds the fragment_universal_ticket_main layout: a LinearLayout root with actions and details
 * Buttons, a dotted-line ImageView, a FrostedScrollView, a RelativeLayout named for navigation and
 * a product name TextView. inflate builds the tree and passes it to bind, which checks the six
 * children in that order and builds the binding only when all are found. The first absent child
 * stops the chain and is named in a NullPointerException, so a returned binding holds no null
 * views.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.features.universalticket.components.FrostedScrollView;

import views.ValidationToggleClickListener;

public final class FragmentUniversalTicketMainBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button actionsButton;

    @NonNull
    public final Button detailsButton;

    @NonNull
    public final ImageView dottedLine;

    @NonNull
    public final FrostedScrollView frostedScrollView;

    @NonNull
    public final RelativeLayout navigationLayout;

    @NonNull
    public final TextView productNameTextView;

    /**
     * Argument order matches the lookup order in bind, the only caller of this private
     * constructor.
     */
    private FragmentUniversalTicketMainBinding(@NonNull LinearLayout rootView,
                                               @NonNull Button actionsButton,
                                               @NonNull Button detailsButton,
                                               @NonNull ImageView dottedLine,
                                               @NonNull FrostedScrollView frostedScrollView,
                                               @NonNull RelativeLayout navigationLayout,
                                               @NonNull TextView productNameTextView) {
        this.rootView = rootView;
        this.actionsButton = actionsButton;
        this.detailsButton = detailsButton;
        this.dottedLine = dottedLine;
        this.frostedScrollView = frostedScrollView;
        this.navigationLayout = navigationLayout;
        this.productNameTextView = productNameTextView;
    }

    /**
     * Returns the root typed as View; it is the same instance as getRootLayout().
     */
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
    public static FragmentUniversalTicketMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false; the optional attach is done by addView below and needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_universal_ticket_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUniversalTicketMainBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up; after the labeled block it names the failed lookup.
        int id;
        missingId: {
            // Start of the chain; a missing actionsButton stops it before any other lookup.
            id = R.id.actionsButton;
            Button actionsButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (actionsButton != null) {
                id = R.id.detailsButton;
                Button detailsButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
                if (detailsButton != null) {
                    id = R.id.dottedLine;
                    ImageView dottedLine = (ImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
                    if (dottedLine != null) {
                        id = R.id.frostedScrollView;
                        // The found view must be a FrostedScrollView, or this cast throws
                        // ClassCastException.
                        FrostedScrollView frostedScrollView = (FrostedScrollView) ValidationToggleClickListener.findChildViewById(id, rootView);
                        if (frostedScrollView != null) {
                            id = R.id.navigationLayout;
                            RelativeLayout navigationLayout = (RelativeLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
                            if (navigationLayout != null) {
                                id = R.id.productNameTextView;
                                // Final check. Example: if all views but productNameTextView are
                                // present, the five found views are dropped and the error names
                                // productNameTextView.
                                TextView productNameTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                                if (productNameTextView != null) {
                                    // The root must be a LinearLayout for this cast to succeed.
                                    return new FragmentUniversalTicketMainBinding((LinearLayout) rootView,
                                            actionsButton,
                                            detailsButton,
                                            dottedLine,
                                            frostedScrollView,
                                            navigationLayout,
                                            productNameTextView);
                                }
                            }
                        }
                    }
                }
            }
            // Any null result jumps here, past the constructor call.
            break missingId;
        }
        // getResourceName gives the full name of the missing ID for the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
