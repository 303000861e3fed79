/*
 * Gives typed access to the activation disclaimer layout, which has a MaxHeightFrameLayout root
 * holding a FrostedScrollView body, a close button, a UniversalTicketButtonFrame, a divider and
 * two text views. inflate creates the views, and bind resolves all six required children by id in
 * declaration order. bind stops at the first absent child with a NullPointerException that carries
 * its resource name. The binding only stores references; it adds no listeners and keeps no other
 * state.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.base.views.MaxHeightFrameLayout;
import com.belsavik.justride.sdk.ui.features.universalticket.components.FrostedScrollView;
import com.belsavik.justride.sdk.ui.features.universalticket.components.UniversalTicketButtonFrame;

import views.ValidationToggleClickListener;

public final class FragmentActivationDisclaimerBinding implements ViewBinding {
  @NonNull
  private final MaxHeightFrameLayout rootView;

  @NonNull
  public final FrostedScrollView bodyScrollView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final UniversalTicketButtonFrame disclaimerActivationButtonContainer;

  /**
   * Typed as a plain View, so a view of any kind with this id passes the lookup.
   */
  @NonNull
  public final View horizontalDividerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView usagePeriodWarningTextView;

  private FragmentActivationDisclaimerBinding(@NonNull MaxHeightFrameLayout rootView,
      @NonNull FrostedScrollView bodyScrollView, @NonNull Button closeButton,
      @NonNull UniversalTicketButtonFrame disclaimerActivationButtonContainer,
      @NonNull View horizontalDividerView, @NonNull TextView titleTextView,
      @NonNull TextView usagePeriodWarningTextView) {
    this.rootView = rootView;
    this.bodyScrollView = bodyScrollView;
    this.closeButton = closeButton;
    this.disclaimerActivationButtonContainer = disclaimerActivationButtonContainer;
    this.horizontalDividerView = horizontalDividerView;
    this.titleTextView = titleTextView;
    this.usagePeriodWarningTextView = usagePeriodWarningTextView;
  }

  @Override
  @NonNull
  public MaxHeightFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; the parent is used only
    // for layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_activation_disclaimer, parent, false);
    // A true flag with a null parent fails here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationDisclaimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the title is missing, id was last set to R.id.titleTextView before the break, so the
    // message names it and usagePeriodWarningTextView is never looked up.
    missingId: {
      id = R.id.bodyScrollView;
      FrostedScrollView bodyScrollView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (bodyScrollView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.disclaimerActivationButtonContainer;
      UniversalTicketButtonFrame disclaimerActivationButtonContainer = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (disclaimerActivationButtonContainer == null) {
        break missingId;
      }

      id = R.id.horizontalDividerView;
      View horizontalDividerView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (horizontalDividerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.usagePeriodWarningTextView;
      TextView usagePeriodWarningTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (usagePeriodWarningTextView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing child is reported before a
      // wrong root type would be.
      return new FragmentActivationDisclaimerBinding((MaxHeightFrameLayout) rootView, bodyScrollView,
          closeButton, disclaimerActivationButtonContainer, horizontalDividerView, titleTextView,
          usagePeriodWarningTextView);
    }
    // This is reached only after a break; a full pass returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
