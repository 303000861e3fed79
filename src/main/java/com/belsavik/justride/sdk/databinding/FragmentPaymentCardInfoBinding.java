/*
 * Binds the payment card info layout, a LinearLayout root with a required card icon image view and
 * a required card info text view. inflate builds the tree and bind resolves the two children. The
 * root itself also serves as paymentDetailsLayout. A missing child ends in a NullPointerException
 * naming its resource.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentPaymentCardInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardIconImageView;

  @NonNull
  public final TextView cardInfoTextView;

  /**
   * bind sets this field to the root view rather than looking it up by id, so it is the same
   * object as rootView.
   */
  @NonNull
  public final LinearLayout paymentDetailsLayout;

  private FragmentPaymentCardInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cardIconImageView, @NonNull TextView cardInfoTextView,
      @NonNull LinearLayout paymentDetailsLayout) {
    this.rootView = rootView;
    this.cardIconImageView = cardIconImageView;
    this.cardInfoTextView = cardInfoTextView;
    this.paymentDetailsLayout = paymentDetailsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCardInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCardInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the result the layout root; the parent only gives layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_payment_card_info, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCardInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the icon is missing, the text view is never looked up and the message names
    // R.id.cardIconImageView.
    missingId: {
      id = R.id.cardIconImageView;
      ImageView cardIconImageView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (cardIconImageView == null) {
        break missingId;
      }

      id = R.id.cardInfoTextView;
      TextView cardInfoTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (cardInfoTextView == null) {
        break missingId;
      }

      // This cast is reached only after both lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout paymentDetailsLayout = (LinearLayout) rootView;

      return new FragmentPaymentCardInfoBinding((LinearLayout) rootView, cardIconImageView, cardInfoTextView,
          paymentDetailsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
