/*
 * Inflates or wraps the activity_ext_router layout, which exposes no child references, only its
 * ConstraintLayout root. Both inflate overloads end in bind, which only checks for null and casts
 * the root.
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

public final class ActivityExtRouterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root alone; there are no child fields to populate.
   */
  private ActivityExtRouterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtRouterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so root layout params are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ext_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtRouterBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only way bind fails other than the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a ConstraintLayout fails here with ClassCastException.
    return new ActivityExtRouterBinding((ConstraintLayout) rootView);
  }
}
