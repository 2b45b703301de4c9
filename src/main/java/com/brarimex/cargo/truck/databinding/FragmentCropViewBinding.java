/*
 * Binds the fragment_crop_view layout: an image crop view and a title bar, held with a
 * ConstraintLayout root. Inflate creates the tree and bind resolves both children by ID. Bind
 * returns a binding only when both exist, and otherwise throws naming the missing one.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lyft.android.scissors.CropView;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class FragmentCropViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CropView cropView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private FragmentCropViewBinding(@NonNull ConstraintLayout rootView, @NonNull CropView cropView,
      @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.cropView = cropView;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCropViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCropViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only informs the root's layout params; attaching happens only through the
    // check below.
    View root = inflater.inflate(R.layout.fragment_crop_view, parent, false);
    // Passing true without a parent throws a NullPointerException when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCropViewBinding bind(@NonNull View rootView) {
    int id;
    // cropView is searched first, so if both children are absent the error names cropView, and
    // titleBarView is never looked up.
    missingId: {
      id = R.id.cropView;
      CropView cropView = rootView.findViewById(id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new FragmentCropViewBinding((ConstraintLayout) rootView, cropView, titleBarView);
    }
    // Converts id into its full resource name so the failure shows which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
