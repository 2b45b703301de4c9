/*
 * Inflates or wraps the activity_main layout and keeps typed references to its flow and refresh
 * buttons, a phone label, a title bar and a FrameLayout content area. Both inflate overloads pass
 * the view to bind. Bind resolves the five children by id and returns a complete holder, or throws
 * with the first missing id. The root is cast to FrameLayout, the same class as the contentView
 * child, which remains a separate view.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UIRoundTextView;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final UIRoundButton btnFlow;

  @NonNull
  public final UIRoundButton btnRefresh;

  @NonNull
  public final UIRoundTextView callPhoneView;

  /**
   * A FrameLayout child distinct from the root, typically used as a host for other content. It is
   * found by its own id, not by taking the root.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull UIRoundButton btnFlow,
      @NonNull UIRoundButton btnRefresh, @NonNull UIRoundTextView callPhoneView,
      @NonNull FrameLayout contentView, @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.btnFlow = btnFlow;
    this.btnRefresh = btnRefresh;
    this.callPhoneView = callPhoneView;
    this.contentView = contentView;
    this.titleBarView = titleBarView;
  }

  /**
   * Returns the FrameLayout root rather than View, so no cast is needed by callers.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's layout_* attributes are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachment is done by hand below and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the missing view. The order
    // is btnFlow, btnRefresh, callPhoneView, contentView, titleBarView, and only the first absent
    // one is reported.
    missingId: {
      id = R.id.btnFlow;
      UIRoundButton btnFlow = rootView.findViewById(id);
      if (btnFlow == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      UIRoundButton btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.callPhoneView;
      UIRoundTextView callPhoneView = rootView.findViewById(id);
      if (callPhoneView == null) {
        break missingId;
      }

      id = R.id.contentView;
      // The lookup searches the root's tree, so it returns the child with this id, not the
      // FrameLayout root itself, unless the root carries the same id.
      FrameLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's top element is not a FrameLayout.
      return new ActivityMainBinding((FrameLayout) rootView, btnFlow, btnRefresh, callPhoneView,
          contentView, titleBarView);
    }
    // Builds the exception message from the failing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
