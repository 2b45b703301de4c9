/*
 * Inflates or wraps the activity_camerakit layout and keeps typed references to its camera
 * container, title bar and a CameraKitView from the CameraKit library. Both inflate overloads end
 * in bind, which resolves the three children by id. It returns a fully populated holder or throws
 * naming the first absent id. The root must be a LinearLayoutCompat, because bind casts it.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.camerakit.CameraKitView;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityCamerakitBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  @NonNull
  public final CameraKitView viewFinder;

  private ActivityCamerakitBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout cameraContainer, @NonNull UISimpleTitleBar titleBarView,
      @NonNull CameraKitView viewFinder) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.titleBarView = titleBarView;
    this.viewFinder = viewFinder;
  }

  /**
   * Returns the concrete root type rather than plain View, so callers can pass it straight to
   * setContentView.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamerakitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root element are dropped and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamerakitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attachment happens in the next step, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_camerakit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamerakitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so after a break id identifies the view that was
    // not found. The checks run in the order camera_container, titleBarView, view_finder.
    missingId: {
      id = R.id.camera_container;
      ConstraintLayout cameraContainer = rootView.findViewById(id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.view_finder;
      // The generic findViewById casts to CameraKitView on assignment; a different widget class
      // under view_finder throws here.
      CameraKitView viewFinder = rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      return new ActivityCamerakitBinding((LinearLayoutCompat) rootView, cameraContainer,
          titleBarView, viewFinder);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
