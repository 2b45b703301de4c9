/*
 * Inflates or wraps the activity_container_recognizing layout and keeps a typed reference to its
 * title bar. The inflate overloads hand the view to bind. Bind returns a holder when the title bar
 * is found and throws with its resource name when it is not. The root is cast to a plain
 * LinearLayout, not the compat variant used by some sibling layouts.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityContainerRecognizingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityContainerRecognizingBinding(@NonNull LinearLayout rootView,
      @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.titleBarView = titleBarView;
  }

  /**
   * Returns the LinearLayout root typed concretely rather than as View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerRecognizingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes are discarded and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerRecognizingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens by hand below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_container_recognizing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerRecognizingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A single required child, so a break here always means titleBarView was not found.
    missingId: {
      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a LinearLayout.
      return new ActivityContainerRecognizingBinding((LinearLayout) rootView, titleBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
