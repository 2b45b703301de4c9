/*
 * Binds the settings layout to typed fields for its LinearLayoutCompat root, seven UIRoundTextView
 * items, a FrameLayout, a SwitchCompat, a title bar and a UITextView. inflate builds the tree from
 * R.layout.fragment_settings and hands it to bind, which resolves all eleven children by ID in
 * field order and throws on the first missing one. As a result, a returned binding never holds
 * null fields.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundTextView;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

/**
 * 设置
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayoutCompat once all lookups succeed, so binding a
   * tree whose root is another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIRoundTextView btnCamera;

  @NonNull
  public final UIRoundTextView btnExit;

  @NonNull
  public final UIRoundTextView btnFeedback;

  @NonNull
  public final UIRoundTextView btnPermission;

  @NonNull
  public final UIRoundTextView btnProtocol;

  @NonNull
  public final UIRoundTextView btnVersion;

  @NonNull
  public final FrameLayout flCamera;

  @NonNull
  public final UIRoundTextView ivVersion;

  @NonNull
  public final SwitchCompat swCamera;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  @NonNull
  public final UITextView tvVersion;

  /**
   * Private; the root and eleven children arrive here by position, and seven of them share the
   * UIRoundTextView type, so their order must line up with the call in bind.
   */
  private FragmentSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIRoundTextView btnCamera, @NonNull UIRoundTextView btnExit,
      @NonNull UIRoundTextView btnFeedback, @NonNull UIRoundTextView btnPermission,
      @NonNull UIRoundTextView btnProtocol, @NonNull UIRoundTextView btnVersion,
      @NonNull FrameLayout flCamera, @NonNull UIRoundTextView ivVersion,
      @NonNull SwitchCompat swCamera, @NonNull UISimpleTitleBar titleBarView,
      @NonNull UITextView tvVersion) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnExit = btnExit;
    this.btnFeedback = btnFeedback;
    this.btnPermission = btnPermission;
    this.btnProtocol = btnProtocol;
    this.btnVersion = btnVersion;
    this.flCamera = flCamera;
    this.ivVersion = ivVersion;
    this.swCamera = swCamera;
    this.titleBarView = titleBarView;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no container layout params; the root is added to nothing, and its
    // params are left to whoever attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    // findViewById searches the root and its descendants, so these IDs may sit at any depth in the
    // layout.
    missingId: {
      id = R.id.btn_camera;
      UIRoundTextView btnCamera = rootView.findViewById(id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      UIRoundTextView btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      UIRoundTextView btnFeedback = rootView.findViewById(id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_permission;
      UIRoundTextView btnPermission = rootView.findViewById(id);
      if (btnPermission == null) {
        break missingId;
      }

      id = R.id.btn_protocol;
      UIRoundTextView btnProtocol = rootView.findViewById(id);
      if (btnProtocol == null) {
        break missingId;
      }

      id = R.id.btn_version;
      UIRoundTextView btnVersion = rootView.findViewById(id);
      if (btnVersion == null) {
        break missingId;
      }

      id = R.id.fl_camera;
      FrameLayout flCamera = rootView.findViewById(id);
      if (flCamera == null) {
        break missingId;
      }

      id = R.id.iv_version;
      UIRoundTextView ivVersion = rootView.findViewById(id);
      if (ivVersion == null) {
        break missingId;
      }

      // This one is a SwitchCompat, unlike the UIRoundTextView items above; if a layout changes
      // this view's class, the assignment throws ClassCastException.
      id = R.id.sw_camera;
      SwitchCompat swCamera = rootView.findViewById(id);
      if (swCamera == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.tv_version;
      UITextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only if all eleven lookups returned non-null, since the labeled block has no other
      // exit besides its breaks.
      return new FragmentSettingsBinding((LinearLayoutCompat) rootView, btnCamera, btnExit,
          btnFeedback, btnPermission, btnProtocol, btnVersion, flCamera, ivVersion, swCamera,
          titleBarView, tvVersion);
    }
    // With sw_camera absent but every earlier view present, id holds R.id.sw_camera here, and the
    // message ends in id/sw_camera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
