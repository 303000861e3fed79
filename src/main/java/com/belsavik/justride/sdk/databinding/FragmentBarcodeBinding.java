/*
 * Binds the barcode layout, a FrameLayout root holding an error text view, a barcode image view
 * and a progress spinner, all required. inflate builds the tree and passes its root to bind. bind
 * looks the three children up in that order and returns a binding that holds them, or it throws a
 * NullPointerException naming the first one that is missing.
 */
package com.belsavik.justride.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsavik.justride.sdk.R;

import views.ValidationToggleClickListener;

public final class FragmentBarcodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView barcodeErrorTextView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ProgressBar barcodeProgressSpinner;

  private FragmentBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView barcodeErrorTextView, @NonNull ImageView barcodeImageView,
      @NonNull ProgressBar barcodeProgressSpinner) {
    this.rootView = rootView;
    this.barcodeErrorTextView = barcodeErrorTextView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeProgressSpinner = barcodeProgressSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so the returned view is the layout root that bind
    // casts; the parent only shapes layout params.
    View root = inflater.inflate(R.layout.fragment_barcode, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run as error text, image, then spinner; if the image view is absent, id holds
    // R.id.barcodeImageView at the break and the spinner is never looked up.
    missingId: {
      id = R.id.barcodeErrorTextView;
      TextView barcodeErrorTextView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (barcodeErrorTextView == null) {
        break missingId;
      }

      id = R.id.barcodeImageView;
      ImageView barcodeImageView = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.barcodeProgressSpinner;
      ProgressBar barcodeProgressSpinner = ValidationToggleClickListener.findChildViewById(id, rootView);
      if (barcodeProgressSpinner == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, and the cast fails with
      // ClassCastException if the root is not a FrameLayout.
      return new FragmentBarcodeBinding((FrameLayout) rootView, barcodeErrorTextView, barcodeImageView,
          barcodeProgressSpinner);
    }
    // Resolves the failing id to its resource name so that the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
