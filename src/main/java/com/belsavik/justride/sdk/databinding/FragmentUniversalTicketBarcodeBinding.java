/*
 * Binds the fragment_universal_ticket_barcode layout: a LinearLayout root with a button container,
 * a divider, a FragmentContainerView, primary and secondary Buttons and two ImageViews named for
 * validation selection. inflate creates the tree and passes it to bind. bind looks up the seven
 * children in turn and returns a binding only if all are found. The first one that is missing ends
 * the search and is named, through its resource name, in a NullPointerException.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentUniversalTicketBarcodeBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout barcodeButtonsContainer;

    /**
     * Kept as a plain View, so any view class under this ID is accepted.
     */
    @NonNull
    public final View barcodeButtonsDivider;

    /**
     * A FragmentContainerView; this binding only references it and adds no fragments to it.
     */
    @NonNull
    public final FragmentContainerView barcodeFragmentContainer;

    @NonNull
    public final Button primaryBarcodeButton;

    @NonNull
    public final Button secondaryBarcodeButton;

    /**
     * Two separate ImageViews with suffixes 1 and 2; bind requires both, in that order.
     */
    @NonNull
    public final ImageView selectedForValidationImageView1;

    @NonNull
    public final ImageView selectedForValidationImageView2;

    /**
     * Arguments follow the same order as the lookups in bind.
     */
    private FragmentUniversalTicketBarcodeBinding(@NonNull LinearLayout rootView,
                                                  @NonNull LinearLayout barcodeButtonsContainer,
                                                  @NonNull View barcodeButtonsDivider,
                                                  @NonNull FragmentContainerView barcodeFragmentContainer,
                                                  @NonNull Button primaryBarcodeButton,
                                                  @NonNull Button secondaryBarcodeButton,
                                                  @NonNull ImageView selectedForValidationImageView1,
                                                  @NonNull ImageView selectedForValidationImageView2) {
        this.rootView = rootView;
        this.barcodeButtonsContainer = barcodeButtonsContainer;
        this.barcodeButtonsDivider = barcodeButtonsDivider;
        this.barcodeFragmentContainer = barcodeFragmentContainer;
        this.primaryBarcodeButton = primaryBarcodeButton;
        this.secondaryBarcodeButton = secondaryBarcodeButton;
        this.selectedForValidationImageView1 = selectedForValidationImageView1;
        this.selectedForValidationImageView2 = selectedForValidationImageView2;
    }

    /**
     * Same object as getRootLayout, exposed as View.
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
    public static FragmentUniversalTicketBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUniversalTicketBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_universal_ticket_barcode, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentUniversalTicketBarcodeBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup so that the exception after the block can name it.
        int id;
        missingId: {
            id = R.id.barcodeButtonsContainer;
            LinearLayout barcodeButtonsContainer = (LinearLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (barcodeButtonsContainer != null) {
                id = R.id.barcodeButtonsDivider;
                // No cast here, matching the View-typed field; a null result is still treated as
                // missing.
                View barcodeButtonsDivider = ValidationToggleClickListener.findChildViewById(id, rootView);
                if (barcodeButtonsDivider != null) {
                    id = R.id.barcodeFragmentContainer;
                    // A view of the wrong class makes this cast throw ClassCastException, before
                    // the remaining lookups run.
                    FragmentContainerView barcodeFragmentContainer = (FragmentContainerView) ValidationToggleClickListener.findChildViewById(id, rootView);
                    if (barcodeFragmentContainer != null) {
                        id = R.id.primaryBarcodeButton;
                        Button primaryBarcodeButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
                        if (primaryBarcodeButton != null) {
                            id = R.id.secondaryBarcodeButton;
                            Button secondaryBarcodeButton = (Button) ValidationToggleClickListener.findChildViewById(id, rootView);
                            if (secondaryBarcodeButton != null) {
                                id = R.id.selectedForValidationImageView1;
                                ImageView selectedForValidationImageView1 = (ImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
                                if (selectedForValidationImageView1 != null) {
                                    id = R.id.selectedForValidationImageView2;
                                    // Last check. If only this image is absent, the six earlier
                                    // views are found but discarded, and the message names
                                    // selectedForValidationImageView2.
                                    ImageView selectedForValidationImageView2 = (ImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
                                    if (selectedForValidationImageView2 != null) {
                                        // The root must be a LinearLayout; a root of another class
                                        // fails this cast.
                                        return new FragmentUniversalTicketBarcodeBinding((LinearLayout) rootView,
                                                barcodeButtonsContainer,
                                                barcodeButtonsDivider,
                                                barcodeFragmentContainer,
                                                primaryBarcodeButton,
                                                secondaryBarcodeButton,
                                                selectedForValidationImageView1,
                                                selectedForValidationImageView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any null result lands here, skipping construction and going to the throw.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException whose text is the prefix joined with the resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
