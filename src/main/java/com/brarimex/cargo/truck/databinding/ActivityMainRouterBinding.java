/*
 * Inflates or wraps the activity_main_router layout, which exposes only its ConstraintLayout root
 * and no child references. Both inflate overloads end in bind, which null-checks and casts the
 * root.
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

public final class ActivityMainRouterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stores the root alone; no child views are looked up for this layout.
   */
  private ActivityMainRouterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainRouterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so root layout params are discarded and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; if attachToParent is true, a non-null parent is needed for the addView
    // below.
    View root = inflater.inflate(R.layout.activity_main_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainRouterBinding bind(@NonNull View rootView) {
    // The only explicit failure check, since there are no required children to verify.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than ConstraintLayout throws ClassCastException here.
    return new ActivityMainRouterBinding((ConstraintLayout) rootView);
  }
}
