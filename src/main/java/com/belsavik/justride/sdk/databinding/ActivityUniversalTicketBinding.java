/*
 * Holds typed references to the views of the universal ticket activity layout so callers need no
 * id lookups of their own. Either inflate overload builds the view tree and hands its root to
 * bind. bind checks each required child in a fixed order and builds the binding only when all of
 * them are present. A missing child ends in a NullPointerException naming its resource, and a root
 * of another type fails its LinearLayout cast.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class ActivityUniversalTicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView leftMultiRiderButton;

  @NonNull
  public final TextView multiRiderTextView;

  @NonNull
  public final LinearLayout multiRiderViewGroup;

  @NonNull
  public final ImageView rightMultiRiderButton;

  /**
   * bind does not look this view up by id; it passes the root view itself, so this field is the
   * same object as rootView.
   */
  @NonNull
  public final LinearLayout universalTicketActivityRootView;

  @NonNull
  public final FragmentContainerView universalTicketFragmentContainer;

  private ActivityUniversalTicketBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton,
      @NonNull ImageView leftMultiRiderButton, @NonNull TextView multiRiderTextView,
      @NonNull LinearLayout multiRiderViewGroup, @NonNull ImageView rightMultiRiderButton,
      @NonNull LinearLayout universalTicketActivityRootView,
      @NonNull FragmentContainerView universalTicketFragmentContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.leftMultiRiderButton = leftMultiRiderButton;
    this.multiRiderTextView = multiRiderTextView;
    this.multiRiderViewGroup = multiRiderViewGroup;
    this.rightMultiRiderButton = rightMultiRiderButton;
    this.universalTicketActivityRootView = universalTicketActivityRootView;
    this.universalTicketFragmentContainer = universalTicketFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUniversalTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniversalTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand just below, so this call returns the layout's own root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_universal_ticket, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniversalTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id, so after a break id names the view that failed; if
    // closeButton is found but leftMultiRiderButton is not, the message names leftMultiRiderButton
    // and the later views are never looked up.
    missingId: {
      id = R.id.closeButton;
      Button closeButton = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.leftMultiRiderButton;
      ImageView leftMultiRiderButton = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (leftMultiRiderButton == null) {
        break missingId;
      }

      id = R.id.multiRiderTextView;
      TextView multiRiderTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (multiRiderTextView == null) {
        break missingId;
      }

      id = R.id.multiRiderViewGroup;
      LinearLayout multiRiderViewGroup = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (multiRiderViewGroup == null) {
        break missingId;
      }

      id = R.id.rightMultiRiderButton;
      ImageView rightMultiRiderButton = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (rightMultiRiderButton == null) {
        break missingId;
      }

      // This cast runs before the fragment container check, so a root that is not a LinearLayout
      // throws ClassCastException even when that container is also missing.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.universalTicketFragmentContainer;
      FragmentContainerView universalTicketFragmentContainer = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (universalTicketFragmentContainer == null) {
        break missingId;
      }

      return new ActivityUniversalTicketBinding((LinearLayout) rootView, closeButton,
          leftMultiRiderButton, multiRiderTextView, multiRiderViewGroup, rightMultiRiderButton,
          rootView_, universalTicketFragmentContainer);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
