/*
 * Binds the activation end layout, a LinearLayout root with two required text views, one for a
 * date and one for a title. inflate builds the tree and bind looks up both children. bind returns
 * the binding, or it throws a NullPointerException with the resource name of the first child that
 * is missing.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentActivationEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activationEndDateTextView;

  @NonNull
  public final TextView activationEndTitleTextView;

  private FragmentActivationEndBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activationEndDateTextView, @NonNull TextView activationEndTitleTextView) {
    this.rootView = rootView;
    this.activationEndDateTextView = activationEndDateTextView;
    this.activationEndTitleTextView = activationEndTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the result the layout's own root; the parent only lends layout params, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_activation_end, parent, false);
    // Passing true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationEndBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With the date view present but the title view absent, id holds
    // R.id.activationEndTitleTextView at the break, so that name ends up in the message.
    missingId: {
      id = R.id.activationEndDateTextView;
      TextView activationEndDateTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (activationEndDateTextView == null) {
        break missingId;
      }

      id = R.id.activationEndTitleTextView;
      TextView activationEndTitleTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (activationEndTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentActivationEndBinding((LinearLayout) rootView, activationEndDateTextView,
          activationEndTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
