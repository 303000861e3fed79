/*
 * Holds typed references to the views of the fragment_purchase layout: a LinearLayout root plus
 * two TextViews for the purchase date and title. Callers get an instance through inflate, which
 * builds the view tree and passes it to bind, or they call bind directly on a root that is already
 * inflated. bind looks up both child views in a fixed order. If either is absent, it throws a
 * NullPointerException naming the first absent ID, so a returned binding has no null fields.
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

public final class FragmentPurchaseBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView purchaseDateTextView;

    @NonNull
    public final TextView purchaseTitle;

    /**
     * Being private, this constructor is reached only through bind, which checks both children
     * before building the binding.
     */
    private FragmentPurchaseBinding(@NonNull LinearLayout rootView, @NonNull TextView purchaseDateTextView, @NonNull TextView purchaseTitle) {
        this.rootView = rootView;
        this.purchaseDateTextView = purchaseDateTextView;
        this.purchaseTitle = purchaseTitle;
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
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the root; parent only supplies layout
        // parameters. A true attachToParent needs a non-null parent, because addView is called on
        // it.
        View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.purchaseDateTextView;
            TextView purchaseDateTextView = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
            if (purchaseDateTextView != null) {
                id = R.id.purchaseTitle;
                TextView purchaseTitle = (TextView) ValidationToggleClickListener.findChildViewById(id, rootView);
                if (purchaseTitle != null) {
                    return new FragmentPurchaseBinding((LinearLayout) rootView, purchaseDateTextView, purchaseTitle);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
