/*
 * Binds the fragment_trip layout, whose LinearLayout root has nine required child views. Origin
 * and destination each have a LinearLayout, an AppCompatImageView icon and a name TextView; the
 * product part has a LinearLayout plus name and price TextViews. inflate builds the tree and
 * passes it to bind, which resolves the children one by one and builds the binding only when all
 * are present. The first missing child stops the search and is reported by resource name in a
 * NullPointerException.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentTripBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView destinationIconImageView;

    @NonNull
    public final LinearLayout destinationLayout;

    @NonNull
    public final TextView destinationNameTextView;

    @NonNull
    public final AppCompatImageView originIconImageView;

    @NonNull
    public final LinearLayout originLayout;

    @NonNull
    public final TextView originNameTextView;

    @NonNull
    public final LinearLayout productLayout;

    @NonNull
    public final TextView productNameTextView;

    @NonNull
    public final TextView productPriceTextView;

    /**
     * All ten views arrive non-null from bind, and the constructor stores them without further
     * checks.
     */
    private FragmentTripBinding(@NonNull LinearLayout rootView,
                                @NonNull AppCompatImageView destinationIconImageView,
                                @NonNull LinearLayout destinationLayout,
                                @NonNull TextView destinationNameTextView,
                                @NonNull AppCompatImageView originIconImageView,
                                @NonNull LinearLayout originLayout,
                                @NonNull TextView originNameTextView,
                                @NonNull LinearLayout productLayout,
                                @NonNull TextView productNameTextView,
                                @NonNull TextView productPriceTextView) {
        this.rootView = rootView;
        this.destinationIconImageView = destinationIconImageView;
        this.destinationLayout = destinationLayout;
        this.destinationNameTextView = destinationNameTextView;
        this.originIconImageView = originIconImageView;
        this.originLayout = originLayout;
        this.originNameTextView = originNameTextView;
        this.productLayout = productLayout;
        this.productNameTextView = productNameTextView;
        this.productPriceTextView = productPriceTextView;
    }

    @NonNull
    public View getRoot() {
        // Returns the same LinearLayout as getRootLayout, typed as View for callers that need a
        // plain View.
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
    public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is not attached and gets no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true. The attach happens in the
        // next step through addView, which cannot work with a null parent.
        View root = inflater.inflate(R.layout.fragment_trip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTripBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, and its last value is what the error message reports.
        int id;
        // The labeled block lets any failed check fall out to the single throw below instead of
        // repeating the throw at every nesting level.
        missingId: {
            // Lookups run in the order the constructor takes its arguments. Example: if the three
            // destination views are found but originIconImageView is not, id ends as
            // R.id.originIconImageView and the remaining views are never looked up.
            id = R.id.destinationIconImageView;
            // A view found under this ID but of another class fails the cast with a
            // ClassCastException, not the missing-view NullPointerException.
            AppCompatImageView destinationIconImageView = (AppCompatImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (destinationIconImageView != null) {
                id = R.id.destinationLayout;
                LinearLayout destinationLayout = (LinearLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
                if (destinationLayout != null) {
                    id = R.id.destinationNameTextView;
                    TextView destinationNameTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                    if (destinationNameTextView != null) {
                        id = R.id.originIconImageView;
                        AppCompatImageView originIconImageView = (AppCompatImageView) ValidationToggleClickListener.findChildViewById(id, rootView);
                        if (originIconImageView != null) {
                            id = R.id.originLayout;
                            LinearLayout originLayout = (LinearLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
                            if (originLayout != null) {
                                id = R.id.originNameTextView;
                                TextView originNameTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                                if (originNameTextView != null) {
                                    id = R.id.productLayout;
                                    LinearLayout productLayout = (LinearLayout) ValidationToggleClickListener.findChildViewById(id, rootView);
                                    if (productLayout != null) {
                                        id = R.id.productNameTextView;
                                        TextView productNameTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                                        if (productNameTextView != null) {
                                            id = R.id.productPriceTextView;
                                            TextView productPriceTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                                            if (productPriceTextView != null) {
                                                // Reached only when all nine lookups returned
                                                // non-null; the root itself must be a LinearLayout
                                                // for this cast to succeed.
                                                return new FragmentTripBinding((LinearLayout) rootView,
                                                        destinationIconImageView,
                                                        destinationLayout,
                                                        destinationNameTextView,
                                                        originIconImageView,
                                                        originLayout,
                                                        originNameTextView,
                                                        productLayout,
                                                        productNameTextView,
                                                        productPriceTextView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any check fails; it leaves the block with id still set to the failed
            // lookup.
            break missingId;
        }
        // Resolves the numeric ID to its full resource name, for example ending in
        // id/productPriceTextView when the price text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
