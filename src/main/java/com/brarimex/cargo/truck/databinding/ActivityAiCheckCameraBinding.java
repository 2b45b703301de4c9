/*
 * Inflates or wraps the activity_ai_check_camera layout and keeps typed references to its camera
 * container, title bar and CameraX PreviewView. Both inflate overloads end in bind, which looks up
 * each required child by id and either builds the holder or throws. Because of that, a holder
 * never exists with a null field. The root view must be a LinearLayoutCompat, since bind casts it.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityAiCheckCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  @NonNull
  public final PreviewView viewFinder;

  private ActivityAiCheckCameraBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout cameraContainer, @NonNull UISimpleTitleBar titleBarView,
      @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.titleBarView = titleBarView;
    this.viewFinder = viewFinder;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to the concrete layout class, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiCheckCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not turned into layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiCheckCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ai_check_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiCheckCameraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable always holds the last id tried. Breaking out lets the code below name the
    // first missing view, checked in the order camera_container, titleBarView, view_finder.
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
      // The lookup casts implicitly, so a view of another class under this id fails here with a
      // ClassCastException.
      PreviewView viewFinder = rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      return new ActivityAiCheckCameraBinding((LinearLayoutCompat) rootView, cameraContainer,
          titleBarView, viewFinder);
    }
    // The message reports only the first absent view, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
