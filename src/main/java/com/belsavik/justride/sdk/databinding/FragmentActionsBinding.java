/*
 * Wraps the actions fragment layout, whose root is a MaxHeightFrameLayout holding one required
 * FrostedScrollView. inflate builds the view tree and passes it to bind, which looks the scroll
 * view up and either returns the binding or throws a NullPointerException naming the missing id.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.ui.base.views.MaxHeightFrameLayout;
import com.belsavik.justride.sdk.ui.features.universalticket.components.FrostedScrollView;

import views.ValidationToggleClickListener;

public final class FragmentActionsBinding implements ViewBinding {
  @NonNull
  private final MaxHeightFrameLayout rootView;

  @NonNull
  public final FrostedScrollView frostedScrollView;

  private FragmentActionsBinding(@NonNull MaxHeightFrameLayout rootView,
      @NonNull FrostedScrollView frostedScrollView) {
    this.rootView = rootView;
    this.frostedScrollView = frostedScrollView;
  }

  @Override
  @NonNull
  public MaxHeightFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so the inflater returns the layout root that bind
    // needs; the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_actions, parent, false);
    // When this flag is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.frostedScrollView;
      FrostedScrollView frostedScrollView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (frostedScrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaxHeightFrameLayout.
      return new FragmentActionsBinding((MaxHeightFrameLayout) rootView, frostedScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
