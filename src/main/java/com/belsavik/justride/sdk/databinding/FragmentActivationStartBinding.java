/*
 * Binds the activation start layout, a LinearLayout root with a required date text view and a
 * required title text view. Either inflate overload builds the views and hands the root to bind.
 * bind fetches both children in order and either wraps them with the root or throws a
 * NullPointerException naming the first id it could not find.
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

public final class FragmentActivationStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activationStartDateTextView;

  @NonNull
  public final TextView activationStartTitleTextView;

  private FragmentActivationStartBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activationStartDateTextView,
      @NonNull TextView activationStartTitleTextView) {
    this.rootView = rootView;
    this.activationStartDateTextView = activationStartDateTextView;
    this.activationStartTitleTextView = activationStartTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself, so the returned view is the layout root;
    // the parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_activation_start, parent, false);
    // This path needs a non-null parent, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The date view is checked first; if it is missing, the title view is never looked up and the
    // message names R.id.activationStartDateTextView.
    missingId: {
      id = R.id.activationStartDateTextView;
      TextView activationStartDateTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (activationStartDateTextView == null) {
        break missingId;
      }

      id = R.id.activationStartTitleTextView;
      TextView activationStartTitleTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (activationStartTitleTextView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new FragmentActivationStartBinding((LinearLayout) rootView, activationStartDateTextView,
          activationStartTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
