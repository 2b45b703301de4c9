/*
 * Binds the activity_menu layout: a circular avatar image, four round text buttons and a name text
 * view under a FrameLayout root. Inflate loads the layout and hands the root to bind. Bind finds
 * the six children by ID in field order and builds the binding only when all of them exist.
 * Otherwise it throws, naming the first child it could not find. The fields are final and public,
 * so callers read the views straight off an instance without further lookups.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundTextView;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final UIRoundTextView btnService;

  @NonNull
  public final UIRoundTextView btnSettings;

  @NonNull
  public final UIRoundTextView btnTask;

  @NonNull
  public final UIRoundTextView btnUserCenter;

  @NonNull
  public final UITextView nameView;

  private ActivityMenuBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView avatarView,
      @NonNull UIRoundTextView btnService, @NonNull UIRoundTextView btnSettings,
      @NonNull UIRoundTextView btnTask, @NonNull UIRoundTextView btnUserCenter,
      @NonNull UITextView nameView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.btnService = btnService;
    this.btnSettings = btnSettings;
    this.btnTask = btnTask;
    this.btnUserCenter = btnUserCenter;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller places the returned
    // root, for example through setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params for the root even when it is not attached;
    // attachToRoot is always false here.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    // When attaching, the root is added at the end of parent's children; a null parent with true
    // fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    int id;
    // On success the block returns, so the code after it runs only when a break fires with id set
    // to the failing lookup.
    missingId: {
      id = R.id.avatarView;
      // Worked case: if avatarView is found but btnService is not, id is R.id.btnService at the
      // break, and btnSettings and the rest are never searched.
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.btnService;
      UIRoundTextView btnService = rootView.findViewById(id);
      if (btnService == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      UIRoundTextView btnSettings = rootView.findViewById(id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnTask;
      UIRoundTextView btnTask = rootView.findViewById(id);
      if (btnTask == null) {
        break missingId;
      }

      id = R.id.btnUserCenter;
      UIRoundTextView btnUserCenter = rootView.findViewById(id);
      if (btnUserCenter == null) {
        break missingId;
      }

      id = R.id.nameView;
      UITextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityMenuBinding((FrameLayout) rootView, avatarView, btnService, btnSettings,
          btnTask, btnUserCenter, nameView);
    }
    // The integer id is turned into a readable resource name, so the error names which child the
    // tree lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
