/*
 * Binds R.layout.fragment_truck_navi but exposes only its ConstraintLayout root, because no child
 * views are looked up; inflate inflates the layout, may attach it to the parent, and passes the
 * root to bind, which rejects null and wraps it.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.truck.R;

public final class FragmentTruckNaviBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentTruckNaviBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTruckNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTruckNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_truck_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTruckNaviBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, and a cast of null succeeds, so without this check a
    // null would reach the constructor and getRoot would later return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentTruckNaviBinding((ConstraintLayout) rootView);
  }
}
