/*
 * Inflates or wraps the activity_flutter_test layout and keeps a typed reference to its title bar,
 * with a ConstraintLayout root. Both inflate overloads pass the new view to bind. Bind resolves
 * the title bar by id and returns a holder, or throws naming the id if the view is absent. The
 * cast means the layout's top element must be a ConstraintLayout.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityFlutterTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityFlutterTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.titleBarView = titleBarView;
  }

  /**
   * Returns the ConstraintLayout root typed concretely instead of as View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFlutterTestBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless form drops the root's layout_* attributes and does not attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlutterTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the view is added afterwards and
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_flutter_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlutterTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Only one id is checked, so a break always points at titleBarView.
    missingId: {
      id = R.id.titleBarView;
      // Assigning the generic lookup result casts it, so a different class under this id throws
      // ClassCastException.
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      return new ActivityFlutterTestBinding((ConstraintLayout) rootView, titleBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
